/*
 * Inflates or wraps the alert dialog layout and keeps direct references to its root and four child
 * views, so callers reach them without repeated lookups. inflate creates the view tree and hands
 * it to bind, which performs the lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalranix.captain.R;

/**
 * Binds the alert dialog layout (title, body, action and cancel button).
 */
public final class AlertDialogBinding implements ViewBinding {

    @NonNull
    private final LinearLayout root;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView body;
    @NonNull
    public final Button action;
    @NonNull
    public final Button btnCancel;

    private AlertDialogBinding(@NonNull LinearLayout root, @NonNull TextView title, @NonNull TextView body,
            @NonNull Button action, @NonNull Button btnCancel) {
        this.root = root;
        this.title = title;
        this.body = body;
        this.action = action;
        this.btnCancel = btnCancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static AlertDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the tree exists before any add. When attachToParent is
        // true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.alert_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AlertDialogBinding bind(@NonNull View rootView) {
        // The layout's root must be a LinearLayout or the cast throws. Each id must exist under
        // it, since findViewById returns null for a missing one even though the fields are marked
        // @NonNull.
        return new AlertDialogBinding((LinearLayout) rootView, rootView.findViewById(R.id.title),
                rootView.findViewById(R.id.body), rootView.findViewById(R.id.action), rootView.findViewById(R.id.btnCancel));
    }
}
