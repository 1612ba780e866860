/*
 * Shows trip history as one flat list in which String entries become date headers and other
 * entries become trip rows, and reports a tapped trip to TripListener. getItemViewType maps each
 * element's type to 0 or 1, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * casts the element to match.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalranix.captain.R
import com.zalranix.driver.models.metro.ticketBoard.TripModel
import listeners.TripListener

/**
 * Every non-String element must be a TripModel, because binding and clicks cast it and any other
 * type throws ClassCastException.
 */
class TripBoardAdapter(
    private val trips: List<Any>, private val listener: TripListener
) : RecyclerView.Adapter<TripHistoryViewHolder>() {

    override fun onBindViewHolder(holder: TripHistoryViewHolder, position: Int) {
        when (holder) {
            is TripHistoryViewHolder.HeaderViewHolder -> holder.bindDate(trips[position] as String)
            is TripHistoryViewHolder.TicketViewHolder -> {
                holder.bindTrip(trips[position] as TripModel)
                // The click handler keeps the position from this bind, so onItemClick reads
                // whatever element sits at that index when the row is tapped.
                holder.itemView.setOnClickListener { onItemClick(position) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TripHistoryViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_metro_header, parent, false)
                TripHistoryViewHolder.HeaderViewHolder(view)
            }

            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_metro_history, parent, false)
                TripHistoryViewHolder.TicketViewHolder(view)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun getItemCount(): Int = trips.size

    override fun getItemViewType(position: Int): Int {
        return if (trips[position] is String) 0 else 1
    }

    private fun onItemClick(position: Int) {
        listener.onTripSelected(trips[position] as TripModel)
    }

    companion object
}
