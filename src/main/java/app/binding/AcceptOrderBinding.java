/*
 * Binds an order-offer panel to a ParceleemVM. Six LiveData values from the view model drive a
 * progress indicator, several text views, and the primary button's text and background tint. A
 * click on the secondary button calls the view model's showConfirmSheet. Changes are tracked as
 * bits in dirtyFlags: onFieldChange and setViewModel set bits, requestRebind schedules a pass, and
 * executeBindings takes and clears the bits, rereads only the LiveData whose bits are set,
 * reregisters their observers and writes only the views that depend on them.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.MutableLiveData;

import callback.OnClickListener;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.ncorti.slidetoact.SlideToActView;
import com.zalranix.captain.R;
import com.zalranix.driver.parceleem.ui.ParceleemVM;

import de.hdodenhof.circleimageview.CircleImageView;
import model.DeliveryMode;

/**
 * Implementing OnClickListener.ClickHandler lets the listener built in the constructor with this
 * handler and source id 1 route clicks to onClick.
 */
public class AcceptOrderBinding extends ParceleemPanelBinding implements OnClickListener.ClickHandler  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includeMap = null;
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        // Views listed here have no binding tag in the layout, so mapBindings places them by id
        // into slots 9 to 18 of the bindings array. Tagged views fill slots 0 to 8.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.btnAcceptOrder,9);
        viewIdMap.put(R.id.ivUserImage,10);
        viewIdMap.put(R.id.tvStar,11);
        viewIdMap.put(R.id.appCompatImageView3,12);
        viewIdMap.put(R.id.tvTime,13);
        viewIdMap.put(R.id.ivDot,14);
        viewIdMap.put(R.id.tvKm,15);
        viewIdMap.put(R.id.divider,16);
        viewIdMap.put(R.id.ivDot2,17);
        viewIdMap.put(R.id.lblOrderId,18);
    }

    /**
     * Bits 0x1 to 0x20 mark LiveData slots 0 to 5, 0x40 marks a new view model and 0x80 marks a
     * full rebind. executeBindings also adds 0x200, 0x400 and 0x800 during a pass to choose
     * between the DIRECT colors and texts and the mode's own. The constructor's invalidateAll
     * replaces the initial -1.
     */
    private long dirtyFlags = -1L;

    @NonNull
    private final FrameLayout rootContainer;


    @Nullable
    private final View.OnClickListener acceptClickListener;

    /**
     * mapBindings walks the inflated tree once and returns 19 slots. Slot 0 is the root
     * FrameLayout, which the private constructor picks out separately from the views it hands to
     * the superclass.
     */
    public AcceptOrderBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 19, includeMap, viewIdMap));
    }

    private AcceptOrderBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The local field count of 6 must match the observer slots 0 to 5 used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 6
        , (AppCompatImageView) bindings[12]
        , (SlideToActView) bindings[9]
        , (AppCompatButton) bindings[4]
        , (AppCompatButton) bindings[1]
        , (View) bindings[16]
        , (AppCompatImageView) bindings[14]
        , (AppCompatImageView) bindings[17]
        , (CircleImageView) bindings[10]
        , (AppCompatTextView) bindings[18]
        , (CircularProgressIndicator) bindings[6]
        , (AppCompatTextView) bindings[2]
        , (AppCompatTextView) bindings[15]
        , (AppCompatTextView) bindings[3]
        , (AppCompatTextView) bindings[7]
        , (AppCompatTextView) bindings[8]
        , (AppCompatTextView) bindings[5]
        , (AppCompatTextView) bindings[11]
        , (AppCompatTextView) bindings[13]);
        // The layout tags were only needed to locate views in mapBindings. Clearing them frees
        // each view's tag for other uses.
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.rootContainer = (FrameLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.loadingIndicator.setTag(null);
        this.phoneText.setTag(null);
        this.timeText.setTag(null);
        this.priceText.setTag(null);
        this.distanceText.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
// Created once and attached to the secondary button only on passes that carry the 0x80 bit.
acceptClickListener = new OnClickListener(this, 1);
        // Sets 0x80 so the first executeBindings runs every branch and registers every LiveData.
        invalidateAll();
    }

    /**
     * Returns true only for variable id 3 so a caller can tell the variable was accepted. Any
     * other id returns false. A value of the wrong type throws ClassCastException at the cast.
     */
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
        // Locked because observer callbacks and the binding pass can touch dirtyFlags from
        // different call paths.
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs. This is safe because 0x80 is inside every mask that
            // executeBindings tests, so no pending work is lost.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId N is the slot passed to updateLiveDataRegistration, and its handler sets
        // bit 1<<N. For example, a change in slot 3, which holds getDistanceData, sets 0x8, and
        // only the 0xc8 branch rereads. Unknown slots return false, so nothing is rebound.
        switch (localFieldId) {
            case 0 :
                return onChangeVmProgress((MutableLiveData) object, fieldId);
            case 1 :
                return onChangeVmHeader((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeVmTime((MutableLiveData) object, fieldId);
            case 3 :
                return onChangeVmAmount((MutableLiveData) object, fieldId);
            case 4 :
                return onChangeVmDistance((MutableLiveData) object, fieldId);
            case 5 :
                return onChangeVmTimer((MutableLiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler reacts only to fieldId 0, the whole-value change that LiveData reports. The
     * slot is fixed by executeBindings, not by the handler's name: slot 0 holds getRetryCount, and
     * slot 2 holds getBusyFlag.
     */
    private boolean onChangeVmProgress(MutableLiveData VmProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmHeader(MutableLiveData VmHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmTime(MutableLiveData VmTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmAmount(MutableLiveData VmAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmDistance(MutableLiveData VmDistance, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmTimer(MutableLiveData VmTimer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ParceleemVM ViewModel) {
        // The field is set before the 0x40 bit so the next pass reads the new view model. Passing
        // null clears every observed value on that pass.
        mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        // Notifies property listeners for variable id 3, then schedules the pass that applies the
        // new bit.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives while views are
        // being written sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ParceleemVM viewModel = mViewModel;
        int progressValue;
        String addressValue;
        String formattedNumber;
        String distanceValue;
        String receiverValue = null;
        DeliveryMode deliveryMode;
        int textRes;
        boolean useDirectMode;
        // 0xff covers bits 0x1 to 0x80. If none of them is set, every value falls back to null, 0
        // or false, and only the derived bits can matter.
        if ((dirtyFlags & 0xffL) != 0) {
            // 0xc1 is slot 0 plus the view model and full-rebind bits. Each value below is reread
            // when its own slot changes or when everything must be refreshed.
            if ((dirtyFlags & 0xc1L) != 0) {
                    androidx.lifecycle.LiveData VmRetryCount;
                    if (viewModel != null) {
                        VmRetryCount = viewModel.getRetryCount();
                    } else {
                        VmRetryCount = null;
                    }
                    // Moves the slot 0 observer to the current LiveData. With null, the slot stops
                    // observing, so a removed view model leaves no live listener.
                    updateLiveDataRegistration(0, VmRetryCount);
                    // safeUnbox turns a missing or null value into 0, so the indicator shows 0
                    // progress without a view model.
                    progressValue = androidx.databinding.ViewDataBinding.safeUnbox(VmRetryCount != null ? (Integer) VmRetryCount.getValue() : null);
            } else {
                    progressValue = 0;
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                    androidx.lifecycle.LiveData VmHeader;
                    if (viewModel != null) {
                        VmHeader = viewModel.getAddressData();
                    } else {
                        VmHeader = null;
                    }
                    updateLiveDataRegistration(1, VmHeader);
                    if (VmHeader != null) {
                        addressValue = (String) VmHeader.getValue();
                    } else {
                        addressValue = null;
                    }
            } else {
                    addressValue = null;
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                    androidx.lifecycle.LiveData VmTime;
                    if (viewModel != null) {
                        VmTime = viewModel.getBusyFlag();
                    } else {
                        VmTime = null;
                    }
                    updateLiveDataRegistration(2, VmTime);
                    if (VmTime != null) {
                        VmTime.getValue();
                    }
                    if (viewModel != null) {
                        // The busy flag's current value is passed as an Integer to the view
                        // model's formatNumber, and the result is written to priceText.
                        formattedNumber = viewModel.formatNumber((Integer) VmTime.getValue());
                    } else {
                        formattedNumber = null;
                    }
            } else {
                    formattedNumber = null;
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                    androidx.lifecycle.LiveData VmDistance;
                    if (viewModel != null) {
                        VmDistance = viewModel.getDistanceData();
                    } else {
                        VmDistance = null;
                    }
                    updateLiveDataRegistration(3, VmDistance);
                    if (VmDistance != null) {
                        distanceValue = (String) VmDistance.getValue();
                    } else {
                        distanceValue = null;
                    }
            } else {
                    distanceValue = null;
            }
            // 0xd0 is slot 4 plus the view model and full-rebind bits. It selects both the
            // delivery mode read here and the button update below.
            long deliveryModeFlags = dirtyFlags & 0xd0L;
            if (deliveryModeFlags != 0) {
                    androidx.lifecycle.LiveData VmDeliveryMode;
                    if (viewModel != null) {
                        VmDeliveryMode = viewModel.getDeliveryMode();
                    } else {
                        VmDeliveryMode = null;
                    }
                    updateLiveDataRegistration(4, VmDeliveryMode);
                    if (VmDeliveryMode != null) {
                        deliveryMode = (DeliveryMode) VmDeliveryMode.getValue();
                    } else {
                        deliveryMode = null;
                    }
                    if (deliveryMode != null) {
                        textRes = deliveryMode.getTextRes();
                    } else {
                        textRes = 0;
                    }
                    // Without a text of its own the button takes the DIRECT mode's text and color
                    useDirectMode = textRes == 0;
                    if (deliveryModeFlags != 0) {
                        // This records which resources to resolve below. For example, a null mode
                        // or a mode whose getTextRes is 0 adds 0x200 and 0x800, so DIRECT's text
                        // and color are used. Any other mode adds 0x500, whose 0x400 bit picks the
                        // mode's own color.
                        dirtyFlags |= useDirectMode ? 0xa00L : 0x500L;
                    }
            } else {
                    deliveryMode = null;
                    textRes = 0;
                    useDirectMode = false;
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                    androidx.lifecycle.LiveData VmTimer;
                    if (viewModel != null) {
                        VmTimer = viewModel.getTimerData();
                    } else {
                        VmTimer = null;
                    }
                    updateLiveDataRegistration(5, VmTimer);
                    if (VmTimer != null) {
                        receiverValue = (String) VmTimer.getValue();
                    }
            }
        } else {
            formattedNumber = null;
            deliveryMode = null;
            distanceValue = null;
            addressValue = null;
            progressValue = 0;
            textRes = 0;
            useDirectMode = false;
        }
        // These are read after the branch because they depend on the bits added inside it. Each
        // value stays 0 unless its bit was set on this pass.
        int modeColorRes = (dirtyFlags & 0x400L) != 0 && deliveryMode != null ? deliveryMode.getColorRes() : 0;
        int directColorRes = (dirtyFlags & 0x800L) != 0 ? DeliveryMode.DIRECT.getColorRes() : 0;
        int directTextRes = (dirtyFlags & 0x200L) != 0 ? DeliveryMode.DIRECT.getTextRes() : 0;
        long buttonFlags = dirtyFlags & 0xd0L;
        int buttonColor;
        if (buttonFlags != 0) {
            if (useDirectMode) {
                textRes = directTextRes;
            }
            // Example: with useDirectMode true, both the text and the color come from DIRECT.
            // Otherwise the mode's text from above is kept and its own color is used.
            int buttonColorRes = useDirectMode ? directColorRes : modeColorRes;
            buttonColor = androidx.core.content.ContextCompat.getColor(getRoot().getContext(), buttonColorRes);
        } else {
            buttonColor = 0;
            textRes = 0;
        }
        if (buttonFlags != 0) {
            this.primaryButton.setText(textRes);
            // setBackgroundTintList exists only from API 21, so on older builds the text still
            // updates but the tint does not.
            if (getBuildSdkInt() >= 21) {
                this.primaryButton.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(buttonColor));
            }
        }
        // Only full rebinds attach the listener. View model changes alone never reattach it,
        // because it reads mViewModel at click time.
        if ((dirtyFlags & 0x80L) != 0) {
            this.secondaryButton.setOnClickListener(acceptClickListener);
        }
        // Each block below writes its views only when its slot, the view model or a full rebind is
        // dirty, which mirrors the reads above.
        if ((dirtyFlags & 0xc1L) != 0) {
            this.loadingIndicator.setProgress(progressValue);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneText, addressValue);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // On this branch, timeText is cleared and priceText gets the formatted busy-flag
            // value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, formattedNumber);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.distanceText, distanceValue);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, receiverValue);
        }
    }

    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        // Read at click time, so the most recent view model receives the click. A click before any
        // view model is set does nothing.
        ParceleemVM viewModel = mViewModel;

        boolean viewModelNotNull = false;

        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {
            viewModel.showConfirmSheet();
        }
    }
}
