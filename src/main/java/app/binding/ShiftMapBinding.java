/*
 * Holds typed references to the shift-map layout's views under a LinearLayout root. inflate
 * creates the layout, and bind resolves the back button, map container and title by id in that
 * order, throwing a NullPointerException that names the first absent id. mapLayout is the root
 * itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalranix.captain.R;

public final class ShiftMapBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView btnBack;

  public final LinearLayout mapLayout;

  public final FragmentContainerView mapView;

  public final TextView title;

  private ShiftMapBinding(LinearLayout rootView, ImageView btnBack,
      LinearLayout mapLayout, FragmentContainerView mapView, TextView title) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.mapLayout = mapLayout;
    this.mapView = mapView;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ShiftMapBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ShiftMapBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached, so the parent only provides layout params; attaching happens through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_shift_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ShiftMapBinding bind(View rootView) {
    // Each lookup that finds no view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root is taken by cast instead; a
      // root that is not a LinearLayout raises ClassCastException.
      LinearLayout mapLayout = (LinearLayout) rootView;

      id = R.id.mapView;
      FragmentContainerView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ShiftMapBinding((LinearLayout) rootView, btnBack, mapLayout, mapView, title);
    }
    // Only reached by a break, with id still naming the lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
