/*
 * Shows Place search results in a RecyclerView, capped at six rows, and reports a tapped row back
 * through PlacesCallback2. Each holder inflates item_fribe_place and fills the place name and
 * formatted address in bind. The tapped entry is looked up in placesList when the tap happens.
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
import com.zalranix.driver.models.metro.fribeSearchPlace.Place
import listeners.PlacesCallback2

class PlacesAdapter(
    private val mContext: Context,
    private var placesList: ArrayList<Place>,
    private var placesCallback: PlacesCallback2
) : RecyclerView.Adapter<PlacesAdapter.PlaceViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PlaceViewHolder {
        return PlaceViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_fribe_place, parent, false)
        )
    }

    // Shows at most six places
    override fun getItemCount(): Int {
        // The list itself is not trimmed. With 10 places, only indices 0 to 5 are bound; with 4
        // places, all four show.
        return if (placesList.size > 6) {
            6
        } else {
            placesList.size
        }
    }

    override fun onBindViewHolder(holder: PlaceViewHolder, position: Int) {
        holder.bind(placesList[position])
    }

    inner class PlaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val _tv_place_address: AppCompatTextView
        private val _tv_place_name: AppCompatTextView
        private val _place: LinearLayout

        init {
            _tv_place_name = itemView.findViewById(R.id.tv_place_name)
            _tv_place_address = itemView.findViewById(R.id.tv_place_address)
            _place = itemView.findViewById(R.id.place)
            // The listener is set once per holder and reads layoutPosition when tapped. A recycled
            // holder therefore reports the row it currently shows, not the row it was created for,
            // and passes both that index and the matching Place.
            _place.setOnClickListener { placesCallback.onPlaceSelected(layoutPosition, placesList[layoutPosition]) }
        }

        fun bind(place: Place) {
            _tv_place_name.text = place.name
            _tv_place_address.text = place.formattedAddress
        }
    }
}
