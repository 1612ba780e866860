/*
 * Binds the rating dialog layout by mapping its root and six id-bearing views into a seven-slot
 * array. The six views go to RatingDialogBinding, and the root card is kept here in a private
 * field. There are no variables or observed fields, so invalidateAll only sets a flag and requests
 * a rebind, and executeBindings only clears that flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalranix.captain.R;
import com.zalranix.driver.components.MyAppTitleFontTextView;
import com.zalranix.driver.components.MyFontButton;
import com.zalranix.driver.components.MyFontEdittextView;
import com.zalranix.driver.components.MyFontTextViewMedium;

public class RatingDialogBindingImpl extends RatingDialogBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 6 follow this order; slot 0 is the root.
    sViewsWithIds.put(R.id.tvTitle, 1);
    sViewsWithIds.put(R.id.subtitle, 2);
    sViewsWithIds.put(R.id.ratingBar, 3);
    sViewsWithIds.put(R.id.edtComment, 4);
    sViewsWithIds.put(R.id.btnConfirm, 5);
    sViewsWithIds.put(R.id.btnCancel, 6);
  }

  /**
   * Holds the root card privately because RatingDialogBinding has no card field.
   */
  @NonNull
  private final CardView mboundView0;

  /**
   * Starts with every bit set, so a pass counts as pending before the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  public RatingDialogBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private RatingDialogBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // Slot 6 is the cancel button, 5 the confirm button, 4 the comment input, 3 the rating bar, 2
    // the subtitle and 1 the title.
    super(bindingComponent, view, 0, (MyFontButton) bindings[6], (MyFontButton) bindings[5], (MyFontEdittextView) bindings[4], (RatingBar) bindings[3], (MyFontTextViewMedium) bindings[2], (MyAppTitleFontTextView) bindings[1]);

    // The cast throws ClassCastException if the layout's root is not a CardView.
    this.mboundView0 = (CardView) bindings[0];
    this.mboundView0.setTag(null);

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
      // True from invalidateAll until executeBindings resets the flags.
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
    // With zero observed fields, nothing can mark this binding dirty after construction.
    return false;
  }
}
