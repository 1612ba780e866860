/*
 * Lists CountryList entries as rows of phone code and name in a RecyclerView, narrowed by a name
 * prefix. getFilter creates one filter lazily, and that filter copies the current rows at that
 * moment. Every query is matched against that copy off the main thread in performFiltering.
 * publishResults then replaces the adapter's rows with the matches and redraws the whole list. The
 * adapter and filter share only the rows field, which the filter alone reassigns.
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
import com.zalranix.driver.models.datamodels.CountryList;

import java.util.ArrayList;

public class CountryListAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * Holds whatever list was last published, either the original, the filter's full copy, or a
     * subset.
     */
    private ArrayList countries;
    private Filter filter;

    public CountryListAdapter(ArrayList countries) {
        this.countries = countries;
    }

    /**
     * Called from publishResults only, always followed by notifyDataSetChanged.
     */
    private void replaceCountries(ArrayList countries) {
        this.countries = countries;
    }

    public ArrayList getCountries() {
        return countries;
    }

    /**
     * Reads getCountryPhoneCode and getCountryName of one CountryList. The list must hold
     * CountryList objects or the cast throws.
     */
    public void bindCountry(CountryListViewHolder vh, int position) {
        vh.codeView.setText(((CountryList) countries.get(position)).getCountryPhoneCode());
        vh.nameView.setText(((CountryList) countries.get(position)).getCountryName());
    }

    @Override
    public CountryListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_code, parent, false);
        return new CountryListViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        // Lazily created and kept, so every search uses the snapshot taken here on the first
        // request.
        if (filter == null) {
            filter = new CountryListFilter(countries);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        bindCountry((CountryListViewHolder) vh, position);
    }

    protected class CountryListViewHolder extends RecyclerView.ViewHolder {
        TextView codeView;
        TextView nameView;
        View divider;

        public CountryListViewHolder(View v) {
            super(v);
            codeView = (TextView) v.findViewById(R.id.tvCountryCodeDigit);
            nameView = (TextView) v.findViewById(R.id.tvCountryName);
            divider = v.findViewById(R.id.viewDiveCountry);
        }
    }


    private class CountryListFilter extends Filter {
        private final ArrayList items;

        public CountryListFilter(ArrayList items) {
            // The private copy keeps the searchable set intact even after the adapter's rows are
            // replaced by a narrower result.
            this.items = new ArrayList();
            synchronized (this) {
                this.items.addAll(items);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String searchString = constraint.toString();
            FilterResults results = new FilterResults();
            // Keeps a country when its upper-cased name starts with the upper-cased query. For
            // example, "ca" keeps "Canada" and "Cameroon" but not "Mexico".
            if (searchString != null && searchString.length() > 0) {
                ArrayList<CountryList> arrayList = new ArrayList();
                for (CountryList country : (ArrayList<CountryList>) items) {
                    if (country.getCountryName().toUpperCase().startsWith(searchString.toUpperCase())) {
                        arrayList.add(country);
                    }
                }

                results.count = arrayList.size();
                results.values = arrayList;

            } else {
                // A blank query hands back the whole snapshot, so clearing the search shows every
                // country again.
                synchronized (this) {
                    results.values = items;
                    results.count = items.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A zero count skips the update, so a query with no matches leaves the earlier rows
            // visible.
            if ((results.count != 0)) {
                replaceCountries((ArrayList) results.values);
                notifyDataSetChanged();
            }
        }
    }
}
