/*
 * Shows a list of cities and narrows it by a case-insensitive prefix of the full city name.
 * getFilter lazily creates one CityFilter, which copies the list it receives. performFiltering
 * matches against that copy on Filter's worker thread. publishResults then swaps the adapter's
 * cities reference and refreshes the view. Because the copy is taken once, every later filter
 * searches the list that was present at the first getFilter call, not the narrowed one.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.zalranix.captain.R;
import com.zalranix.driver.components.MyFontTextView;
import com.zalranix.driver.models.datamodels.City;

import java.util.ArrayList;

public class CityAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * publishResults replaces this with the filtered list, so getCities returns the subset
     * currently shown.
     */
    private ArrayList cities;

    private Filter cityFilter;

    public CityAdapter(ArrayList cities) {
        this.cities = cities;
    }

    public ArrayList getCities() {
        return this.cities;
    }

    public void bindCity(CityViewHolder holder, int position) {
        holder.nameText.setText(((City) this.cities.get(position)).getFullCityName());
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_name_code, parent, false);
        return new CityViewHolder(cardView);
    }

    @Override
    public int getItemCount() {
        return this.cities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCity((CityViewHolder) holder, position);
    }

    @Override
    public Filter getFilter() {
        // The filter is created only once; later calls return the same filter and its original
        // copy of the list.
        if (this.cityFilter == null) {
            this.cityFilter = new CityFilter(this.cities);
        }
        return this.cityFilter;
    }

    protected class CityViewHolder extends RecyclerView.ViewHolder {

        MyFontTextView nameText;
        View divider;

        public CityViewHolder(View itemView) {
            super(itemView);
            nameText = (MyFontTextView) itemView.findViewById(R.id.tvItemCountryName);
            divider = itemView.findViewById(R.id.viewDiveCity);
        }
    }

    private class CityFilter extends Filter {

        private final ArrayList cities;

        public CityFilter(ArrayList cities) {
            // Copies the entries so that later reassignment of the adapter's list does not change
            // what is searched.
            this.cities = new ArrayList();
            synchronized (this) {
                this.cities.addAll(cities);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            String cityPrefix = prefix.toString();
            final FilterResults results = new FilterResults();
            // Example: the typed text new matches New York and Newark because both sides are
            // upper-cased before startsWith. An empty prefix returns the whole copied list.
            if (cityPrefix.length() > 0) {
                ArrayList list = new ArrayList();
                for (City city : (ArrayList<City>) this.cities) {
                    if (city.getFullCityName().toUpperCase().startsWith(cityPrefix.toUpperCase())) {
                        list.add(city);
                    }
                }
                results.count = list.size();
                results.values = list;
            } else {
                synchronized (this) {
                    results.values = this.cities;
                    results.count = this.cities.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence arg0, FilterResults results) {
            // A filter with zero matches leaves the currently shown list in place instead of
            // showing an empty list.
            if (results.count != 0) {
                CityAdapter.this.cities = (ArrayList) results.values;
                CityAdapter.this.notifyDataSetChanged();
            }
        }
    }
}
