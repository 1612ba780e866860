package app.utils2;

/** utils.LatLngInterpolator under the package the metro screen imports. */
public interface LatLngInterpolator extends utils.LatLngInterpolator {
    class Linear extends utils.LatLngInterpolator.Linear implements LatLngInterpolator {
    }
}
