/*
 * Shows countries as rows of phone code and name in a RecyclerView, and narrows the rows by a name
 * prefix. The adapter's list sets the item count and feeds binding. getFilter builds one filter on
 * first use, and that filter copies the list as it stands at that moment. Each search then runs
 * against that copy: performFiltering picks the matches, and publishResults installs them as the
 * adapter's list and redraws every row.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalranix.captain.R;
import com.zalranix.driver.models.datamodels.Country;

import java.util.ArrayList;

public class CountryCodeAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * Current rows. The filter swaps this wholesale, so after a search it is either the filter's
     * full copy or a filtered sublist, not the list passed to the constructor.
     */
    private ArrayList countries;
    private Filter filter;

    public CountryCodeAdapter(ArrayList countries) {
        this.countries = countries;
    }

    /**
     * Only the filter calls this, and the caller must notify the adapter afterwards or the rows
     * stay stale.
     */
    private void replaceCountries(ArrayList countries) {
        this.countries = countries;
    }

    public ArrayList getCountries() {
        return countries;
    }

    /**
     * Phone code and name come from the same Country at this position. The cast fails if the list
     * holds any other type.
     */
    public void bindCountry(CountryCodeViewHolder vh, int position) {
        vh.codeView.setText(((Country) countries.get(position)).getCountryphonecode());
        vh.nameView.setText(((Country) countries.get(position)).getCountryname());
    }

    @Override
    public CountryCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_code, parent, false);
        return new CountryCodeViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        // The filter is built once, so its copy reflects the list at the first call. Later changes
        // to the constructor's list never reach the search.
        if (filter == null) {
            filter = new CountryCodeFilter(countries);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        bindCountry((CountryCodeViewHolder) vh, position);
    }

    protected class CountryCodeViewHolder extends RecyclerView.ViewHolder {
        TextView codeView;
        TextView nameView;
        View divider;

        public CountryCodeViewHolder(View v) {
            super(v);
            codeView = (TextView) v.findViewById(R.id.tvCountryCodeDigit);
            nameView = (TextView) v.findViewById(R.id.tvCountryName);
            divider = v.findViewById(R.id.viewDiveCountry);
        }
    }


    private class CountryCodeFilter extends Filter {
        private final ArrayList items;

        public CountryCodeFilter(ArrayList items) {
            // The copy is separate from the adapter's list, so swapping in filtered results never
            // shrinks the set being searched.
            this.items = new ArrayList();
            synchronized (this) {
                this.items.addAll(items);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String searchString = constraint.toString();
            FilterResults results = new FilterResults();
            // Matching is a case-insensitive prefix test on the country name. For example, "in"
            // matches "India" and "Indonesia" but not "Spain".
            if (searchString != null && searchString.length() > 0) {
                ArrayList<Country> arrayList = new ArrayList();
                for (Country country : (ArrayList<Country>) items) {
                    if (country.getCountryname().toUpperCase().startsWith(searchString.toUpperCase())) {
                        arrayList.add(country);
                    }
                }

                results.count = arrayList.size();
                results.values = arrayList;

            } else {
                // An empty query returns the full copy, which restores every country after an
                // earlier narrowing.
                synchronized (this) {
                    results.values = items;
                    results.count = items.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // When nothing matches, the count is 0 and the rows shown before the search stay on
            // screen.
            if ((results.count != 0)) {
                replaceCountries((ArrayList) results.values);
                notifyDataSetChanged();
            }
        }
    }
}
