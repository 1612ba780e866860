// Stand-in for the Edmodo image cropper's CropImageActivity (not served): returns the source image's
// URI unchanged, or the error result when no image was given. Declare it in the manifest.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        if (source != null) {
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT_URI, source));
        } else {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
                    new Intent().putExtra(CropImage.EXTRA_ERROR, new IllegalArgumentException("No image to crop")));
        }
        finish();
    }
}
