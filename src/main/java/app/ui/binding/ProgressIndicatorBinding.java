/*
 * Wraps a single CircularProgressIndicator as a binding whose root is the indicator itself, for
 * parent bindings that include a progress view.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Layout view binding for included layout objects
 */
public final class ProgressIndicatorBinding implements ViewBinding {

  private final CircularProgressIndicator progressIndicator;

  private ProgressIndicatorBinding(CircularProgressIndicator progressIndicator) {
    this.progressIndicator = progressIndicator;
  }

  @Override
  public CircularProgressIndicator getRoot() {
    return progressIndicator;
  }

  /**
   * Null input throws NullPointerException with the message "rootView", and any other view type
   * fails the cast.
   */
  public static ProgressIndicatorBinding bind(View progressIndicator) {
    if (progressIndicator == null) {
      throw new NullPointerException("rootView");
    }
    return new ProgressIndicatorBinding((CircularProgressIndicator) progressIndicator);
  }
}
