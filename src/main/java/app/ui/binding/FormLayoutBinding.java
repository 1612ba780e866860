/*
 * Binds the form layout's submit button, three labelled text inputs with their layouts, a category
 * spinner and the included header to typed final fields. inflate creates the view from
 * Layouts.formLayout and delegates to bind. bind looks up each required child in a fixed order and
 * returns a filled instance, or throws a NullPointerException naming the first ID it could not
 * find. The root must be a ConstraintLayout for the final cast to succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import resources.Layouts;
import resources.ViewIds;

/**
 * Form layout view binding
 */
public final class FormLayoutBinding implements ViewBinding {

  /**
   * The inflated root, returned by getRoot. The public fields are views found beneath it.
   */
  private final ConstraintLayout rootView;
  public final AppCompatButton submitButton;
  public final TextInputLayout firstInputLayout;
  public final TextInputLayout secondInputLayout;
  public final TextInputLayout thirdInputLayout;
  public final AppCompatSpinner categorySpinner;
  public final TextInputEditText firstInputField;
  public final TextInputEditText secondInputField;
  public final TextInputEditText thirdInputField;
  public final IncludedHeaderBinding includedHeader;
  public final AppCompatTextView firstLabel;
  public final AppCompatTextView secondLabel;
  public final AppCompatTextView thirdLabel;

  /**
   * Private so that instances come only from bind, which has already null-checked every view it
   * passes.
   */
  private FormLayoutBinding(ConstraintLayout rootView, AppCompatButton submitButton,
      TextInputLayout firstInputLayout, TextInputLayout secondInputLayout,
      TextInputLayout thirdInputLayout, AppCompatSpinner categorySpinner,
      TextInputEditText firstInputField, TextInputEditText secondInputField,
      TextInputEditText thirdInputField, IncludedHeaderBinding includedHeader,
      AppCompatTextView firstLabel, AppCompatTextView secondLabel,
      AppCompatTextView thirdLabel) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.firstInputLayout = firstInputLayout;
    this.secondInputLayout = secondInputLayout;
    this.thirdInputLayout = thirdInputLayout;
    this.categorySpinner = categorySpinner;
    this.firstInputField = firstInputField;
    this.secondInputField = secondInputField;
    this.thirdInputField = thirdInputField;
    this.includedHeader = includedHeader;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FormLayoutBinding inflate(LayoutInflater inflater) {
    // Shorthand for inflating without a parent, so the returned root is unattached and gets no
    // layout parameters from a container.
    return inflate(inflater, null, false);
  }

  public static FormLayoutBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // The parent is passed only for layout parameters. Adding the view is done here by hand when
    // attachToRoot is set, which needs a non-null root in that case.
    View rootView = inflater.inflate(Layouts.formLayout, root, false);
    if (attachToRoot) {
      root.addView(rootView);
    }
    return bind(rootView);
  }

  public static FormLayoutBinding bind(View rootView) {
    int id;
    // Lookups run top to bottom, and the first null ends the block with id still set to the
    // missing view's ID. Only one missing view is reported, even if several are absent.
    missingId: {
      id = ViewIds.formSubmitButton;
      AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = ViewIds.formFirstInputLayout;
      TextInputLayout firstInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstInputLayout == null) {
        break missingId;
      }

      id = ViewIds.formSecondInputLayout;
      TextInputLayout secondInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondInputLayout == null) {
        break missingId;
      }

      id = ViewIds.formThirdInputLayout;
      TextInputLayout thirdInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdInputLayout == null) {
        break missingId;
      }

      id = ViewIds.formCategorySpinner;
      AppCompatSpinner categorySpinner = ViewBindings.findChildViewById(rootView, id);
      if (categorySpinner == null) {
        break missingId;
      }

      id = ViewIds.formFirstInputField;
      TextInputEditText firstInputField = ViewBindings.findChildViewById(rootView, id);
      if (firstInputField == null) {
        break missingId;
      }

      id = ViewIds.formSecondInputField;
      TextInputEditText secondInputField = ViewBindings.findChildViewById(rootView, id);
      if (secondInputField == null) {
        break missingId;
      }

      id = ViewIds.formThirdInputField;
      TextInputEditText thirdInputField = ViewBindings.findChildViewById(rootView, id);
      if (thirdInputField == null) {
        break missingId;
      }

      id = ViewIds.includedHeader;
      View includedHeader = ViewBindings.findChildViewById(rootView, id);
      if (includedHeader == null) {
        break missingId;
      }
      // The included layout's root is found by its include ID and then passed to
      // IncludedHeaderBinding.bind to build the nested binding.
      IncludedHeaderBinding binding_includedHeader = IncludedHeaderBinding.bind(includedHeader);

      id = ViewIds.formFirstLabel;
      AppCompatTextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = ViewIds.formSecondLabel;
      AppCompatTextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = ViewIds.formThirdLabel;
      AppCompatTextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      // The root cast is done only here. A root that is not a ConstraintLayout throws
      // ClassCastException even though every child was found.
      return new FormLayoutBinding((ConstraintLayout) rootView, submitButton, firstInputLayout,
          secondInputLayout, thirdInputLayout, categorySpinner, firstInputField, secondInputField,
          thirdInputField, binding_includedHeader, firstLabel, secondLabel, thirdLabel);
    }
    // getResourceName supplies the full resource name for the message. For an ID unknown to the
    // resources it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
