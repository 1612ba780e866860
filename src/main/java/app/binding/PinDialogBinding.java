/*
 * Base type for the PIN dialog. It holds the two buttons, the card, the subtitle, the PIN input
 * field and the title as final fields, which a subclass supplies from its mapped views. The static
 * inflate overloads create the dialog_pin layout through ViewDataBinding.inflateInternal; the
 * shorter one supplies DataBindingUtil's default component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalranix.captain.R;
import com.zalranix.driver.components.MyAppTitleFontTextView;
import com.zalranix.driver.components.MyFontButton;
import com.zalranix.driver.components.MyFontEdittextView;
import com.zalranix.driver.components.MyFontTextViewMedium;

public abstract class PinDialogBinding extends ViewDataBinding {
  @NonNull
  public final MyFontButton cancelButton;

  @NonNull
  public final MyFontButton confirmButton;

  @NonNull
  public final CardView card;

  @NonNull
  public final MyFontTextViewMedium subtitle;

  @NonNull
  public final MyFontEdittextView pinInput;

  @NonNull
  public final MyAppTitleFontTextView titleText;

  /**
   * Views are stored as passed; the subclass finds them before calling this.
   */
  protected PinDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyFontButton cancelButton, MyFontButton confirmButton, CardView card,
      MyFontTextViewMedium subtitle, MyFontEdittextView pinInput,
      MyAppTitleFontTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.card = card;
    this.subtitle = subtitle;
    this.pinInput = pinInput;
    this.titleText = titleText;
  }

  @NonNull
  public static PinDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is passed on to the overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PinDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding that inflateInternal creates for dialog_pin, typed as PinDialogBinding.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_pin, root, attachToRoot, component);
  }
}
