// Stand-in for the budiyev code scanner's ErrorCallback (not served).
package com.budiyev.android.codescanner;

public interface ErrorCallback {
    void onError(Throwable error);
}
