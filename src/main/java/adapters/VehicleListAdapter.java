/*
 * Shows the driver's vehicles as cards with name, plate, service type, three prices, document
 * status and a type image. Subclasses decide what edit and selection taps do through the two
 * abstract callbacks. A tap on a card's selection tab goes through onItemClick, which reports via
 * onServiceToggle whether the vehicle may be used. The caller marks the chosen vehicle with
 * selectVehicle, which rewrites the selection flags and redraws all cards. setClickEnabled changes
 * whether tabs get a click listener, but only for cards bound after the call.
 */
package adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.utils2.ApiConstants;
import app.utils2.AppUtils;
import com.bumptech.glide.Glide;

import com.zalranix.captain.R;
import com.zalranix.driver.components.MyFontTextView;
import com.zalranix.driver.models.datamodels.VehicleDetail;

import java.text.NumberFormat;
import java.util.ArrayList;

public abstract class VehicleListAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final ArrayList vehicles;
    /**
     * Read at bind time only. Visible cards keep their old listener until they are rebound, for
     * example after notifyDataSetChanged.
     */
    private boolean clickEnabled = true;
    /**
     * Supplied by the caller and used for all three prices, so currency and decimals follow its
     * setup.
     */
    private final NumberFormat priceFormat;

    public VehicleListAdapter(Context context, ArrayList vehicles, NumberFormat priceFormat) {
        this.context = context;
        this.vehicles = vehicles;
        this.priceFormat = priceFormat;
    }

    /**
     * A vehicle counts as usable only when it has a non-empty service type and its documents are
     * not expired. Otherwise the toggle reports false and the tab is turned gray at once, without
     * waiting for a rebind.
     */
    private void onItemClick(VehicleDetail vehicle, int position, VehicleViewHolder holder, View v) {

       if (!TextUtils.isEmpty(vehicle.getServiceType()) && !vehicle.isIsDocumentsExpired()) {
            onServiceToggle(position, vehicle.getId(), true);
        } else {
            onServiceToggle(position, vehicle.getId(), false);
           VehicleViewHolder.getSelectionTab(holder).setBackgroundColor(context.getResources().getColor(R.color.gray_3));
        }

    }

    public abstract void onEditClick(String vehicleId);

    /**
     * isClickable tells the subclass whether the tapped vehicle passed the service-type and
     * document check.
     */
    public abstract void onServiceToggle(int position, String vehicleId, boolean isClickable);

    /**
     * Clears every flag and then sets one, so exactly one vehicle ends selected. A position
     * outside the list throws from ArrayList.get after the flags are already cleared.
     */
    public void selectVehicle(int position) {
        for (int i = 0; i < vehicles.size(); i++) {
            ((VehicleDetail) vehicles.get(i)).setIsSelected(false);
        }
        ((VehicleDetail) vehicles.get(position)).setIsSelected(true);
        notifyDataSetChanged();
    }

    /**
     * Every field is rewritten on each bind, because RecyclerView reuses holders and any field
     * left unset would show another vehicle's values.
     */
    public void bindVehicle(VehicleViewHolder holder, int position) {
        VehicleDetail vehicle = (VehicleDetail) vehicles.get(position);
        // Name and model are joined by a space. For example, "Toyota" and "Corolla" give "Toyota
        // Corolla".
        VehicleViewHolder.getNameView(holder).setText(vehicle.getName() + " " + vehicle.getModel());
        VehicleViewHolder.getPlateView(holder).setText(vehicle.getPlateNo());
        VehicleViewHolder.getServiceTypeView(holder).setText(vehicle.getTypename());

        // The unit string from the vehicle's unit code serves both the base-price distance suffix
        // and the per-distance price.
        String unit = AppUtils.getDistanceUnit(context, vehicle.getUnit());
        // Base price text is the formatted price followed by whatever formatBasePriceDistance
        // builds from the included distance and unit.
        VehicleViewHolder.getBasePriceView(holder).setText(priceFormat.format(vehicle.getBasePrice()) + AppUtils.formatBasePriceDistance(vehicle.getBasePriceDistance(), unit));
        VehicleViewHolder.getDistancePriceView(holder).setText(priceFormat.format(vehicle.getPricePerUnitDistance()) + "/" + unit);
        // The waiting price gets the per-minute unit string appended directly after the number.
        VehicleViewHolder.getTimePriceView(holder).setText(priceFormat.format(vehicle.getInTripWaitingPrice()) + context.getResources().getString(R.string.text_unit_per_min));

        // Green marks the selected vehicle and gray marks the others. Both branches set a color so
        // recycled cards do not keep a stale one.
        if (vehicle.isIsSelected()) {
            VehicleViewHolder.getSelectionTab(holder).setBackgroundColor(context.getResources().getColor(R.color.green_1));
        } else {
            VehicleViewHolder.getSelectionTab(holder).setBackgroundColor(context.getResources().getColor(R.color.gray_3));
        }

        // A missing upload is checked before expiry, so a vehicle with neither shows the
        // not-uploaded message. Only a vehicle with uploaded, unexpired documents hides the
        // message.
        if (!vehicle.getIsDocumentUploaded()) {
            VehicleViewHolder.getExpireView(holder).setText(context.getResources().getString(R.string.text_document_not_uploded));
            VehicleViewHolder.getExpireView(holder).setVisibility(View.VISIBLE);
        } else if (vehicle.isIsDocumentsExpired()) {
            VehicleViewHolder.getExpireView(holder).setText(context.getResources().getString(R.string.text_document_expire));
            VehicleViewHolder.getExpireView(holder).setVisibility(View.VISIBLE);
        } else {
            VehicleViewHolder.getExpireView(holder).setVisibility(View.GONE);
        }

        if (VehicleViewHolder.getVehicleImage(holder).getContext() != null) {
            // The image URL is the API base URL plus the type image path. The placeholder shows
            // while loading and on failure, and the image is decoded at 100 by 100.
            Glide.with(VehicleViewHolder.getVehicleImage(holder).getContext())
                    .load(ApiConstants.BASE_URL + vehicle.getTypeImageUrl())
                    .error(R.drawable.car_placeholder)
                    .placeholder(R.drawable.car_placeholder)
                    .override(100, 100)
                    .into(VehicleViewHolder.getVehicleImage(holder));
        }

        if (clickEnabled) {
            // The lambda captures this bind's vehicle and position. A row that moves without being
            // rebound still reports the old position.
            VehicleViewHolder.getSelectionTab(holder).setOnClickListener(v -> onItemClick(vehicle, position, holder, v));
        } else {
            // Clearing the listener matters because a recycled card may still carry one from an
            // earlier bind.
            VehicleViewHolder.getSelectionTab(holder).setOnClickListener(null);
        }

        // The edit tap works whether or not clicks are enabled, since clickEnabled only governs
        // the selection tab.
        VehicleViewHolder.getEditLayout(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditClick(vehicle.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return vehicles.size();
    }

    @Override
    public VehicleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle_list, parent, false);
        // Each card takes 90% of the list width
        view.getLayoutParams().width = (int) (parent.getMeasuredWidth() * 0.9);
        return new VehicleViewHolder(view);
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        bindVehicle((VehicleViewHolder) vh, position);
    }

    /**
     * Caches the card's views once per holder. The static getters expose each private view to the
     * adapter's binding code.
     */
    public class VehicleViewHolder extends RecyclerView.ViewHolder {
        private final ImageView vehicleImage;
        private final LinearLayout editLayout;
        private TextView nameView;
        private TextView plateView;
        private TextView serviceTypeView;
        private TextView basePriceView;
        private TextView distancePriceView;
        private TextView timePriceView;
        private final RelativeLayout selectionTab;
        private final MyFontTextView expireView;

        public VehicleViewHolder(View v) {
            super(v);
            vehicleImage = (ImageView) v.findViewById(R.id.ivCarVehicleList);
            nameView = (TextView) v.findViewById(R.id.tvVehicleListName);
            plateView = (TextView) v.findViewById(R.id.tvVehicleListPlateNo);
            serviceTypeView = (TextView) v.findViewById(R.id.tvServiceType);
            editLayout = (LinearLayout) v.findViewById(R.id.llEditVehicles);
            expireView = (MyFontTextView) v.findViewById(R.id.tvExpireMsg);

            basePriceView = (TextView) v.findViewById(R.id.tvCarBasePrice);
            distancePriceView = (TextView) v.findViewById(R.id.tvCarDistancePrice);
            timePriceView = (TextView) v.findViewById(R.id.tvCarTimePrice);
            selectionTab = (RelativeLayout) v.findViewById(R.id.selectionTab);
        }

        static ImageView getVehicleImage(VehicleViewHolder holder) {
            return holder.vehicleImage;
        }

        static LinearLayout getEditLayout(VehicleViewHolder holder) {
            return holder.editLayout;
        }

        static RelativeLayout getSelectionTab(VehicleViewHolder holder) {
            return holder.selectionTab;
        }

        static TextView getBasePriceView(VehicleViewHolder holder) {
            return holder.basePriceView;
        }

        static TextView getDistancePriceView(VehicleViewHolder holder) {
            return holder.distancePriceView;
        }

        static TextView getTimePriceView(VehicleViewHolder holder) {
            return holder.timePriceView;
        }

        static MyFontTextView getExpireView(VehicleViewHolder holder) {
            return holder.expireView;
        }

        static TextView getServiceTypeView(VehicleViewHolder holder) {
            return holder.serviceTypeView;
        }

        static TextView getNameView(VehicleViewHolder holder) {
            return holder.nameView;
        }

        static TextView getPlateView(VehicleViewHolder holder) {
            return holder.plateView;
        }
    }
}
