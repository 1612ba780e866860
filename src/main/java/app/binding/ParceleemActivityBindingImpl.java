/*
 * Connects a ParceleemVM to a layout. Three LiveData properties of the model are observed, and
 * each one gates the update of one text view; five views get click listeners that call sheet
 * methods on the model. Changes are collected as bits in mDirtyFlags: 0x1 pinMessage, 0x2
 * timerData, 0x4 statusMessage, 0x8 new model and 0x10 full refresh. The bits are set by the
 * onChange methods and setViewModel. executeBindings later takes and clears the bits in one step
 * and updates only the views whose mask matches. Each listener carries a source id that
 * _internalCallbackOnClick switches on to reach the current model.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.MutableLiveData;

import com.zalranix.captain.R;
import com.zalranix.driver.parceleem.ui.ParceleemVM;

import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.OnClickListener;

public class ParceleemActivityBindingImpl extends ParceleemActivityBinding implements OnClickListener.ClickHandler {

    /**
     * No included layouts, so mapBindings has nothing nested to bind.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 9 to 16 of the bindings array. Slots 0 to 8 are filled by mapBindings
     * from the views' binding tags instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.btnSlider, 9);
        sViewsWithIds.put(R.id.tvEstimateTime, 10);
        sViewsWithIds.put(R.id.ivUserIcon, 11);
        sViewsWithIds.put(R.id.ivLocationPinFilled, 12);
        sViewsWithIds.put(R.id.tvEstimateDistance, 13);
        sViewsWithIds.put(R.id.divider, 14);
        sViewsWithIds.put(R.id.btnStartDelivery, 15);
        sViewsWithIds.put(R.id.btnCompleteDelivery, 16);
    }
    // dirty flags of the pending bindings; -1 marks everything dirty
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final AppCompatTextView mboundView1;
    @NonNull
    private final AppCompatTextView mboundView2;
    @NonNull
    private final AppCompatTextView mboundView5;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ParceleemActivityBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 17 slots, indices 0 to 16, which is every slot the private constructor
        // reads.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ParceleemActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of LiveData registrations, local field ids 0 to 2, used in
        // executeBindings. The casts pick views by slot, so each slot must agree with
        // sViewsWithIds and the layout tags; a wrong slot gives a ClassCastException or binds the
        // wrong view.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[6]
            , (com.ncorti.slidetoact.SlideToActView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (com.ncorti.slidetoact.SlideToActView) bindings[15]
            , (android.widget.ImageView) bindings[8]
            , (android.view.View) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            );
        // Clearing the tags removes the binding markers that mapBindings used to find these views,
        // so the views no longer carry them.
        this.chatButton.setTag(null);
        this.cancelButton.setTag(null);
        this.backButton.setTag(null);
        this.statusIcon.setTag(null);
        this.container.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.mboundView2.setTag(null);
        this.mboundView5 = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 4);
        mCallback3 = new OnClickListener(this, 2);
        mCallback4 = new OnClickListener(this, 5);
        mCallback5 = new OnClickListener(this, 3);
        mCallback1 = new OnClickListener(this, 1);
        // invalidateAll replaces the -1 start value with 0x10 alone. That bit passes every mask in
        // executeBindings, so the
        // first pass fills all texts and attaches the listeners.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 3 is viewModel.
        if (3 == variableId) {
            setViewModel((ParceleemVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // The flags are written from observer callbacks and setViewModel and are read here, so
        // every access takes the same lock.
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning instead of OR-ing drops any pending bits. Nothing is lost, because 0x10
            // passes every mask in executeBindings.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateLiveDataRegistration: 0 pinMessage, 1 timerData, 2
        // statusMessage. Any other id returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPinMessage(((MutableLiveData) object), fieldId);
            case 1 :
                return onChangeViewModelTimerData(((MutableLiveData) object), fieldId);
            case 2 :
                return onChangeViewModelStatusMessage(((MutableLiveData) object), fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPinMessage(MutableLiveData ViewModelPinMessage, int fieldId) {
        // Returning true tells the base class that a rebind is due; any other fieldId leaves the
        // flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTimerData(MutableLiveData ViewModelTimerData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatusMessage(MutableLiveData ViewModelStatusMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ParceleemVM ViewModel) {
        // Bit 0x8 is part of all three LiveData masks, so a new model, or null, re-reads and
        // re-registers all three properties. Listeners are not reattached, since they read
        // mViewModel only when clicked. notifyPropertyChanged uses 3, the viewModel id accepted by
        // setVariable.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Taking a snapshot and zeroing under the lock means a change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPinMessageGetValueJavaLangCharSequenceViewModelFormatNumberJavaLangFloatNullString = null;
        androidx.lifecycle.LiveData viewModelPinMessage = null;
        ParceleemVM viewModel = mViewModel;
        androidx.lifecycle.LiveData viewModelTimerData = null;
        androidx.lifecycle.LiveData viewModelStatusMessage = null;

        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 is 0x10, 0x8 and 0x1: a full refresh, a new model or a pinMessage change.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pinMessage
                        viewModelPinMessage = viewModel.getPinMessage();
                    }
                    // With no model this registers null, which drops the observer on slot 0, so
                    // the old model's LiveData no longer marks this binding dirty.
                    updateLiveDataRegistration(0, viewModelPinMessage);


                    if (viewModelPinMessage != null) {
                        // read viewModel.pinMessage.getValue()
                        viewModelPinMessage.getValue();
                    }


                    // The string stays null when there is no model and is applied to mboundView5
                    // below under the same 0x19 mask.
                    if (viewModel != null) {
                        // read viewModel.formatNumber(null)
                        viewModelPinMessageGetValueJavaLangCharSequenceViewModelFormatNumberJavaLangFloatNullString = viewModel.formatNumber(null);
                    }
            }
            // 0x1a is 0x10, 0x8 and 0x2: a full refresh, a new model or a timerData change.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.timerData
                        viewModelTimerData = viewModel.getTimerData();
                    }
                    updateLiveDataRegistration(1, viewModelTimerData);


                    if (viewModelTimerData != null) {
                        // read viewModel.timerData.getValue()
                        viewModelTimerData.getValue();
                    }
            }
            // 0x1c is 0x10, 0x8 and 0x4: a full refresh, a new model or a statusMessage change.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.statusMessage
                        viewModelStatusMessage = viewModel.getStatusMessage();
                    }
                    updateLiveDataRegistration(2, viewModelStatusMessage);


                    if (viewModelStatusMessage != null) {
                        // read viewModel.statusMessage.getValue()
                        viewModelStatusMessage.getValue();
                    }
            }
        }
        // Listeners are attached only on a full refresh. They look up the model when clicked, so
        // swapping the model does not require reattaching them.
        if ((dirtyFlags & 0x10L) != 0) {

            this.chatButton.setOnClickListener(mCallback2);
            this.cancelButton.setOnClickListener(mCallback3);
            this.backButton.setOnClickListener(mCallback1);
            this.statusIcon.setOnClickListener(mCallback4);
            this.mboundView2.setOnClickListener(mCallback5);
        }
        // For example, a timerData change sets only 0x2: 0x2 & 0x1a is nonzero, so this block
        // runs, while the 0x19, 0x1c and 0x10 blocks are skipped.
        if ((dirtyFlags & 0x1aL) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, null);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView5, viewModelPinMessageGetValueJavaLangCharSequenceViewModelFormatNumberJavaLangFloatNullString);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            TextViewBindingAdapter.setText(this.statusText, null);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads mViewModel when clicked and does nothing if it is null, so clicks before
        // setViewModel, or after setting it to null, are ignored.
        switch(sourceId) {
            case 4: {
                // viewModel
                ParceleemVM viewModel1 = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull1 = false;
                // viewModel != null
                viewModelJavaLangObjectNull1 = (viewModel1) != (null);
                if (viewModelJavaLangObjectNull1) {




                    viewModel1.showPinSheet();
                }
                break;
            }
            case 2: {
                // viewModel
                ParceleemVM viewModel2 = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull2 = false;
                // viewModel != null
                viewModelJavaLangObjectNull2 = (viewModel2) != (null);
                if (viewModelJavaLangObjectNull2) {




                    viewModel2.showErrorSheet();
                }
                break;
            }
            case 5: {
                // viewModel
                ParceleemVM viewModel3 = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull3 = false;
                // viewModel != null
                viewModelJavaLangObjectNull3 = (viewModel3) != (null);
                if (viewModelJavaLangObjectNull3) {




                    viewModel3.showCancelSheet();
                }
                break;
            }
            case 3: {
                // viewModel
                ParceleemVM viewModel4 = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull4 = false;
                // viewModel != null
                viewModelJavaLangObjectNull4 = (viewModel4) != (null);
                if (viewModelJavaLangObjectNull4) {




                    viewModel4.showParcelSheet();
                }
                break;
            }
            case 1: {
                // viewModel
                ParceleemVM viewModel5 = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull5 = false;
                // viewModel != null
                viewModelJavaLangObjectNull5 = (viewModel5) != (null);
                if (viewModelJavaLangObjectNull5) {




                    viewModel5.showRatingSheet();
                }
                break;
            }
        }
    }
}
