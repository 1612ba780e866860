/*
 * Binds the buttons, groups, icons, shimmer containers, labels and dividers of the shimmer details
 * layout, plus its included header, to typed final fields. inflate creates the view and hands it
 * to bind, which resolves every required child in order. bind stops at the first missing child
 * with a NullPointerException that names it. editBankButton sits outside that check: the
 * constructor looks it up itself through R.id rather than ViewIds, so its value is whatever
 * findViewById returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.zalranix.captain.R;

import resources.Layouts;
import resources.ViewIds;

/**
 * Shimmer details layout view binding
 */
public final class ShimmerDetailsBinding implements ViewBinding {

  /**
   * Root of the inflated layout. bind casts the given view to ConstraintLayout, so another root
   * type fails with ClassCastException, but only after all lookups succeed.
   */
  private final ConstraintLayout rootView;
  public final AppCompatButton actionButton;
  /**
   * Unlike every other field, this one is not a constructor argument and bind does not verify it.
   * findViewById returns null when no view with detailsEditButton exists, so this field can be
   * null.
   */
  public final AppCompatButton editBankButton;
  /**
   * Groups are ConstraintLayout helpers. They are looked up like any child view and must exist in
   * the layout.
   */
  public final Group firstGroup;
  public final Group secondGroup;
  /**
   * The icons, like the other typed fields, take their type from the assignment in bind. A view of
   * another class under that ID fails with ClassCastException at bind time.
   */
  public final AppCompatImageView firstIcon;
  public final AppCompatImageView secondIcon;
  public final AppCompatImageView thirdIcon;
  public final TextInputLayout inputLayout;
  /**
   * The three shimmer containers are required by bind just like the plain views, so a layout
   * without any one of them fails to bind.
   */
  public final ShimmerFrameLayout firstShimmer;
  public final ShimmerFrameLayout secondShimmer;
  public final ShimmerFrameLayout thirdShimmer;
  public final TextInputEditText inputField;
  /**
   * Bound from the include with ID includedHeader, the same include ID the other bindings in this
   * package look up.
   */
  public final IncludedHeaderBinding includedHeader;
  public final AppCompatTextView titleLabel;
  public final AppCompatTextView subtitleLabel;
  /**
   * valueLabel1 to valueLabel12 are resolved in numeric order. If several are missing, the
   * lowest-numbered one is reported, unless a view earlier in bind's order is also missing.
   */
  public final AppCompatTextView valueLabel1;
  public final AppCompatTextView valueLabel2;
  public final AppCompatTextView valueLabel3;
  public final AppCompatTextView valueLabel4;
  public final AppCompatTextView valueLabel5;
  public final AppCompatTextView valueLabel6;
  public final AppCompatTextView valueLabel7;
  public final AppCompatTextView valueLabel8;
  public final AppCompatTextView valueLabel9;
  public final AppCompatTextView valueLabel10;
  public final AppCompatTextView valueLabel11;
  public final AppCompatTextView valueLabel12;
  public final View divider1;
  public final View divider2;
  public final View divider3;

