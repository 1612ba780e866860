package app.utils2;

import com.zalranix.driver.models.datamodels.WeekData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Calendar weeks for the weekly earnings: a week runs from the start of its first day (the
 * locale's first day of the week) to the last millisecond of its seventh day.
 */
public class WeekRepository {

    /** [start, end] of the current week. */
    public ArrayList<Date> getDateRange() {
        return weekOf(Calendar.getInstance());
    }

    /** Every week that starts in the given year, in order, each with [start, end]. */
    public ArrayList<WeekData> getWeeks(int year) {
        ArrayList<WeekData> weeks = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(year, Calendar.JANUARY, 1);
        ArrayList<Date> week = weekOf(day);
        if (startYear(week) < year) week = nextWeek(week);
        while (startYear(week) == year) {
            WeekData data = new WeekData();
            data.setListWeekDate(week);
            weeks.add(data);
            week = nextWeek(week);
        }
        return weeks;
    }

    private static ArrayList<Date> weekOf(Calendar day) {
        Calendar start = (Calendar) day.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        while (start.get(Calendar.DAY_OF_WEEK) != start.getFirstDayOfWeek()) start.add(Calendar.DAY_OF_MONTH, -1);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 7);
        end.add(Calendar.MILLISECOND, -1);
        ArrayList<Date> range = new ArrayList<>();
        range.add(start.getTime());
        range.add(end.getTime());
        return range;
    }

    private static ArrayList<Date> nextWeek(ArrayList<Date> week) {
        Calendar next = Calendar.getInstance();
        next.setTime(week.get(0));
        next.add(Calendar.DAY_OF_MONTH, 7);
        return weekOf(next);
    }

    private static int startYear(ArrayList<Date> week) {
        Calendar c = Calendar.getInstance();
        c.setTime(week.get(0));
        return c.get(Calendar.YEAR);
    }
}
