/*
 * Defines the two row holders of a trip-history list: a date header and a ticket row. Because the
 * base class is sealed, code that binds rows can branch exhaustively on the holder type.
 * TicketViewHolder fills the ticket number, request time, addresses, driver name, phone and a
 * cancellation note from a TripModel.
 */
package adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.utils2.NotificationHelper
import com.zalranix.captain.R
import com.zalranix.driver.models.metro.ticketBoard.TripModel
import java.util.Locale

sealed class TripHistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    class HeaderViewHolder(itemView: View) : TripHistoryViewHolder(itemView) {
        /**
         * The non-null assertion makes a layout without headerDate fail with a
         * NullPointerException when the holder is created, rather than later at bind.
         */
        private val headerDate: TextView = itemView.findViewById<TextView>(R.id.headerDate)!!

        fun bindDate(date: String) {
            headerDate.text = date
        }
    }

    class TicketViewHolder(itemView: View) : TripHistoryViewHolder(itemView) {
        private val ticketNumber: TextView = itemView.findViewById<TextView>(R.id.ticketNumber)!!
        private val tvHistoryTripTime = itemView.findViewById<TextView>(R.id.tvHistoryTripTime)!!
        private val pickupAddress = itemView.findViewById<TextView>(R.id.pickupAddress)!!
        private val destinationAddress = itemView.findViewById<TextView>(R.id.destinationAddress)!!
        private val tvCanceledBy = itemView.findViewById<TextView>(R.id.tvCanceledBy)!!
        private val driverName = itemView.findViewById<TextView>(R.id.driverName)!!
        private val driverPhone = itemView.findViewById<TextView>(R.id.driverPhone)!!
        private val vehicleInfo = itemView.findViewById<TextView>(R.id.vehicleInfo)!!


        fun bindTrip(trip: TripModel) {
            tvHistoryTripTime.text = NotificationHelper.formatRequestedAt(trip.requested_at)
            // unique_id is turned into text and inserted into the ticket_no_s string resource.
            ticketNumber.text = itemView.context.getString(R.string.ticket_no_s, trip.unique_id.toString())
            pickupAddress.text = trip.pickup_address
            destinationAddress.text = trip.destination_address
            // First and last name are joined with a single space, formatted in the default locale.
            driverName.text = String.format(Locale.getDefault(), "%s %s", trip.driver_first_name, trip.driver_last_name)
            driverPhone.text = trip.driver_phone
            // The checks run in the order user, driver, admin, so when more than one flag is set
            // only the first match is shown. Every path sets visibility explicitly. A recycled
            // holder needs this so the note from an earlier cancelled trip does not linger.
            if (trip.is_cancelled_by_user) {
                tvCanceledBy.visibility = View.VISIBLE;
                tvCanceledBy.text = itemView.context.getString(R.string.text_you_canceled_by_user)
            }
            else if (trip.is_cancelled_by_driver) {
                tvCanceledBy.visibility = View.VISIBLE
                tvCanceledBy.text = itemView.context.getString(R.string.text_you_canceled_by_provider)
            }
            else if (trip.is_cancelled_by_admin) {
                tvCanceledBy.visibility = View.VISIBLE
                tvCanceledBy.text = itemView.context.getString(R.string.text_you_canceled_by_admin)
            }
            else {
                tvCanceledBy.visibility = View.GONE;
            }
        }
    }
}
