package listeners;

/** The circular progress view's slide: started, moved, released, and its mode switched. */
public interface RoutePlannerCallback {
    void onAnimationStart();

    void onModeChanged(boolean isOn);

    void onProgressUpdate(float progress);

    void onProgressUpdateEnd(float progress);
}
