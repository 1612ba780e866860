/*
 * Shows Google place suggestions in a list capped at six rows and reports the tapped GooglePlace
 * through PlacesCallback. Each row is an item_fribe_place view filled from the place's placeName.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.zalranix.captain.R
import com.zalranix.driver.models.metro.metroRoute.googlePlaces.GooglePlace
import listeners.PlacesCallback

class PlacesAdapter2(
    private val context: Context,
    private var places: ArrayList<GooglePlace>,
    private var callback: PlacesCallback,
) : RecyclerView.Adapter<PlacesAdapter2.PlaceViewHolder>() {

    override fun getItemCount(): Int {
        // Caps the row count at six: with ten places only indices 0 to 5 are bound, and with three
        // places all three show.
        return if (places.size <= 6) {
            places.size
        } else {
            6
        }
    }

    override fun onBindViewHolder(holder: PlaceViewHolder, position: Int) {
        holder.bind(places[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_fribe_place, parent, false)
        return PlaceViewHolder(view)
    }

    inner class PlaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val layout: LinearLayout = itemView.findViewById(R.id.place)
        private val nameView: AppCompatTextView = itemView.findViewById(R.id.tv_place_name)
        private val addressView: AppCompatTextView = itemView.findViewById(R.id.tv_place_address)

        init {
            // The listener sits on the inner place layout rather than on itemView. It looks up the
            // item by layoutPosition at tap time, so it follows the row's current position.
            layout.setOnClickListener {
                callback.onPlaceSelected(places[layoutPosition])
            }
        }

        fun bind(place: GooglePlace) {
            nameView.text = place.placeName
            addressView.text = place.placeName
        }
    }
}
