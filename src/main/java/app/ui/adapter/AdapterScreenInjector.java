package app.ui.adapter;

import com.zalranix.driver.parceleem.ui.QrScannerActivity;

/**
 * Supplies the dependencies of QrScannerActivity.
 */
public interface AdapterScreenInjector {
    void injectQrScanner(QrScannerActivity activity);
}
