// Stand-in for the budiyev code scanner's CodeScanner (not served), a device: there is no camera, so
// a run or a test shows the camera a code with present(text); each scanner whose preview is active
// decodes it as a QR code and, as in the library's default single-scan mode, stops its preview.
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
            if (!ACTIVE.contains(this)) ACTIVE.add(this);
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

    /** The camera sees a code holding text; returns how many scanners decoded it. */
    public static int present(String text) {
        List<CodeScanner> scanners;
        synchronized (ACTIVE) {
            scanners = new ArrayList<>(ACTIVE);
            ACTIVE.clear();
        }
        for (CodeScanner s : scanners) {
            if (s.decodeCallback != null) {
                s.decodeCallback.onDecoded(new Result(text, text.getBytes(StandardCharsets.UTF_8), null, BarcodeFormat.QR_CODE));
            }
        }
        return scanners.size();
    }
}
