package app.utils2;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** Glide's request manager, under the name the screens load images through. */
public class ImageLoader {
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }
}
