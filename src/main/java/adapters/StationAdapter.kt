/*
 * Lists metro stations in order as numbered rows joined by a connecting line, each showing the
 * distance to the following station. bind reads the neighbour from stationsList by position. It
 * measures the gap with NotificationHelper.distanceMeters and shows it in kilometres with one
 * decimal.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalranix.captain.R
import com.zalranix.driver.models.metro.metroRoute.markers.StationMarkerModel
import app.utils2.NotificationHelper
import logging.AppLogger
import java.util.Locale

class StationAdapter(private var stationsList: ArrayList<StationMarkerModel>) : RecyclerView.Adapter<StationAdapter.StationViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): StationViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        return StationViewHolder(inflater.inflate(R.layout.layout_station_number, viewGroup, false))
    }

    override fun onBindViewHolder(viewHolder: StationViewHolder, position: Int) {
        viewHolder.bind(stationsList[position])
    }

    override fun getItemCount(): Int {
        return stationsList.size
    }


    inner class StationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val line: View = itemView.findViewById(R.id.line)
        private val stationCounter: TextView = itemView.findViewById(R.id.station_counter)
        private val stationDistance: TextView = itemView.findViewById(R.id.station_distance)

        fun bind(station: StationMarkerModel) {
            // The last row hides its connector because no station follows it.
            line.visibility = if (layoutPosition == stationsList.size-1) View.GONE else View.VISIBLE
            // Numbering starts at 1, so position 0 shows "1".
            stationCounter.text = String.format(Locale.ENGLISH, "%s", layoutPosition+1)
            var stationDistance = ""
            // Distance to the next station; the last station shows none
            if (layoutPosition < stationsList.size-1) {
                val distance = NotificationHelper.distanceMeters(stationsList[layoutPosition].position, stationsList[layoutPosition+1].position)
                AppLogger.log("DISTANCE_DEBUG:: distance: ${distance/1000}")
                if (distance > 0) {
                    // For example, 1500 metres is shown as "1.5 Km".
                    stationDistance = String.format(Locale.ENGLISH, "%.1f Km", distance/1000)
                } else {
                    // A distance of zero or less leaves the field blank instead of showing "0.0
                    // Km".
                    stationDistance = ""
                }
            }
            // The text is assigned even when empty, so a recycled row never keeps an older
            // distance. "this." is needed because the local variable shadows the view.
            this.stationDistance.text = stationDistance
        }
    }
}
