/*
 * Gives typed, final references to the views of the card details layout, either by inflating that
 * layout or by wrapping a view that is already inflated. Both inflate overloads end in bind, which
 * looks up each required child by ID in a fixed order and builds nested bindings for the two
 * included layouts. Only after that does bind call the private constructor, so the constructor
 * receives only views that were found. The first missing view stops the lookup and is reported by
 * its resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.opacpayments.cardform.view.CardEditText;
import com.opacpayments.cardform.view.CardholderNameEditText;
import com.opacpayments.cardform.view.CvvEditText;
import com.opacpayments.cardform.view.ExpirationDateEditText;

import resources.Layouts;
import resources.ViewIds;

/**
 * Card details layout view binding
 */
public final class CardDetailsBinding implements ViewBinding {

  /**
   * Kept private and exposed through getRoot. bind casts the given root to ConstraintLayout, so a
   * layout with another root type fails with a ClassCastException.
   */
  private final ConstraintLayout rootView;
  public final AppCompatButton saveButton;
  public final Group detailsGroup;
  public final TextInputLayout numberLayout;
  public final TextInputLayout nameLayout;
  public final TextInputLayout expiryLayout;
  public final TextInputLayout cvvLayout;
  /**
   * Bound from the view with ID cardProgress. The view with ID includedHeader goes to
   * includedFooter instead.
   */
  public final ProgressIndicatorBinding includedHeader;
  public final CardEditText cardNumberField;
  public final CardholderNameEditText cardholderNameField;
  public final CvvEditText cvvField;
  public final ExpirationDateEditText expirationDateField;
  public final IncludedHeaderBinding includedFooter;
  public final AppCompatTextView titleLabel;

  private CardDetailsBinding(ConstraintLayout rootView, AppCompatButton saveButton,
      Group detailsGroup, TextInputLayout numberLayout, TextInputLayout nameLayout,
      TextInputLayout expiryLayout, TextInputLayout cvvLayout,
      ProgressIndicatorBinding includedHeader, CardEditText cardNumberField,
      CardholderNameEditText cardholderNameField, CvvEditText cvvField,
      ExpirationDateEditText expirationDateField, IncludedHeaderBinding includedFooter,
      AppCompatTextView titleLabel) {
    this.rootView = rootView;
    this.saveButton = saveButton;
    this.detailsGroup = detailsGroup;
    this.numberLayout = numberLayout;
    this.nameLayout = nameLayout;
    this.expiryLayout = expiryLayout;
    this.cvvLayout = cvvLayout;
    this.includedHeader = includedHeader;
    this.cardNumberField = cardNumberField;
    this.cardholderNameField = cardholderNameField;
    this.cvvField = cvvField;
    this.expirationDateField = expirationDateField;
    this.includedFooter = includedFooter;
    this.titleLabel = titleLabel;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CardDetailsBinding inflate(LayoutInflater inflater) {
    // Leaves the result detached, with no parent supplying layout parameters.
    return inflate(inflater, null, false);
  }

  public static CardDetailsBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Always passes false so the inflater does not attach, while root still supplies layout
    // parameters. Attaching by hand afterwards lets one path serve both cases, and attachToRoot
    // true with a null root fails in addView.
    View rootView = inflater.inflate(Layouts.cardDetailsLayout, root, false);
    if (attachToRoot) {
      root.addView(rootView);
    }
    return bind(rootView);
  }

  public static CardDetailsBinding bind(View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so when a break leaves the block, id still
    // names the view that was missing. For example, with no name layout present the break happens
    // while id equals ViewIds.cardNameLayout, and the message reports that resource.
    missingId: {
      id = ViewIds.cardSaveButton;
      AppCompatButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = ViewIds.cardDetailsGroup;
      Group detailsGroup = ViewBindings.findChildViewById(rootView, id);
      if (detailsGroup == null) {
        break missingId;
      }

      id = ViewIds.cardNumberLayout;
      TextInputLayout numberLayout = ViewBindings.findChildViewById(rootView, id);
      if (numberLayout == null) {
        break missingId;
      }

      id = ViewIds.cardNameLayout;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = ViewIds.cardExpiryLayout;
      TextInputLayout expiryLayout = ViewBindings.findChildViewById(rootView, id);
      if (expiryLayout == null) {
        break missingId;
      }

      id = ViewIds.cardCvvLayout;
      TextInputLayout cvvLayout = ViewBindings.findChildViewById(rootView, id);
      if (cvvLayout == null) {
        break missingId;
      }

      id = ViewIds.cardProgress;
      View includedHeader = ViewBindings.findChildViewById(rootView, id);
      if (includedHeader == null) {
        break missingId;
      }
      // Built as soon as its root view is found. If a later lookup fails, this nested binding is
      // dropped along with the rest.
      ProgressIndicatorBinding binding_includedHeader = ProgressIndicatorBinding.bind(includedHeader);

      id = ViewIds.cardNumberField;
      CardEditText cardNumberField = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberField == null) {
        break missingId;
      }

      id = ViewIds.cardholderNameField;
      CardholderNameEditText cardholderNameField = ViewBindings.findChildViewById(rootView, id);
      if (cardholderNameField == null) {
        break missingId;
      }

      id = ViewIds.cardCvvField;
      CvvEditText cvvField = ViewBindings.findChildViewById(rootView, id);
      if (cvvField == null) {
        break missingId;
      }

      id = ViewIds.cardExpirationDateField;
      ExpirationDateEditText expirationDateField = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateField == null) {
        break missingId;
      }

      id = ViewIds.includedHeader;
      View includedFooter = ViewBindings.findChildViewById(rootView, id);
      if (includedFooter == null) {
        break missingId;
      }
      // Same pattern for the header include, whose binding is stored in includedFooter.
      IncludedHeaderBinding binding_includedFooter = IncludedHeaderBinding.bind(includedFooter);

      id = ViewIds.titleText;
      AppCompatTextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      return new CardDetailsBinding((ConstraintLayout) rootView, saveButton, detailsGroup,
          numberLayout, nameLayout, expiryLayout, cvvLayout, binding_includedHeader,
          cardNumberField, cardholderNameField, cvvField, expirationDateField, binding_includedFooter,
          titleLabel);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
