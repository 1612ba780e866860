/*
 * Each instance holds one zoom delta, which animateCamera adds to the current zoom. zoomBy takes
 * any amount, a negative one zooming out, and zoomIn is a fixed +1.
 */
package maps;

/** Zoom changes for MapController.animateCamera. */
public final class CameraUpdates {
    final float zoomDelta;

    private CameraUpdates(float zoomDelta) {
        this.zoomDelta = zoomDelta;
    }

    public static CameraUpdates zoomBy(float amount) {
        return new CameraUpdates(amount);
    }

    public static CameraUpdates zoomIn() {
        return new CameraUpdates(1f);
    }
}
