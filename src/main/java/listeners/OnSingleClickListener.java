package listeners;

import android.os.SystemClock;
import android.view.View;

/** A click listener that ignores a click coming within a second of the last one it passed on. */
public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 1000;
    private long lastClick;

    public abstract void onSingleClick(View view);

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < MIN_INTERVAL_MS) {
            return;
        }
        lastClick = now;
        onSingleClick(view);
    }
}
