/*
 * Binds the PIN dialog layout by mapping its root and five id-bearing views into a six-slot array
 * and passing them to PinDialogBinding. There are no variables and no observed fields, so
 * mDirtyFlags is the only state. invalidateAll sets it and requests a rebind, and executeBindings
 * clears it without touching any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalranix.captain.R;
import com.zalranix.driver.components.MyAppTitleFontTextView;
import com.zalranix.driver.components.MyFontButton;
import com.zalranix.driver.components.MyFontEdittextView;
import com.zalranix.driver.components.MyFontTextViewMedium;

public class PinDialogBindingImpl extends PinDialogBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 5 follow this order; slot 0 is the root card.
    sViewsWithIds.put(R.id.tvTitle, 1);
    sViewsWithIds.put(R.id.subtitle, 2);
    sViewsWithIds.put(R.id.tvPin, 3);
    sViewsWithIds.put(R.id.btnConfirm, 4);
    sViewsWithIds.put(R.id.btnCancel, 5);
  }

  /**
   * Starts with every bit set, so hasPendingBindings is true before the first pass.
   */
  private long mDirtyFlags = -1L;

  public PinDialogBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private PinDialogBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // Slot 5 is the cancel button, 4 the confirm button, 3 the PIN input, 2 the subtitle and 1 the
    // title.
    super(bindingComponent, view, 0, (MyFontButton) bindings[5], (MyFontButton) bindings[4], (CardView) bindings[0], (MyFontTextViewMedium) bindings[2], (MyFontEdittextView) bindings[3], (MyAppTitleFontTextView) bindings[1]);

    this.card.setTag(null);

    setRootTag(view);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Reset dirty flags for this build.
      mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Stays true from invalidateAll until the next executeBindings clears the flags.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With zero observed fields, no change callback can mark this binding dirty.
    return false;
  }
}
