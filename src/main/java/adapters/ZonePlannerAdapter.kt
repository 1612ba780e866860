/*
 * Lists shift zones in a RecyclerView, highlighting the selected ones and forwarding taps to
 * ShiftPlannerActionListener. The map button asks to show the zone's area, and a tap elsewhere on
 * the row reports the row's position and model. Both click listeners are reattached on every bind,
 * so they capture the item currently shown.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalranix.captain.R
import com.zalranix.driver.models.shift.zone.ZoneModel
import java.util.Locale
import listeners.ShiftPlannerActionListener

class ZonePlannerAdapter(
    private val context: Context,
    private val scheduleList: ArrayList<ZoneModel>,
    private val routePlannerCallBack: ShiftPlannerActionListener
) : RecyclerView.Adapter<ZonePlannerAdapter.ZoneViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZoneViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_planner_city, parent, false)
        return ZoneViewHolder(
            view
        )
    }

    override fun getItemCount(): Int = scheduleList.size


    override fun onBindViewHolder(holder: ZoneViewHolder, position: Int) {
        val city = scheduleList[position]
        holder.bind(city)
        // Each ZoneModel in the list needs an areaZonesModel, because both this listener and bind
        // assert it as non-null.
        holder.mapButton.setOnClickListener {
            routePlannerCallBack.onShowZoneOnMap(city.areaZonesModel!!)
        }
        holder.itemView.setOnClickListener {
            // The reported position is the index captured when this row was last bound.
            routePlannerCallBack.onZoneSelected(position, city)
        }
    }

    class ZoneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mapButton: TextView = itemView.findViewById(R.id.btnMap)
        private val name: TextView = itemView.findViewById(R.id.name)
        private val selected: TextView = itemView.findViewById(R.id.selected)
        private val layout: View = itemView.findViewById(R.id.mainLayout)

        fun bind(route: ZoneModel) {
            // Arabic locales get rtl_name, and every other language gets name.
            name.text = if (Locale.getDefault().language == "ar") route.areaZonesModel!!.rtl_name else route.areaZonesModel!!.name
            // Resource id 0 removes the background, so a recycled unselected row loses the
            // highlight left by a previously selected one.
            layout.setBackgroundResource(if (route.isSelected) R.drawable.bg_selected_planner else 0)

            selected.visibility = if (route.isSelected) View.VISIBLE else View.GONE
        }
    }
}
