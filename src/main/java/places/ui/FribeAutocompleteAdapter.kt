/*
 * Shows a list of places as an adapter whose rows are filled from a list held in the adapter.
 * Typing goes out through the filter to the view model's setQuery. New results come back only when
 * the caller passes them to addPlaces, which replaces the list and refreshes the view. getView
 * reuses rows by keeping a view holder in each row's tag.
 */
package places.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import androidx.appcompat.widget.AppCompatTextView
import app.ui.binding.PlaceItemBinding
import com.zalranix.refactor.driver.data.network.responses.fribe.Place
import com.zalranix.refactor.driver.ui.places.FribePlacesViewModel

class FribeAutocompleteAdapter(
    private val context: Context,
    private val fribePlacesViewModel: FribePlacesViewModel
) : BaseAdapter(), Filterable {

    /**
     * Only addPlaces and clearPlaces change this list; getCount, getItem, getPlace, getView and
     * publishResults all read it.
     */
    private val places = mutableListOf<Place>()

    /**
     * Filtering only hands the typed text to the view model. The list itself is replaced through
     * addPlaces, not through the FilterResults.
     */
    inner class PlaceFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()
            // This runs on the Filter's worker thread. A null constraint reaches setQuery as an
            // empty query.
            fribePlacesViewModel.setQuery(constraint?.toString() ?: "")
            return results
        }

        override fun publishResults(charSequence: CharSequence?, results: FilterResults?) {
            // publishResults hands back whatever list is current at that moment, which can still
            // be the previous query's places.
            results?.values = places
            results?.count = places.size
        }
    }

    fun addPlaces(places: List<Place>) {
        // Clearing and then calling addAll copies the elements, so later changes to the caller's
        // list don't reach the adapter.
        this.places.clear()
        this.places.addAll(places)
        notifyDataSetChanged()
    }

    fun clearPlaces() {
        places.clear()
        notifyDataSetChanged()
    }

    fun getPlace(index: Int): Place {
        // Like getItem, this throws IndexOutOfBoundsException for an index outside 0 until
        // getCount().
        return places[index]
    }

    override fun getCount() = places.size

    override fun getItem(position: Int) = places[position]

    /**
     * Ids are just positions, so they don't follow a place when addPlaces reorders or replaces the
     * list.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val viewHolder: PlaceViewHolder
        if (convertView == null) {
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent yet.
            val binding = PlaceItemBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
            viewHolder = PlaceViewHolder(binding)
            // The holder lives in the tag so a recycled convertView skips the binding lookups.
            viewHolder.root.tag = viewHolder
        } else {
            viewHolder = convertView.tag as PlaceViewHolder
        }
        viewHolder.bind(places[position])
        return viewHolder.root
    }

    override fun getFilter(): Filter {
        // Each call builds a new PlaceFilter, which keeps no state of its own.
        return PlaceFilter()
    }

    private class PlaceViewHolder(binding: PlaceItemBinding) {
        val root: View
        private val nameView: AppCompatTextView
        private val addressView: AppCompatTextView
        init {
            root = binding.root
            nameView = binding.tvPlaceName
            addressView = binding.tvPlaceAddress
        }
        fun bind(place: Place) {
            nameView.text = place.name
            addressView.text = place.formattedAddress
        }
    }

}
