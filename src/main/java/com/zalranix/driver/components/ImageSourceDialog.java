package com.zalranix.driver.components;

import android.content.Context;

import com.zalranix.captain.R;

/**
 * Camera or gallery for a picture. Screens implement either onCameraClicked/onGalleryClicked or
 * onCameraSelected/onGallerySelected; the first pair calls the second by default.
 */
public abstract class ImageSourceDialog extends EnableDisableDialog {
    public ImageSourceDialog(Context context) {
        super(context, context.getString(R.string.text_choose_image_source),
                context.getString(R.string.text_gallery), context.getString(R.string.text_camera));
        setCancelable(true);
    }

    @Override
    public void onEnableClicked() {
        onCameraClicked();
    }

    @Override
    public void onDisableClicked() {
        onGalleryClicked();
    }

    public void onCameraClicked() {
        onCameraSelected();
    }

    public void onGalleryClicked() {
        onGallerySelected();
    }

    public void onCameraSelected() {
    }

    public void onGallerySelected() {
    }
}
