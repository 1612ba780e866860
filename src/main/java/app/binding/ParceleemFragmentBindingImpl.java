/*
 * Keeps the parcel fragment's view visibility and card clicks in step with ParceleemVM.
 * setViewModel and LiveData changes set bits in mDirtyFlags and request a rebind. executeBindings
 * then takes and clears those bits under the lock, rereads only the LiveData whose bits are set,
 * and applies View.VISIBLE or View.GONE to the affected views. Two card listeners forward into
 * onClick, which calls the current view model. The two included layouts are driven alongside:
 * invalidation, lifecycle owner, pending checks and execution are all passed on to them.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import callback.OnClickListener;

import com.zalranix.captain.R;
import com.zalranix.driver.parceleem.ui.ParceleemVM;

public class ParceleemFragmentBindingImpl extends ParceleemFragmentBinding implements OnClickListener.ClickHandler {
  /**
   * The mapped view array has nine slots; slot 0 is the root.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(9);

  static {
    // Under the root, slot 5 is filled from layout_parceleem_order and slot 6 from
    // layout_parceleem_detail, each with its own binding.
    sIncludes.setIncludes(
        0,
        new String[] {"layout_parceleem_order", "layout_parceleem_detail"},
        new int[] {5, 6},
        new int[] {R.layout.layout_parceleem_order, R.layout.layout_parceleem_detail});
  }

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // mapView lands in slot 7 and ivNavigation in slot 8; slots 1 to 4 have no id entry here.
    sViewsWithIds.put(R.id.mapView, 7);
    sViewsWithIds.put(R.id.ivNavigation, 8);
  }

  @NonNull
  private final CoordinatorLayout mboundView0;

  @NonNull
  private final LinearLayout mboundView2;

  /**
   * Each listener wraps this object with a source id, 2 for mCallback2 and 1 for mCallback1, and
   * onClick switches on that id.
   */
  private final View.OnClickListener mCallback2;

  private final View.OnClickListener mCallback1;

  /**
   * Bits: 0x2 means the detail LiveData changed, 0x4 the order LiveData changed, 0x10 the view
   * model was replaced and 0x20 a full invalidation; 0x1 and 0x8 are set by the included-layout
   * handlers. Starts with every bit set so the first pass applies everything.
   */
  private long mDirtyFlags = -1L;

  public ParceleemFragmentBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ParceleemFragmentBindingImpl(DataBindingComponent bindingComponent, View view,
      Object[] bindings) {
    // Passes 4 as the number of observed local fields, matching the four cases in onFieldChange;
    // each cast must match the view type at its slot or construction throws ClassCastException.
    super(bindingComponent, view, 4, (CardView) bindings[4], (CardView) bindings[3], (Button) bindings[8], (ParceleemActivityBinding) bindings[6], (ParceleemPanelBinding) bindings[5], (FragmentContainerView) bindings[7], (RecyclerView) bindings[1]);

    this.cardPrimary.setTag(null);

    this.cardSecondary.setTag(null);

    // Makes this binding the container of each included binding.
    setContainedBinding(this.orderLayout);

    setContainedBinding(this.detailLayout);

    this.mboundView0 = (CoordinatorLayout) bindings[0];
    this.mboundView0.setTag(null);

    this.mboundView2 = (LinearLayout) bindings[2];
    this.mboundView2.setTag(null);

    this.recyclerView.setTag(null);

    setRootTag(view);
    // The listeners are created before invalidateAll, so the first executeBindings, driven by the
    // 0x20 bit, has them ready to attach.
    this.mCallback2 = new OnClickListener(this, 2);
    this.mCallback1 = new OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Variable id 3 is viewModel.
    if (3 == variableId) {
      // The cast throws ClassCastException if the value is not a ParceleemVM; null passes through.
      setViewModel((ParceleemVM) variable);
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Snapshotting and clearing under the lock means a change that arrives during this pass sets
    // fresh bits and gets its own later pass instead of being lost.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean androidxDatabindingViewDataBindingSafeUnboxVmOrderLiveData0 = false;
    Boolean androidxDatabindingViewDataBindingSafeUnboxAndroidxLifecycleLiveDataValue = null;
    androidx.lifecycle.LiveData<Boolean> viewModelDetailLiveData = null;
    int BooleanviewModelDetailLiveDataAndroidDatabindingViewDataBindingSafeUnboxVmDetailLiveData0ViewVISIBLEViewGONE = 0;
    ParceleemVM viewModel = mViewModel;
    int BooleanviewModelOrderLiveDataAndroidDatabindingViewDataBindingSafeUnboxVmOrderLiveData0ViewVISIBLEViewGONE = 0;
    androidx.lifecycle.LiveData<Boolean> viewModelOrderLiveData = null;
    boolean androidxDatabindingViewDataBindingSafeUnboxViewModelOrderLiveData1 = false;
    Boolean androidxDatabindingViewDataBindingSafeUnboxViewModelOrderLiveData = null;

    // 0x36 is any of 0x2, 0x4, 0x10 or 0x20, the bits that can change either visibility.
    if ((dirtyFlags & 0x36L) != 0) {

        // 0x32 covers a detail change, a new view model and full invalidation. Example: after
        // setViewModel only 0x10 is set, 0x10 & 0x32 = 0x10, so the detail value is reread.
        if ((dirtyFlags & 0x32L) != 0) {

                if (viewModel != null) {
                    // read viewModel.detailLiveData
                    viewModelDetailLiveData = viewModel.getDetailLiveData();
                }
                // Runs even when the LiveData is null, so whatever was registered at slot 1 is
                // replaced by the current LiveData or by none; slot 1 routes changes to
                // onChangeViewModelFirst.
                updateLiveDataRegistration(1, viewModelDetailLiveData);


                // A missing model or LiveData leaves the value null, and safeUnbox turns null into
                // false, so the detail-driven views become GONE.
                if (viewModelDetailLiveData != null) {
                    // read viewModel.detailLiveData.getValue()
                    androidxDatabindingViewDataBindingSafeUnboxAndroidxLifecycleLiveDataValue = viewModelDetailLiveData.getValue();
                }
            // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.detailLiveData.getValue())
            androidxDatabindingViewDataBindingSafeUnboxVmOrderLiveData0 = androidx.databinding.ViewDataBinding.safeUnbox(androidxDatabindingViewDataBindingSafeUnboxAndroidxLifecycleLiveDataValue);
        if((dirtyFlags & 0x32L) != 0) {
            if(androidxDatabindingViewDataBindingSafeUnboxVmOrderLiveData0) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
        }
            // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.detailLiveData.getValue()) ? View.VISIBLE : View.GONE
            BooleanviewModelDetailLiveDataAndroidDatabindingViewDataBindingSafeUnboxVmDetailLiveData0ViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxVmOrderLiveData0) ? (View.VISIBLE) : (View.GONE));
        }
        // 0x34 covers an order change, a new view model and full invalidation.
        if ((dirtyFlags & 0x34L) != 0) {

                if (viewModel != null) {
                    // read viewModel.orderLiveData
                    viewModelOrderLiveData = viewModel.getOrderLiveData();
                }
                // Slot 2 routes changes in the order LiveData to onChangeViewModelSecond.
                updateLiveDataRegistration(2, viewModelOrderLiveData);


                // The same null path applies: with no value, detailLayout's root becomes GONE.
                if (viewModelOrderLiveData != null) {
                    // read viewModel.orderLiveData.getValue()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelOrderLiveData = viewModelOrderLiveData.getValue();
                }
            // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.orderLiveData.getValue())
            androidxDatabindingViewDataBindingSafeUnboxViewModelOrderLiveData1 = androidx.databinding.ViewDataBinding.safeUnbox(androidxDatabindingViewDataBindingSafeUnboxViewModelOrderLiveData);
        if((dirtyFlags & 0x34L) != 0) {
            if(androidxDatabindingViewDataBindingSafeUnboxViewModelOrderLiveData1) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
            // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.orderLiveData.getValue()) ? View.VISIBLE : View.GONE
            BooleanviewModelOrderLiveDataAndroidDatabindingViewDataBindingSafeUnboxVmOrderLiveData0ViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelOrderLiveData1) ? (View.VISIBLE) : (View.GONE));
        }
    }
    // Only a full invalidation attaches the card listeners; a new view model needs no reattach
    // because onClick reads mViewModel at click time.
    if ((dirtyFlags & 0x20L) != 0) {

        this.cardPrimary.setOnClickListener(mCallback2);
        this.cardSecondary.setOnClickListener(mCallback1);
    }
    // The detail value drives three views together: orderLayout's root, mboundView2 and
    // recyclerView. Example: a detail value of true makes all three VISIBLE.
    if ((dirtyFlags & 0x32L) != 0) {

        this.orderLayout.getRoot().setVisibility(BooleanviewModelDetailLiveDataAndroidDatabindingViewDataBindingSafeUnboxVmDetailLiveData0ViewVISIBLEViewGONE);
        this.mboundView2.setVisibility(BooleanviewModelDetailLiveDataAndroidDatabindingViewDataBindingSafeUnboxVmDetailLiveData0ViewVISIBLEViewGONE);
        this.recyclerView.setVisibility(BooleanviewModelDetailLiveDataAndroidDatabindingViewDataBindingSafeUnboxVmDetailLiveData0ViewVISIBLEViewGONE);
    }
    // The order value drives detailLayout's root only.
    if ((dirtyFlags & 0x34L) != 0) {

        this.detailLayout.getRoot().setVisibility(BooleanviewModelOrderLiveDataAndroidDatabindingViewDataBindingSafeUnboxVmOrderLiveData0ViewVISIBLEViewGONE);
    }
        // The included bindings are executed on every pass, after this binding's own changes,
        // whether or not any bit was set.
        executeBindingsOn(detailLayout);
        executeBindingsOn(orderLayout);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Included layouts count too, so work pending only inside them still reports true.
    if (detailLayout.hasPendingBindings()) {
      return true;
    }
    if (orderLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x20 alone is enough because it belongs to both the 0x32 and the 0x34 masks, so every
      // block in executeBindings runs.
      mDirtyFlags = 0x20L;
    }
        // The included bindings are invalidated too, so they fully rebind on their next pass.
        detailLayout.invalidateAll();
        orderLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycle_owner) {
    super.setLifecycleOwner(lifecycle_owner);

        // The included layouts get the same owner, so their LiveData observation follows the same
        // lifecycle.
        detailLayout.setLifecycleOwner(lifecycle_owner);
        orderLayout.setLifecycleOwner(lifecycle_owner);
  }

  // Listener Stub Implementations
  @Override
  public final void onClick(int sourceId , View callbackArg_0) {
    // sourceId 2 comes from mCallback2 on cardPrimary and 1 from mCallback1 on cardSecondary. The
    // model is read at click time, and a null model makes the click do nothing.
    switch (sourceId) {
        case 2: {
          ParceleemVM viewModel = mViewModel;
          // viewModel != null
          boolean animateFVmNotNull = viewModel != null;
          if (animateFVmNotNull) {
            viewModel.showPhotoSheet();
          }
          break;
        }
        case 1: {
          ParceleemVM viewModel = mViewModel;
          // viewModel != null
          boolean animateFVmNotNull = viewModel != null;
          if (animateFVmNotNull) {
            viewModel.showCodeSheet();
          }
          break;
        }
    }
  }


    @Override
    protected boolean onFieldChange(int localFieldId, Object  object , int fieldId) {
      // localFieldId is the slot given at registration: 1 and 2 are the LiveData slots used in
      // executeBindings, while 0 and 3 go to the included-layout handlers.
      switch (localFieldId) {
        case 0 :
            return onChangeOrderLayout((ParceleemActivityBinding) object, fieldId);
        case 1 :
            return onChangeViewModelFirst((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        case 2 :
            return onChangeViewModelSecond((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        case 3 :
            return onChangeDetailLayout((ParceleemPanelBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeOrderLayout(ParceleemActivityBinding orderLayout, int fieldId) {
      // Only fieldId 0 counts as a change; any other id returns false and leaves the flags
      // untouched.
      if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
        }
        return true;
      }
        return false;
    }

    private boolean onChangeViewModelFirst(MutableLiveData<Boolean>  ViewModelFirst, int fieldId) {
      if (fieldId == 0) {
        synchronized(this) {
                // 0x2 is part of the 0x32 mask, so the next pass recomputes the detail-driven
                // visibility.
                mDirtyFlags |= 0x2L;
        }
        return true;
      }
        return false;
    }

    private boolean onChangeViewModelSecond(MutableLiveData<Boolean>  ViewModelSecond, int fieldId) {
      if (fieldId == 0) {
        synchronized(this) {
                // 0x4 is part of the 0x34 mask, so the next pass recomputes the order-driven
                // visibility.
                mDirtyFlags |= 0x4L;
        }
        return true;
      }
        return false;
    }

    private boolean onChangeDetailLayout(ParceleemPanelBinding detailLayout, int fieldId) {
      if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags |= 0x8L;
        }
        return true;
      }
        return false;
    }

  @Override
  public void setViewModel(@Nullable ParceleemVM viewModel) {
      // The field is written before the flag is set, so a pass triggered by the flag sees the new
      // model.
      this.mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x10L;
    }
    // Id 3 is the same variable id that setVariable accepts.
    notifyPropertyChanged(3);
    // Schedules executeBindings; the 0x10 bit makes both visibility blocks rerun against the new
    // model.
    super.requestRebind();
  }

}