  /**
   * The parameter order must match the call at the end of bind. Swapping two parameters of the
   * same type, such as two value labels, would still compile and assign the wrong views.
   */
  private ShimmerDetailsBinding(ConstraintLayout rootView, AppCompatButton actionButton,
      Group firstGroup, Group secondGroup, AppCompatImageView firstIcon,
      AppCompatImageView secondIcon, AppCompatImageView thirdIcon, TextInputLayout inputLayout,
      ShimmerFrameLayout firstShimmer, ShimmerFrameLayout secondShimmer,
      ShimmerFrameLayout thirdShimmer, TextInputEditText inputField,
      IncludedHeaderBinding includedHeader, AppCompatTextView titleLabel,
      AppCompatTextView subtitleLabel, AppCompatTextView valueLabel1,
      AppCompatTextView valueLabel2, AppCompatTextView valueLabel3,
      AppCompatTextView valueLabel4, AppCompatTextView valueLabel5,
      AppCompatTextView valueLabel6, AppCompatTextView valueLabel7,
      AppCompatTextView valueLabel8, AppCompatTextView valueLabel9,
      AppCompatTextView valueLabel10, AppCompatTextView valueLabel11,
      AppCompatTextView valueLabel12, View divider1, View divider2, View divider3) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    // findViewById searches the root and all its descendants, while bind's lookups use
    // ViewBindings.findChildViewById, which starts from the root's children. The ID here comes
    // from R.id, not from ViewIds.
    this.editBankButton = rootView.findViewById(R.id.detailsEditButton);
    this.firstGroup = firstGroup;
    this.secondGroup = secondGroup;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.inputLayout = inputLayout;
    this.firstShimmer = firstShimmer;
    this.secondShimmer = secondShimmer;
    this.thirdShimmer = thirdShimmer;
    this.inputField = inputField;
    this.includedHeader = includedHeader;
    this.titleLabel = titleLabel;
    this.subtitleLabel = subtitleLabel;
    this.valueLabel1 = valueLabel1;
    this.valueLabel2 = valueLabel2;
    this.valueLabel3 = valueLabel3;
    this.valueLabel4 = valueLabel4;
    this.valueLabel5 = valueLabel5;
    this.valueLabel6 = valueLabel6;
    this.valueLabel7 = valueLabel7;
    this.valueLabel8 = valueLabel8;
    this.valueLabel9 = valueLabel9;
    this.valueLabel10 = valueLabel10;
    this.valueLabel11 = valueLabel11;
    this.valueLabel12 = valueLabel12;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ShimmerDetailsBinding inflate(LayoutInflater inflater) {
    // Inflates detached from any parent: root is null and attachToRoot is false.
    return inflate(inflater, null, false);
  }

