package screens;

import com.zalranix.refactor.driver.ui.ompay.OmpayCardActivity;

/**
 * Supplies the dependencies of OmpayCardActivity.
 */
public interface ScreenActivityInjector {
    void injectOmpayCardActivity(OmpayCardActivity activity);
}
