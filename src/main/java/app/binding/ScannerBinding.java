/*
 * Binds a scanner screen layout that declares no variables and observes no LiveData. It maps the
 * root LinearLayout, the back button and the code scanner view, and its binding pass only clears
 * the pending flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.budiyev.android.codescanner.CodeScannerView;
import com.zalranix.captain.R;

public class ScannerBinding extends ScannerBindingBase  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includeMap = null;
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        // The back button and scanner view have no binding tag, so they are placed by id into
        // slots 1 and 2. Slot 0 is the tagged root.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.btnBack,1);
        viewIdMap.put(R.id.scanner_view,2);
    }

    /**
     * Only bit 0x1 is used, and only invalidateAll sets it. hasPendingBindings reports true from
     * then until executeBindings runs.
     */
    private long dirtyFlags = -1L;

    @NonNull
    private final LinearLayout rootLayout;

    public ScannerBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, includeMap, viewIdMap));
    }

    private ScannerBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // A local field count of 0 matches onFieldChange, which has no slots to observe.
        super(bindingComponent, root, 0
        , (AppCompatImageView) bindings[1]
        , (CodeScannerView) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // invalidateAll makes the first pass pending, although that pass writes nothing.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * No slots are ever registered, so every change report is declined.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing to bind, clearing the flag under the same lock is the whole pass. It keeps
        // hasPendingBindings in step with the other bindings.
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
}
