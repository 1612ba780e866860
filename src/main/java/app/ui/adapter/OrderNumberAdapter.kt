package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemOrderNumberBinding

class OrderNumberAdapter(
    private val context: Context,
    private val data: List<String>,
    private val onOrderNumberClick: OnOrderNumberClickListener
) : RecyclerView.Adapter<OrderNumberAdapter.OrderNumberViewHolder>() {

    class OrderNumberViewHolder(private val binding: ItemOrderNumberBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int, item: String) {
            binding.text = item

            // Here position is the selected index, so only the selected row is highlighted.
            binding.isHighlighted = position == absoluteAdapterPosition

            binding.n()
        }
    }

    /**
     * The first row starts selected.
     */
    private var selectedPosition = 0

    private fun handleItemClick(holder: OrderNumberViewHolder, view: View) {
        val clickedPosition = holder.absoluteAdapterPosition

        // Clicking the already-selected row does nothing: no callback and no rebind.
        if (clickedPosition != selectedPosition) {
            val previousPosition = selectedPosition
            selectedPosition = clickedPosition

            onOrderNumberClick.onClick(selectedPosition)

            // Notify both the previous and current selected items for update
            notifyItemChanged(previousPosition)
            notifyItemChanged(selectedPosition)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OrderNumberViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val binding = ItemOrderNumberBinding.inflate(layoutInflater, parent, false)
        return OrderNumberViewHolder(binding).also {
            // Reads the holder's position at click time, so a recycled holder reports its current
            // row.
            binding.root.setOnClickListener { view ->
                handleItemClick(it, view)
            }
        }
    }

    override fun onBindViewHolder(holder: OrderNumberViewHolder, position: Int) {
        // Passes the selected index rather than this row's position; bind compares the two.
        holder.bind(selectedPosition, data[position])
    }

    /**
     * Rows appear only with two or more order numbers; one or none shows nothing.
     */
    override fun getItemCount(): Int = if (data.size > 1) data.size else 0
}
