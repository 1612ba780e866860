package callback;

import android.view.View;

/**
 * A view click handed to a binding with the id of the view that was clicked (data binding's
 * generated callback). A binding overrides one of the two ClickHandler names.
 */
public final class OnClickListener implements View.OnClickListener {
    private final ClickHandler handler;
    private final int sourceId;

    public OnClickListener(ClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        handler._internalCallbackOnClick(sourceId, view);
    }

    public interface ClickHandler {
        default void _internalCallbackOnClick(int sourceId, View view) {
            onClick(sourceId, view);
        }

        default void onClick(int sourceId, View view) {
        }
    }
}
