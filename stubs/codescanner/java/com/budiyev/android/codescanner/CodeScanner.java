// Stand-in for the budiyev code scanner's CodeScanner (not served), a device: there is no camera, so
// a run or a test shows the camera a code with present(text); the scanner whose preview started last
// (the screen in front) decodes it as a QR code and, as in the library's default single-scan mode,
// stops its preview.
package com.budiyev.android.codescanner;

import android.content.Context;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CodeScanner {
    private static final List<CodeScanner> ACTIVE = new ArrayList<>();
    private DecodeCallback decodeCallback;
    private ErrorCallback errorCallback;

    public CodeScanner(Context context, CodeScannerView view) {
    }

    public void setDecodeCallback(DecodeCallback callback) {
        decodeCallback = callback;
    }

    public void setErrorCallback(ErrorCallback callback) {
        errorCallback = callback;
    }

    public void startPreview() {
        synchronized (ACTIVE) {
            ACTIVE.remove(this);
            ACTIVE.add(this);
        }
    }

    public void stopPreview() {
        synchronized (ACTIVE) {
            ACTIVE.remove(this);
        }
    }

    public void releaseResources() {
        stopPreview();
    }

    public boolean isPreviewActive() {
        synchronized (ACTIVE) {
            return ACTIVE.contains(this);
        }
    }

    /** The camera sees a code holding text; returns how many scanners decoded it (0 or 1). */
    public static int present(String text) {
        CodeScanner front;
        synchronized (ACTIVE) {
            if (ACTIVE.isEmpty()) return 0;
            front = ACTIVE.remove(ACTIVE.size() - 1);
        }
        if (front.decodeCallback != null) {
            front.decodeCallback.onDecoded(new Result(text, text.getBytes(StandardCharsets.UTF_8), null, BarcodeFormat.QR_CODE));
        }
        return 1;
    }
}
