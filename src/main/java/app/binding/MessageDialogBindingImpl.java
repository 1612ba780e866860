/*
 * Binds the message dialog layout by mapping its root and three id-bearing views into a four-slot
 * array and passing them to AbstractDialogBinding. There are no variables or observed fields, so
 * the dirty-flag cycle is short: invalidateAll sets a flag and requests a rebind, and
 * executeBindings clears the flag without touching any view.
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
import com.zalranix.driver.components.MyFontTextView;

public class MessageDialogBindingImpl extends AbstractDialogBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 3 hold the title, the message and the button; slot 0 is the root card.
    sViewsWithIds.put(R.id.tvTitle, 1);
    sViewsWithIds.put(R.id.tvMessage, 2);
    sViewsWithIds.put(R.id.btnOk, 3);
  }

  /**
   * Starts with every bit set, so hasPendingBindings reports true until the first executeBindings
   * runs.
   */
  private long mDirtyFlags = -1L;

  public MessageDialogBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private MessageDialogBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // Index 3 goes to button, 0 to card, 2 to subtitle and 1 to titleText; the zero means no
    // observed local fields.
    super(bindingComponent, view, 0, (MyFontButton) bindings[3], (CardView) bindings[0], (MyFontTextView) bindings[2], (MyAppTitleFontTextView) bindings[1]);

    this.card.setTag(null);

    setRootTag(view);
    // Sets flag 0x1 and requests a rebind, so one executeBindings pass is scheduled.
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
    // With no observed fields, no change callback can mark this binding dirty.
    return false;
  }
}
