/*
 * Runs the metro driver's ticket board: it fetches the driver's trip boards from the driver API,
 * lists them in a RecyclerView, and lets the driver board riders by QR scan or quick boarding,
 * cancel riders and mark start or end stations. Every successful change, and every socket push
 * flagged as a trip update, goes back through loadTicketBoard, which clears the list and calls
 * loadTickets; a successful loadTickets then calls loadRouteStatus to fill the bottom sheet. While
 * a request runs, the visible progress message serves as a busy flag that blocks further taps and
 * scans. The fragment shares location, current station and a one-shot pendingFlag with the host
 * MainDrawerActivity, and uses them to notify the driver near a station. onCreateView wires views,
 * the scanner and the socket listener; onResume connects the socket and reloads; onDestroyView
 * removes the socket channel.
 */
package app.metro

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.binding.TicketsBoardBinding
import adapters.TicketBoardAdapter2
import api2.ApiClient
import api2.DateFormats
import api2.DriverApi
import app.utils2.DeviceInfo
import app.utils2.Logger
import app.utils2.NotificationHelper
import app.utils2.SocketManager
import com.budiyev.android.codescanner.CodeScanner
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zalranix.captain.R
import com.zalranix.driver.MainDrawerActivity
import com.zalranix.driver.WalletHistoryActivity
import com.zalranix.driver.metro.MetroSetRouteActivity
import com.zalranix.driver.models.base.BaseModel
import com.zalranix.driver.models.datamodels.TripDetailOnSocket
import com.zalranix.driver.models.metro.metrotrip.Station
import com.zalranix.driver.models.metro.routeStatus.RouteStatusModel
import com.zalranix.driver.models.metro.stations.StartEndStationModel
import com.zalranix.driver.models.metro.ticketBoard.CancelTicketModel
import com.zalranix.driver.models.metro.ticketBoard.TicketBoardModel
import com.zalranix.driver.models.metro.ticketBoard.TicketModel
import com.google.zxing.Result
import listeners.SeatCallback
import listeners.TicketBoardActionListener
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import network.ApiCall
import network.ApiCallback
import network.ApiResponse
import io.socket.emitter.Emitter
import logging.AppLogger
import ui.BaseDrawerFragment
import ui.TripFragment
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Acts as its own click listener, as the adapter's station and ticket callbacks
 * (TicketBoardActionListener, SeatCallback) and as the EasyPermissions result receiver, so taps,
 * row actions and permission results all land in this class.
 */
