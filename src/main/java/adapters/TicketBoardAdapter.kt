/*
 * Shows the tickets booked on one seat, with each row giving the ticket number, the passenger's
 * full name and a board-in and board-out icon. The icons follow board_status: "in" marks only
 * boarding as done, "out" marks both legs done, and any other value shows both as pending. Tapping
 * a row's status icon reports three things to SeatCallback: the seat number, the row position and
 * the ticket.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalranix.captain.R
import com.zalranix.driver.models.metro.ticketBoard.TicketModel
import listeners.SeatCallback

class TicketBoardAdapter(
    private val mContext: Context,
    private var seatNumber: Int,
    private var ticketList: ArrayList<TicketModel>,
    private var seatCallBack: SeatCallback
) : RecyclerView.Adapter<TicketBoardAdapter.TicketBoardViewHolder>() {

    override fun getItemCount(): Int {
        return ticketList.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): TicketBoardViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        return TicketBoardViewHolder(inflater.inflate(R.layout.item_child_ticket_board, viewGroup, false))
    }

    override fun onBindViewHolder(viewHolder: TicketBoardViewHolder, position: Int) {
        viewHolder.bind(ticketList[position])
    }


    inner class TicketBoardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val name: TextView = itemView.findViewById(R.id.tv_name)
        private val boardIn: ImageView = itemView.findViewById(R.id.icon_board_in)
        private val boardOut: ImageView = itemView.findViewById(R.id.icon_board_out)
        private val boardStatus: ImageView = itemView.findViewById(R.id.icon_ticket_status)
        private val ticketNo: TextView = itemView.findViewById(R.id.ticket_no)

        /**
         * The listener is set once per holder. It reads layoutPosition at click time, so it
         * reports the row's current position and ticket, not the ones it was created with.
         */
        init {
            boardStatus.setOnClickListener {
                seatCallBack.onSeatStatusClick(seatNumber, layoutPosition, ticketList[layoutPosition])
            }
        }

        fun bind(item: TicketModel) {
            // toString gives the TextView text. A bare Int passed to setText would be read as a
            // string resource id.
            ticketNo.text = item.unique_id.toString()
            // R.string.full_name is filled with the first and last name as format arguments.
            name.text = mContext.getString(R.string.full_name, item.user_first_name, item.user_last_name)
            when (item.board_status) {
                "in" -> {
                    // Boarded in only: the board-out icon stays pending
                    boardIn.setImageDrawable(null)
                    boardOut.setImageDrawable(null)
                    boardIn.setImageResource(R.drawable.icon_boarding_done)
                    boardOut.setImageResource(R.drawable.icon_boarding_pending)
                }
                "out" -> {
                    // Passenger has boarded out, so both legs show as done.
                    boardIn.setImageDrawable(null)
                    boardOut.setImageDrawable(null)
                    boardIn.setImageResource(R.drawable.icon_boarding_done)
                    boardOut.setImageResource(R.drawable.icon_boarding_done)
                }
                else -> {
                    // Null or any unknown status is treated as not boarded at all.
                    boardIn.setImageDrawable(null)
                    boardOut.setImageDrawable(null)
                    boardIn.setImageResource(R.drawable.icon_boarding_pending)
                    boardOut.setImageResource(R.drawable.icon_boarding_pending)
                }
            }
        }
    }
}
