/*
 * Binds a list of ShiftTicketModel into item_shift_tickets rows that show each passenger's name,
 * ticket number and time. The board-in icon shows a green tick when the ticket is checked and a
 * gray tick when it is not.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalranix.captain.R
import com.zalranix.driver.models.shift.ShiftTicketModel

class ShiftTicketAdapter(private val tickets: List<ShiftTicketModel>):
    RecyclerView.Adapter<ShiftTicketAdapter.ShiftTicketViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShiftTicketViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_shift_tickets, parent, false)
        return ShiftTicketViewHolder(view)
    }

    override fun onBindViewHolder(holder: ShiftTicketViewHolder, position: Int) {
        holder.bind(tickets[position])
    }

    override fun getItemCount(): Int = tickets.size

    /**
     * Views are looked up once, when the holder is created, so bind only has to assign values.
     */
    inner class ShiftTicketViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val name: TextView = itemView.findViewById(R.id.tvName)
        private val ticketNo: TextView = itemView.findViewById(R.id.ticket_no)
        private val timer: TextView = itemView.findViewById(R.id.tvTimer)
        private val boardIn: ImageView = itemView.findViewById(R.id.icon_board_in)
        private val boardOut: ImageView = itemView.findViewById(R.id.icon_board_out)
        private val boardStatus: ImageView = itemView.findViewById(R.id.icon_ticket_status)

        /**
         * Every shown field is set on each bind, because a recycled row would otherwise keep the
         * previous ticket's text and tick.
         */
        fun bind(ticket: ShiftTicketModel) {
            name.text = ticket.name
            ticketNo.text = ticket.ticketNo
            timer.text = ticket.time
            boardIn.setImageResource(if (ticket.isChecked) R.drawable.icon_tick_green else R.drawable.icon_tick_gray)

            boardStatus.setOnClickListener {

            }
        }
    }
}
