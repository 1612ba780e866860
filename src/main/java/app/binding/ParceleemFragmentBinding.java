/*
 * Base type for the parcel fragment layout. It exposes the two cards, the navigation button, two
 * included layouts, the map container and the list as final fields, and it keeps the view model in
 * mViewModel for a subclass to read. Its inflate overloads hand the layout resource to
 * ViewDataBinding.inflateInternal, which returns the concrete binding for that layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalranix.captain.R;
import com.zalranix.driver.parceleem.ui.ParceleemVM;

public abstract class ParceleemFragmentBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardPrimary;

  @NonNull
  public final CardView cardSecondary;

  @NonNull
  public final Button navigationButton;

  @NonNull
  public final ParceleemActivityBinding orderLayout;

  @NonNull
  public final ParceleemPanelBinding detailLayout;

  @NonNull
  public final FragmentContainerView mapFragment;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Written by setViewModel in ParceleemFragmentBindingImpl and read there by executeBindings and
   * onClick.
   */
  protected ParceleemVM mViewModel;

  protected ParceleemFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardPrimary, CardView cardSecondary, Button navigationButton,
      ParceleemActivityBinding orderLayout, ParceleemPanelBinding detailLayout,
      FragmentContainerView mapFragment, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardPrimary = cardPrimary;
    this.cardSecondary = cardSecondary;
    this.navigationButton = navigationButton;
    this.orderLayout = orderLayout;
    this.detailLayout = detailLayout;
    this.mapFragment = mapFragment;
    this.recyclerView = recyclerView;
  }

  /**
   * ParceleemFragmentBindingImpl stores the model and schedules a rebind; null is accepted and
   * makes the visibility values read as false.
   */
  public abstract void setViewModel(@Nullable ParceleemVM viewModel);

  @NonNull
  public static ParceleemFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The overload below receives the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ParceleemFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both overloads end here; the fixed layout resource decides which concrete binding is
    // returned.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_parceleem, root, attachToRoot, component);
  }
}
