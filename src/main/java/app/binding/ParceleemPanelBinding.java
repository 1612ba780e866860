/*
 * Declares the view fields and the view-model slot of a data-bound panel that uses the same
 * ParceleemVM type as ParceleemActivityBinding. A concrete subclass passes each view through the
 * protected constructor, which stores them in final fields. The subclass also implements
 * setViewModel to record the model and trigger rebinding. _localFieldCount is handed straight to
 * ViewDataBinding.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.ncorti.slidetoact.SlideToActView;
import com.zalranix.driver.parceleem.ui.ParceleemVM;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ParceleemPanelBinding extends androidx.databinding.ViewDataBinding {
  public final AppCompatTextView addressText;

  /**
   * Protected so subclasses can read it in bindings and click handlers; it may be null, so readers
   * must check it.
   */
  protected ParceleemVM mViewModel;

  public final AppCompatImageView backButton;

  public final AppCompatTextView distanceText;

  @NonNull
  public final AppCompatImageView iconOne;

  @NonNull
  public final AppCompatImageView iconTwo;

  public final CircleImageView avatarImage;

  public final AppCompatTextView priceText;

  public final AppCompatTextView nameText;

  public final AppCompatTextView noteText;

  public final AppCompatTextView phoneText;

  public final AppCompatButton primaryButton;

  public final AppCompatButton secondaryButton;

  public final AppCompatTextView statusText;

  public final AppCompatTextView timeText;

  public final SlideToActView actionSlider;

  public final CircularProgressIndicator loadingIndicator;

  @NonNull
  public final View divider;

  public final AppCompatTextView extraText;

  /**
   * The parameter order differs from the field order. Many parameters share the AppCompatTextView
   * type, so a subclass passing views by position must follow this exact order or the views end up
   * in the wrong fields.
   */
  protected ParceleemPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backButton, SlideToActView actionSlider, AppCompatButton primaryButton,
      AppCompatButton secondaryButton, View divider, AppCompatImageView iconOne,
      AppCompatImageView iconTwo, CircleImageView avatarImage, AppCompatTextView addressText,
      CircularProgressIndicator loadingIndicator, AppCompatTextView distanceText,
      AppCompatTextView priceText, AppCompatTextView nameText, AppCompatTextView noteText,
      AppCompatTextView phoneText, AppCompatTextView statusText, AppCompatTextView timeText,
      AppCompatTextView extraText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.actionSlider = actionSlider;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.divider = divider;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.avatarImage = avatarImage;
    this.addressText = addressText;
    this.loadingIndicator = loadingIndicator;
    this.distanceText = distanceText;
    this.priceText = priceText;
    this.nameText = nameText;
    this.noteText = noteText;
    this.phoneText = phoneText;
    this.statusText = statusText;
    this.timeText = timeText;
    this.extraText = extraText;
  }

  /**
   * Implementations are expected to store the model and mark the binding for rebinding.
   */
  public abstract void setViewModel(@Nullable ParceleemVM viewModel);
}
