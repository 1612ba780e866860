/*
 * Binds the WebView layout's two included sub-layouts and its WebView to typed final fields. bind
 * resolves them in that order and wraps each include in its own binding class. It throws a
 * NullPointerException naming the first missing ID, while inflate only creates the view and defers
 * to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.Layouts;
import resources.ViewIds;

/**
 * WebView layout view binding
 */
public final class WebViewBinding implements ViewBinding {

  private final ConstraintLayout rootView;
  public final ProgressIndicatorBinding includedProgress;
  public final IncludedHeaderBinding includedHeader;
  public final WebView contentWebView;

  private WebViewBinding(ConstraintLayout rootView,
      ProgressIndicatorBinding includedProgress, IncludedHeaderBinding includedHeader,
      WebView contentWebView) {
    this.rootView = rootView;
    this.includedProgress = includedProgress;
    this.includedHeader = includedHeader;
    this.contentWebView = contentWebView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static WebViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WebViewBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Inflated with attachment off and then attached by hand, so attachToRoot true with a null
    // root fails in addView.
    View rootView = inflater.inflate(Layouts.webViewLayout, root, false);
    if (attachToRoot) {
      root.addView(rootView);
    }
    return bind(rootView);
  }

  public static WebViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.webProgress;
      View includedProgress = ViewBindings.findChildViewById(rootView, id);
      if (includedProgress == null) {
        break missingId;
      }
      // The progress include must itself be a CircularProgressIndicator, because
      // ProgressIndicatorBinding.bind casts it directly.
      ProgressIndicatorBinding binding_includedProgress = ProgressIndicatorBinding.bind(includedProgress);

      id = ViewIds.includedHeader;
      View includedHeader = ViewBindings.findChildViewById(rootView, id);
      if (includedHeader == null) {
        break missingId;
      }
      IncludedHeaderBinding binding_includedHeader = IncludedHeaderBinding.bind(includedHeader);

      id = ViewIds.contentWebView;
      WebView contentWebView = ViewBindings.findChildViewById(rootView, id);
      if (contentWebView == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens only here, after all three lookups succeed.
      return new WebViewBinding((ConstraintLayout) rootView, binding_includedProgress,
          binding_includedHeader, contentWebView);
    }
    // id holds the last ID assigned before the break, which is the missing view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
