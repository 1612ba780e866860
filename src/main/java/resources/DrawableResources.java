package resources;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/** A drawable of the app, vector drawables included. */
public final class DrawableResources {
    private DrawableResources() { }

    public static Drawable getDrawable(Context context, int id) {
        return AppCompatResources.getDrawable(context, id);
    }
}
