/*
 * Shows one row per day plan with the day name, start and end times, a riders count and an on/off
 * status icon, and lets the user pick times and save a plan. onBindViewHolder fills each row
 * through the view holder's getters and wires three click listeners. The two time listeners open
 * showTimePicker only while the plan is inactive. The picker writes the chosen time straight into
 * the DayPlanModel and then rebinds every row, so the caller's list sees the new times in the same
 * objects. The status icon hands the plan to DayPlannerCallback only once both times hold a value.
 */
package adapters

import android.app.TimePickerDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import listeners.DayPlannerCallback
import com.zalranix.captain.R
import com.zalranix.driver.models.shift.dayPlans.DayPlanModel
import utils.showError
import java.util.Calendar
import java.util.Locale

class DayPlannerAdapter(
    private val context: Context,
    private val scheduleList: List<DayPlanModel>,
    private val dayPlannerCallBack: DayPlannerCallback) : RecyclerView.Adapter<DayPlannerAdapter.DayPlannerViewHolder>()
{

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayPlannerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_scheduler, parent, false)
        return DayPlannerViewHolder(view)
    }

    override fun onBindViewHolder(holder: DayPlannerViewHolder, position: Int) {
        val item = scheduleList[position]
        holder.bind(item)
        // A null time shows the localized R.string.set text; that text is never written back into
        // the model.
        holder.getStartTime().text = item.start_time ?: context.getString(R.string.set)
        holder.getEndTime().text = item.end_time ?: context.getString(R.string.set)

        // The listener is set again on every bind, so a recycled row always acts on the item bound
        // last.
        holder.getStartTime().setOnClickListener {
            if (item.is_active.not()) {
                showTimePicker(holder.getStartTime(), item, true)
            }
        }

        holder.getEndTime().setOnClickListener {
            if (item.is_active.not()) {
                showTimePicker(holder.getEndTime(), item, false)
            }
        }

        holder.getStatusIcon().setOnClickListener {
            // Save is sent only when neither time is null or equals "Set". Otherwise the start-time message
            // takes precedence when both are unset.
            if ((item.start_time ?: "Set") != "Set" && (item.end_time ?: "Set") != "Set")
                // The position passed is the one captured when this row was bound.
                dayPlannerCallBack.onSaveSchedule(position, item)
            else {
                val message = if ((item.start_time ?: "Set") == "Set") R.string.please_set_start_time else R.string.please_set_end_time
                showError(context, context.getString(message))
            }
        }
    }

    override fun getItemCount(): Int = scheduleList.size

    class DayPlannerViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val dayLabel: TextView = itemView.findViewById(R.id.tvDay)
        private val startTime: TextView = itemView.findViewById(R.id.tvStart)
        private val endTime: TextView = itemView.findViewById(R.id.tvEnd)
        private val ridersCount: TextView = itemView.findViewById(R.id.tvRiders)
        private val statusIcon: ImageView = itemView.findViewById(R.id.ivStatus)

        fun getStartTime() = startTime
        fun getEndTime() = endTime
        fun getStatusIcon() = statusIcon

        fun bind(schedule: DayPlanModel) {
            dayLabel.text = schedule.day
            // The riders count is always shown as 0 here, whatever the plan holds.
            ridersCount.text = "0"
            statusIcon.visibility = View.VISIBLE
            // Visibility is set on each bind so a recycled row cannot keep the icon hidden.
            statusIcon.setImageResource(if (schedule.is_active) R.drawable.icon_planner_day_on else R.drawable.icon_planner_day_off)
        }
    }

    private fun showTimePicker(view: TextView, model: DayPlanModel, isStartTime: Boolean) {
        val calendar = Calendar.getInstance()
        // The dialog opens at the current clock time, not at the time already stored in the plan.
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        TimePickerDialog(view.context,
            { _, selectedHour, selectedMinute ->
                // Convert the 24-hour selection to a 12-hour clock with AM/PM
                val amPm = if (selectedHour < 12) "AM" else "PM"
                // For example, 0 becomes 12 AM, 12 stays 12 PM, and 15 becomes 3 PM.
                val hour12 = when { selectedHour == 0 -> 12; selectedHour > 12 -> selectedHour % 12; else -> selectedHour }
                // Zero padding plus Locale.ENGLISH gives fixed ASCII text; 15:05 becomes "03:05
                // PM".
                val time = String.format(Locale.ENGLISH, "%02d:%02d %s", hour12, selectedMinute, amPm)
                if (isStartTime) model.start_time = time else model.end_time = time
                // A full refresh redraws every row, which is how the new text reaches the TextView
                // that was tapped.
                notifyDataSetChanged()
            }, hour, minute, false
        ).show()
    }
}
