/*
 * Shows a fixed list of transport modes in a RecyclerView, one item_transport_type row per model,
 * and passes the model of a tapped row to the TransportTypeListener. Each time a row is bound,
 * onBindViewHolder fills the holder's four views from that position's model and sets a new click
 * handler.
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
import com.zalranix.driver.models.metro.metroHome.TransportTypeModel
import listeners.TransportTypeListener

/**
 * One row per transport mode (icon, heading, description, caution); a tap hands the mode to the listener.
 */
class TransportTypeAdapter(
    private val context: Context,
    private val types: List<TransportTypeModel>,
    private val listener: TransportTypeListener
) : RecyclerView.Adapter<TransportTypeAdapter.TransportViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransportViewHolder =
        TransportViewHolder(LayoutInflater.from(context).inflate(R.layout.item_transport_type, parent, false))

    override fun onBindViewHolder(holder: TransportViewHolder, position: Int) {
        // A position outside 0 until types.size cannot occur, because getItemCount reports the
        // size of the same list.
        val type = types[position]
        holder.icon.setImageResource(type.icon)
        holder.heading.text = type.heading
        holder.description.text = type.description
        holder.caution.text = type.caution
        // The handler looks up the position when the row is tapped, not the one it was bound at,
        // so a holder that has moved reports the model it now shows.
        holder.itemView.setOnClickListener { listener.onTransportTypeSelected(types[holder.bindingAdapterPosition]) }
    }

    override fun getItemCount(): Int = types.size

    class TransportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes a layout that lacks one of these ids fail when the holder is created,
         * rather than later at bind.
         */
        val icon: ImageView = itemView.findViewById<ImageView>(R.id.transportTypeIcon)!!
        val heading: TextView = itemView.findViewById<TextView>(R.id.transportTypeHeading)!!
        val description: TextView = itemView.findViewById<TextView>(R.id.transportTypeDescription)!!
        val caution: TextView = itemView.findViewById<TextView>(R.id.transportTypeCaution)!!
    }
}
