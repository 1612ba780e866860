/*
 * Defines the typed handle for the order-number item layout. It holds a reference to the number
 * text view and two bindable values, the highlight flag and the text. A concrete subclass turns
 * those values into view updates. Callers get an instance through inflate and then push values
 * with setHighlighted and setText.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalranix.captain.R;

public abstract class ItemOrderNumberBinding extends ViewDataBinding {

@NonNull
public final AppCompatTextView numberText;

protected Boolean mHighlighted;

protected String mText;

protected ItemOrderNumberBinding(Object _bindingComponent, View _root, int _localFieldCount,
    AppCompatTextView numberText) {
  super(_bindingComponent, _root, _localFieldCount);
  this.numberText = numberText;
}

public abstract void setHighlighted(@Nullable Boolean highlighted);

public abstract void setText(@Nullable String text);

@NonNull
public static ItemOrderNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
  // Passes the default binding component registered with DataBindingUtil, so callers that need
  // none can skip the extra argument.
  return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
}

@NonNull
public static ItemOrderNumberBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
  // The cast expects the data binding runtime to map item_order_number to a subclass of this type;
  // any other mapping throws ClassCastException.
  return (ItemOrderNumberBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_order_number, root, attachToRoot, component);
}
}
