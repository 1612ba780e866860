package features;

import com.zalranix.shift.ui.activity.ShiftHomeComposeActivity;

/**
 * Supplies the dependencies of ShiftHomeComposeActivity.
 */
public interface FeatureActivityInjector {
    void injectShiftHomeComposeActivity(ShiftHomeComposeActivity activity);
}
