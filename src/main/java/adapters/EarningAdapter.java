/*
 * Displays earnings in sections through the SectionedAdapter base, where each section is a list of
 * EarningData entries. The base asks for section and item counts, then calls onCreateViewHolder
 * with a view type and bindHeader or bindItem to fill the rows. A section's header text comes from
 * its first entry's main title, and item rows show an entry's title and price.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import utils2.SectionedAdapter;

import com.zalranix.captain.R;
import com.zalranix.driver.models.datamodels.EarningData;

import java.util.ArrayList;

public class EarningAdapter extends SectionedAdapter {

    /**
     * Outer list of sections, each an inner ArrayList of EarningData, held as passed by the
     * constructor.
     */
    private final ArrayList sections;

    public EarningAdapter(ArrayList sections) {
        this.sections = sections;
    }

    @Override
    public int getSectionItemCount(int section) {
        return ((ArrayList) sections.get(section)).size();
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder, int section) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        // Reads element 0, so every section must contain at least one entry or get(0) throws
        // IndexOutOfBoundsException.
        headerViewHolder.headerText.setText(((EarningData) ((ArrayList) sections.get(section)).get(0)).getTitleMain());
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int section, int position, int viewType) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // position indexes into this section's own list, not into the whole adapter.
        itemViewHolder.nameText.setText(((EarningData) ((ArrayList) sections.get(section)).get(position)).getTitle());
        itemViewHolder.priceText.setText(((EarningData) ((ArrayList) sections.get(section)).get(position)).getPrice());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // -1 is an item row, -2 a section header
        switch (viewType) {
            case -1:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_earning_item, parent, false);
                return new ItemViewHolder(itemView);
            case -2:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_earning_header, parent, false);
                return new HeaderViewHolder(headerView);
            default:
                // Any view type other than the two listed fails immediately instead of returning a
                // null holder.
                throw new IllegalStateException("Unexpected value: " + viewType);
        }
    }

    protected static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView priceText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tvName);
            priceText = (TextView) itemView.findViewById(R.id.tvPrice);
        }
    }

    protected static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = (TextView) itemView.findViewById(R.id.tvEarningHeader);
        }
    }
}
