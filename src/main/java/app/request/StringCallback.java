/*
 * Single-method callback that receives one String result, passed as outputPath.
 */
package app.request;

public interface StringCallback {
    void onResult(String outputPath);
}
