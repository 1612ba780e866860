/*
 * Binds a parcel detail screen to a ParceleemDetailVM through three observed LiveData slots,
 * filling a chat icon, three labels and several text views. Bits in dirtyFlags record what
 * changed: onFieldChange marks slots 0 to 2, setViewModel marks 0x8 and invalidateAll sets 0x10.
 * executeBindings takes and clears the bits, reregisters only the LiveData whose bits are set and
 * writes only the views that depend on them.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ncorti.slidetoact.SlideToActView;
import com.zalranix.captain.R;
import com.zalranix.driver.parceleem.ui.ParceleemDetailVM;

public class ParcelDetailBinding extends ParceleemDetailActivityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includeMap = null;
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        // These 18 views carry no binding tag, so mapBindings places them by id into slots 11 to
        // 28. Tagged views fill slots 0 to 10.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.btnBack,11);
        viewIdMap.put(R.id.ivParcelBox,12);
        viewIdMap.put(R.id.containerParcelSize,13);
        viewIdMap.put(R.id.ivDescription,14);
        viewIdMap.put(R.id.lblPaymentDetails,15);
        viewIdMap.put(R.id.lblDeliveryFee,16);
        viewIdMap.put(R.id.tvPaymentStatus,17);
        viewIdMap.put(R.id.ivQRCode,18);
        viewIdMap.put(R.id.ivLocation,19);
        viewIdMap.put(R.id.ivIndicator,20);
        viewIdMap.put(R.id.ivToLocation,21);
        viewIdMap.put(R.id.dialogLayout,22);
        viewIdMap.put(R.id.ivArrow,23);
        viewIdMap.put(R.id.lblOrderShifting,24);
        viewIdMap.put(R.id.tvShiftingMessage,25);
        viewIdMap.put(R.id.viewDummy,26);
        viewIdMap.put(R.id.btnYes,27);
        viewIdMap.put(R.id.btnCancel,28);
    }

    /**
     * Bits 0x1, 0x2 and 0x4 mark LiveData slots 0 to 2, 0x8 marks a new view model and 0x10 marks
     * a full rebind. The constructor's invalidateAll replaces the initial -1.
     */
    private long dirtyFlags = -1L;

    /**
     * The container and the three labels come from slots 0 to 3. They are kept here rather than
     * passed to the superclass constructor, and they are written only by executeBindings.
     */
    @NonNull
    private final AppCompatTextView firstLabel;

    @NonNull
    private final FrameLayout containerFrame;

    @NonNull
    private final AppCompatTextView secondLabel;

    @NonNull
    private final AppCompatTextView thirdLabel;

    public ParcelDetailBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 29 slots, one for each tagged view and each id in viewIdMap.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 29, includeMap, viewIdMap));
    }

    private ParcelDetailBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The local field count of 3 matches the observer slots 0 to 2 used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 3
        , (AppCompatImageView) bindings[11]
        , (AppCompatImageView) bindings[28]
        , (SlideToActView) bindings[27]
        , (LinearLayout) bindings[13]
        , (FrameLayout) bindings[22]
        , (AppCompatImageView) bindings[23]
        , (AppCompatImageView) bindings[5]
        , (AppCompatImageView) bindings[14]
        , (AppCompatImageView) bindings[20]
        , (AppCompatImageView) bindings[19]
        , (AppCompatImageView) bindings[12]
        , (AppCompatImageView) bindings[18]
        , (AppCompatImageView) bindings[21]
        , (AppCompatTextView) bindings[16]
        , (AppCompatTextView) bindings[24]
        , (AppCompatTextView) bindings[15]
        , (AppCompatTextView) bindings[6]
        , (AppCompatTextView) bindings[4]
        , (AppCompatTextView) bindings[7]
        , (AppCompatTextView) bindings[8]
        , (AppCompatTextView) bindings[17]
        , (AppCompatTextView) bindings[25]
        , (AppCompatTextView) bindings[9]
        , (AppCompatTextView) bindings[10]
        , (View) bindings[26]);
        // Clears the layout tags that mapBindings used to find these views, freeing each tag for
        // other uses.
        this.chatIcon.setTag(null);
        this.containerFrame = (FrameLayout) bindings[0];
        this.containerFrame.setTag(null);
        this.firstLabel = (AppCompatTextView) bindings[1];
        this.firstLabel.setTag(null);
        this.secondLabel = (AppCompatTextView) bindings[2];
        this.secondLabel.setTag(null);
        this.thirdLabel = (AppCompatTextView) bindings[3];
        this.thirdLabel.setTag(null);
        this.distanceText.setTag(null);
        this.durationText.setTag(null);
        this.priceText.setTag(null);
        this.fareText.setTag(null);
        this.phoneText.setTag(null);
        this.etaText.setTag(null);
        setRootTag(root);
        // Sets 0x10 so the first pass runs every branch and registers all three LiveData.
        invalidateAll();
    }

    /**
     * Accepts only variable id 3 and returns false for any other id. A value that is not a
     * ParceleemDetailVM throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 3 is viewModel.
        if (3 == variableId) {
            setViewModel((ParceleemDetailVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs. This loses nothing because 0x10 is part of every mask that
            // executeBindings tests.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId N is the slot given to updateLiveDataRegistration, and its handler sets bit
        // 1<<N. Unknown slots return false, which requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVmPrimary((androidx.lifecycle.LiveData) object, fieldId);
            case 1 :
                return onChangeVmSecondary((androidx.lifecycle.LiveData) object, fieldId);
            case 2 :
                return onChangeVmStatus((androidx.lifecycle.LiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, the whole-value change from LiveData, marks the slot. Any other fieldId is
     * ignored and returns false.
     */
    private boolean onChangeVmPrimary(androidx.lifecycle.LiveData VmPrimary, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmSecondary(androidx.lifecycle.LiveData VmSecondary, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmStatus(androidx.lifecycle.LiveData VmStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ParceleemDetailVM ViewModel) {
        // The view model is stored before the 0x8 bit is set, so the scheduled pass reads the new
        // value. notifyPropertyChanged(3) tells property listeners that variable id 3 changed.
        mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. Changes that arrive while views are
        // being written set fresh bits for a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ParceleemDetailVM viewModel = mViewModel;
        Drawable chatIconDrawable;
        String fareTextValue;
        String durationTextValue;
        String etaTextValue;
        String secondLabelValue;
        // 0x1f covers every tracked bit. If none is set, all values stay null and the write blocks
        // below skip.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 is slot 0, which holds getErrorLiveData, plus the view model and full-rebind
            // bits.
            if ((dirtyFlags & 0x19L) != 0) {
                    androidx.lifecycle.LiveData vm;
                    if (viewModel != null) {
                        vm = viewModel.getErrorLiveData();
                    } else {
                        vm = null;
                    }
                    // Moves the slot 0 observer to the current LiveData. Passing null when there
                    // is no view model stops observing that slot.
                    updateLiveDataRegistration(0, vm);
                    if (vm != null) {
                        vm.getValue();
                    }
                    String fareTextPrefix = new StringBuilder().append((String) null).append(' ').toString();
                    // The placeholder drawable is resolved from the root view's context on every
                    // pass that takes this branch and is then set on chatIcon.
                    chatIconDrawable = androidx.core.content.ContextCompat.getDrawable(getRoot().getContext(), R.drawable.image_placeholder);
                    fareTextValue = fareTextPrefix + (String) null;
            } else {
                    fareTextValue = null;
                    chatIconDrawable = null;
            }
            // 0x1a is slot 1, which holds getDataLiveData, plus the view model and full-rebind
            // bits. It controls durationText and etaText, and the clearing of four other views.
            if ((dirtyFlags & 0x1aL) != 0) {
                    androidx.lifecycle.LiveData vm;
                    if (viewModel != null) {
                        vm = viewModel.getDataLiveData();
                    } else {
                        vm = null;
                    }
                    updateLiveDataRegistration(1, vm);
                    if (vm != null) {
                        vm.getValue();
                    }
                    String durationTextPrefix = new StringBuilder().append((Object) null).append(" ").toString();
                    String etaTextPrefix = new StringBuilder().append((String) null).append(' ').toString();
                    durationTextValue = durationTextPrefix + (String) null;
                    etaTextValue = etaTextPrefix + (String) null;
            } else {
                    durationTextValue = null;
                    etaTextValue = null;
            }
            // 0x1c is slot 2, which holds getSuccessLiveData, plus the view model and full-rebind
            // bits. Without a view model, secondLabel is set to null.
            if ((dirtyFlags & 0x1cL) != 0) {
                    androidx.lifecycle.LiveData vm;
                    if (viewModel != null) {
                        vm = viewModel.getSuccessLiveData();
                    } else {
                        vm = null;
                    }
                    updateLiveDataRegistration(2, vm);
                    if (vm != null) {
                        vm.getValue();
                    }
                    if (viewModel != null) {
                        secondLabelValue = viewModel.translate(null);
                    } else {
                        secondLabelValue = null;
                    }
            } else {
                    secondLabelValue = null;
            }
        } else {
            secondLabelValue = null;
            fareTextValue = null;
            chatIconDrawable = null;
            durationTextValue = null;
            etaTextValue = null;
        }
        // The write blocks use the same masks as the reads above, so each view is touched only
        // when its source slot, the view model or a full rebind is dirty.
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.chatIcon, chatIconDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdLabel, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fareText, fareTextValue);
        }
        // A slot 1 change rewrites six views. Four of them (firstLabel, distanceText, priceText
        // and phoneText) are set to null on every such pass.
        if ((dirtyFlags & 0x1aL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstLabel, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.distanceText, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, durationTextValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneText, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etaText, etaTextValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondLabel, secondLabelValue);
        }
    }
}
