/*
 * Lists metro stations in item_stations rows, showing each station's rtl_name when the default
 * locale's language is ar and its name otherwise. Every row except the last also shows a divider.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalranix.captain.R
import com.zalranix.driver.models.metro.stations.StationModel
import java.util.Locale

class StationAdapter2(
    private var areas: ArrayList<StationModel>,
) : RecyclerView.Adapter<StationAdapter2.StationViewHolder>() {

    override fun getItemCount(): Int {
        return areas.size
    }

    override fun onBindViewHolder(holder: StationViewHolder, position: Int) {
        holder.bind(areas[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_stations, parent, false)
        return StationViewHolder(view)
    }

    inner class StationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val divider: View = itemView.findViewById(R.id.line)
        private val stationName: TextView = itemView.findViewById(R.id.station)

        fun bind(obj: StationModel) {
            // equals with ignoreCase true matches the language code ar in any case; every other
            // language falls back to name.
            val name =
                if (Locale.getDefault().language.equals("ar", true))
                    obj.rtl_name
                else
                    obj.name
            stationName.text = name

            // Only the last row hides its divider, so with three stations positions 0 and 1 show
            // it and position 2 does not. The else branch restores the divider on recycled rows.
            if (layoutPosition == areas.size - 1) {
                divider.visibility = View.GONE
            } else {
                divider.visibility = View.VISIBLE
            }
        }
    }
}
