/*
 * Displays route legs as a list. Each row shows start and end station numbers and names, an
 * estimated arrival time, a seat count and a nested seat list built by TicketBoardAdapter. A
 * slide-to-act button on each row drives the route: at status 0 it starts the route once no ticket
 * is still pending, at status 1 it ends it, and both actions go through TicketBoardActionListener.
 * Tapping a row toggles its ticket panel, and seat events go to the SeatCallback passed into each
 * nested adapter.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ncorti.slidetoact.SlideToActView
import com.zalranix.captain.R
import com.zalranix.driver.models.metro.ticketBoard.TicketBoardModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import listeners.SeatCallback
import listeners.TicketBoardActionListener
import logging.AppLogger

class TicketBoardAdapter2(
    private val context: Context,
    private var boards: List<TicketBoardModel>,
    private val ticketCallback: TicketBoardActionListener,
    private val seatCallback: SeatCallback,
) : RecyclerView.Adapter<TicketBoardAdapter2.TicketBoardViewHolder>() {

    override fun getItemCount(): Int {
        return boards.size
    }

    override fun onBindViewHolder(holder: TicketBoardViewHolder, position: Int) {
        holder.bind(boards[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketBoardViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ticket_board, parent, false)
        return TicketBoardViewHolder(view)
    }


    /**
     * Inner so bind and the slide listener can read boards, context and both callbacks from the
     * adapter.
     */
    inner class TicketBoardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val seatList: RecyclerView = itemView.findViewById(R.id.rvSeats)
        private val startCount: TextView = itemView.findViewById(R.id.startStationCount)
        private val endCount: TextView = itemView.findViewById(R.id.endStationCount)
        private val upcomingAddress: TextView =
            itemView.findViewById(R.id.upcomingStationAddress)
        private val endAddress: TextView = itemView.findViewById(R.id.endStationAddress)
        private val arrivalTime: TextView = itemView.findViewById(R.id.arrivalTime)
        private val seatsCount: TextView = itemView.findViewById(R.id.stationSeats)
        private val slideButton: SlideToActView = itemView.findViewById(R.id.btnUpdateStation)
        private val ticketsLayout: LinearLayout = itemView.findViewById(R.id.layout_tickets)
        private val buttonsLayout: RelativeLayout = itemView.findViewById(R.id.layout_buttons)

        init {
            itemView.setOnClickListener {
                val isVisible = ticketsLayout.visibility != View.GONE
                setTicketsVisible(isVisible)
            }

            // The locale is read once, when the holder is created. For language ar the slider runs
            // reversed and the upcoming address gets the rtl background; other languages get the
            // default direction and drawable.
            val resource = if (Locale.getDefault().language.equals("ar", true)) {
                slideButton.isReversed = true
                slideButton.isReversed = true
                R.drawable.rounded_rectangle_rtl
            } else {
                slideButton.isReversed = false
                slideButton.isReversed = false
                R.drawable.rounded_rectangle
            }
            upcomingAddress.setBackgroundResource(resource)
            // One listener instance serves each holder; it finds its row from layoutPosition when
            // the slide finishes, not from the item bound at creation.
            slideButton.onSlideCompleteListener = SlideCompleteListener()
        }

        // Hides the tickets layout when passed true and shows it otherwise, so passing the current visibility toggles it.
        private fun setTicketsVisible(isVisible: Boolean) {
            ticketsLayout.visibility = if (isVisible) View.GONE else View.VISIBLE
        }

        fun bind(item: TicketBoardModel) {
            AppLogger.log("STATION_ID_DEBUG:: Station Status: %s", item.status)
            // Set visible up front because the fallback branch hides it, and a recycled holder
            // would otherwise stay hidden when it is bound to a status 0 or 1 row.
            buttonsLayout.visibility = View.VISIBLE
            when (item.status) {
                /** ROUTE NOT STARTED **/
                0 -> {
                    ticketsLayout.visibility = View.VISIBLE
                    val startText = context.getString(R.string.swipe_to_start_route)
                    slideButton.text = startText
                    slideButton.iconColor =
                        ContextCompat.getColor(context, R.color.green_1)
                    slideButton.outerColor =
                        ContextCompat.getColor(context, R.color.green_1)
                }
                /** ROUTE HAS STARTED **/
                1 -> {
                    ticketsLayout.visibility = View.VISIBLE
                    val endText = context.getString(R.string.swipe_to_end_route)
                    slideButton.text = endText
                    slideButton.iconColor =
                        ContextCompat.getColor(context, R.color.colorPrimaryDark)
                    slideButton.outerColor =
                        ContextCompat.getColor(context, R.color.colorPrimaryDark)
                }
                else -> {
                    // Any status other than 0 or 1 hides both the ticket panel and the slider,
                    // leaving only the station and time fields.
                    ticketsLayout.visibility = View.GONE
                    buttonsLayout.visibility = View.GONE
                }
            }
            // Station numbers come from the row position, not the model: row 0 shows 1 and 2, and
            // row 3 shows 4 and 5.
            startCount.text = (layoutPosition + 1).toString()
            endCount.text = (layoutPosition + 2).toString()

            upcomingAddress.text =
                if (Locale.getDefault().language.equals("ar", true))
                    item.start_route_detail.rtl_name
                else
                    item.start_route_detail.name

            endAddress.text =
                if (Locale.getDefault().language.equals("ar", true))
                    item.end_route_detail.rtl_name
                else
                    item.end_route_detail.name
            // A new nested adapter is created on every bind, given this row's position, its
            // tickets and the shared SeatCallback.
            seatList.adapter =
                TicketBoardAdapter(context, layoutPosition, item.tickets, seatCallback)
            // A null duration becomes 0 minutes, which shows the current clock time.
            arrivalTime.text = formatTime(item.duration?.toInt() ?: 0)
            if (item.tickets.isNotEmpty()) {
                seatsCount.text = item.tickets.size.toString()
            } else {
                seatsCount.text = "0"
            }
        }

        private inner class SlideCompleteListener : SlideToActView.OnSlideCompleteListener {
            override fun onSlideComplete(view: SlideToActView) {
                // Captured once so every lookup below and the callback use the same index.
                val position = layoutPosition
                if (boards[position].status == 0) {
                    // The route is startable only when no ticket has board_status pending. With
                    // tickets marked boarded and pending, the filter matches one, so the toast
                    // shows instead of starting.
                    val isStartable = boards[position].tickets
                        .filter {
                            it.board_status == "pending"
                        }
                        .isEmpty()
                    if (!isStartable) {
                        Toast.makeText(
                            context,
                            context.getString(R.string.please_board_in_riders_to_start_station),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // Start and end both pass start_route_detail and differ only in the action
                        // string.
                        ticketCallback.onRouteAction(
                            position,
                            boards[position].start_route_detail,
                            "start"
                        )
                    }
                } else if (boards[position].status == 1) {
                    ticketCallback.onRouteAction(
                        position,
                        boards[position].start_route_detail,
                        "end"
                    )
                }
                // Runs on every path, including the toast and any other status, so the slider
                // returns to its start position for the next attempt.
                slideButton.resetSlider()
            }
        }
    }

    /**
     * Returns the clock time the given number of minutes from now, formatted as h:mm a in the
     * default locale: at 2:50 PM a duration of 25 gives 3:15 PM. Negative minutes move the time
     * back.
     */
    fun formatTime(minutes: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MINUTE, minutes)
        val format = "h:mm a"
        return SimpleDateFormat(format, Locale.getDefault()).format(calendar.time)
    }

}
