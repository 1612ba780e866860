/*
 * Shows one parcel delivery on a map with a bottom sheet and moves the order through its status
 * steps. Status changes flow through viewModel.selectedItem, whose observer calls
 * updateUiForStatus to switch sliders, icons, markers and the 60-second countdown. Location values
 * in the view model (courierList, menuState, profileData) drive the car, user and destination
 * markers, their text labels, the camera bounds and two route polylines. The map arrives
 * asynchronously, so marker code checks that googleMap is set, and setupMap replays values that
 * arrived earlier. One-shot LiveData flags open dialogs or screens and are then set back to false
 * or null so they act once per emission.
 */
package com.zalranix.driver.parceleem.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import app.binding.ParceleemFragmentBinding
import app.parcel.ApiCallback
import common.OnOrderNumberClickListener
import app.ui.adapter.OrderNumberAdapter
import common.ParceleemBaseFragment
import utils.DialogUtils
import app.utils.MapUtils
import app.utils.showError
import app.utils.showSuccess
import app.utils.showWarning
import utils.ParcelDialogs
import app.utils2.AppPreferences
import app.utils2.AppUtils
import api2.DateFormats
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ncorti.slidetoact.SlideToActView
import com.zalranix.captain.R
import com.zalranix.driver.MainDrawerActivity
import com.zalranix.driver.components.ProgressDialog
import logging.AppLogger
import ui.TripFragment
import java.util.Locale

/**
 * Receives the map through OnMapReadyCallback and device fixes through LocationUpdateListener,
 * which onMapReady registers only after the map is stored.
 */
class ParceleemTripFragment : ParceleemBaseFragment(), OnMapReadyCallback, MainDrawerActivity.LocationUpdateListener {
    private lateinit var binding: ParceleemFragmentBinding
    private lateinit var googleMap: GoogleMap
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * Marker holding the rendered destination label (updateDestinationMarker), separate from the
     * destination pin in destinationMarker.
     */
    private var destinationRoute: Marker? = null
    /**
     * Route drawn from menuState to profileData; each success replaces the previous line.
     */
    private var userRoute: Polyline? = null
    /**
     * Route drawn from courierList to menuState; each success replaces the previous line.
     */
    private var destinationRouteLine: Polyline? = null
    private val viewModel: ParceleemVM by viewModels()
    private var countDownTimer: CountDownTimer? = null
    /**
     * Lazy, so it must first be read after onCreateView has assigned binding.
     */
    private val slideBinding by lazy { binding.detailLayout }
    private val mainSheetBinding by lazy { binding.orderLayout }
    private var carMarker: Marker? = null
    private var userMarker: Marker? = null
    private var destinationMarker: Marker? = null
    /**
     * Marker holding the rendered pick-up label; it is replaced on each update and removed once
     * the order leaves "pending".
     */
    private var pickupMarker: Marker? = null


