/*
 * Declares the view fields and the view-model slot of a data-bound detail screen backed by
 * ParceleemDetailVM. A concrete subclass supplies every view through the protected constructor,
 * which only stores them. That subclass also implements setViewModel, which stores the model and
 * triggers rebinding. _localFieldCount is passed straight to ViewDataBinding and limits how many
 * observable fields the subclass can register.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ncorti.slidetoact.SlideToActView;
import com.zalranix.driver.parceleem.ui.ParceleemDetailVM;

public abstract class ParceleemDetailActivityBinding extends androidx.databinding.ViewDataBinding {
  public final SlideToActView arrivedSlider;

  /**
   * May be null until a subclass's setViewModel stores a model, so code reading it must check for
   * null.
   */
  protected ParceleemDetailVM mViewModel;

  public final FrameLayout bottomSheet;

  public final AppCompatImageView closeButton;

  public final AppCompatImageView phoneIcon;

  public final AppCompatImageView chatIcon;

  public final AppCompatImageView navigateIcon;

  @NonNull
  public final AppCompatImageView moreButton;

  @NonNull
  public final AppCompatImageView driverIcon;

  @NonNull
  public final AppCompatImageView vehicleIcon;

  @NonNull
  public final AppCompatImageView pinIcon;

  @NonNull
  public final LinearLayout footerLayout;

  public final AppCompatTextView addressText;

  public final AppCompatTextView distanceText;

  public final AppCompatTextView durationText;

  public final AppCompatTextView priceText;

  public final AppCompatTextView fareText;

  public final View divider;

  public final AppCompatTextView etaText;

  public final AppCompatTextView nameText;

  public final AppCompatTextView noteText;

  public final AppCompatTextView phoneText;

  public final AppCompatImageView statusIcon;

  public final AppCompatImageView avatarIcon;

  public final AppCompatTextView subtitleText;

  public final AppCompatTextView titleText;

  /**
   * The parameter order differs from the field order. Most parameters are AppCompatImageView or
   * AppCompatTextView, so a subclass that passes views by position can swap two of them without
   * any compile error; keep the order in step with the subclass.
   */
  protected ParceleemDetailActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView closeButton, AppCompatImageView phoneIcon,
      SlideToActView arrivedSlider, LinearLayout footerLayout, FrameLayout bottomSheet,
      AppCompatImageView chatIcon, AppCompatImageView navigateIcon, AppCompatImageView moreButton,
      AppCompatImageView driverIcon, AppCompatImageView vehicleIcon, AppCompatImageView pinIcon,
      AppCompatImageView statusIcon, AppCompatImageView avatarIcon, AppCompatTextView addressText,
      AppCompatTextView distanceText, AppCompatTextView durationText, AppCompatTextView priceText,
      AppCompatTextView fareText, AppCompatTextView etaText, AppCompatTextView nameText,
      AppCompatTextView noteText, AppCompatTextView phoneText, AppCompatTextView subtitleText,
      AppCompatTextView titleText, View divider) {
    // The base class must be set up first; the view fields are assigned only after it returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.phoneIcon = phoneIcon;
    this.arrivedSlider = arrivedSlider;
    this.footerLayout = footerLayout;
    this.bottomSheet = bottomSheet;
    this.chatIcon = chatIcon;
    this.navigateIcon = navigateIcon;
    this.moreButton = moreButton;
    this.driverIcon = driverIcon;
    this.vehicleIcon = vehicleIcon;
    this.pinIcon = pinIcon;
    this.statusIcon = statusIcon;
    this.avatarIcon = avatarIcon;
    this.addressText = addressText;
    this.distanceText = distanceText;
    this.durationText = durationText;
    this.priceText = priceText;
    this.fareText = fareText;
    this.etaText = etaText;
    this.nameText = nameText;
    this.noteText = noteText;
    this.phoneText = phoneText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.divider = divider;
  }

  /**
   * Implementations are expected to store the model in mViewModel and schedule a rebind so views
   * pick up the new model.
   */
  public abstract void setViewModel(@Nullable ParceleemDetailVM viewModel);
}
