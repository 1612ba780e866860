/*
 * Base type for the rating dialog. It holds the cancel and confirm buttons, the comment input, the
 * rating bar, the subtitle and the title as final fields; unlike the other dialog bases, it has no
 * card field. The inflate overloads create dialog_rating through ViewDataBinding.inflateInternal,
 * and the shorter one passes DataBindingUtil's default component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalranix.captain.R;
import com.zalranix.driver.components.MyAppTitleFontTextView;
import com.zalranix.driver.components.MyFontButton;
import com.zalranix.driver.components.MyFontEdittextView;
import com.zalranix.driver.components.MyFontTextViewMedium;

public abstract class RatingDialogBinding extends ViewDataBinding {
  @NonNull
  public final MyFontButton cancelButton;

  @NonNull
  public final MyFontButton confirmButton;

  @NonNull
  public final MyFontEdittextView commentInput;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final MyFontTextViewMedium subtitle;

  @NonNull
  public final MyAppTitleFontTextView titleText;

  /**
   * References are stored as passed; the subclass looks up the views before calling this.
   */
  protected RatingDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyFontButton cancelButton, MyFontButton confirmButton, MyFontEdittextView commentInput,
      RatingBar ratingBar, MyFontTextViewMedium subtitle, MyAppTitleFontTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.commentInput = commentInput;
    this.ratingBar = ratingBar;
    this.subtitle = subtitle;
    this.titleText = titleText;
  }

  @NonNull
  public static RatingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The overload below receives the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RatingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding that inflateInternal creates for dialog_rating, typed as
    // RatingDialogBinding.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_rating, root, attachToRoot, component);
  }
}
