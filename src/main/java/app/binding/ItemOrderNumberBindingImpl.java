/*
 * Turns the highlight flag and text into colors and text on a card that holds one text view. Each
 * setter stores its value, sets a bit in mDirtyFlags under the object lock and requests a rebind.
 * executeBindings later takes and clears those bits in one step, then applies only the view
 * updates whose bits are set. Highlighting swaps the scheme: a highlighted item gets a theme_blue
 * card with white text, and any other item gets a white card with theme_blue text.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.cardview.widget.CardView;

import com.zalranix.captain.R;

public class ItemOrderNumberBindingImpl extends ItemOrderNumberBinding {

@Nullable
private static final ViewDataBinding.IncludedLayouts sIncludes = null;
@Nullable
private static final SparseIntArray sViewsWithIds = null;
@NonNull
private final CardView mboundView0;

/**
 * Bit 0x1 means highlighted changed, 0x2 means text changed and 0x4 means everything is invalid.
 * Starting at -1 keeps hasPendingBindings true until the constructor's invalidateAll narrows the
 * value to 0x4.
 */
private long mDirtyFlags = -1L;

public ItemOrderNumberBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
  // mapBindings collects two views: index 0 is the root card and index 1 is the number text.
  this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
}

private ItemOrderNumberBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
  // A local field count of 0 means no observable fields are tracked, which matches onFieldChange
  // returning false.
  super(bindingComponent, root, 0
      , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
      );
  this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
  // Clears the tags that mapBindings used to locate these views, so they no longer carry layout
  // markers.
  this.mboundView0.setTag(null);
  this.numberText.setTag(null);
  setRootTag(root);
  // Makes the first executeBindings pass apply both the colors and the text.
  invalidateAll();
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
public boolean setVariable(int variableId, @Nullable Object variable) {
  boolean variableSet = true;
  // Variable id 2 is highlighted and id 1 is text. Any other id returns false, so the caller can
  // tell the value was not applied.
  if (2 == variableId) {
    setHighlighted((java.lang.Boolean) variable);
  } else if (1 == variableId) {
    setText((java.lang.String) variable);
  } else {
    variableSet = false;
  }
  return variableSet;
}

@Override
public void setHighlighted(@Nullable java.lang.Boolean Highlighted) {
  this.mHighlighted = Highlighted;
  // The bit is set under the lock because executeBindings reads and clears mDirtyFlags under the
  // same lock. Listeners on id 2 are notified before the rebind is scheduled.
  synchronized(this) {
    mDirtyFlags |= 0x1L;
  }
  notifyPropertyChanged(2);
  super.requestRebind();
}

@Override
public void setText(@Nullable java.lang.String Text) {
  this.mText = Text;
  // Same locking rule as setHighlighted. Listeners on id 1 are notified before the rebind is
  // scheduled.
  synchronized(this) {
    mDirtyFlags |= 0x2L;
  }
  notifyPropertyChanged(1);
  super.requestRebind();
}

@Override
public void invalidateAll() {
  synchronized(this) {
    // Assigns rather than ORs, because 0x4 alone is enough: both apply masks, 0x5 and 0x6, include
    // it.
    mDirtyFlags = 0x4L;
  }
  requestRebind();
}

@Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
  return false;
}

@Override
protected void executeBindings() {
  long dirtyFlags = 0;
  // Reading and resetting together means a setter that runs meanwhile sets a fresh bit for the
  // next pass instead of losing it.
  synchronized(this) {
    dirtyFlags = mDirtyFlags;
    mDirtyFlags = 0;
  }
  java.lang.Boolean highlighted = mHighlighted;
  java.lang.String text = mText;
  // Nonzero when highlighted changed (0x1) or everything is invalid (0x4).
  long highlightedDirty = dirtyFlags & 0x5L;
  int highlightedNumberTextAndroidColorWhiteNumberTextGetColorNumberTextAndroidColorTheme_blue;
  int notHighlightedMboundView0AndroidColorWhiteMboundView0AndroidColorTheme_blue;

  if (highlightedDirty != 0) {
      // read safeUnbox(highlighted)
      boolean highlightedUnboxed = ViewDataBinding.safeUnbox(highlighted);
      if (highlightedDirty != 0) {
        if(highlightedUnboxed) {
            dirtyFlags |= 0x10L;
        }
        else {
            dirtyFlags |= 0x8L;
        }
      }
      boolean notHighlighted = !highlightedUnboxed;
      // read highlighted ? @color/white : @color/theme_blue
      highlightedNumberTextAndroidColorWhiteNumberTextGetColorNumberTextAndroidColorTheme_blue = (highlightedUnboxed) ? (ViewDataBinding.getColorFromResource(numberText, R.color.white)) : (ViewDataBinding.getColorFromResource(numberText, R.color.theme_blue));
      if((dirtyFlags & 0x5L) != 0) {
        if(notHighlighted) {
            dirtyFlags |= 0x40L;
        }
        else {
            dirtyFlags |= 0x20L;
        }
      }
      // read !highlighted ? @color/white : @color/theme_blue
      notHighlightedMboundView0AndroidColorWhiteMboundView0AndroidColorTheme_blue = (notHighlighted) ? (ViewDataBinding.getColorFromResource(mboundView0, R.color.white)) : (ViewDataBinding.getColorFromResource(mboundView0, R.color.theme_blue));
  }
  else {
      // These zeros are never applied, because the block below runs under the same 0x5 mask that
      // led to this branch.
      highlightedNumberTextAndroidColorWhiteNumberTextGetColorNumberTextAndroidColorTheme_blue = 0;
      notHighlightedMboundView0AndroidColorWhiteMboundView0AndroidColorTheme_blue = 0;
  }
  if ((dirtyFlags & 0x5L) != 0) {
      // Example: setHighlighted(true) leaves 0x1. Since 0x1 & 0x5 is nonzero, the card becomes
      // theme_blue and the text white. Since 0x1 & 0x6 is zero, the text content is left alone.
      this.mboundView0.setCardBackgroundColor(notHighlightedMboundView0AndroidColorWhiteMboundView0AndroidColorTheme_blue);
      this.numberText.setTextColor(highlightedNumberTextAndroidColorWhiteNumberTextGetColorNumberTextAndroidColorTheme_blue);
  }
  // Example: setText("7") leaves 0x2. Since 0x2 & 0x5 is zero, the colors are skipped. Since 0x2 &
  // 0x6 is nonzero, only the text is written.
  if ((dirtyFlags & 0x6L) != 0) {
      TextViewBindingAdapter.setText(this.numberText, text);
  }
}
}
