/*
 * Wraps an already inflated header view and looks up its five children once. There is no inflate
 * method; callers pass a root they already hold to bind, and the root may be any View type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.zalranix.captain.R;

/**
 * included_header view binding: the back and close buttons and the three title views.
 */
public final class IncludedHeaderBinding implements ViewBinding {

  private final View rootView;
  public final ImageView backButton;
  public final TextView title;
  public final TextView titleText;
  public final ImageView closeButton;
  public final TextView titleLabel;

  private IncludedHeaderBinding(View rootView, ImageView backButton, TextView title,
      TextView titleText, ImageView closeButton, TextView titleLabel) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.title = title;
    this.titleText = titleText;
    this.closeButton = closeButton;
    this.titleLabel = titleLabel;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static IncludedHeaderBinding bind(View rootView) {
    // A null root fails at once with an exception named after the argument, instead of later
    // inside findViewById.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // findViewById searches the root and all its descendants, so the five views may sit at any
    // depth within the header.
    return new IncludedHeaderBinding(rootView, rootView.findViewById(R.id.backButton),
        rootView.findViewById(R.id.title), rootView.findViewById(R.id.titleText),
        rootView.findViewById(R.id.closeButton), rootView.findViewById(R.id.titleLabel));
  }
}
