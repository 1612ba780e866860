package utils2;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter of sections: each section is a header row (view type -2) followed by its
 * item rows (view type -1). Subclasses give the counts and bind the rows; an item's position is
 * given within its section.
 */
public abstract class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_HEADER = -2;
    public static final int VIEW_TYPE_ITEM = -1;

    public abstract int getSectionCount();

    public abstract int getSectionItemCount(int section);

    public abstract void bindHeader(RecyclerView.ViewHolder holder, int section);

    public abstract void bindItem(RecyclerView.ViewHolder holder, int section, int position, int viewType);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) count += 1 + getSectionItemCount(s);
        return count;
    }

    /** {section, position within it}; the position is -1 for the section's header. */
    int[] locate(int adapterPosition) {
        int remaining = adapterPosition;
        for (int s = 0; s < getSectionCount(); s++) {
            int rows = 1 + getSectionItemCount(s);
            if (remaining < rows) return new int[]{s, remaining - 1};
            remaining -= rows;
        }
        throw new IndexOutOfBoundsException("position " + adapterPosition);
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) bindHeader(holder, at[0]);
        else bindItem(holder, at[0], at[1], VIEW_TYPE_ITEM);
    }
}
