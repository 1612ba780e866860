/*
 * Shows a map centred on the latitude and longitude passed in through launch, with a slide control
 * that closes the screen after a short progress message. launch stores the coordinates as intent
 * extras under the same keys onCreate reads back, defaulting to 0.0 when absent. The map is
 * requested asynchronously. onMapReady stores the GoogleMap, applies UI settings and moves the
 * camera, so googleMap is usable only after that callback.
 */
package com.zalranix.driver.parceleem.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.ncorti.slidetoact.SlideToActView
import com.zalranix.captain.R
import app.utils2.AppUtils
import app.binding.SlideSheetBaseBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RoutePlannerActivity : AppCompatActivity(), OnMapReadyCallback {

    private lateinit var binding: SlideSheetBaseBinding
    /**
     * Assigned only in onMapReady; configureMap runs after that assignment, since reading this
     * lateinit earlier throws.
     */
    private lateinit var googleMap: GoogleMap

    /**
     * Filled from intent extras in onCreate before the map is requested, so onMapReady always sees
     * the passed values.
     */
    private var latitude = 0.0
    private var longitude = 0.0

    companion object {
        fun launch(context: Context, latitude: Double, longitude: Double) {
            val intent = Intent(context, RoutePlannerActivity::class.java)
            intent.putExtra("latitude", latitude)
            intent.putExtra("longitude", longitude)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_route_planner)
        binding.iconView.setOnClickListener { view -> onBackClicked(view) }
        binding.slideToAct.onSlideCompleteListener = object : SlideToActView.OnSlideCompleteListener {
            override fun onSlideComplete(view: SlideToActView) {
                AppUtils.showProgress(this@RoutePlannerActivity, "Optimizing your route...", false, null)
                // The progress stays up for a fixed 1200 ms, then is dismissed and the activity
                // closes; the coroutine runs in lifecycleScope, so it is cancelled if the activity
                // is destroyed first.
                lifecycleScope.launch {
                    delay(1200)
                    AppUtils.dismissProgress()
                    finish()
                }
            }
        }
        latitude = intent.getDoubleExtra("latitude", 0.0)
        longitude = intent.getDoubleExtra("longitude", 0.0)
        val mapFragment = supportFragmentManager.findFragmentById(R.id.mapView)
        (mapFragment as SupportMapFragment).getMapAsync(this)

    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun configureMap() {
        googleMap.getUiSettings().isMyLocationButtonEnabled = true
        googleMap.getUiSettings().isCompassEnabled = false
        googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        configureMap()
        val latLng = LatLng(latitude, longitude)
        // Zoom 18 gives a street-level view of the target, and moveCamera jumps there without
        // animation.
        val position = CameraPosition.Builder().target(latLng).zoom(18f).build()
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(position))
    }


}
