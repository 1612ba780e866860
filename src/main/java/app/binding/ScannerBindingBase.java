/*
 * An abstract base that holds two scanner layout views as public final fields. They are set once
 * in the constructor from the subclass's bindings array, and the binding component, root and
 * observed-field count are passed on to ViewDataBinding.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.budiyev.android.codescanner.CodeScannerView;

public abstract class ScannerBindingBase extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final AppCompatImageView scanImage;
    @NonNull
    public final CodeScannerView scannerView;

    protected ScannerBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView scanImage
        , CodeScannerView scannerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.scanImage = scanImage;
        this.scannerView = scannerView;
    }

}
