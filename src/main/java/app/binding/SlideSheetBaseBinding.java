/*
 * Abstract data-binding base that keeps three shared views, an image, a slide-to-act control and a
 * fragment container, as public final fields set once by the subclass constructor.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.ncorti.slidetoact.SlideToActView;

public abstract class SlideSheetBaseBinding extends ViewDataBinding {
  public final AppCompatImageView iconView;

  public final SlideToActView slideToAct;

  public final FragmentContainerView mapContainer;

  protected SlideSheetBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView iconView, SlideToActView slideToAct, FragmentContainerView mapContainer) {
    // _localFieldCount tells ViewDataBinding how many observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.slideToAct = slideToAct;
    this.mapContainer = mapContainer;
  }
}
