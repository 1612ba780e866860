// Stand-in for the Edmodo image cropper's CropImageView (com.theartofdev.edmodo:android-image-cropper,
// not served): only its Guidelines setting is used.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines { OFF, ON_TOUCH, ON }

    private CropImageView() {
    }
}