  public static ShimmerDetailsBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Attachment is done by hand after inflating with false, so root only supplies layout
    // parameters here. With attachToRoot true, root must not be null.
    View rootView = inflater.inflate(Layouts.shimmerDetailsLayout, root, false);
    if (attachToRoot) {
      root.addView(rootView);
    }
    return bind(rootView);
  }

  public static ShimmerDetailsBinding bind(View rootView) {
    int id;
    // Each lookup first writes its ID to id, then breaks out on null, leaving id pointing at the
    // failed view. For example, a layout lacking detailsDivider2 passes twenty-seven lookups and
    // breaks on the twenty-eighth with id equal to ViewIds.detailsDivider2.
    missingId: {
      id = ViewIds.detailsActionButton;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.detailsFirstGroup;
      Group firstGroup = ViewBindings.findChildViewById(rootView, id);
      if (firstGroup == null) {
        break missingId;
      }

      id = ViewIds.detailsSecondGroup;
      Group secondGroup = ViewBindings.findChildViewById(rootView, id);
      if (secondGroup == null) {
        break missingId;
      }

      id = ViewIds.detailsFirstIcon;
      AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = ViewIds.detailsSecondIcon;
      AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = ViewIds.detailsThirdIcon;
      AppCompatImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = ViewIds.detailsInputLayout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = ViewIds.detailsFirstShimmer;
      ShimmerFrameLayout firstShimmer = ViewBindings.findChildViewById(rootView, id);
      if (firstShimmer == null) {
        break missingId;
      }

      id = ViewIds.detailsSecondShimmer;
      ShimmerFrameLayout secondShimmer = ViewBindings.findChildViewById(rootView, id);
      if (secondShimmer == null) {
        break missingId;
      }

      id = ViewIds.detailsThirdShimmer;
      ShimmerFrameLayout thirdShimmer = ViewBindings.findChildViewById(rootView, id);
      if (thirdShimmer == null) {
        break missingId;
      }

      id = ViewIds.detailsInputField;
      TextInputEditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = ViewIds.includedHeader;
      View includedHeader = ViewBindings.findChildViewById(rootView, id);
      if (includedHeader == null) {
        break missingId;
      }
      // The nested header binding is created right away, before the remaining lookups. If one of
      // those then fails, the binding is dropped along with everything else.
      IncludedHeaderBinding binding_includedHeader = IncludedHeaderBinding.bind(includedHeader);

      id = ViewIds.detailsTitleLabel;
      AppCompatTextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = ViewIds.detailsSubtitleLabel;
      AppCompatTextView subtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (subtitleLabel == null) {
        break missingId;
      }

      id = ViewIds.detailsValueLabel1;
      AppCompatTextView valueLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (valueLabel1 == null) {
        break missingId;
      }

      id = ViewIds.detailsValueLabel2;
      AppCompatTextView valueLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (valueLabel2 == null) {
        break missingId;
      }

      id = ViewIds.detailsValueLabel3;
      AppCompatTextView valueLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (valueLabel3 == null) {
        break missingId;
      }

      id = ViewIds.detailsValueLabel4;
      AppCompatTextView valueLabel4 = ViewBindings.findChildViewById(rootView, id);
      if (valueLabel4 == null) {
        break missingId;
      }

      id = ViewIds.detailsValueLabel5;
      AppCompatTextView valueLabel5 = ViewBindings.findChildViewById(rootView, id);
      if (valueLabel5 == null) {
        break missingId;
      }

      id = ViewIds.detailsValueLabel6;
      AppCompatTextView valueLabel6 = ViewBindings.findChildViewById(rootView, id);
      if (valueLabel6 == null) {
        break missingId;
      }

      id = ViewIds.detailsValueLabel7;
      AppCompatTextView valueLabel7 = ViewBindings.findChildViewById(rootView, id);
      if (valueLabel7 == null) {
        break missingId;
      }

      id = ViewIds.detailsValueLabel8;
      AppCompatTextView valueLabel8 = ViewBindings.findChildViewById(rootView, id);
      if (valueLabel8 == null) {
        break missingId;
      }

      id = ViewIds.detailsValueLabel9;
      AppCompatTextView valueLabel9 = ViewBindings.findChildViewById(rootView, id);
      if (valueLabel9 == null) {
        break missingId;
      }

      id = ViewIds.detailsValueLabel10;
      AppCompatTextView valueLabel10 = ViewBindings.findChildViewById(rootView, id);
      if (valueLabel10 == null) {
        break missingId;
      }

      id = ViewIds.detailsValueLabel11;
      AppCompatTextView valueLabel11 = ViewBindings.findChildViewById(rootView, id);
      if (valueLabel11 == null) {
        break missingId;
      }

      id = ViewIds.detailsValueLabel12;
      AppCompatTextView valueLabel12 = ViewBindings.findChildViewById(rootView, id);
      if (valueLabel12 == null) {
        break missingId;
      }

      id = ViewIds.detailsDivider1;
      // Declared as plain View, so any view type with this ID is accepted, and only its presence
      // is checked.
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = ViewIds.detailsDivider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = ViewIds.detailsDivider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups succeeded. editBankButton is resolved inside the
      // constructor rather than passed here.
      return new ShimmerDetailsBinding((ConstraintLayout) rootView, actionButton, firstGroup,
          secondGroup, firstIcon, secondIcon, thirdIcon, inputLayout, firstShimmer, secondShimmer,
          thirdShimmer, inputField, binding_includedHeader, titleLabel, subtitleLabel, valueLabel1,
          valueLabel2, valueLabel3, valueLabel4, valueLabel5, valueLabel6, valueLabel7, valueLabel8,
          valueLabel9, valueLabel10, valueLabel11, valueLabel12, divider1, divider2,
          divider3);
    }
    // The numeric ID is turned into its resource name only on failure, so the successful path
    // never queries resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
