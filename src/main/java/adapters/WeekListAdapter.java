/*
 * Lists weeks as rows showing their start and end dates, and highlights the one tapped. Subclasses
 * react to a tap through onWeekClick. The adapter then moves the highlight by rewriting each
 * week's isSelected flag and redrawing all rows. The display date format comes from the
 * DateFormats singleton, captured once in the constructor.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import api2.DateFormats;

import com.zalranix.captain.R;
import com.zalranix.driver.components.MyFontTextView;
import com.zalranix.driver.models.datamodels.WeekData;

import java.util.ArrayList;
import java.util.Date;

public abstract class WeekListAdapter extends RecyclerView.Adapter {
    /**
     * Each WeekData must hold at least two dates in getListWeekDate: index 0 is shown as the start
     * and index 1 as the end.
     */
    private final ArrayList weeks;
    private final Context context;
    private final DateFormats formatter;

    public WeekListAdapter(ArrayList weeks, Context context) {
        this.weeks = weeks;
        this.context = context;
        this.formatter = DateFormats.getInstance();
    }

    /**
     * Sets the flag true for pos and false for all others, so exactly one week is highlighted.
     */
    private void selectWeek(int pos) {
        for (int i = 0; i < weeks.size(); i++) {
            ((WeekData) weeks.get(i)).isSelected = i == pos;
        }
        notifyDataSetChanged();
    }

    public void bindWeek(WeekViewHolder vh, int pos) {
        WeekData week = (WeekData) weeks.get(pos);

        // A week whose date list has fewer than two entries throws here during binding.
        WeekViewHolder.getStartDateView(vh).setText(formatter.dateFormat.format((Date) week.getListWeekDate().get(0)));
        WeekViewHolder.getEndDateView(vh).setText(formatter.dateFormat.format((Date) week.getListWeekDate().get(1)));

        // Both branches set a color so a recycled row never keeps the highlight of a previously
        // bound week.
        if (week.isSelected) {
            WeekViewHolder.getWeekLayout(vh).setBackgroundColor(context.getResources().getColor(R.color.color_app_gray_light, context.getTheme()));
        } else {
            WeekViewHolder.getWeekLayout(vh).setBackgroundColor(context.getResources().getColor(R.color.background, context.getTheme()));
        }

        WeekViewHolder.getWeekLayout(vh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the highlight moves, so during onWeekClick the flags
                // still mark the previous week.
                onWeekClick(week);
                // pos is the position captured at bind time, and selectWeek redraws every row,
                // which rebinds them all with current positions.
                selectWeek(pos);
            }
        });
    }

    public abstract void onWeekClick(WeekData week);

    @Override
    public WeekViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_week_list, parent, false);
        return new WeekViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return weeks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        bindWeek((WeekViewHolder) vh, position);
    }

    /**
     * Looks up the two date views and the clickable row layout once, and exposes them through
     * static getters used by bindWeek.
     */
    public class WeekViewHolder extends RecyclerView.ViewHolder {
        private final MyFontTextView startDateView;
        private final MyFontTextView endDateView;
        private final LinearLayout weekLayout;

        public WeekViewHolder(View v) {
            super(v);
            startDateView = (MyFontTextView) v.findViewById(R.id.tvWeekStartDate);
            endDateView = (MyFontTextView) v.findViewById(R.id.tvWeekEndDate);
            weekLayout = (LinearLayout) v.findViewById(R.id.llWeekMain);
        }

        static LinearLayout getWeekLayout(WeekViewHolder holder) {
            return holder.weekLayout;
        }

        static MyFontTextView getEndDateView(WeekViewHolder holder) {
            return holder.endDateView;
        }

        static MyFontTextView getStartDateView(WeekViewHolder holder) {
            return holder.startDateView;
        }
    }
}
