/*
 * Connects a LinearLayout root and three id-tagged views to the data binding runtime, handing the
 * views to SlideSheetBaseBinding. The public constructor has mapBindings fill a view array that
 * the private one unpacks, and the dirty-flag methods only request and clear a rebind, because the
 * layout has no variables.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.ncorti.slidetoact.SlideToActView;
import com.zalranix.captain.R;

public class RouteOptimizeBinding extends SlideSheetBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private final LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    // Maps each view id to the array slot that mapBindings puts it in; slot 0 holds the root,
    // which is why the length passed below is 4.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.btnBack, 1);
    sViewsWithIds.put(R.id.mapView, 2);
    sViewsWithIds.put(R.id.btnOptimize, 3);
  }

  @SuppressWarnings("this-escape")
  public RouteOptimizeBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  @SuppressWarnings("this-escape")
  private RouteOptimizeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots follow that map: btnBack at 1 becomes iconView, mapView at 2 becomes mapContainer, and
    // btnOptimize at 3 becomes slideToAct.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (com.ncorti.slidetoact.SlideToActView) bindings[3]
        , (androidx.fragment.app.FragmentContainerView) bindings[2]
        );
    // initialize mBoundView0
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // A rebind has nothing to write, so it only clears the flags, after which hasPendingBindings
      // returns false.
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
