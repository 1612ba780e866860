/*
 * Draws service zones on a Google Map from JSON passed in the launching intent. onCreate inflates
 * the layout and asks the map fragment for its map, and onMapReady does all the drawing once the
 * map exists. It applies a night style when the system is in night mode. It then reads a single
 * zone from the "zone" extra and/or a list from "all_zone", taking only the first coordinate ring
 * of each. Each zone becomes a translucent polygon plus a bold text marker at its centroid, and
 * the camera is fitted around every point drawn.
 */
package com.zalranix.driver.shift

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.binding.ShiftMapBinding
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.gson.reflect.TypeToken
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.gson.Gson
import com.zalranix.captain.R
import com.zalranix.driver.BaseActivity
import com.zalranix.driver.models.shift.AreaZonesModel
import com.zalranix.driver.models.shift.zone.ZoneModel
import java.util.Locale

class ShiftMapActivity : BaseActivity(), OnMapReadyCallback {
    private lateinit var binding: ShiftMapBinding
    private lateinit var mapFragment: SupportMapFragment
    /**
     * Null until onMapReady runs; every drawing call goes through safe calls on it.
     */
    private var googleMap: GoogleMap? = null

    override fun onDataRefresh() {
        TODO("Not yet implemented")
    }

    override fun onAvailabilityChanged(isEnabled: Boolean) {
        TODO("Not yet implemented")
    }

    override fun onTripUpdated() {
        TODO("Not yet implemented")
    }

