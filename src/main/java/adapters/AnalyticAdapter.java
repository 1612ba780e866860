/*
 * Shows a list of Analytic entries in a RecyclerView, one row per entry with its title and value.
 * onCreateViewHolder inflates a row and AnalyticViewHolder caches its two text views.
 * onBindViewHolder casts the generic holder and passes it to bindAnalytic, which fills the row
 * from the list at that position. The list is held by reference, so changes to it show only after
 * the adapter is notified.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalranix.captain.R;
import com.zalranix.driver.components.MyAppTitleFontTextView;
import com.zalranix.driver.components.MyFontTextView;
import com.zalranix.driver.models.datamodels.Analytic;

import java.util.ArrayList;

public class AnalyticAdapter extends RecyclerView.Adapter {
    private final ArrayList<Analytic> analytics;

    public AnalyticAdapter(ArrayList<Analytic> analytics) {
        this.analytics = analytics;
    }

    @Override
    public AnalyticViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_analitic_item, parent, false);
        return new AnalyticViewHolder(inflatedView);
    }

    protected class AnalyticViewHolder extends RecyclerView.ViewHolder {

        MyFontTextView value;
        MyAppTitleFontTextView name;

        public AnalyticViewHolder(View itemView) {
            super(itemView);
            value = itemView.findViewById(R.id.tvAnalyticValue);
            name = itemView.findViewById(R.id.tvAnalyticName);
        }

    }

    /**
     * Reads the entry at position twice, once for the title and once for the value; position must
     * be within the list or get throws.
     */
    public void bindAnalytic(AnalyticViewHolder holder, int position) {

        holder.name.setText(analytics.get(position)
                .getTitle());
        holder.value.setText(analytics.get(position)
                .getValue());
    }

    @Override
    public int getItemCount() {
        return analytics.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindAnalytic((AnalyticViewHolder) holder, position);
    }
}
