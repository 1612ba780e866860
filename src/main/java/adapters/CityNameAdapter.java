/*
 * Lists the string entries of the language_name array resource in a RecyclerView, one text row
 * each. The array is read once in the constructor and kept as a TypedArray, so the row count and
 * the texts come straight from the resource. The holder caches the row's text view, and
 * bindCityName sets it from the array entry at that index.
 */
package adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalranix.captain.R;

public class CityNameAdapter extends RecyclerView.Adapter {
    private final TypedArray cityNames;

    public CityNameAdapter(Context context) {
        cityNames = context.getResources()
            .obtainTypedArray(R.array.language_name);
    }

    @Override
    public CityNameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View inflatedView = LayoutInflater
            .from(parent.getContext())
            .inflate(R.layout.item_city_name, parent, false);
        return new CityNameViewHolder(inflatedView);
    }

    class CityNameViewHolder extends RecyclerView.ViewHolder {
        TextView cityName;

        CityNameViewHolder(View view) {
            super(view);

            cityName = view.findViewById(R.id.tvItemCityName);
        }
    }

    public void bindCityName(CityNameViewHolder holder, int position) {
        holder.cityName.setText(cityNames.getString(position));
    }

    @Override
    public int getItemCount() {
        // The count is the resource array's length, so every index RecyclerView passes to
        // bindCityName is in range of the array.
        return cityNames.length();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindCityName((CityNameViewHolder) holder, position);
    }
}
