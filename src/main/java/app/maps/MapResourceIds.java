/*
 * Exposes the R.id.map_overlay_layout view id as a public constant.
 */
package app.maps;

import com.zalranix.captain.R;

public abstract class MapResourceIds {

    public static final int LAYOUT_ID = R.id.map_overlay_layout;
}
