package listeners;

import com.zalranix.driver.models.shift.dayPlans.DayPlanModel;

/** A day of the route plan was toggled. */
public interface DayPlannerCallback {
    void onDayToggled(int position, DayPlanModel dayPlanModel);

    default void onSaveSchedule(int position, DayPlanModel dayPlanModel) {
        onDayToggled(position, dayPlanModel);
    }
}
