/*
 * Declares the view fields and the view-model slot of a data-bound screen backed by ParceleemVM. A
 * concrete subclass passes every view through the protected constructor and implements
 * setViewModel to store the model and schedule rebinding. _localFieldCount goes straight to
 * ViewDataBinding and sets how many observable fields the subclass may register.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.ncorti.slidetoact.SlideToActView;
import com.zalranix.driver.parceleem.ui.ParceleemVM;

public abstract class ParceleemActivityBinding extends androidx.databinding.ViewDataBinding {
  /**
   * Subclasses read this while binding and when handling clicks; it may be null, so every reader
   * must check it first.
   */
  protected ParceleemVM mViewModel;

  public final ImageView chatButton;

  public final AppCompatImageView cancelButton;

  public final AppCompatImageView backButton;

  public final FrameLayout container;

  public final TextView estimateDistanceText;

  public final TextView estimateTimeText;

  public final AppCompatImageView locationPinIcon;

  public final AppCompatImageView userIcon;

  public final TextView statusText;

  public final AppCompatImageView sliderButton;

  public final ImageView statusIcon;

  public final SlideToActView startDeliverySlider;

  public final SlideToActView completeSlider;

  public final View divider;

  /**
   * The parameter order differs from the field order. The subclass passes views by position, so
   * changing this order means changing the matching casts in that subclass too.
   */
  protected ParceleemActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView chatButton, SlideToActView completeSlider, AppCompatImageView cancelButton,
      AppCompatImageView backButton, AppCompatImageView sliderButton,
      SlideToActView startDeliverySlider, ImageView statusIcon, View divider,
      AppCompatImageView locationPinIcon, AppCompatImageView userIcon, FrameLayout container,
      TextView statusText, TextView estimateDistanceText, TextView estimateTimeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatButton = chatButton;
    this.completeSlider = completeSlider;
    this.cancelButton = cancelButton;
    this.backButton = backButton;
    this.sliderButton = sliderButton;
    this.startDeliverySlider = startDeliverySlider;
    this.statusIcon = statusIcon;
    this.divider = divider;
    this.locationPinIcon = locationPinIcon;
    this.userIcon = userIcon;
    this.container = container;
    this.statusText = statusText;
    this.estimateDistanceText = estimateDistanceText;
    this.estimateTimeText = estimateTimeText;
  }

  /**
   * Implementations are expected to record the model and mark the binding dirty so the next
   * binding pass re-reads it.
   */
  public abstract void setViewModel(@Nullable ParceleemVM viewModel);
}
