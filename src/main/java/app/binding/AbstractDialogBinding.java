/*
 * Base type for a dialog layout with a card, a title, a subtitle and one button. It exposes those
 * views as final fields that a concrete subclass fills from its mapped view array. The constructor
 * only stores references and does no lookup or binding of its own.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.zalranix.driver.components.MyAppTitleFontTextView;
import com.zalranix.driver.components.MyFontButton;
import com.zalranix.driver.components.MyFontTextView;

public abstract class AbstractDialogBinding extends ViewDataBinding {
  @NonNull
  public final MyFontButton button;

  @NonNull
  public final CardView card;

  @NonNull
  public final MyFontTextView subtitle;

  @NonNull
  public final MyAppTitleFontTextView titleText;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the subclass watches;
   * MessageDialogBindingImpl passes zero.
   */
  protected AbstractDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyFontButton button, CardView card, MyFontTextView subtitle,
      MyAppTitleFontTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.card = card;
    this.subtitle = subtitle;
    this.titleText = titleText;
  }
}
