/*
 * Renders the navigation drawer from DrawerModel items, one nav_item row each, and reports a
 * tapped row to DrawerCallback with its position and model. Every row except the last shows its
 * title in the title view; the last row shows the text in the support view, with the divider made
 * visible.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalranix.captain.R
import com.zalranix.driver.models.drawer.DrawerModel
import listeners.DrawerCallback

class DrawerAdapter(
    private val context: Context,
    private var drawers: List<DrawerModel>,
    private val callback: DrawerCallback,
) : RecyclerView.Adapter<DrawerAdapter.DrawerViewHolder>() {

    override fun getItemCount(): Int {
        return drawers.size
    }

    override fun onBindViewHolder(holder: DrawerViewHolder, position: Int) {
        holder.bind(drawers[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DrawerViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.nav_item, parent, false)
        return DrawerViewHolder(view)
    }

    /**
     * Inner so the click handler and bind can read the adapter's drawers list and callback
     * directly.
     */
    inner class DrawerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val divider: View = itemView.findViewById<View>(R.id.line)!!
        private val titleView: TextView = itemView.findViewById<TextView>(R.id.nav_item)!!
        private val supportView: TextView = itemView.findViewById<TextView>(R.id.contact_support)!!

        init {
            itemView.setOnClickListener {
                callback.onDrawerSelected(layoutPosition, drawers[layoutPosition])
            }
        }

        fun bind(item: DrawerModel) {
            // Compares the holder's position with the last index: with five drawers only position
            // 4 takes the support branch. Each branch sets all three visibilities, so a recycled
            // holder never keeps the other row's layout.
            val view = if (layoutPosition != drawers.size - 1) {
                titleView.visibility = View.VISIBLE
                divider.visibility = View.GONE
                supportView.visibility = View.GONE
                titleView
            } else {
                titleView.visibility = View.GONE
                divider.visibility = View.VISIBLE
                supportView.visibility = View.VISIBLE
                supportView
            }
            view.text = item.title
        }
    }
}
