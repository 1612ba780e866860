/*
 * Inflates the place row layout and keeps its name and address text views. Unlike the other
 * bindings here it has no bind method, so it can only wrap a tree it inflated itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zalranix.captain.R;

/**
 * View binding of layout/place_item.
 */
public final class PlaceItemBinding implements ViewBinding {

  private final LinearLayout rootView;
  public final AppCompatTextView tvPlaceName;
  public final AppCompatTextView tvPlaceAddress;

  private PlaceItemBinding(LinearLayout rootView) {
    this.rootView = rootView;
    // The lookups run in the constructor; a missing id leaves the field null.
    this.tvPlaceName = rootView.findViewById(R.id.tvPlaceName);
    this.tvPlaceAddress = rootView.findViewById(R.id.tvPlaceAddress);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PlaceItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent is required when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.place_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast fails if the layout's root is not a LinearLayout.
    return new PlaceItemBinding((LinearLayout) root);
  }
}
