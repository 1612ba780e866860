/*
 * Lists scheduled rides in a RecyclerView. Each row shows the pickup date, a 15-minute pickup
 * window, the pickup address, the estimate, the fare type and a static map image loaded with
 * Glide. The useTripDetails flag, fixed at construction, decides whether bind reads these values
 * from the model's nested trip or from the model itself. ScheduleUtils supplies the date and time
 * text, and its coordinate comparison decides whether the map shows one marker or two. Tapping the
 * details button hands the row's model to ScheduledRidesListener.
 */
package adapters

import adapters.ScheduleUtils.areLocationsEqual
import adapters.ScheduleUtils.formatDate
import adapters.ScheduleUtils.formatTimeRange
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalranix.captain.R
import com.zalranix.driver.models.scheduledRides.ScheduledRideModel
import listeners.ScheduledRidesListener
import logging.AppLogger

class ScheduledRidesAdapter(
    private var context: Context,
    private var useTripDetails: Boolean,
    private var areaList: ArrayList<ScheduledRideModel>,
    private var scheduledRidesListener: ScheduledRidesListener
) : RecyclerView.Adapter<ScheduledRidesAdapter.ScheduledRideViewHolder>() {

    override fun getItemCount(): Int = areaList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduledRideViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_scheduled_ride, parent, false)
        return ScheduledRideViewHolder(view)
    }

    override fun onBindViewHolder(holder: ScheduledRideViewHolder, position: Int) {
        holder.bind(areaList[position])
    }

    inner class ScheduledRideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val date: TextView = itemView.findViewById(R.id.date)
        private val map: ImageView = itemView.findViewById(R.id.map)
        private val addressTitle: TextView = itemView.findViewById(R.id.addressTitle)
        private val address: TextView = itemView.findViewById(R.id.address)
        private val tripType: TextView = itemView.findViewById(R.id.tripType)
        private val est: TextView = itemView.findViewById(R.id.est)
        private val pickupTime: TextView = itemView.findViewById(R.id.pickup_time)
        private val viewDetails: Button = itemView.findViewById(R.id.btn_view_details)

        init {

            // Set once per holder. layoutPosition is read at tap time, so after recycling the
            // model of the row currently shown is passed.
            viewDetails.setOnClickListener {
                this@ScheduledRidesAdapter.scheduledRidesListener.onViewDetails(
                    areaList[layoutPosition]
                )
            }
        }

        fun bind(obj: ScheduledRideModel) {

            val mapImage : String
            val sameLocation: Boolean
            // Both branches fill the same views in the same way and differ only in where the
            // values come from. The model-level branch adds an empty-string fallback for the
            // address and logs the comparison result.
            if (useTripDetails) {
                // Without a trip, the row's views and map are cleared and bind returns.
                val trip = obj.trip ?: run {
                    date.text = ""
                    pickupTime.text = ""
                    addressTitle.text = ""
                    address.text = ""
                    est.text = ""
                    tripType.text = ""
                    // Holders are recycled, so without this clear the image of a previously bound
                    // ride would stay in the row.
                    Glide.with(context).clear(map)
                    return
                }
                date.text = formatDate(trip.server_start_time_for_schedule)
                pickupTime.text = context.getString(R.string.pick_up, formatTimeRange(trip.server_start_time_for_schedule))
                addressTitle.text = context.getString(R.string.text_pick_up)
                address.text = trip.source_address
                est.text = "Est: ${trip.estimated_time}"
                tripType.text = context.getString( if (trip.is_fixed_fare) R.string.text_fixed_rate else R.string.open_rate)

                // source is indexed at 0 and 1 when the URL is built, so it must hold at least two
                // numbers.
                val source = trip.sourceLocation
                val destination = trip.destinationLocation

                // Without a destination only the pickup marker is drawn
                sameLocation = if (destination != null) areLocationsEqual(source, destination) else true

                val pickUpText = context.getString(R.string.text_pick_up)
                val destText = context.getString(R.string.text_destination)

                // Points that round to the same values, such as [24.7136, 46.6753] and [24.71361,
                // 46.67528], get one blue pickup marker at zoom 15. Otherwise a blue pickup marker
                // and a red destination marker are drawn without a zoom, so the static map fits
                // both. Marker labels come from localized strings.
                mapImage = if (sameLocation) {
                    "https://maps.google.com/maps/api/staticmap?&markers=color:blue|label:$pickUpText|${source[0]},${source[1]}&zoom=15&size=500x250&sensor=false&scale=2&format=png&key=YOUR_GOOGLE_MAPS_API_KEY"
                } else {
                    "https://maps.google.com/maps/api/staticmap?&markers=color:blue|label:$pickUpText|${source[0]},${source[1]}&markers=color:red|label:$destText|${destination!![0]},${destination[1]}&size=500x250&sensor=false&scale=2&format=png&key=YOUR_GOOGLE_MAPS_API_KEY"
                }
            } else {
                date.text = formatDate(obj.server_start_time_for_schedule)
                pickupTime.text = context.getString(R.string.pick_up, formatTimeRange(obj.server_start_time_for_schedule))
                addressTitle.text = context.getString(R.string.text_pick_up)
                address.text = obj.source_address ?: ""
                est.text = "Est: ${obj.estimated_time}"
                tripType.text = context.getString( if (obj.is_fixed_fare) R.string.text_fixed_rate else R.string.open_rate)

                val source = obj.sourceLocation
                val destination = obj.destinationLocation

                // Same rule as the trip branch: a missing destination counts as the same location,
                // so only the pickup marker is drawn.
                sameLocation = if (destination != null) areLocationsEqual(source, destination) else true

                AppLogger.log("SCHEDULE_RIDES:: result: $sameLocation")

                val pickUpText = context.getString(R.string.text_pick_up)
                val destText = context.getString(R.string.text_destination)

                mapImage = if (sameLocation) {
                    "https://maps.google.com/maps/api/staticmap?&markers=color:blue|label:$pickUpText|${source[0]},${source[1]}&zoom=15&size=500x250&sensor=false&scale=2&format=png&key=YOUR_GOOGLE_MAPS_API_KEY"
                } else {
                    "https://maps.google.com/maps/api/staticmap?&markers=color:blue|label:$pickUpText|${source[0]},${source[1]}&markers=color:red|label:$destText|${destination!![0]},${destination[1]}&size=500x250&sensor=false&scale=2&format=png&key=YOUR_GOOGLE_MAPS_API_KEY"
                }
            }

            if (sameLocation) {
                // The logged URL is cut at "&key=", so only the part before that parameter reaches
                // the log.
                AppLogger.log("SCHEDULE_RIDES:: 1. url ${mapImage.substringBefore("&key=")}")
            } else {
                AppLogger.log("SCHEDULE_RIDES:: 2. url ${mapImage.substringBefore("&key=")}")
            }

            // Glide replaces any earlier request on the same ImageView, so a recycled row does not
            // keep loading the previous ride's map.
            Glide.with(context).load(mapImage).into(map)

        }
    }
}
