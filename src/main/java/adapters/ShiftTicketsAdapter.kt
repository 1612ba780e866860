/*
 * Shows ShiftTicketsModel entries as cards with the passenger's name, phone and ticket number. It
 * also puts a status label on each card: the row at position 0 reads as active and every other row
 * reads as next.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalranix.captain.R
import com.zalranix.driver.models.shift.ShiftTicketsModel

class ShiftTicketsAdapter(
    private val mContext: Context,
    private var ticketList: List<ShiftTicketsModel>
) : RecyclerView.Adapter<ShiftTicketsAdapter.ShiftTicketsViewHolder>() {

    override fun getItemCount(): Int {
        return ticketList.size
    }

    /**
     * There is only one row type, so the view type argument is not used.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ShiftTicketsViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        return ShiftTicketsViewHolder(inflater.inflate(R.layout.item_shift_ticket_card, viewGroup, false))
    }

    override fun onBindViewHolder(viewHolder: ShiftTicketsViewHolder, position: Int) {
        viewHolder.bind(ticketList[position])
    }


    inner class ShiftTicketsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val name: TextView = itemView.findViewById(R.id.name)
        private val phone: TextView = itemView.findViewById(R.id.phone)
        private val whatsapp: TextView = itemView.findViewById(R.id.whatsapp)
        private val ticketNo: TextView = itemView.findViewById(R.id.ticketNo)
        private val ticketStatus: TextView = itemView.findViewById(R.id.ticket_status)

        /**
         * The click listener is set once per holder, not on every bind.
         */
        init {
            whatsapp.setOnClickListener {

            }
        }

        /**
         * The status label comes from the row's position, not from any field of the item.
         * Reordering the list therefore moves the active label only when rows are bound again.
         */
        fun bind(item: ShiftTicketsModel) {
            name.text = item.name
            phone.text = item.phone
            ticketNo.text = item.ticketNo
            // The first ticket in the list is the active one
            ticketStatus.text = mContext.getString(if (layoutPosition == 0) R.string.text_active else R.string.text_next)
        }
    }
}
