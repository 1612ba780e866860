package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.zalranix.captain.R;

/**
 * View binding of layout/included_header.
 */
public final class IncludedHeaderBinding implements ViewBinding {

  private final LinearLayout rootView;
  public final ImageView backButton;
  public final TextView title;
  public final TextView titleText;
  public final ImageView closeButton;
  public final TextView titleLabel;

  private IncludedHeaderBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.backButton = rootView.findViewById(R.id.backButton);
    this.title = rootView.findViewById(R.id.title);
    this.titleText = rootView.findViewById(R.id.titleText);
    this.closeButton = rootView.findViewById(R.id.closeButton);
    this.titleLabel = rootView.findViewById(R.id.titleLabel);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static IncludedHeaderBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new IncludedHeaderBinding((LinearLayout) rootView);
  }
}