    // -----------------------------
    // MAP UPDATE
    // -----------------------------
    private fun moveCameraToDriver(lng: LatLng) {
        // Zoom 18 keeps the camera close on the driver on every courierList change.
        val cameraPosition = CameraPosition.Builder().target(lng).zoom(18f).build()

        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))

        // The car marker is created once; later calls only move it, so the map holds one car icon.
        if (carMarker == null) {
            val minCar = AppUtils.drawableToBitmap(
                ResourcesCompat.getDrawable(activity.resources, R.drawable.driver_car, null)
            )
            carMarker = googleMap.addMarker(
                MarkerOptions().position(lng).icon(BitmapDescriptorFactory.fromBitmap(minCar))
            )
        } else {
            carMarker?.position = lng
        }
    }


    /**
     * Runs one countdown at a time; callers that want a fresh countdown must call stopCountdown
     * first, because a running timer makes this return early. It also returns early when the
     * fragment is not attached.
     */
    private fun startCountdown(seconds: Long) {
        if (!isAdded || timerRunning) return
        timerRunning = true
        // Ticks once per second for the whole span; the first onTick fires as soon as the timer
        // starts.
        countDownTimer = object : CountDownTimer(seconds * 1000, 1000) {
            var remainingSeconds = seconds
            override fun onTick(millisUntilFinished: Long) {
                // Decremented before display, so for seconds = 60 the first tick shows "59s" and
                // progress (59 / 60) * 100 = 98.33, stored as 98.
                remainingSeconds--
                if (remainingSeconds < 0) {
                    viewModel.distanceData.value = "0s"
                } else {
                    // The % 60 keeps only the seconds part, so a start above 60 would show 5s for
                    // 65 remaining.
                    val formatted = String.format(Locale.getDefault(), "%02ds", remainingSeconds % 60)
                    viewModel.distanceData.value = formatted
                    val progress = (remainingSeconds.toFloat() / seconds) * 100
                    viewModel.retryCount.value = progress.toInt()
                }
            }

            // Clears the flag so a later startCountdown can run again.
            override fun onFinish() {
                setTimerRunning(false)
            }
        }.start()
    }

    /**
     * Only cancels when the flag says a timer is running, which keeps the flag and the timer in
     * step.
     */
    private fun stopCountdown() {
        if (timerRunning){
            timerRunning = false
            countDownTimer?.cancel()
        }
    }

    private var timerRunning = false



    /**
     * Maps the current status string to visibility flags, markers and slider state; it runs on
     * start and on every selectedItem change. A status not listed in the when block only updates
     * the flags and markers and stops the timer.
     */
    private fun updateUiForStatus() {
        val statusValue = viewModel.selectedItem.value
        val isPending = statusValue == "pending"

        // True only for "pending"; detailLiveData is true for the three in-progress statuses, so
        // both are false for "cancelled" or any other value.
        viewModel.orderLiveData.value = isPending
        viewModel.detailLiveData.value =
            statusValue == "accepted" || statusValue == "with_captain" || statusValue == "delivered"

        // Markers
        updatePickupMarker(isPending)
        // Both labels are shown only while pending; the marker methods remove them otherwise.
        updateDestinationMarker(isPending)

        // Stop timer
        stopCountdown()

        // The timer was stopped just above, so "pending" always starts a new 60-second countdown
        // instead of being skipped by the running flag.
        when (statusValue) {
            "pending" -> startCountdown(60)

            "accepted" -> {
                // After acceptance the driver sees the start-delivery slider and the user icon.
                mainSheetBinding.startDeliverySlider.visibility = View.VISIBLE
                mainSheetBinding.completeSlider.visibility = View.GONE
                mainSheetBinding.userIcon.visibility = View.VISIBLE
                mainSheetBinding.locationPinIcon.visibility = View.GONE
            }

            "with_captain" -> {
                // Once the parcel is with the driver, the complete slider and the location pin
                // icon replace the start controls.
                mainSheetBinding.startDeliverySlider.visibility = View.GONE
                mainSheetBinding.completeSlider.visibility = View.VISIBLE
                mainSheetBinding.userIcon.visibility = View.GONE
                mainSheetBinding.locationPinIcon.visibility = View.VISIBLE
            }

            "delivered" -> {
                mainSheetBinding.startDeliverySlider.visibility = View.GONE
                // INVISIBLE keeps the slider's space in the layout while hiding it.
                mainSheetBinding.completeSlider.visibility = View.INVISIBLE
                mainSheetBinding.userIcon.visibility = View.GONE
                mainSheetBinding.locationPinIcon.visibility = View.VISIBLE
                // Setting enabled to true makes its observer open the rating dialog once, guarded
                // by viewModel.busy.
                viewModel.enabled.value = true
            }

            "cancelled" -> {
                // Clearing the stored order id means a later open of this screen no longer loads
                // this order.
                sessionManager.orderId = ""
                activity.showMapFragment(false)
            }
        }
    }

    /**
     * Lazy so the dialog is built with a context only when loading first starts.
     */
    private val loader by lazy { ProgressDialog(requireContext()) }

    /**
     * Formats the minutes with the shared decimal format and a unit string, for example a value of
     * 12 becomes "12" plus the minutes unit; the same text goes to both sheets.
     */
    private fun setEtaText(transitTime: Double) {
        val transitTime =
            DateFormats.getInstance().decimalFormat.format(transitTime) + " " + resources.getString(
                R.string.text_unit_mins
            )
        mainSheetBinding.estimateTimeText.text = transitTime
        slideBinding.timeText.text = transitTime
    }

    /**
     * Builds the same kind of text with the distance unit and writes it to the main sheet and to
     * addressText in the detail sheet.
     */
    private fun setDistanceText(distance: Double) {
        val distance = DateFormats.getInstance().decimalFormat
            .format(distance) + " " + resources.getString(R.string.text_unit_kms)
        mainSheetBinding.estimateDistanceText.text = distance
        slideBinding.addressText.text = distance
    }

    val bottomPadding by lazy { resources.getDimensionPixelSize(R.dimen.bottomPadding) }

    private val sessionManager by lazy {
        AppPreferences.getInstance(
            requireContext()
        )
    }

    /**
     * Null fixes are ignored, and a fix that MapUtils.isSameLocation treats as the current courier
     * position changes nothing. A new position is stored first, so the courierList observer moves
     * the car and updateRouteBounds sees the new point.
     */
    override fun onLocationUpdate(location: Location?) {
        if (location != null) {
            val latLng = LatLng(location.latitude, location.longitude)
            if (!MapUtils.isSameLocation(latLng, viewModel.courierList.value)) {
                viewModel.courierList.value = latLng
                updateRouteBounds()
            }
        }
    }

    /**
     * The map must be stored before setupMap and before the listener is registered, because both
     * lead to code that uses googleMap.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        setupMap()
        activity.setLocationListener(this)
    }

    private fun setupMap() {
        val settings = googleMap.getUiSettings()
        settings.isMyLocationButtonEnabled = true
        settings.isCompassEnabled = false
        googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
        // Observers may have delivered these values before the map existed, when the marker
        // methods returned early, so the current values are applied again here.
        viewModel.menuState.value?.let {
            onUserLocationChanged(it)
        }
        viewModel.profileData.value?.let {
            onDestinationChanged(it)
        }
    }

    /**
     * Stays 0, so the first call to setupStopSelector shows the slider button and an empty stop
     * list; the itemsList observer later passes the real count.
     */
    private var initialStopCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The map fragment calls onMapReady later; until then googleMap is unset.
        binding = ParceleemFragmentBinding.inflate(inflater, container, false)
        (childFragmentManager.findFragmentById(R.id.mapView) as SupportMapFragment).getMapAsync(
            this
        )

        return binding.root
    }

    /**
     * Stops the countdown while the fragment is not visible.
     */
    override fun onStop() {
        super.onStop()
        stopCountdown()
    }

    /**
     * Starts loading the order and tracking for the stored id, binds the view model to the root
     * and both sheets, and then builds the UI. updateUiForStatus must run after
     * bottomSheetBehavior is set and before the observers attach.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.fetchOrder(sessionManager.orderId)
        viewModel.registerTracking(sessionManager.orderId)

        binding.apply {
            setViewModel(this@ParceleemTripFragment.viewModel)
            lifecycleOwner = viewLifecycleOwner
            executePendingBindings()
        }
        mainSheetBinding.apply {
            setViewModel(this@ParceleemTripFragment.viewModel)
            lifecycleOwner = viewLifecycleOwner
            executePendingBindings()
        }
        slideBinding.apply {
            setViewModel(this@ParceleemTripFragment.viewModel)
            lifecycleOwner = viewLifecycleOwner
            executePendingBindings()
        }
        bottomSheetBehavior = BottomSheetBehavior.from<View>(binding.orderLayout.root)
        // The sheet starts expanded, which gives the slider button rotation 0 in onSlide.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        updateUiForStatus()
        setupBottomSheet()
        observeViewModel()
        setupSlideButtons()
        setupStopSelector(initialStopCount)
    }

    /**
     * For any count exactly one of the toggle button and the stop card is visible: counts 0 and 1
     * show the button, 2 or more show the card.
     */
    private fun setupStopSelector(stopCount: Int) {
        mainSheetBinding.sliderButton.visibility =
            if (stopCount < 2) View.VISIBLE else View.GONE

        binding.cardPrimary.visibility =
            if (stopCount > 1) View.VISIBLE else View.GONE

        val numbers = mutableListOf<String>()
        // Labels are one-based, so 3 stops give "#1", "#2", "#3"; a count of 0 gives an empty
        // list.
        for (i in 1..stopCount) {
            numbers.add("#$i")
        }

        binding.recyclerView.adapter = OrderNumberAdapter(
            requireContext(),
            numbers,
            object : OnOrderNumberClickListener {
                // The adapter position is zero-based and is stored before selectOrderItem is
                // called.
                override fun onOrderNumberClick(position: Int) {
                    viewModel.selectedIndex = position
                    viewModel.selectOrderItem()
                }
            }
        )
    }

    override fun onClick(v: View) {}


    /**
     * Draws a detached view into a bitmap for use as a marker icon. UNSPECIFIED lets the view take
     * its natural size, and layout at the origin is needed before draw. Bitmap.createBitmap throws
     * for a zero width or height, so the view must measure to a non-zero size.
     */
    private fun viewToBitmap(view: View): Bitmap {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap =
            Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    /**
     * Inflates the marker layout without a parent and fills its two texts and icon; the view is
     * only rendered to a bitmap, never attached.
     */
    private fun createMarkerView(title: String, title2: String, icon: Int): View {
        val inflater =
            requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.layout_trip_marker_bg, null)
        view.requireViewById<TextView>(R.id.address_name).text = title
        view.requireViewById<TextView>(R.id.full_address).text = title2
        view.requireViewById<AppCompatImageView>(R.id.icon_marker).setImageResource(icon)
        return view
    }

    private fun setupBottomSheet() {
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The sheet is never left hidden; a hide turns into the collapsed state.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // slideOffset is negative between collapsed and hidden, so the padding is clamped
                // at 0; with bottomPadding 100 and offset 0.5 the list gets 50 px.
                var dynamicPadding = (bottomPadding * slideOffset).toInt()
                if (dynamicPadding < 0) {
                    dynamicPadding = 0
                }
                val listView = binding.recyclerView
                listView.setPaddingRelative(0, 0, 0, dynamicPadding)
                // Offset 1 (expanded) gives 0 degrees and offset 0 (collapsed) gives 180, so the
                // arrow flips as the sheet moves.
                val rotationAngle = (1 - slideOffset) * 180f
                binding.orderLayout.sliderButton.rotation = rotationAngle
            }
        })
        // Any state other than expanded, including collapsed or a drag, makes a tap expand the
        // sheet.
        mainSheetBinding.sliderButton.setOnClickListener {
            bottomSheetBehavior.state = if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                BottomSheetBehavior.STATE_COLLAPSED
            } else {
                BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    /**
     * Fits the camera to every known point with 200 px padding and requests the routes whose end
     * markers exist. LatLngBounds.Builder.build throws when no point was included; the callers set
     * at least one of the three values first.
     */
    private fun updateRouteBounds() {
        val builder = LatLngBounds.builder()

        viewModel.courierList.value?.let(builder::include)
        viewModel.menuState.value?.let(builder::include)
        viewModel.profileData.value?.let(builder::include)

        googleMap.animateCamera(
            CameraUpdateFactory.newLatLngBounds(builder.build(), 200)
        )

        // The menuState-to-profileData route is requested only after both the user and destination
        // markers have been created.
        if (userMarker != null && destinationMarker != null) {
            viewModel.findDirection(
                getString(R.string.GOOGLE_ANDROID_API_KEY),
                viewModel.menuState.value!!,
                viewModel.profileData.value!!,
                object : ApiCallback<PolylineOptions> {
                    override fun onSuccess(result: PolylineOptions) {
                        result.color(Color.parseColor("#373D5C"))
                        // The old line is removed first so each route is drawn once.
                        userRoute?.remove()
                        userRoute = googleMap.addPolyline(result)
                    }

                    override fun onError(message: String) {}
                }
            )
        }

        // The courierList-to-menuState route needs the user and car markers.
        if (userMarker != null && carMarker != null) {
            viewModel.findDirection(
                getString(R.string.GOOGLE_ANDROID_API_KEY),
                viewModel.courierList.value!!,
                viewModel.menuState.value!!,
                object : ApiCallback<PolylineOptions> {
                    override fun onSuccess(result: PolylineOptions) {
                        result.color(Color.parseColor("#F78028"))
                        // The previous courier route is removed before the new one is added.
                        destinationRouteLine?.remove()
                        destinationRouteLine = googleMap.addPolyline(result)
                    }

                    override fun onError(message: String) {}
                }
            )
        }
    }


    /**
     * Wires every LiveData to the view lifecycle. Flags that trigger an action are set back to
     * false or null right after, so the same value does not run the action twice.
     */
    private fun observeViewModel() {

        viewModel.orderCancelled.observe(viewLifecycleOwner) {
            if (it == true) {
                sessionManager.orderId = ""
                requireActivity().showWarning(
                    getString(R.string.parcel_order_has_been_cancelled)
                )
                activity.showMapFragment(false)
            }
        }

        viewModel.enabled.observe(viewLifecycleOwner) {
            // The busy flag allows one dialog; enabled is then cleared so a later true can be
            // seen.
            if (it == true && !viewModel.busy) {
                viewModel.busy = true
                showCancelDialog()
                viewModel.enabled.value = false
            }
        }

        viewModel.itemsList.observe(viewLifecycleOwner) {
            // Rebuilds the stop selector each time the list changes, using its size.
            setupStopSelector(it.size)
        }

        viewModel.pinSheet.observe(viewLifecycleOwner) {
            if (it == true) {
                // Takes the pending status message before the sheet is shown, so the message is
                // used once.
                val message = viewModel.consumeStatusMessage()
                ParcelDialogs.showPinSheet(
                    requireContext(),
                    message
                )
                viewModel.pinSheet.value = false
            }
        }

        viewModel.cancelSheet.observe(viewLifecycleOwner) {
            if (it == true) {
                val message = viewModel.consumeStatusMessage()
                ParcelDialogs.showCancelSheet(
                    requireContext(),
                    message
                )
                viewModel.cancelSheet.value = false
            }
        }

        viewModel.parcelSheet.observe(viewLifecycleOwner) {
            if (it == true) {
                copyOrderIdToClipboard()
                viewModel.parcelSheet.value = false
            }
        }

        // ---------------- DATA ----------------
        viewModel.tracking.observe(viewLifecycleOwner){ setEtaText(it!!) }
        viewModel.mapState.observe(viewLifecycleOwner){ setDistanceText(it!!) }
        // Each status change runs the full UI switch, including the countdown restart for
        // "pending".
        viewModel.selectedItem.observe(viewLifecycleOwner) { updateUiForStatus() }

        // ---------------- MESSAGES ----------------
        viewModel.pinResult.observe(viewLifecycleOwner) {
            // Blank messages are ignored; a shown message is cleared so it is not shown again.
            if (!it.isNullOrBlank()){
                AppLogger.log("errorMessage:$it")
                requireActivity().showError(it)
                viewModel.pinResult.value = null
            }
        }

        viewModel.pinError.observe(viewLifecycleOwner) {
            // A positive value is used as a string resource id; null or 0 shows nothing.
            if (it != null && it > 0) {
                requireActivity().showError(getString(it))
                viewModel.pinError.value = null
            }
        }

        viewModel.orderDetail.observe(viewLifecycleOwner) {
            if (!it.isNullOrBlank()) {
                requireActivity().showSuccess(it)
                viewModel.orderDetail.value = null
            }
        }

        viewModel.loadingState.observe(viewLifecycleOwner) {
            // The same loader instance is shown and dismissed on each change.
            if (it == true) loader.show() else loader.dismiss()
        }

        // ---------------- DIALOGS ----------------
        viewModel.confirmSheet.observe(viewLifecycleOwner) {
            if (it == true) {
                // Confirming sends the "rejected" status for the stored order.
                rejectOrder()
                viewModel.confirmSheet.value = false
            }
        }

        viewModel.ratingSheet.observe(viewLifecycleOwner) {
            if (it == true) {
                // Opens the order detail screen with both arguments null.
                ParceleemOrderDetailActivity.startFromOrder(
                    requireContext(),
                    null,
                    null
                )
                viewModel.ratingSheet.value = false
            }
        }

        viewModel.errorSheet.observe(viewLifecycleOwner) {
            if (it == true) {
                activity.openDrawer()
                viewModel.errorSheet.value = false
            }
        }

        viewModel.codeSheet.observe(viewLifecycleOwner) {
            if (it == true) {
                // Opens the route planner at the activity's current location.
                RoutePlannerActivity.launch(requireContext(), activity.location.latitude, activity.location.longitude)
                viewModel.codeSheet.value = false
            }
        }

        viewModel.photoSheet.observe(viewLifecycleOwner) {
            if (it == true) {
                QrScannerActivity.launch(requireContext())
                viewModel.photoSheet.value = false
            }
        }

        // ---------------- MAP / DRIVER UPDATES ----------------
        viewModel.courierList.observe(viewLifecycleOwner) { driverLatLng ->
            driverLatLng?.let {
                moveCameraToDriver(it)
            }
        }

        viewModel.menuState.observe(viewLifecycleOwner) {
            if (it != null) {
                // Null values are skipped; each non-null value places the user pin and pick-up
                // label.
                onUserLocationChanged(it)
            }
        }

        viewModel.profileData.observe(viewLifecycleOwner) {
            // Null values are skipped; each non-null value places the destination pin and label.
            if (it != null) {
                onDestinationChanged(it)
            }
        }
    }

    /**
     * Public so the countdown's onFinish can clear the running flag.
     */
    fun setTimerRunning(running: Boolean) {
        timerRunning = running
    }

    private fun copyOrderIdToClipboard() {
        viewModel.busyFlag.value
    }

    /**
     * Shows the rating dialog. A submitted rating goes to submitComment with its number truncated
     * by toInt, so 4.7 becomes 4. The dialog's error path and both outcomes of submitComment clear
     * the stored order id and call showMapFragment(false).
     */
    private fun showCancelDialog() {
        val dialog = DialogUtils.showRatingDialog(requireContext(),
            "",
            object : ApiCallback<Pair<String, Number>> {
                override fun onError(errorMessage: String) {
                    sessionManager.orderId = ""
                    activity.showMapFragment(false)
                }
                override fun onSuccess(result: Pair<String, Number>) {
                    viewModel.submitComment(
                        result.first,
                        result.second.toInt(),
                        object : ApiCallback<String> {
                            override fun onSuccess(result: String) {
                                sessionManager.orderId = ""
                                activity.showMapFragment(false)
                            }
                            override fun onError(errorMessage: String) {
                                sessionManager.orderId = ""
                                activity.showMapFragment(false)
                            }
                        })
                }
            })
        dialog.show()
    }

    /**
     * Only a successful "rejected" submission clears the order id; an error leaves the screen as
     * it is.
     */
    private fun rejectOrder() {
        viewModel.submitStatus(sessionManager.orderId, "rejected", object : ApiCallback<String> {
            override fun onSuccess(result: String) {
                sessionManager.orderId = ""
                activity.showMapFragment(false)
            }
            override fun onError(errorMessage: String) {}
        })
    }


    /**
     * Each slider resets itself after a complete slide so it can be used again. A successful
     * server call sets selectedItem, and its observer switches the UI to the next step.
     */
    private fun setupSlideButtons() {
        slideBinding.actionSlider.onSlideCompleteListener = object : SlideToActView.OnSlideCompleteListener {
            override fun onSlideComplete(view: SlideToActView) {
                // The slider is reset and hidden while the request runs. It
                // comes back only if the request fails.
                slideBinding.actionSlider.resetSlider()
                slideBinding.actionSlider.visibility = View.GONE

                viewModel.submitStatus(
                    sessionManager.orderId,
                    "accepted",
                    object : ApiCallback<String> {
                        override fun onSuccess(result: String) {
                            // UI automatically updated by updateUiForStatus()
                            viewModel.selectedItem.value = "accepted"
                        }

                        override fun onError(errorMessage: String) {
                            // revert UI on failure
                            slideBinding.actionSlider.visibility = View.VISIBLE
                        }
                    }
                )
            }
        }

        mainSheetBinding.completeSlider.onSlideCompleteListener = object : SlideToActView.OnSlideCompleteListener {
            override fun onSlideComplete(view: SlideToActView) {
                // The PIN dialog opens first; submitPin runs only with the PIN the driver entered.
                mainSheetBinding.completeSlider.resetSlider()

                DialogUtils.showPinDialog(requireContext(), object : ApiCallback<String> {
                    override fun onSuccess(result: String) {
                        viewModel.submitPin(
                            result,
                            sessionManager.orderId,
                            "",
                            object : ApiCallback<String> {
                                override fun onSuccess(result: String) {
                                    // "delivered" makes updateUiForStatus set enabled, which opens
                                    // the rating dialog.
                                    viewModel.selectedItem.value = "delivered"
                                }

                                override fun onError(errorMessage: String) {
                                }
                            })
                    }

                    override fun onError(errorMessage: String) {}
                }).show()
            }
        }
        mainSheetBinding.startDeliverySlider.onSlideCompleteListener = object : SlideToActView.OnSlideCompleteListener {
            override fun onSlideComplete(view: SlideToActView) {
                // confirmParcel moves the order to "with_captain" when it succeeds; on error the
                // slider only resets.
                mainSheetBinding.startDeliverySlider.resetSlider()
                viewModel.confirmParcel(
                    sessionManager.orderId,
                    "",
                    object : ApiCallback<String> {
                        override fun onSuccess(result: String) {
                            viewModel.selectedItem.value = "with_captain"
                        }

                        override fun onError(errorMessage: String) {}
                    })
            }
        }
    }


    /**
     * Returns early until the map is ready; setupMap repeats the call later. The pin is created
     * once and then moved, and the route and bounds are refreshed for each change.
     */
    private fun onDestinationChanged(latLng: LatLng) {
        if (!::googleMap.isInitialized) return

        val isPending = viewModel.selectedItem.value == "pending"
        // The label marker is refreshed before the pin so it uses the current pending state.
        updateDestinationMarker(isPending)
        if (destinationMarker == null) {
            val marker = AppUtils.drawableToBitmap(
                ResourcesCompat.getDrawable(
                    activity.resources,
                    R.drawable.icon_destination_pin,
                    null
                )
            )
            destinationMarker = googleMap.addMarker(
                MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(marker))
            )
        } else {
            destinationMarker!!.position = latLng
        }
        updateRouteBounds()
    }

    /**
     * Same pattern as onDestinationChanged for the user pin, with the pick-up label refreshed
     * first.
     */
    private fun onUserLocationChanged(latLng: LatLng) {
        if (!::googleMap.isInitialized) return

        updatePickupMarker(viewModel.selectedItem.value == "pending")

        if (userMarker == null) {
            val marker = AppUtils.drawableToBitmap(
                ResourcesCompat.getDrawable(
                    activity.resources,
                    R.drawable.icon_user_pin,
                    null
                )
            )
            userMarker = googleMap.addMarker(
                MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(marker))
            )
        } else {
            userMarker?.position = latLng
        }
        updateRouteBounds()
    }

    /**
     * Draws a "pick up" label above menuState while the order is pending and removes it otherwise.
     * When showMarker is true, menuState must hold a value, because the label is placed there.
     */
    private fun updatePickupMarker(showMarker: Boolean) {
        if (!::googleMap.isInitialized) return

        val destLatLng = viewModel.profileData.value
        val userLatLng = viewModel.menuState.value
        val carLatLng = viewModel.courierList.value

        // Title and snippet are cleared before removal; a later show adds a new marker.
        if (!showMarker) {
            pickupMarker?.apply {
                title = null
                snippet = null
                remove()
            }
            return
        }

        // Anchor x 0 puts the label to the right of the point and 1 to its left; 0 stays when
        // there is no destination, or when the destination equals the user point and no car
        // position exists.
        var anchorX = 0f

        if (destLatLng != null) {
            // If the destination differs from the user point, the label side follows the direction
            // to the destination; otherwise the car position is used.
            if (destLatLng != userLatLng) {
                AppLogger.log("LinePath_DEBUG:: dest not equal")
                val direction = TripFragment.BearingUtils.directionName(
                    userLatLng?.latitude ?: 0.0,
                    userLatLng?.longitude ?: 0.0,
                    destLatLng.latitude,
                    destLatLng.longitude
                )
                // When directionName returns "Right", x is 1, so the label sits on the far side
                // from the target.
                anchorX = if (direction == "Right") 1f else 0f
            } else if (carLatLng != null) {
                val direction = TripFragment.BearingUtils.directionName(
                    userLatLng?.latitude ?: 0.0,
                    userLatLng?.longitude ?: 0.0,
                    carLatLng.latitude,
                    carLatLng.longitude
                )
                anchorX = if (direction == "Right") 1f else 0f
            }
        }

        val pickupMarkerView = createMarkerView(
            activity.resources.getString(R.string.text_pick_up),
            "",
            R.drawable.icon_marker_pickup
        )

        val bitmap = viewToBitmap(pickupMarkerView)

        // Replace the previous label so repeated updates don't stack markers
        pickupMarker?.remove()
        // An anchor y of 2.4 places the icon's top 2.4 heights above the point, so the label
        // floats above the pin instead of covering it.
        pickupMarker =
            googleMap.addMarker(
                MarkerOptions()
                    .position(
                        userLatLng!!
                    )
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .anchor(anchorX, 2.4f)
            )
    }

    /**
     * Draws a "destination" label above profileData while pending; nothing is drawn when the
     * destination is unknown or equals the user point.
     */
    private fun updateDestinationMarker(showMarker: Boolean) {
        if (!::googleMap.isInitialized) return

        val destLatLng = viewModel.profileData.value
        val userLatLng = viewModel.menuState.value
        val carLatLng = viewModel.courierList.value

        if (!showMarker) {
            destinationRoute?.apply {
                title = null
                snippet = null
                remove()
            }
            return
        }

        if (destLatLng != null && destLatLng != userLatLng) {


            val direction = TripFragment.BearingUtils.directionName(
                userLatLng?.latitude ?: 0.0,
                userLatLng?.longitude ?: 0.0,
                destLatLng.latitude,
                destLatLng.longitude
            )
            // The mirror of the pick-up rule: "Right" gives 0, so the two labels open away from
            // each other.
            val anchorX = if (direction == "Right") 0f else 1f

            val markerView = createMarkerView(
                activity.resources.getString(R.string.text_destination),
                "",
                R.drawable.icon_marker_destination
            )

            val bitmap = viewToBitmap(markerView)

            // Replace the previous label so repeated updates don't stack markers
            destinationRoute?.remove()
            // The previous label is replaced with the same 2.4 height offset as the pick-up label.
            destinationRoute =
                googleMap.addMarker(
                    MarkerOptions()
                        .position(
                            destLatLng
                        )
                        .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        .anchor(anchorX, 2.4f)
                )
        }
    }

}
