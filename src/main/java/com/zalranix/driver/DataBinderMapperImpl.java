/*
 * Resolves data-binding classes for ten layouts. getDataBinder first maps an R.layout id to a
 * small internal constant through INTERNAL_LAYOUT_ID_LOOKUP. It then switches on that constant and
 * builds the binding only if the root view's tag names the same layout. getLayoutId runs the other
 * way, from tag string to layout id, and convertBrIdToString turns a BR id into its property name.
 * collectDependencies adds the library's base adapters mapper, so layouts not listed here can be
 * resolved there. Adding a layout means updating the constants, both lookup tables and the switch
 * together.
 */
package com.zalranix.driver;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import app.binding.AcceptOrderBinding;
import app.binding.MessageDialogBindingImpl;
import app.binding.ParcelDetailBinding;
import app.binding.ParceleemActivityBindingImpl;
import app.binding.ParceleemFragmentBindingImpl;
import app.binding.PinDialogBindingImpl;
import app.binding.RatingDialogBindingImpl;
import app.binding.RouteOptimizeBinding;
import app.binding.ScannerBinding;
import app.binding.ItemOrderNumberBindingImpl;

import com.zalranix.captain.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYPARCELEEMORDERDETAIL = 1;

  private static final int LAYOUT_ACTIVITYQRSCANNER = 2;

  private static final int LAYOUT_ACTIVITYROUTEPLANNER = 3;

  private static final int LAYOUT_DIALOGMESSAGE = 4;

  private static final int LAYOUT_DIALOGPIN = 5;

  private static final int LAYOUT_DIALOGRATING = 6;

  private static final int LAYOUT_FRAGMENTPARCELEEM = 7;

  private static final int LAYOUT_ITEMORDERNUMBER = 8;

  private static final int LAYOUT_LAYOUTPARCELEEMDETAIL = 9;

  private static final int LAYOUT_LAYOUTPARCELEEMORDER = 10;

  /**
   * Sized for the ten layouts registered below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_parceleem_order_detail, LAYOUT_ACTIVITYPARCELEEMORDERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qr_scanner, LAYOUT_ACTIVITYQRSCANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_route_planner, LAYOUT_ACTIVITYROUTEPLANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_message, LAYOUT_DIALOGMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_pin, LAYOUT_DIALOGPIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_rating, LAYOUT_DIALOGRATING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_parceleem, LAYOUT_FRAGMENTPARCELEEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_order_number, LAYOUT_ITEMORDERNUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_parceleem_detail, LAYOUT_LAYOUTPARCELEEMDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_parceleem_order, LAYOUT_LAYOUTPARCELEEMORDER);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Holds the single dependency mapper, which comes from the data-binding library itself.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // An unknown layout id gives 0, which skips the switch and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Each root view must carry a tag; an untagged view fails at once instead of being bound.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPARCELEEMORDERDETAIL: {
          // The tag must name this layout with the _0 suffix: "layout/dialog_pin_0" with
          // R.layout.dialog_pin builds PinDialogBindingImpl, and any other tag throws and reports
          // what was received. The class built follows this switch, not the layout name; for
          // example, activity_parceleem_order_detail builds ParcelDetailBinding.
          if ("layout/activity_parceleem_order_detail_0".equals(tag)) {
            return new ParcelDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_parceleem_order_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQRSCANNER: {
          if ("layout/activity_qr_scanner_0".equals(tag)) {
            return new ScannerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_qr_scanner is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYROUTEPLANNER: {
          if ("layout/activity_route_planner_0".equals(tag)) {
            return new RouteOptimizeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_route_planner is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMESSAGE: {
          if ("layout/dialog_message_0".equals(tag)) {
            return new MessageDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_message is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPIN: {
          if ("layout/dialog_pin_0".equals(tag)) {
            return new PinDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_pin is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRATING: {
          if ("layout/dialog_rating_0".equals(tag)) {
            return new RatingDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_rating is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPARCELEEM: {
          if ("layout/fragment_parceleem_0".equals(tag)) {
            return new ParceleemFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_parceleem is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMORDERNUMBER: {
          if ("layout/item_order_number_0".equals(tag)) {
            return new ItemOrderNumberBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_order_number is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPARCELEEMDETAIL: {
          if ("layout/layout_parceleem_detail_0".equals(tag)) {
            return new ParceleemActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_parceleem_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPARCELEEMORDER: {
          if ("layout/layout_parceleem_order_0".equals(tag)) {
            return new AcceptOrderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_parceleem_order is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Multi-view variant. It checks the first view's tag for a known layout but builds nothing, so
   * it returns null whenever it does not throw. A null or empty array returns null at once.
   */
  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * A null or unknown tag yields 0; for example, "layout/dialog_rating_0" yields
   * R.layout.dialog_rating.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for a BR id, so 3 gives "viewModel". An id missing from the table
   * gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Kept in a nested class, so Java's class initialization builds the table on first use.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      // Id 0 is _all, which data binding uses to mean every property.
      sKeys.put(0, "_all");
      sKeys.put(1, "text");
      sKeys.put(2, "highlighted");
      sKeys.put(3, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys must match the tags checked in getDataBinder exactly, including the _0 suffix. The
     * values are the same layout ids used in INTERNAL_LAYOUT_ID_LOOKUP.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/activity_parceleem_order_detail_0", R.layout.activity_parceleem_order_detail);
      sKeys.put("layout/activity_qr_scanner_0", R.layout.activity_qr_scanner);
      sKeys.put("layout/activity_route_planner_0", R.layout.activity_route_planner);
      sKeys.put("layout/dialog_message_0", R.layout.dialog_message);
      sKeys.put("layout/dialog_pin_0", R.layout.dialog_pin);
      sKeys.put("layout/dialog_rating_0", R.layout.dialog_rating);
      sKeys.put("layout/fragment_parceleem_0", R.layout.fragment_parceleem);
      sKeys.put("layout/item_order_number_0", R.layout.item_order_number);
      sKeys.put("layout/layout_parceleem_detail_0", R.layout.layout_parceleem_detail);
      sKeys.put("layout/layout_parceleem_order_0", R.layout.layout_parceleem_order);
    }
  }
}