    override fun onOnlineStatusChanged(isConnected: Boolean) {
        TODO("Not yet implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ShiftMapBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The unsafe cast fails unless the layout holds a SupportMapFragment with id mapView.
        mapFragment = supportFragmentManager.findFragmentById(R.id.mapView) as SupportMapFragment

        // The map arrives later through onMapReady on the main thread.
        mapFragment.getMapAsync(this)

        binding.btnBack.setOnClickListener {
            this.closeOnClick(it)
        }
    }

    override fun onNavigationClicked() {
        onBackPressed()
    }

    override fun onClick(view: View?) {
        TODO("Not yet implemented")
    }


    override fun onMapReady(map: GoogleMap) {
        googleMap = map

        val uiMode = resources.configuration.uiMode
        // Masking keeps only the night bits of uiMode; only UI_MODE_NIGHT_YES switches to the
        // night style.
        if ((uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {

            try {
                // setMapStyle returns false when the style JSON cannot be parsed; a missing raw
                // resource throws NotFoundException instead, caught below.
                var success =
                    googleMap?.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.mapstyle_night))
                if (!success!!) {
                    timber.log.Timber.d("MapStyleDebug:: Style parsing failed.")
                }
            } catch (e: Resources.NotFoundException) {
                timber.log.Timber.e("MapStyleDebug:: Can't find style. Error: %s", e)
            }
        }

        // One builder is shared by both branches, so when both extras are present the last camera
        // move covers points from both.
        val builder = LatLngBounds.builder()

        // The "zone" extra holds one AreaZonesModel as JSON; a null or empty extra is skipped.
        intent.getStringExtra("zone")?.let {
            if (it.isNotEmpty()) {
                val gson = Gson().fromJson(it, AreaZonesModel::class.java)
                // The title shows name for English locales and rtl_name for every other language.
                if (Locale.getDefault().language == "en") {
                    binding.title.text = gson.name
                } else {
                    binding.title.text = gson.rtl_name
                }
                // Coordinates are stored as [longitude, latitude]
                val zonePoints = gson.location.coordinates[0].map { coord ->
                    LatLng(coord[1], coord[0])
                }
                // parseColor accepts forms like "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException on anything else.
                val zoneColor = Color.parseColor(gson.color)
                // The fill keeps the zone's RGB but forces alpha to 100 of 255 so the map shows
                // through, e.g. "#FF0000" becomes fill 0x64FF0000.
                val zonePolygonOptions = PolygonOptions()
                    .addAll(zonePoints)
                    .fillColor(
                        Color.argb(
                            100,
                            Color.red(zoneColor),
                            Color.green(zoneColor),
                            Color.blue(zoneColor)
                        )
                    )
                    .strokeColor(Color.BLACK)
                    .strokeWidth(2f)
                    .clickable(true)
                googleMap?.addPolygon(zonePolygonOptions)
                zonePoints.forEach { point ->
                    builder.include(point)
                }
                addZoneMarker(zonePoints, gson.name, zoneColor)
                val bounds = builder.build()
                val padding = 100
                // Padding is 100 pixels on each side of the bounds; build() throws
                // IllegalStateException if no point was included.
                val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding)
                googleMap?.moveCamera(cameraUpdate)
            }
        }
        // The "all_zone" extra is a JSON array of ZoneModel, each wrapping its zone in
        // areaZonesModel.
        intent.getStringExtra("all_zone")?.let {
            if (it.isNotEmpty()) {
                val gson = Gson()
                // The anonymous TypeToken subclass keeps the List<ZoneModel> element type, which
                // Gson needs because List alone is erased.
                val type = object : TypeToken<List<ZoneModel>>() {}.type
                binding.title.text = getString(R.string.all_zones)
                val listZone = gson.fromJson<List<ZoneModel>>(it, type)
                listZone.forEach { zoneModel ->
                    val zonePoints = zoneModel.areaZonesModel.location.coordinates[0].map { coord ->
                        LatLng(coord[1], coord[0])
                    }
                    val zoneColor = Color.parseColor(zoneModel.areaZonesModel.color)
                    val zonePolygonOptions = PolygonOptions()
                        .addAll(zonePoints)
                        .fillColor(
                            Color.argb(
                                100,
                                Color.red(zoneColor),
                                Color.green(zoneColor),
                                Color.blue(zoneColor)
                            )
                        )
                        .strokeColor(Color.BLACK)
                        .strokeWidth(2f)
                        .clickable(true)
                    googleMap?.addPolygon(zonePolygonOptions)
                    zonePoints.forEach { point ->
                        builder.include(point)
                    }
                    addZoneMarker(zonePoints, zoneModel.areaZonesModel.name, zoneColor)
                }
                // The camera is fitted only after the loop, so the bounds enclose every zone.
                val bounds = builder.build()
                val padding = 100
                val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding)
                googleMap?.moveCamera(cameraUpdate)
            }
        }
    }

    private fun closeOnClick(view: View) {
        finish()
    }

    /**
     * Places a marker at the polygon's centroid, shown as the rendered label, with the zone name
     * as the tap title.
     */
    private fun addZoneMarker(zonePoints: List<LatLng>, zoneName: String, color: Int) {
        val centroid = computeCentroid(zonePoints)
        val markerOptions = MarkerOptions()
            .position(centroid)
            .title(zoneName)
            .icon(createLabelIcon(zoneName))

        googleMap?.addMarker(markerOptions)
    }

    /**
     * Renders an off-screen TextView into a bitmap so the zone name itself becomes the marker
     * icon.
     */
    private fun createLabelIcon(label: String): BitmapDescriptor {
        val labelView = TextView(this)
        labelView.text = label
        labelView.setTextColor(getColor(R.color.black))
        labelView.textSize = 16f
        labelView.setTypeface(null, android.graphics.Typeface.BOLD)
        // UNSPECIFIED with size 0 sets no limit, so the measured size is the text's own width and
        // height.
        val width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        labelView.measure(width, height)
        // Layout is needed before draw; without it the view keeps zero size and draws nothing.
        labelView.layout(0, 0, labelView.measuredWidth, labelView.measuredHeight)
        val bitmap = Bitmap.createBitmap(
            labelView.measuredWidth,
            labelView.measuredHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        labelView.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    // Polygon centroid using the shoelace formula
    private fun computeCentroid(points: List<LatLng>): LatLng {
        // Latitude is treated as x and longitude as y in the plane, with the signed area and both
        // weighted sums built edge by edge.
        var area = 0.0
        var x = 0.0
        var y = 0.0
        for (i in points.indices) {
            val p0 = points[i]
            // The modulo wraps the last point back to the first; if the ring already repeats its
            // first point, that extra edge adds a zero cross product.
            val p1 = points[(i + 1) % points.size]
            val crossProduct = (p0.latitude * p1.longitude - p1.latitude * p0.longitude)
            x += (p0.latitude + p1.latitude) * crossProduct
            y += (p0.longitude + p1.longitude) * crossProduct
            area += crossProduct
        }
        // Dividing by the signed 6·area cancels the winding sign; e.g. square
        // (0,0),(0,2),(2,2),(2,0) gives sums −24, −24 and area −4, so centroid (1,1).
        area *= 0.5
        x /= (6 * area)
        y /= (6 * area)
        return LatLng(x, y)
    }
}