class MetroTicketBoardFragment : BaseDrawerFragment(), TicketBoardActionListener,
    SeatCallback, EasyPermissions.PermissionCallbacks {

    private lateinit var tripSequenceCard: LinearLayout
    /**
     * Attached to tripSequenceCard in onCreateView. It stays nullable but is dereferenced with !!
     * afterwards, so it must be set before setupBottomSheet runs.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    private var _binding: TicketsBoardBinding? = null
    /**
     * Valid only between onCreateView and the view's destruction. Network callbacks that touch
     * binding after that would throw, which is why loadRouteStatus checks isAdded first.
     */
    private val binding get() = _binding!!
    /**
     * Casts the host on each access, so it throws if the fragment is detached or hosted by any
     * other activity.
     */
    private val drawerActivity: MainDrawerActivity get() = requireActivity() as MainDrawerActivity
    /**
     * Kept true unless some loaded board holds at least one ticket. The edit_route click and its
     * text colour both follow it.
     */
    private var isEditRouteEnabled: Boolean = true
    /**
     * Raw "HH:mm" value from the fragment arguments. It drives the countdown view, the polling
     * runnable and the check in onStationSelected that refuses station updates before the route
     * starts.
     */
    private var tripStartTime: String = ""
    /**
     * Read from the session in onCreateView and not used again in this class.
     */
    private var routeStartTime: String = ""
    /**
     * Bound to the main looper, so the runnable it posts can change views directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Poll period in milliseconds: 60000 ms means the start time is checked once a minute.
     */
    private val checkInterval: Long = 60000
    /**
     * Channel id passed to NotificationHelper for every trip notification raised here.
     */
    private val notificationChannel = "metro_channel"
    /**
     * Holds the boards currently shown. Adapter callbacks and updateStation index into it by
     * position, so it must match the adapter's list. loadTicketBoard empties it and loadTickets
     * replaces it.
     */
    var ticketBoardList: List<TicketBoardModel> = ArrayList()
    private val TAG: String = WalletHistoryActivity::class.java.name

    /**
     * Polls once a minute until the trip start time has passed, then switches the bottom sheet
     * back to traffic info and stops rescheduling itself.
     */
    private val timeCheckRunnable = object : Runnable {
        override fun run() {
            if (tripStartTime != "") {
                // A null result means the start time is no longer ahead of now, or the string
                // could not be parsed.
                if (formatStartTime(tripStartTime) == null) {
                    updateStartTimeView()
                    AppLogger.d("START_DEBUG:: 1. Time has been reached or passed")
                    // Stops the loop. Without this branch's missing postDelayed, nothing more is
                    // queued, so this line only drops anything still pending.
                    handler.removeCallbacks(this)
                } else {
                    AppLogger.d("START_DEBUG:: 2. Time is not reached")
                    // Reschedules itself. onDestroyView and onDestroy remove this callback so the
                    // loop does not outlive the view.
                    handler.postDelayed(this, checkInterval)
                }
            }
        }
    }
    /**
     * Wraps onSocketEvent in one listener instance, so subscribeMetroListener can pass the same
     * object to off() and on() and never stacks duplicate registrations.
     */
    private val metroSocketListener =
        Emitter.Listener { args -> onSocketEvent(args) }
    private val permissionRequestCode = 124
    private var cameraPermissionGranted: Boolean = false
    /**
     * Created in onCreateView. onDestroy, onStop, onResume and the permission callback all use it,
     * so they rely on onCreateView having run.
     */
    private lateinit var codeScanner: CodeScanner

    /**
     * Toggles the bottom sheet between two layouts. While the start time is still ahead, the
     * countdown line shows the formatted time and traffic info is hidden; afterwards the reverse.
     * Example: tripStartTime "10:30" viewed at 09:15 shows the start-time layout; viewed at 10:31
     * it shows traffic info.
     */
    fun updateStartTimeView() {
        if (formatStartTime(tripStartTime) != null) {
            binding.bottomSheet.trafficInfo.visibility = View.GONE
            binding.bottomSheet.textSubHeadline.visibility = View.GONE
            binding.bottomSheet.startTimeLayout.visibility = View.VISIBLE
            binding.bottomSheet.tripStartTimeText.text = formatStartTime(tripStartTime)
        } else {
            binding.bottomSheet.startTimeLayout.visibility = View.GONE
            binding.bottomSheet.trafficInfo.visibility = View.VISIBLE
            binding.bottomSheet.textSubHeadline.visibility = View.VISIBLE
        }
    }

    // Returns today's start time formatted for display while it is still ahead, otherwise null
    fun formatStartTime(timeString: String): String? {
        // Parses only the hour and minute, moves them onto today's calendar with seconds and
        // milliseconds zeroed, and compares that with the current instant. At 09:15, "10:30" gives
        // today at 10:30:00, which is later, so it returns text such as "10:30 AM" followed by the
        // day and month. At 09:15, "08:00" returns null.
        return try {
            val currentTime = Calendar.getInstance().time
            val inputFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
            // The parsed Date carries the epoch day. Only its hour and minute are used below.
            val startTime = inputFormat.parse(timeString) ?: return null
            val startTimeCal: Calendar = Calendar.getInstance()
            startTimeCal.timeInMillis = startTime.time
            val currentTimeCal: Calendar = Calendar.getInstance()
            currentTimeCal.timeInMillis = currentTime.time
            // HOUR_OF_DAY keeps the 24-hour value, so "14:05" becomes 2:05 PM today rather than
            // 2:05 AM.
            currentTimeCal.set(Calendar.HOUR_OF_DAY, startTimeCal.get(Calendar.HOUR_OF_DAY))
            currentTimeCal.set(Calendar.MINUTE, startTimeCal.get(Calendar.MINUTE))
            currentTimeCal.set(Calendar.SECOND, 0)
            currentTimeCal.set(Calendar.MILLISECOND, 0)
            val adjustedStartTime = currentTimeCal.time

            // A time equal to now counts as passed, because before() is strict.
            if (currentTime.before(adjustedStartTime)) {
                val outputFormat = SimpleDateFormat("hh:mm a, dd MMM", Locale.ENGLISH)
                outputFormat.format(adjustedStartTime)
            } else {
                null
            }
        } catch (e: Exception) {
            // A ParseException from input that is not "HH:mm" ends up here, so malformed input is
            // treated the same as a start time already passed.
            e.printStackTrace()
            null
        }
    }

    /**
     * The drawer, edit and scanner actions all require isLoadingHidden(), so nothing is opened
     * while a request is in flight.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.icon_drawer -> if (isLoadingHidden()) drawerActivity.openDrawer()
            // Route editing opens MetroSetRouteActivity only when no board has tickets and nothing
            // is loading. The "edit_route" extra set to "yes" is what that activity receives to
            // tell the edit case apart.
            R.id.edit_route -> if (isEditRouteEnabled && isLoadingHidden()) {
                val intent = Intent(drawerActivity, MetroSetRouteActivity::class.java)
                intent.putExtra("edit_route", "yes")
                startActivity(intent)
            }

            R.id.icon_scanner -> {
                if (!isLoadingHidden()) return
                else {
                    val scannerVisibility = binding.scannerCard.visibility
                    // The card's visibility doubles as the scanner state. onResume reads it again
                    // to decide whether to restart the camera preview.
                    if (scannerVisibility == View.GONE) {
                        binding.iconScanner.text = drawerActivity.getString(R.string.hide_scanner)
                        binding.scannerCard.visibility = View.VISIBLE
                        // Starts the camera preview. The decode callback set in onCreateView then
                        // delivers codes to handleScannedCode.
                        codeScanner.startPreview()
                    } else {
                        // Frees the camera before hiding the card, so the camera is not held while
                        // the scanner is invisible.
                        codeScanner.releaseResources()
                        binding.iconScanner.text = drawerActivity.getString(R.string.scan_tickets)
                        binding.scannerCard.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = TicketsBoardBinding.inflate(inflater, container, false)
        // getString returns null when the argument is absent, and toString() on that null gives
        // the text "null", not an empty string.
        tripStartTime =
            requireArguments().getString("trip_start_time").toString()
        // The countdown runnable is posted only if the start time is still ahead. Otherwise the
        // one updateStartTimeView call shows traffic info and no polling starts.
        if (tripStartTime != "") {
            updateStartTimeView()
            if (formatStartTime(tripStartTime) != null) {
                handler.post(timeCheckRunnable)
            }
        }
        routeStartTime = drawerActivity.session.getRouteStartTime() ?: ""
        binding.editRoute.setOnClickListener(this)
        binding.bottomSheet.iconDrawer.setOnClickListener(this)
        binding.iconScanner.setOnClickListener(this)
        // Initialize BottomSheetBehavior
        tripSequenceCard = binding.bottomSheet.tripSequenceCard
        // The trip sequence card is the view controlled by the bottom sheet behaviour, and it
        // opens expanded.
        bottomSheetBehavior =
            BottomSheetBehavior.from(tripSequenceCard)
        bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_EXPANDED)  // Set initial state as expanded
        setupBottomSheet()
        // Refreshes the activity's stored location, which loadTickets and loadRouteStatus read to
        // add latitude and longitude to their requests.
        drawerActivity.locationTracker.getLastLocation { location ->
            drawerActivity.location = location
        }
        subscribeMetroListener()
        // Handle key events on the root layout
        binding.root.isFocusableInTouchMode = true
        binding.root.requestFocus()
        // Back pops the back stack up to and including the entry named "ticket_board_fragment",
        // because flag 1 is POP_BACK_STACK_INCLUSIVE. Returning true stops the default back
        // handling.
        binding.root.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Remove Fragment when Back Button is pressed
                drawerActivity.supportFragmentManager.popBackStack("ticket_board_fragment", 1)
                true // Event handled
            } else {
                false // Allow other key events
            }
        }

        // Without camera permission it asks at once. The grant result then arrives in
        // onPermissionsGranted, which starts the preview.
        if (EasyPermissions.hasPermissions(requireContext(), Manifest.permission.CAMERA)) {
            cameraPermissionGranted = true
        } else {
            askCameraPermission()
        }
        codeScanner = CodeScanner(drawerActivity, binding.scannerView)
        // The scanner library decodes off the main thread, so the result is moved to the UI thread
        // before handleScannedCode touches views.
        codeScanner.setDecodeCallback { result ->
            drawerActivity.runOnUiThread {
                handleScannedCode(result)
            }
        }
        return binding.root
    }

    /**
     * Registers state handling on the sheet, hides the passenger, driver and signboard header
     * parts, and wires the headline and menu button.
     */
    private fun setupBottomSheet() {
        bottomSheetBehavior!!.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                AppLogger.d(
                    "STATE_DEBUG:: BottomSheet State: %s",
                    newState
                )
                // A hidden sheet falls back to collapsed
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // Forcing collapsed here means a swipe down can shrink the sheet but never
                    // leave it hidden.
                    bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_COLLAPSED)
                }
                // The menu arrow turns 180 degrees while collapsed and back to 0 in any other
                // state, so it points the way the next tap will move the sheet.
                binding.bottomSheet.btnMenu.rotation =
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) 180f else 0f  // Rotate when collapsed
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        binding.bottomSheet.passengerIcon.visibility = View.GONE
        binding.bottomSheet.driverIcon.visibility = View.GONE
        binding.bottomSheet.textSignboard.visibility = View.GONE
        binding.bottomSheet.textHeadline.visibility = View.VISIBLE

        // Clicking the headline closes the ticket board
        binding.bottomSheet.textHeadline.setOnClickListener {
            drawerActivity.supportFragmentManager.popBackStack("ticket_board_fragment", 1)
        }

        // Any state other than expanded, such as collapsed or mid-drag, toggles to expanded.
        binding.bottomSheet.btnMenu.setOnClickListener {
            // Toggle between expanded and collapsed
            val newState =
                if (bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED)
                    BottomSheetBehavior.STATE_COLLAPSED
                else
                    BottomSheetBehavior.STATE_EXPANDED

            bottomSheetBehavior!!.setState(newState)
        }
    }

    /**
     * The shared refresh entry point, called from onResume, socket updates and every successful
     * board, cancel or station action. It clears the shown boards, refreshes location, then
     * refetches through loadTickets.
     */
    private fun loadTicketBoard() {
        // Only swaps the adapter when there was something to clear, so an already empty list skips
        // the rebuild.
        if (ticketBoardList.isNotEmpty()) {
            val ticketListCount = ticketBoardList.size
            ticketBoardList = emptyList()
            // The adapter is replaced with one over the empty list, so the shown rows and the
            // item count match the cleared list.
            binding.rvTickets.adapter = TicketBoardAdapter2(
                drawerActivity, ticketBoardList,
                this@MetroTicketBoardFragment,
                this@MetroTicketBoardFragment
            )
        }
        drawerActivity.locationTracker.getLastLocation { location ->
            drawerActivity.location = location
        }
        loadTickets()
    }

    /**
     * Fetches the route status for the bottom sheet. It is called only after a successful
     * loadTickets, so the upcoming station name, its sequence number, the ETA and the passed
     * station id follow each ticket refresh.
     */
    private fun loadRouteStatus() {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("token", drawerActivity.session.getToken())
            jsonObject.put("provider_id", drawerActivity.session.getProviderId())
            // Coordinates are added only when a location is known, so the request can go out
            // without latitude and longitude.
            if (drawerActivity.location != null) {
                jsonObject.put("latitude", drawerActivity.location.latitude)
                jsonObject.put("longitude", drawerActivity.location.longitude)
            }

            val call = ApiClient().getClient("https://api.example/v1/")
                .create(DriverApi::class.java)
                .getMetroRouteStatus(DeviceInfo.buildHeaders(context), ApiClient.toRequestBody(jsonObject))
            call.enqueue(object : ApiCallback<BaseModel<RouteStatusModel>>() {
                override fun onResponse(
                    call: ApiCall<BaseModel<RouteStatusModel>>,
                    response: ApiResponse<BaseModel<RouteStatusModel>>
                ) {
                    // The response can arrive after the fragment is detached. Returning early
                    // avoids using binding and drawerActivity when no view is left.
                    if (!isAdded) return
                    // Responses must pass DateFormats' isValidResponse and carry success;
                    // otherwise the bottom sheet keeps its previous values.
                    if (DateFormats.getInstance().isValidResponse(response)) {
                        val baseModel = response.body()
                        if (baseModel != null && baseModel.success) {
                            val routeStatus = baseModel.data as RouteStatusModel
                            // Set upcoming station name in bottom sheet
                            val upcomingStation = routeStatus.upcomingStation
                            if (upcomingStation != null) {

                                // Stored on the activity so onLocationUpdate can measure the
                                // driver's distance to this station on each later fix.
                                drawerActivity.currentStation = upcomingStation  // Save current station globally

                                // Arabic locales show rtl_name and all others show name. equals
                                // with ignoreCase true also matches "AR".
                                binding.bottomSheet.textStationName.text =
                                    if (Locale.getDefault().language.equals("ar", true)) {
                                        upcomingStation.rtl_name  // Use Arabic name for Arabic locale
                                    } else {
                                        upcomingStation.name  // Use the default name otherwise
                                    }
                                // Finds the upcoming station's 1-based place in the route.
                                // Example: route [A, B, C] with upcoming B: A does not match, so
                                // position becomes 2, then B matches and the trip number reads
                                // "2". If no id matches, the previous text stays.
                                if (!routeStatus.currentRouteStations.isEmpty()) {
                                    var position = 1
                                    for (stationId in routeStatus.currentRouteStations) {
                                        if (stationId == upcomingStation.id) {
                                            binding.bottomSheet.textTripNo.text =
                                                position.toString()
                                        } else position += 1
                                    }
                                }
                            }

                            // A missing passed station is saved as an empty id, which clears any
                            // earlier passed station in the session.
                            val passedStation = routeStatus.passedStation
                            val stationId = passedStation?.id ?: ""
                            drawerActivity.session.setPassedStationId(stationId)

                            // Shows the ETA duration as a Double string, so a duration of 12 is
                            // shown as "12.0", and a null duration shows "0.0".
                            val eta = routeStatus.eta
                            if (eta != null) {
                                binding.bottomSheet.textViewTime.text =
                                    (eta.duration?.toDouble() ?: 0.0).toString()
                            }

                        }
                    }
                }

                override fun onFailure(call: ApiCall<BaseModel<RouteStatusModel>>, t: Throwable) {
                    Logger.handleThrowable(TripFragment::class.java.simpleName, t)
                }
            })
        } catch (e: JSONException) {
            Logger.handleException(TAG, e)
        }
    }

    @Synchronized
    private fun loadTickets() {
        try {
            val loadingTicket = drawerActivity.getString(R.string.loading_tickets)
            // Showing the message also sets the busy flag read by isLoadingHidden. Every response
            // and failure path below calls hideLoadingMessage to clear it.
            showLoadingMessage(loadingTicket)
            val jsonObject = JSONObject()
            jsonObject.put("token", drawerActivity.session.getToken())
            jsonObject.put("provider_id", drawerActivity.session.getProviderId())
            if (drawerActivity.location != null) {
                jsonObject.put("latitude", drawerActivity.location.latitude)
                jsonObject.put("longitude", drawerActivity.location.longitude)
            }

            val call = ApiClient().getClient("https://api.example/v1/")
                .create(DriverApi::class.java)
                .getMetroTickets(DeviceInfo.buildHeaders(context), ApiClient.toRequestBody(jsonObject))
            call.enqueue(object : ApiCallback<BaseModel<List<TicketBoardModel>>>() {
                override fun onResponse(call: ApiCall<BaseModel<List<TicketBoardModel>>>, response: ApiResponse<BaseModel<List<TicketBoardModel>>>) {
                    AppLogger.d("TICKET_DEBUG:: response %s", response)
                    // Hides the loader before any check, so the board becomes usable again
                    // whatever the result.
                    hideLoadingMessage()
                    val baseModel = response.body()
                    if (baseModel != null) {
                        if (baseModel.success) {
                            val result = response.body()
                            if (result == null) return
                            // Resets editing to allowed before the scan below decides whether any
                            // ticket exists.
                            isEditRouteEnabled = true
                            if (result.success) {
                                // Route status is fetched only after tickets load successfully, so
                                // the bottom sheet refreshes together with the list.
                                loadRouteStatus()
                                binding.rvTickets.visibility = View.VISIBLE
                                binding.layoutNoTickets.visibility = View.GONE
                                // The unchecked cast assumes the server's data field is a list of
                                // boards.
                                ticketBoardList = result.data as List<TicketBoardModel>
                                if (ticketBoardList.isNotEmpty()) {
                                    binding.rvTickets.adapter = TicketBoardAdapter2(
                                        drawerActivity, ticketBoardList,
                                        this@MetroTicketBoardFragment,
                                        this@MetroTicketBoardFragment
                                    )
                                    // Editing is disabled as soon as any board has a ticket, with
                                    // the text greyed, and the loop stops at that first hit.
                                    // Example: boards with ticket counts [0, 0, 3] disable editing
                                    // at the third board.
                                    for (ticketBoard in ticketBoardList) {
                                        if (ticketBoard.tickets.isNotEmpty()) {
                                            isEditRouteEnabled = false
                                            binding.editRoute.setTextColor(
                                                ContextCompat.getColor(
                                                    drawerActivity,
                                                    R.color.disable_gray
                                                )
                                            )
                                            break
                                        }
                                    }
                                    // Reached only when no board had tickets, so the edit link
                                    // keeps its enabled blue-gray colour.
                                    if (isEditRouteEnabled) {
                                        binding.editRoute.setTextColor(
                                            ContextCompat.getColor(
                                                drawerActivity,
                                                R.color.blue_gray
                                            )
                                        )
                                    }
                                } else {
                                    // A successful but empty result allows editing, sets the link
                                    // to the bt_black colour and shows the no-tickets layout.
                                    isEditRouteEnabled = true
                                    binding.editRoute.setTextColor(
                                        ContextCompat.getColor(
                                            drawerActivity,
                                            R.color.bt_black
                                        )
                                    )
                                    binding.layoutNoTickets.visibility = View.VISIBLE
                                }
                                return
                            }
                        }
                    } else {
                        hideLoadingMessage()
                    }

                    // Reached when the body is null or success is false, so any failed load ends
                    // on the no-tickets layout.
                    binding.layoutNoTickets.visibility = View.VISIBLE
                }

                // A network failure only clears the loader and logs, so the list stays in whatever
                // state loadTicketBoard left it, usually empty.
                override fun onFailure(call: ApiCall<BaseModel<List<TicketBoardModel>>>, t: Throwable) {
                    hideLoadingMessage()
                    Logger.handleThrowable(TripFragment::class.java.simpleName, t)
                }
            })
        } catch (e: JSONException) {
            Logger.handleException(TAG, e)
        }
    }

    /**
     * Boards a ticket in or out. fromBarcodeScan adds scan true with is_quick_board false;
     * quickBoarding then sets is_quick_board true and adds board_status, which overrides the scan
     * value if both flags are set. With both false, only the ids and credentials are sent.
     */
    private fun boardTicket(
        tripId: String, ticketId: String,
        fromBarcodeScan: Boolean, quickBoarding: Boolean, boardStatus: String
    ) {
        try {
            val pleaseWaitText = drawerActivity.getString(R.string.please_wait)
            showLoadingMessage(pleaseWaitText)
            val jsonObject = JSONObject()
            jsonObject.put("ticket_id", ticketId)
            jsonObject.put("token", drawerActivity.session.getToken())
            jsonObject.put("provider_id", drawerActivity.session.getProviderId())
            jsonObject.put("trip_id", tripId)
            if (fromBarcodeScan) {
                jsonObject.put("scan", true)
                jsonObject.put("is_quick_board", false)
            }
            if (quickBoarding) {
                jsonObject.put("is_quick_board", true)
                jsonObject.put("board_status", boardStatus)
            }
            AppLogger.d("BAR_SCAN_DEBUG:: ticket_id: $ticketId, trip_id: $tripId")


            val call = ApiClient().getClient("https://api.example/v1/").create(
                DriverApi::class.java
            )
                .boardMetroTicket(DeviceInfo.buildHeaders(context), ApiClient.toRequestBody(jsonObject))
            call.enqueue(object : ApiCallback<BaseModel<Any>>() {
                override fun onResponse(call: ApiCall<BaseModel<Any>>, response: ApiResponse<BaseModel<Any>>) {
                    AppLogger.d("BAR_SCAN_DEBUG:: response: $response")
                    hideLoadingMessage()
                    val model = response.body()
                    if (model != null) {
                        if (model.success) {
                            val result = response.body()
                            if (result == null) return
                            if (result.success) {
                                // The success sound plays only for scans, so quick boarding from
                                // the dialog stays silent.
                                if (fromBarcodeScan) playSound(R.raw.scan_qr_alert_success)
                                loadTicketBoard()
                                return
                            } else {
                                // For codes 400 and 404 the server's own message is shown. Any
                                // other failure code shows the generic boarding_failed text.
                                if (result.code == 400 || result.code == 404) {
                                    Toast.makeText(
                                        drawerActivity, result.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    Toast.makeText(
                                        drawerActivity, getString(R.string.boarding_failed),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        } else {
                            Toast.makeText(
                                drawerActivity, getString(R.string.boarding_failed),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        // The loader was already hidden at the top of onResponse, so this second
                        // call has no further effect on the view.
                        hideLoadingMessage()
                        Toast.makeText(
                            drawerActivity, getString(R.string.boarding_failed),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onFailure(call: ApiCall<BaseModel<Any>>, t: Throwable) {
                    hideLoadingMessage()
                    Logger.handleThrowable(TripFragment::class.java.simpleName, t)
                }
            })
        } catch (e: JSONException) {
            AppLogger.d("BAR_SCAN_DEBUG:: catch: ${e.message}")
            Logger.handleException(TAG, e)
        }
    }

    /**
     * Marks the board at position as started or ended. Any stationType other than "start" takes
     * the end path. The station id sent is the board's start_route_detail id in both cases.
     */
    private fun updateStation(stationType: String, position: Int) {
        try {
            val wait = if (stationType == "start") {
                drawerActivity.getString(R.string.starting_station)
            } else drawerActivity.getString(R.string.ending_station)
            showLoadingMessage(wait)
            val jsonObject = JSONObject()
            jsonObject.put("token", drawerActivity.session.getToken())
            jsonObject.put("provider_id", drawerActivity.session.getProviderId())
            // Throws IndexOutOfBounds if position is no longer inside ticketBoardList, for example
            // after loadTicketBoard has emptied the list.
            val start_rt_detail = ticketBoardList[position].start_route_detail
            jsonObject.put("station", start_rt_detail.id)
            jsonObject.put("type", stationType)

            val call = ApiClient().getClient("https://api.example/v1/")
                .create(DriverApi::class.java)
            call.updateStartEndStation(DeviceInfo.buildHeaders(context), ApiClient.toRequestBody(jsonObject))
                .enqueue(object : ApiCallback<StartEndStationModel>() {
                    override fun onResponse(call: ApiCall<StartEndStationModel>, response: ApiResponse<StartEndStationModel>) {
                        hideLoadingMessage()
                        val result = response.body() as StartEndStationModel?
                        if (result != null) {
                            if (result.success) {
                                val result = response.body() as StartEndStationModel?
                                if (result == null) return
                                if (result.success) {
                                    // Ending a station arms pendingFlag, so onLocationUpdate sends
                                    // one "close to station" notification the next time the driver
                                    // comes near the current station.
                                    if (stationType != "start") {
                                        drawerActivity.pendingFlag = true
                                        // Ending the last board finishes the route once: the
                                        // session records it and the board is popped. The
                                        // isRouteEnded check stops a second pop. Example: with 4
                                        // boards, position 3 is the last.
                                        if (position ==
                                            (ticketBoardList.size - 1) &&
                                            !drawerActivity.session.isRouteEnded()
                                        ) {
                                            drawerActivity.session.setRouteEnded(true)
                                            drawerActivity.supportFragmentManager
                                                .popBackStack("ticket_board_fragment", 1)
                                        }
                                        // Runs on every end of the last board, even when the route
                                        // was already marked ended, so the passed station id is
                                        // cleared each time.
                                        if (position == (ticketBoardList.size - 1)) {
                                            drawerActivity.session.setPassedStationId("")
                                        }
                                    } else {
                                        // Starting a station notifies the driver on the metro
                                        // channel instead of arming pendingFlag.
                                        val mssg = drawerActivity
                                            .getString(R.string.your_station_route_started)
                                        NotificationHelper.showTripNotification(
                                            drawerActivity, mssg,
                                            notificationChannel
                                        )
                                    }
                                    // Reloads the board after either type of update. This also
                                    // runs after the last-board pop, but that reload uses binding,
                                    // which holds only while the view still exists.
                                    loadTicketBoard()
                                }
                                return
                            }
                        } else {
                            hideLoadingMessage()
                        }
                        // Reached when the body is null or success is false. Both cases show the
                        // same update_station_failed toast.
                        Toast.makeText(
                            drawerActivity, drawerActivity
                                .getString(R.string.update_station_failed),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    override fun onFailure(call: ApiCall<StartEndStationModel>, t: Throwable) {
                        hideLoadingMessage()
                        Logger.handleThrowable(TripFragment::class.java.simpleName, t)
                    }
                })
        } catch (e: JSONException) {
            Logger.handleException(TAG, e)
        }
    }

    /**
     * Shown only after a permanent camera denial, because the system dialog no longer appears
     * then. The positive button opens this app's settings page.
     */
    private fun showPermissionDialog(title: String, message: String) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(
            getString(R.string.text_settings)
        ) { dialog: DialogInterface, _: Int ->
            openAppSettings()
            dialog.dismiss()
        }
        builder.setNegativeButton(getString(android.R.string.cancel)) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * The "package" scheme URI points ACTION_APPLICATION_DETAILS_SETTINGS at this app's own
     * details screen.
     */
    private fun openAppSettings() {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", drawerActivity.packageName, null)
        )
        startActivity(intent)
    }


    /**
     * Station taps from the adapter. Nothing happens while loading. Before the start time has
     * passed, the tap is refused with a toast. After it, the update goes through only if the
     * driver is under 2000 by NotificationHelper.distanceMeters, or if either location is missing.
     */
    override fun onStationSelected(
        position: Int,
        station: Station,
        type: String
    ) {
        if (isLoadingHidden()) {
            drawerActivity.locationTracker.getLastLocation { location ->
                drawerActivity.location = location
            }
            val distance: Float
            // formatStartTime returns null once the start time has passed, so only then may a
            // station be updated.
            if (formatStartTime(tripStartTime) == null) {
                if (drawerActivity.location != null && station.lng_lat_coords.isNotEmpty()) {
                    // lng_lat_coords is stored longitude first, so index 1 feeds LatLng's latitude
                    // and index 0 its longitude.
                    val stationLatLng = LatLng(
                        station.lng_lat_coords[1].toDouble(),
                        station.lng_lat_coords[0].toDouble()
                    )
                    val driverLatLng = LatLng(
                        drawerActivity.location.latitude, drawerActivity.location.longitude
                    )
                    distance = NotificationHelper.distanceMeters(stationLatLng, driverLatLng)
                    // Example: a reading of 1500 updates the station, and 2500 shows
                    // please_get_close_to_station instead.
                    if (distance < 2000) {
                        updateStation(type, position)
                    } else {
                        val text = getString(R.string.please_get_close_to_station)
                        Toast.makeText(drawerActivity, text, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // Without a driver location or station coordinates, the distance check is
                    // skipped and the update is allowed.
                    AppLogger.d("DISTANCE_DEBUG:: null in distance measuring")
                    updateStation(type, position)
                }
            } else {
                Toast.makeText(
                    drawerActivity,
                    drawerActivity
                        .getString(R.string.route_time_not_started_yet),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Starts the camera as soon as access is granted, even if the scanner card is still hidden.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        if (requestCode == permissionRequestCode) {
            cameraPermissionGranted = true; codeScanner.startPreview()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (requestCode == permissionRequestCode) {
            cameraPermissionGranted = false
            // The settings dialog appears only for a permanent denial. An ordinary denial just
            // leaves cameraPermissionGranted false, and a later onCreateView asks again.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                val title = drawerActivity.getString(R.string.camera_permissions)
                val message = drawerActivity
                    .getString(R.string.msg_reason_for_camera_permission)
                showPermissionDialog(title, message)
            }
        }
    }

    /**
     * EasyPermissions calls this method again by itself once request code 124 is fully granted.
     */
    @AfterPermissionGranted(124)
    private fun askCameraPermission() {
        EasyPermissions.requestPermissions(
            this,
            drawerActivity.getString(R.string.rationale_ask),
            permissionRequestCode,
            Manifest.permission.CAMERA
        )
    }

    /**
     * The progress message's visibility is the single busy flag. showLoadingMessage sets it and
     * hideLoadingMessage clears it, so a second action cannot start while a request is running.
     */
    private fun isLoadingHidden(): Boolean {
        return binding.progressMessage.visibility == View.GONE
    }

    /**
     * ticketPosition is not used. position indexes ticketBoardList, and the dialog reads that
     * board's status.
     */
    override fun onTicketBoardAction(
        position: Int, ticketPosition: Int,
        ticket: TicketModel
    ) {
        if (isLoadingHidden()) showTicketDialog(position, ticket)
    }

    /**
     * The dialog offers cancelling the rider or a quick board. pos selects the board whose status
     * decides the quick-board step.
     */
    private fun showTicketDialog(pos: Int, ticket: TicketModel) {
        val dialog = Dialog(drawerActivity)
        dialog.setContentView(R.layout.layout_dialog_ticket)
        // The transparent window background lets the layout's own shape and corners show instead
        // of the default dialog frame.
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val textTicketNo: TextView = dialog.findViewById(R.id.ticket_number)
        val btnClose: ImageView = dialog.findViewById(R.id.btn_close)
        val btnCancelRider: Button = dialog.findViewById(R.id.btn_cancel_rider)
        val btnQuickBoarding: Button = dialog.findViewById(R.id.btn_quick_boarding)
        textTicketNo.text = ticket.unique_id.toString()
        btnCancelRider.setOnClickListener {
            cancelTicket(
                ticket.user_id,
                ticket.trip_id,
                ticket._id
            ); dialog.dismiss()
        }
        btnQuickBoarding.setOnClickListener {
            AppLogger.d("QUICK_DEBUG:: status: " + ticketBoardList[pos].status)
            // Board status 0 with a "pending" ticket boards it in. An "in" ticket gets the
            // start_station_to_board_out hint. Any other board_status does nothing, though the
            // dialog still closes.
            if (ticketBoardList[pos].status == 0) {
                when (ticket.board_status) {
                    "pending" -> boardTicket(
                        ticket.trip_id,
                        ticket._id,
                        false, true,
                        "in"
                    )

                    "in" -> Toast.makeText(
                        drawerActivity,
                        drawerActivity.getString(R.string.start_station_to_board_out),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else if (ticketBoardList[pos].status == 1) {
                // Board status 1 boards the ticket out, whatever its current board_status.
                boardTicket(
                    ticket.trip_id, ticket._id, false,
                    true, "out"
                )
            } else {
                // Any other board status, such as -1, only shows the hint and sends no request.
                Toast.makeText(
                    drawerActivity,
                    drawerActivity
                        .getString(R.string.start_station_to_board_out),
                    Toast.LENGTH_SHORT
                ).show()
            }
            // The dialog closes after every quick-board tap, whether or not a request was sent.
            dialog.dismiss()
        }
        btnClose.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Cancels one rider's ticket. Success reloads the board. success false shows the server's
     * message, and a null body shows boarding_failed.
     */
    private fun cancelTicket(userId: String, tripId: String, ticketId: String) {
        try {
            val pleaseWaitText = drawerActivity.getString(R.string.canceling_rider)
            showLoadingMessage(pleaseWaitText)
            val jsonObject = JSONObject()
            jsonObject.put("trip_id", tripId)
            jsonObject.put("ticket_id", ticketId)
            // The cancel reason is a fixed text, so every cancel from this screen sends the same
            // reason.
            jsonObject.put("cancel_reason", "canceling ticket")
            jsonObject.put("token", drawerActivity.session.getToken())
            jsonObject.put("user_id", userId)

            val call = ApiClient().getClient("https://api.example/v1/")
                .create(DriverApi::class.java)
            call.cancelMetroTicket(DeviceInfo.buildHeaders(context), ApiClient.toRequestBody(jsonObject))
                .enqueue(object : ApiCallback<CancelTicketModel>() {
                    override fun onResponse(call: ApiCall<CancelTicketModel>, response: ApiResponse<CancelTicketModel>) {
                        hideLoadingMessage()
                        val model = response.body() as CancelTicketModel?
                        if (model != null) {
                            // A false success is answered with the server's own message.
                            if (!model.success) {
                                Toast.makeText(
                                    drawerActivity, model.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                val result = response.body() as CancelTicketModel?
                                if (result == null) return
                                if (result.success) {
                                    // Reloading the board after a cancel also clears the busy flag
                                    // again once loadTickets answers.
                                    loadTicketBoard()
                                    return
                                } else Toast.makeText(
                                    drawerActivity, drawerActivity
                                        .getString(R.string.rider_cancelled),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            // The loader was already hidden above, so this call only repeats it
                            // before the toast.
                            hideLoadingMessage()
                            Toast.makeText(
                                drawerActivity, getString(R.string.boarding_failed),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    override fun onFailure(call: ApiCall<CancelTicketModel>, t: Throwable) {
                        hideLoadingMessage()
                        Logger.handleThrowable(TripFragment::class.java.simpleName, t)
                    }
                })
        } catch (e: JSONException) {
            Logger.handleException(TAG, e)
        }
    }

    /**
     * Frees the camera and stops the start-time polling when the fragment itself is destroyed,
     * even if onDestroyView already removed the runnable.
     */
    override fun onDestroy() {
        super.onDestroy()
        codeScanner.releaseResources()
        handler.removeCallbacks(timeCheckRunnable)
    }

    /**
     * Turns off the whole "metro_<providerId>" channel, with no listener argument. Any other
     * listener on that channel is removed too, not only this fragment's.
     */
    override fun onDestroyView() {
        val socketManager = SocketManager.getInstance(drawerActivity.session.getProviderId())
        if (socketManager != null && !TextUtils.isEmpty(drawerActivity.session.getProviderId())) {
            val channelName = "metro_" + drawerActivity.session.getProviderId()
            socketManager.getSocket().off(channelName)
        }
        // Removing the runnable with the view prevents it from calling updateStartTimeView on a
        // destroyed binding.
        handler.removeCallbacks(timeCheckRunnable)
        super.onDestroyView()
    }

    /**
     * Replaces the location listener with an empty one, so background location fixes stop reaching
     * onLocationUpdate and its views.
     */
    override fun onPause() {
        drawerActivity.setLocationListener { }
        super.onPause()
    }

    /**
     * Each return to the foreground reconnects the socket, refetches the board, restarts the
     * camera if the scanner was open and resumes location tracking.
     */
    override fun onResume() {
        super.onResume()
        // getInstance's result is used without a null check here, unlike in subscribeMetroListener
        // and onDestroyView.
        SocketManager.getInstance(drawerActivity.session.getProviderId()).connect()
        loadTicketBoard()
        // onStop released the camera, so an open scanner card needs its preview started again.
        if (binding.scannerCard.visibility == View.VISIBLE) {
            codeScanner.startPreview()
        }
        // Location fixes from the activity go to onLocationUpdate only while the fragment is
        // resumed.
        drawerActivity.setLocationListener {
            onLocationUpdate(it)
        }
    }

    /**
     * Stores each fix on the activity, then, if pendingFlag is armed and the driver is under 2000
     * from the current station, sends one notification and disarms the flag. Example: flag set by
     * ending a station, and a fix at 1200 notifies once; the next fix at 900 does nothing.
     */
    private fun onLocationUpdate(location: Location?) {
        if (location != null) {
            drawerActivity.location = location
            drawerActivity.setLastLocation(location)
            // Check if the driver is near the station
            if (drawerActivity.currentStation != null && drawerActivity.currentStation!!.lng_lat_coords.size > 1) {
                // Requires at least two coordinates, because index 1 is read as latitude and index
                // 0 as longitude.
                val dist = drawerActivity.currentStation!!

                val stationLatLng = LatLng(dist.lng_lat_coords[1].toDouble(), dist.lng_lat_coords[0].toDouble())
                val driverLatLng = LatLng(drawerActivity.location.latitude, drawerActivity.location.longitude)

                val distance = NotificationHelper.distanceMeters(stationLatLng, driverLatLng)
                val stationName = if (Locale.getDefault().language == "ar") drawerActivity.currentStation!!.rtl_name  else drawerActivity.currentStation!!.name

                if (distance < 2000) {
                    // pendingFlag makes this a one-shot alert. Only updateStation's end path sets
                    // it again.
                    if (drawerActivity.pendingFlag) {
                        val mssg = drawerActivity.getString(R.string.you_are_close_station, stationName)
                        NotificationHelper.showTripNotification(drawerActivity, mssg, notificationChannel)
                        drawerActivity.pendingFlag = false
                    }
                }
            }
        }

    }

    /**
     * Frees the camera whenever the fragment stops being visible. onResume restarts the preview if
     * the scanner card is still shown.
     */
    override fun onStop() {
        super.onStop()
        codeScanner.releaseResources()
    }

    /**
     * Handles a decoded QR code in the form "<tripId>#<ticketId>" only when nothing is loading. It
     * finds the matching board, applies the same status rules as quick boarding, and sends a scan
     * boarding request with the scanned ticket id.
     */
    private fun handleScannedCode(result: Result) {
        if (isLoadingHidden()) {
            val qrCode = result.getText()
            if (qrCode != null) {
                try {
                    // Example: "T1#K9" gives tripId "T1" and ticketId "K9". "T1" alone or "a#b#c"
                    // gives a size other than 2 and sends nothing.
                    val split = qrCode.split("#")
                    if (split.size == 2) {
                        val (tripId, ticketId) = split
                        var ticket: TicketModel? = null
                        var position = -1
                        // The last matching ticket that is not boarded out wins
                        for ((index, board) in ticketBoardList.withIndex()) {
                            // Boards with status -1 are skipped, so their tickets can never match
                            // a scan.
                            if (board.status == -1) continue
                            for (ticketModel in board.tickets) {
                                if (ticketModel.trip_id == tripId
                                    && ticketModel.board_status != "out"
                                ) {
                                    position = index
                                    ticket = ticketModel
                                }
                            }
                        }
                        // Without a match, position stays -1 and the scan is dropped without any
                        // message.
                        if (position != -1 && ticket != null) {
                            // Same rules as quick boarding: status 0 boards a "pending" ticket in
                            // and hints for an "in" ticket, status 1 boards, and anything else
                            // hints.
                            if (ticketBoardList[position].status == 0) {
                                when (ticket.board_status) {
                                    "pending" -> boardTicket(tripId, ticketId, true, false, "")
                                    "in" -> Toast.makeText(
                                        drawerActivity,
                                        drawerActivity.getString(R.string.start_station_to_board_out),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else if (ticketBoardList[position].status == 1) {
                                // The request carries the scanned ticketId, not the matched
                                // ticket's _id. The match only selects the board whose status
                                // decides this step.
                                boardTicket(tripId, ticketId, true, false, "")
                            } else {
                                Toast.makeText(
                                    drawerActivity,
                                    drawerActivity
                                        .getString(R.string.start_station_to_board_out),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    } else {
                        println("The input string does not contain exactly three parts separated by '#'")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Releasing and restarting the preview resets the scanner so the next code can be
                // decoded. This runs after every readable result, matched or not.
                codeScanner.releaseResources()
                codeScanner.startPreview()
            }
        }
    }

    /**
     * Called on the socket's thread for each "metro_<providerId>" event. It reads the first
     * argument as a JSONObject and maps it with Gson to TripDetailOnSocket.
     */
    private fun onSocketEvent(args: Array<Any>?) {
        if (args != null) {
            // args[0] is read without a size check, and the cast below throws if the payload is
            // not a JSONObject.
            val `object` = args[0]
            val tripDetail = ApiClient.getGson()
                .fromJson(
                    (`object` as JSONObject).toString(),
                    TripDetailOnSocket::class.java
                )
            // Views and drawerActivity are used inside handleSocketTrip, so the mapped event is
            // handed to the UI thread.
            drawerActivity.runOnUiThread { handleSocketTrip(tripDetail) }
        }
    }

    /**
     * Reacts to the event's flags independently, so one event can play the cancel sound, reload
     * the board and post a new-trip notification together.
     */
    private fun handleSocketTrip(trip: TripDetailOnSocket) {
        AppLogger.d("SOCKET_DEBUG:: isCancelTrip %s", trip.isCancelTrip)
        if (trip.isCancelTrip) {
            playSound(R.raw.cancelled_trip_notify)
        }
        // Only events flagged isTripUpdated refetch the board. Cancel and new-trip events alone do
        // not refresh the list.
        if (trip.isTripUpdated) {
            loadTicketBoard()
        }
        AppLogger.d("SOCKET_DEBUG:: isNewTrip %s", trip.isNewTrip)
        // New-trip events raise the fixed PUSH_MESSAGE_201 text as a notification on the metro
        // channel.
        if (trip.isNewTrip) {
            val mssg = drawerActivity.getString(R.string.PUSH_MESSAGE_201)
            NotificationHelper.showTripNotification(drawerActivity, mssg, notificationChannel)
        }
        if (this.isVisible) {
            when (TripDetailOnSocket.DriverStatus.fromInt(trip.driverStatus)) {
                TripDetailOnSocket.DriverStatus.ACCEPTED -> {
                    val time: Double = trip.time.toDouble()
                }

                TripDetailOnSocket.DriverStatus.IN_TRIP -> {
                    val distance: Double = trip.totalDistance.toDouble()
                    val time: Double = trip.totalTime.toDouble()
                }

                else -> {}
            }
        }
    }

    /**
     * Besides showing text and spinner, making progressMessage visible sets the busy flag checked
     * by isLoadingHidden.
     */
    private fun showLoadingMessage(message: String) {
        binding.progressMessage.text = message
        binding.progressMessage.visibility = View.VISIBLE
        binding.progress.visibility = View.VISIBLE
    }

    /**
     * Clears the busy flag. Each network callback calls it so taps, scans and dialogs work again.
     */
    private fun hideLoadingMessage() {
        binding.progressMessage.text = ""
        binding.progressMessage.visibility = View.GONE
        binding.progress.visibility = View.GONE
    }

    /**
     * Subscribes only when a socket manager exists and the provider id is not empty, because the
     * channel name is "metro_" plus that id.
     */
    private fun subscribeMetroListener() {
        val socketManager = SocketManager.getInstance(drawerActivity.session.getProviderId())
        if (socketManager != null && !TextUtils.isEmpty(
                drawerActivity.session
                    .getProviderId()
            )
        ) {
            val channelName = "metro_" + drawerActivity.session.getProviderId()
            AppLogger.d("SOCKET_DEBUG:: metroListener %s", channelName)
            // Removing this same listener instance first means repeated calls in later
            // onCreateView runs leave one registration, not several.
            socketManager.getSocket().off(
                (channelName), metroSocketListener
            )
            socketManager.getSocket().on(channelName, metroSocketListener)
        }
    }

    /**
     * Plays a bundled sound once as a notification ringtone at full volume. MediaPlayer.create
     * returns null for an unplayable resource, and the !! then throws.
     */
    private fun playSound(resourceId: Int) {
        val audioAttributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
            .build()
        val mediaPlayer = MediaPlayer.create(drawerActivity, resourceId)!!
        mediaPlayer.setAudioAttributes(audioAttributes)
        mediaPlayer.setVolume(1.0f, 1.0f)
        mediaPlayer.start()
        // Each call builds its own player, and it is released when playback finishes, so
        // overlapping sounds do not share state.
        mediaPlayer.setOnCompletionListener { mediaPlayer.release() }
    }


}
