/*
 * A single hook through which a dependency graph supplies an OmpayVerificationOtpActivity.
 */
package screens;

import com.zalranix.refactor.driver.ui.ompay.OmpayVerificationOtpActivity;

/**
 * Supplies the dependencies of OmpayVerificationOtpActivity.
 */
public interface ScreenHostInjector {
    void injectOmpayVerificationOtpActivity(OmpayVerificationOtpActivity activity);
}
