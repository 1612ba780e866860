/*
 * Runs a driver-side metro ticket board with a ticket list, a bottom sheet for the trip sequence
 * and a QR code scanner. Scanned codes, ticket-dialog buttons and station taps each send a JSON
 * POST to a driver API to board or cancel a ticket or to start or end a station. Each success
 * calls fetchTripsAndLocation, which empties the cached boards and refreshes the activity's last
 * location. The visibility of progressMessage acts as a busy flag: the entry points check
 * isStatusHidden before they start a request. A socket listener on "metro_<providerId>" and a
 * location listener drive sounds, refreshes and near-station notifications.
 */
package metro.ui

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.location.Location
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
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

import androidx.fragment.app.FragmentManager

import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.CodeScannerView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zalranix.captain.R
import com.zalranix.driver.WalletHistoryActivity
import com.zalranix.driver.models.base.BaseModel
import com.zalranix.driver.models.datamodels.TripDetailOnSocket
import com.zalranix.driver.models.metro.metrotrip.Station
import com.zalranix.driver.models.metro.stations.StartEndStationModel
import com.zalranix.driver.models.metro.ticketBoard.CancelTicketModel
import com.zalranix.driver.models.metro.ticketBoard.TicketBoardModel
import com.zalranix.driver.models.metro.ticketBoard.TicketModel
import com.zalranix.driver.models.shift.ShiftTicketModel
import com.zalranix.driver.shift.ShiftPlannerActivity

import com.google.zxing.Result

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import app.binding.ShiftTicketsBoardBinding
import adapters.ShiftTicketAdapter
import api2.ApiClient
import api2.DriverApi
import app.utils2.DeviceInfo
import app.utils2.Logger
import app.utils2.NotificationHelper
import app.utils2.SocketManager

import network.ApiCall
import network.ApiCallback
import network.ApiResponse

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

import org.json.JSONException
import org.json.JSONObject

import io.socket.emitter.Emitter

import logging.AppLogger

import listeners.SeatCallback
import listeners.TicketBoardActionListener

import com.zalranix.driver.MainDrawerActivity
import ui.BaseDrawerFragment
import ui.TripFragment

/**
 * Receives ticket and station taps through the listener interfaces it implements and
 * camera-permission results through the EasyPermissions callbacks. It is also the click listener
 * for several views that onCreateView registers.
 */
class MetroTicketBoardFragment : BaseDrawerFragment(), TicketBoardActionListener, SeatCallback,
    EasyPermissions.PermissionCallbacks {

    /**
     * Set only between onCreateView and onDestroyView. Network callbacks check it for null before
     * touching views, because the binding getter throws once it is null.
     */
    private var _binding: ShiftTicketsBoardBinding? = null
    /**
     * requireActivity throws when the fragment is detached, and the cast throws if the host is not
     * a MainDrawerActivity. Async callbacks therefore check isAdded before they reach this
     * property.
     */
    private val drawerActivity: MainDrawerActivity get() = requireActivity() as MainDrawerActivity

    /**
     * Created in onCreateView. onStop and onDestroy release it, so they rely on onCreateView
     * having run first; otherwise the lateinit access throws.
     */
    private lateinit var codeScanner: CodeScanner
    /**
     * Records the latest camera-permission outcome from the check in onCreateView,
     * askCameraPermission and both EasyPermissions callbacks.
     */
    private var cameraPermissionGranted = false
    private val cameraRequestCode = 124
    /**
     * Channel passed to NotificationHelper.showTripNotification for every notification this
     * fragment raises.
     */
    private val channelName: String = "metro_channel"
    private var pendingText = ""
    /**
     * Boards addressed by position: onStationSelected's position and the boardIndex from a scan or
     * dialog index into it. A board's status decides boarding: 0 lets pending tickets board in, 1
     * boards, and -1 is skipped by the scan search.
     */
    private var tickets: List<TicketBoardModel> = ArrayList()

    /**
     * Assigned in onCreateView before setupBottomSheet runs, which is why the later code
     * dereferences it with !!.
     */
    private var sheetBehavior: BottomSheetBehavior<LinearLayout>? = null
    /**
     * Log tag used when building a JSON request body throws.
     */
    private val tag4 = WalletHistoryActivity::class.java.name


    private var isEnabled = true
    /**
     * The bottom-sheet container that BottomSheetBehavior.from wraps.
     */
    private lateinit var tripSequenceCard: LinearLayout
    /**
     * A start time in "HH:mm" form, read from the "trip_start_time" argument. If the argument is
     * missing, the string template yields "null". formatTime cannot parse that and returns null,
     * so station updates are not blocked by time.
     */
    private var tripStartTime = ""


    /**
     * Kept as one instance so that subscribeMetroChannel can pass the same object to off() and
     * then on(), which keeps a single registration across repeated calls.
     */
    private val socketListener = Emitter.Listener {
        onSocketEvent(it)
    }


    /**
     * Shows the "canceling" status, then posts trip_id, ticket_id, a fixed cancel reason, the
     * session token and user_id to the cancel endpoint. If the body is null, the user sees the
     * boarding_failed toast. If success is false, the server's message is shown. On success the
     * board is refreshed through fetchTripsAndLocation.
     */
    private fun cancelTicket(
        userId: String,
        tripId: String,
        ticketId: String
    ) {
        try {

            val message = drawerActivity.getString(R.string.canceling_rider)

            showStatus(message)

            val jsonParams = JSONObject().apply {

                put("trip_id", tripId)
                put("ticket_id", ticketId)
                put("cancel_reason", "canceling ticket")
                put("token", drawerActivity.session.token)
                put("user_id", userId)
            }

            val requestBody = ApiClient.requestBody(jsonParams)

            val apiClient = ApiClient().changeApiBaseUrl("https://mobility-api.transit.example/v1/")

            apiClient.create<DriverApi>(DriverApi::class.java)
                .cancelTicket(DeviceInfo.buildHeaders(context), requestBody)
                .enqueue(object : ApiCallback<CancelTicketModel>() {

                    override fun onResponse(
                        call: ApiCall<CancelTicketModel>,
                        response: ApiResponse<CancelTicketModel>
                    ) {
                        // The response can arrive after the view is destroyed. Returning here
                        // keeps clearStatus from hitting the null binding.
                        if (!isAdded || _binding == null) return

                        clearStatus()

                        val body = response.body() as CancelTicketModel?

                        if (body == null) {

                            clearStatus()

                            Toast.makeText(
                                drawerActivity,
                                getString(R.string.boarding_failed),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }

                        if (!body.success) {

                            Toast.makeText(
                                drawerActivity,
                                body.message,
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }

                        val responseModel =
                            response.body() as CancelTicketModel? ?: return

                        if (responseModel.success) {

                            fetchTripsAndLocation()

                        } else {

                            Toast.makeText(
                                drawerActivity,
                                drawerActivity.getString(R.string.rider_cancelled),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    // A transport failure only clears the busy status and logs the error; the user
                    // gets no toast.
                    override fun onFailure(
                        call: ApiCall<CancelTicketModel>,
                        t: Throwable
                    ) {
                        if (!isAdded || _binding == null) return

                        clearStatus()

                        Logger.error(
                            TripFragment::class.java.simpleName,
                            t
                        )
                    }
                })

        } catch (e: JSONException) {
            Logger.warn(tag4, e)
        }
    }

    private val binding: ShiftTicketsBoardBinding
        get() = _binding!!

    /**
     * Empties the cached boards and tells the attached adapter that the first N rows were removed.
     * For example, 3 boards lead to notifyItemRangeRemoved(0, 3). It then asks the tracker for the
     * last location, which arrives asynchronously and is stored on the activity.
     */
    private fun fetchTripsAndLocation() {
        if (tickets.isNotEmpty()) {
            // The size is saved first because the next line replaces the list with an empty one.
            val tempDataSize = tickets.size
            tickets = emptyList()
            // Relies on the adapter that onCreateView attaches; the !! throws if none is set.
            binding.rvTickets.adapter!!.notifyItemRangeRemoved(0, tempDataSize)
        }

        drawerActivity.locationTracker.getLastLocation {
            setDrawerLocation(it)
        }
    }

    private fun setDrawerLocation(it: Location?) {
        drawerActivity.lastLocation = it
    }

    /**
     * Hiding progressMessage is what isStatusHidden reads, so this call re-opens scanning, station
     * taps and ticket taps for the next request.
     */
    private fun clearStatus() {
        binding.progressMessage.text = ""
        binding.progressMessage.visibility = View.GONE
        binding.progress.visibility = View.GONE
    }

    // ── Bottom sheet with the trip sequence ──────────────────────────────────
    private fun setupBottomSheet() {

        // The callback keeps the expand arrow in step with the sheet state.
        sheetBehavior!!.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onStateChanged(bottomSheet: View, newState: Int) {

                AppLogger.log("STATE_DEBUG:: BottomSheet State: %s", newState)

                // A hidden sheet is brought back in collapsed form
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    sheetBehavior!!.setState(BottomSheetBehavior.STATE_COLLAPSED)
                }

                // The arrow is turned 180 degrees only when the sheet is collapsed; expanded,
                // dragging and settling all use 0. Re-collapsing a hidden sheet fires a second
                // callback with STATE_COLLAPSED, which then rotates the arrow.
                val targetRotation =
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED)
                        180f
                    else
                        0f

                binding.bottomSheet.expandArrow.rotation = targetRotation
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })



        // Ticket board button → open board
        binding.bottomSheet.ticketBoardButton.apply {

            visibility = View.VISIBLE

            setOnClickListener { openTicketBoard(it) }
        }

        binding.bottomSheet.expandArrow.setOnClickListener {
            toggleBottomSheet(it)
        }

    }

    /**
     * Sets the flag if the camera is already granted. Otherwise it starts the system request with
     * a rationale. After a grant, EasyPermissions calls this method again through the annotation
     * and takes the early-return path.
     */
    @AfterPermissionGranted(124)
    private fun askCameraPermission() {
        if (EasyPermissions.hasPermissions(requireContext(), Manifest.permission.CAMERA)) {
            cameraPermissionGranted = true
            return
        }
        EasyPermissions.requestPermissions(
            this,
            drawerActivity.getString(R.string.rationale_ask),
            cameraRequestCode,
            Manifest.permission.CAMERA
        )
    }

    /**
     * Only an expanded sheet collapses. Every other state, including collapsed, expands.
     */
    private fun toggleBottomSheet(v: View) {

        val newState =
            if (sheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED)
                BottomSheetBehavior.STATE_COLLAPSED
            else
                BottomSheetBehavior.STATE_EXPANDED

        sheetBehavior!!.setState(newState)
    }

    /**
     * Pops every back-stack entry down to and including the one named
     * "shift_ticket_board_fragment". The back-key handler in onCreateView does the same.
     */
    private fun openTicketBoard(v: View) {
        drawerActivity?.supportFragmentManager!!.popBackStack(
            "shift_ticket_board_fragment",
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    /* ─────────────────────────────────────────
     *  HELPERS
     * ───────────────────────────────────────── */
    // No request is running while the status text is hidden
    private fun isStatusHidden(): Boolean {
        // Only showStatus and clearStatus change this visibility, so GONE means the last request
        // has finished or none has started.
        return binding.progressMessage.visibility == View.GONE
    }

    private fun updateDrawerLocation(it: Location?) {
        drawerActivity.lastLocation = it
    }

    /**
     * Decoding may complete off the main thread, and handleScannedCode touches views and starts
     * requests. The work is therefore posted to the UI thread.
     */
    private fun onScanResult(it: Result) {
        drawerActivity.runOnUiThread {
            handleScannedCode(it)
        }
    }

    /**
     * Nothing happens while a request is running or the decoded text is null. A code such as
     * "T1#K9" splits into trip "T1" and ticket "K9". A code with three parts, such as "a#b#c",
     * sends nothing.
     */
    private fun handleScannedCode(it: Result) {

        if (!isStatusHidden() || it.text == null) return

        val scannedText = it.text ?: return

        try {

            // Scanned codes hold the trip id and the ticket id joined by '#'
            val parts = scannedText.split("#")

            if (parts.size == 2) {

                val tripId = parts[0]
                val ticketId = parts[1]

                var matchedTicket: TicketModel? = null

                var boardIndex = -1

                // Boards with status -1 are skipped. A ticket matches on trip_id alone when it has
                // not boarded out. If several tickets match, the last one wins, together with its
                // board index.
                for ((index, board) in tickets.withIndex()) {

                    if (board.status == -1) continue

                    for (ticket in board.tickets) {

                        if (ticket.trip_id == tripId && ticket.board_status != "out") {

                            matchedTicket = ticket
                            boardIndex = index
                        }
                    }
                }

                if (boardIndex != -1 && matchedTicket != null) {

                    val status = tickets[boardIndex].status

                    // Board status 0 boards a pending ticket and shows a toast for one already
                    // "in". Status 1 boards the ticket regardless of its state. Any other status
                    // shows the toast. The id sent is the ticketId from the code, not the matched
                    // ticket's _id.
                    when (status) {

                        0 -> {

                            if (matchedTicket.board_status == "pending") {

                                // The third argument is scan = true. The request then carries scan
                                // and is_quick_board false, and the success sound plays.
                                boardTicket(tripId, ticketId, true)

                            } else if (matchedTicket.board_status == "in") {

                                Toast.makeText(
                                    drawerActivity,
                                    drawerActivity.getString(R.string.start_station_to_board_out),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                        1 -> {
                            boardTicket(tripId, ticketId, true)
                        }

                        else -> {

                            Toast.makeText(
                                drawerActivity,
                                drawerActivity.getString(R.string.start_station_to_board_out),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            } else {
                println("The input string does not contain exactly three parts separated by '#'")
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Restarts the camera so the next code can be decoded. This is reached only when the guard
        // at the top passed.
        codeScanner.releaseResources()
        codeScanner.startPreview()
    }

    /**
     * Stores the location on the activity, then measures the distance to the activity's current
     * station. A notification fires at most once per arming of pendingFlag, which
     * updateStationStatus sets after a non-start update. For example, at 1500 m with the flag set,
     * the notification is shown and the flag is cleared; a later fix at 1400 m shows nothing.
     */
    private fun onLocationUpdate(it: Location?) {
        if (it != null) {
            drawerActivity.lastLocation = it
            drawerActivity.setLastLocation(it)
            val currentStation = drawerActivity.currentStation
            if (currentStation != null) {
                // Station coordinates are stored as [lng, lat], so index 1 is the latitude.
                val startLatLng = LatLng(
                    currentStation.lng_lat_coords.get(1).toDouble(),
                    currentStation.lng_lat_coords.get(0).toDouble()
                )
                val lastKnownLocation = LatLng(
                    drawerActivity.lastLocation.latitude,
                    drawerActivity.lastLocation.longitude,
                )

                // Arabic-language devices get the station's rtl_name in the notification text.
                val stationName = if (Locale.getDefault().language == "ar") {
                    currentStation.rtl_name
                } else {
                    currentStation.name
                }

                val distance = NotificationHelper.distanceMeters(startLatLng, lastKnownLocation)
                // 2000 metres is the same radius onStationSelected uses to allow a station update.
                if (distance < 2000) {
                    if (drawerActivity.pendingFlag) {
                        NotificationHelper.showTripNotification(
                            drawerActivity,
                            drawerActivity.getString(
                                R.string.you_are_close_station,
                                stationName
                            ),
                            channelName
                        )
                        drawerActivity.pendingFlag = false
                    }
                }

            }
        }
    }

    /**
     * Expects the first socket argument to be a JSONObject. Any other type makes the cast throw,
     * and an empty array makes the index throw. The object is mapped with Gson to
     * TripDetailOnSocket and handled on the UI thread.
     */
    private fun onSocketEvent(response: Array<Any?>?) {
        if (response != null) {
            val data = response[0] as JSONObject
            val socketData = ApiClient.gson().fromJson(
                data.toString(), TripDetailOnSocket::class.java
            )
            drawerActivity.runOnUiThread { handleSocketTrip(socketData) }
        }
    }

    /**
     * The flags are checked independently, so one payload can play the cancel sound, refresh the
     * board and post the new-trip notification together.
     */
    private fun handleSocketTrip(socketData: TripDetailOnSocket) {

        AppLogger.log("SOCKET_DEBUG:: isCancelTrip %s", socketData.isCancelTrip)

        if (socketData.isCancelTrip) {
            playSound(R.raw.cancelled_trip_notify)
        }

        if (socketData.isTripUpdated) {
            fetchTripsAndLocation()
        }

        AppLogger.log("SOCKET_DEBUG:: isNewTrip %s", socketData.isNewTrip)

        if (socketData.isNewTrip) {

            NotificationHelper.showTripNotification(
                drawerActivity,
                drawerActivity.getString(R.string.PUSH_MESSAGE_201),
                channelName
            )

        }

        // The sound, refresh and notification above run even when the fragment is not visible.
        // Only the status handling below needs the fragment to be visible.
        if (!isVisible) return

        val status = TripDetailOnSocket.DriverStatus.fromInt(socketData.driverStatus)

        when (status) {

            TripDetailOnSocket.DriverStatus.ACCEPTED -> {
                socketData.time.toDouble()
            }

            TripDetailOnSocket.DriverStatus.IN_TRIP -> {
                socketData.totalDistance.toDouble()
                socketData.totalTime.toDouble()
            }

            else -> return
        }

    }

    /**
     * Opens this app's system details page, from which the user can turn the camera permission
     * back on after denying it permanently.
     */
    private fun openAppSettings() {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts(
                "package", drawerActivity.packageName, null
            )
        )
        startActivity(intent)
    }

    /**
     * Each call creates its own MediaPlayer and releases it when playback completes.
     * MediaPlayer.create returns null when the resource cannot be prepared, and the !! then
     * throws.
     */
    private fun playSound(soundResource: Int) {
        val audioAttributes: AudioAttributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
            .build()
        val mPlayer: MediaPlayer =
            MediaPlayer.create(drawerActivity, soundResource)!!
        mPlayer.setAudioAttributes(audioAttributes)
        mPlayer.setVolume(1.0f, 1.0f)
        mPlayer.start()
        mPlayer.setOnCompletionListener(MediaPlayer.OnCompletionListener { _: MediaPlayer? ->
            mPlayer.release()
        })
    }

    /**
     * Resolves the socket for the session's provider id; provider "p7", for example, listens on
     * "metro_p7". Nothing is registered without a socket or with an empty id. Removing the same
     * listener before adding it keeps repeated onCreateView calls from stacking handlers.
     */
    private fun subscribeMetroChannel() {

        val socket = SocketManager.get(drawerActivity.session.providerId)

        if (socket == null || TextUtils.isEmpty(drawerActivity.session.providerId))
            return

        val eventKey = "metro_${drawerActivity.session.providerId}"

        AppLogger.log("SOCKET_DEBUG:: metroListener %s", eventKey)

        socket.getEmitter().off(eventKey, socketListener)

        socket.getEmitter().on(eventKey, socketListener)
    }

    /**
     * The positive button leads to the app settings page; both buttons close the dialog.
     */
    private fun showPermissionDeniedDialog(title: String, message: String) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(getString(R.string.text_settings)) { dialog, _ ->

                openAppSettings()
                dialog.dismiss()
            }
            .setNegativeButton(getString(android.R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Shows the ticket's unique_id with buttons to cancel, quick-board or close. The board status
     * is read from tickets at click time, so tickets must still hold boardIndex when a button is
     * pressed. Status 0 sends a pending ticket "in" and shows a toast for one already in. Status 1
     * always sends "out". Any other status shows the toast.
     */
    private fun showTicketDialog(
        boardIndex: Int,
        data: TicketModel
    ) {
        val ticketDialog = Dialog(drawerActivity)
        ticketDialog.setContentView(R.layout.layout_dialog_ticket)

        // A transparent window background lets the dialog layout's own shape show without the
        // default frame.
        ticketDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        val ticketNumberText = ticketDialog.findViewById<TextView>(R.id.ticket_number)


        val closeButton = ticketDialog.findViewById<ImageView>(R.id.btn_close)

        val cancelTicketButton = ticketDialog.findViewById<Button>(R.id.btn_cancel_rider)
        val quickBoardingButton = ticketDialog.findViewById<Button>(R.id.btn_quick_boarding)

        ticketNumberText.text = data.unique_id.toString()

        // Cancel action
        cancelTicketButton.setOnClickListener {

            // The ticket's _id is the ticket_id the cancel endpoint receives.
            cancelTicket(data.user_id, data.trip_id, data._id)

            ticketDialog.dismiss()
        }

        // Quick boarding action
        quickBoardingButton.setOnClickListener {

            AppLogger.log("QUICK_DEBUG:: status: " + tickets[boardIndex].status)
            // check board station status
            if (tickets[boardIndex].status == 0) {

                if (data.board_status == "pending") {

                    boardTicket(data.trip_id, data._id, quickBoard = true, boardStatus = "in")

                } else if (data.board_status == "in") {

                    Toast.makeText(
                        drawerActivity,
                        drawerActivity.getString(R.string.start_station_to_board_out),
                        Toast.LENGTH_SHORT
                    ).show()

                }

            } else if (tickets[boardIndex].status == 1) {
                boardTicket(data.trip_id, data._id, quickBoard = true, boardStatus = "out")
            } else {

                Toast.makeText(
                    drawerActivity,
                    drawerActivity.getString(R.string.start_station_to_board_out),
                    Toast.LENGTH_SHORT
                ).show()

            }

            // The dialog closes after every branch, including the toast-only ones.
            ticketDialog.dismiss()
        }

        // Close
        closeButton.setOnClickListener {
            ticketDialog.dismiss()
        }

        ticketDialog.show()
    }

    /**
     * Marks a request as running; isStatusHidden returns false until clearStatus runs.
     */
    private fun showStatus(message: String) {
        binding.progressMessage.text = message
        binding.progressMessage.visibility = View.VISIBLE
        binding.progress.visibility = View.VISIBLE
    }

    /**
     * type "start" starts the station; any other value ends it. An out-of-range index returns
     * before any status is shown. Both types send the board's start_route_detail.id as the
     * station. A null body or success false shows update_station_failed. On success, every path
     * refreshes the board through fetchTripsAndLocation.
     */
    private fun updateStationStatus(type: String, stationIndex: Int) {
        try {

            val message = if (type == "start") {
                drawerActivity.getString(R.string.starting_station)
            } else {
                drawerActivity.getString(R.string.ending_station)
            }

            if (stationIndex !in tickets.indices) return

            showStatus(message)

            val jsonParams = JSONObject().apply {
                put("token", drawerActivity.session.token)
                put("provider_id", drawerActivity.session.providerId)
                put("station", tickets[stationIndex].start_route_detail.id)
                put("type", type)
            }

            val requestBody = ApiClient.requestBody(jsonParams)

            val apiClient = ApiClient().changeApiBaseUrl("https://mobility-api.transit.example/v1/")

            apiClient.create<DriverApi>(DriverApi::class.java)
                .getRouteStation(DeviceInfo.buildHeaders(context), requestBody)
                .enqueue(object : ApiCallback<StartEndStationModel>() {

                    override fun onResponse(
                        call: ApiCall<StartEndStationModel>,
                        response: ApiResponse<StartEndStationModel>
                    ) {
                        if (!isAdded || _binding == null) return

                        clearStatus()

                        val body = response.body() as StartEndStationModel?

                        if (body == null) {
                            clearStatus()
                            Toast.makeText(
                                drawerActivity,
                                drawerActivity.getString(R.string.update_station_failed),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }

                        if (!body.success) {
                            Toast.makeText(
                                drawerActivity,
                                drawerActivity.getString(R.string.update_station_failed),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }

                        val responseModel =
                            response.body() as StartEndStationModel? ?: return

                        if (!responseModel.success) {
                            return
                        }

                        // After an end update, pendingFlag arms the near-station notification in
                        // onLocationUpdate. With 4 boards, index 3 is the last. Ending it marks
                        // the metro route active the first time, pops the "ticket_board_fragment"
                        // entry and clears the stored station name.
                        if (type != "start") {

                            drawerActivity.pendingFlag = true

                            if (stationIndex ==
                                getTickets().size - 1 &&
                                !drawerActivity.session.isMetroRouteActive()
                            ) {

                                drawerActivity.session.setMetroRouteActive(true)

                                drawerActivity?.supportFragmentManager!!.popBackStack(
                                    "ticket_board_fragment",
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                                )
                            }

                            if (stationIndex == getTickets().size - 1) {
                                drawerActivity.session.setMetroStationName("")
                            }

                        } else {

                            // A start update only tells the driver, through a notification, that
                            // the route has begun.
                            NotificationHelper.showTripNotification(
                                drawerActivity,
                                drawerActivity.getString(
                                    R.string.your_station_route_started
                                ),
                                channelName
                            )
                        }

                        fetchTripsAndLocation()
                    }

                    override fun onFailure(
                        call: ApiCall<StartEndStationModel>,
                        t: Throwable
                    ) {
                        if (!isAdded || _binding == null) return

                        clearStatus()

                        Logger.error(
                            TripFragment::class.java.simpleName,
                            t
                        )
                    }
                })

        } catch (e: JSONException) {
            Logger.warn(tag4, e)
        }
    }

    /**
     * Builds the boarding payload from the flags. scan adds scan true and is_quick_board false.
     * quickBoard then overwrites is_quick_board with true, because JSONObject.put replaces the
     * key, and adds board_status. For example, quickBoard with "in" sends ticket_id, token,
     * provider_id, trip_id, is_quick_board true and board_status "in". On success the scan sound
     * plays only when scan is set, and the board refreshes.
     */
    private fun boardTicket(
        tripId: String,
        ticketId: String,
        scan: Boolean = false,
        quickBoard: Boolean = false,
        boardStatus: String = ""
    ) {
        try {

            val message = drawerActivity.getString(R.string.please_wait)

            showStatus(message)

            val jsonParams = JSONObject().apply {
                put("ticket_id", ticketId)
                put("token", drawerActivity.session.token)
                put("provider_id", drawerActivity.session.providerId)
                put("trip_id", tripId)

                if (scan) {
                    put("scan", true)
                    put("is_quick_board", false)
                }

                if (quickBoard) {
                    put("is_quick_board", true)
                    put("board_status", boardStatus)
                }
            }

            AppLogger.log("BAR_SCAN_DEBUG:: jsonObject: $jsonParams")

            val requestBody = ApiClient.requestBody(jsonParams)

            val apiClient = ApiClient().changeApiBaseUrl("https://mobility-api.transit.example/v1/")

            apiClient.create<DriverApi>(DriverApi::class.java)
                .getTicketBoardingStatus(DeviceInfo.buildHeaders(context), requestBody)
                .enqueue(object : ApiCallback<BaseModel<Any>>() {

                    override fun onResponse(
                        call: ApiCall<BaseModel<Any>>,
                        response: ApiResponse<BaseModel<Any>>
                    ) {
                        if (!isAdded || _binding == null) return

                        clearStatus()

                        val body = response.body()

                        if (body == null) {
                            clearStatus()
                            Toast.makeText(
                                drawerActivity,
                                getString(R.string.boarding_failed),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }

                        // A response with success false gets the generic boarding_failed toast.
                        if (!body.success) {
                            Toast.makeText(
                                drawerActivity,
                                getString(R.string.boarding_failed),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }

                        val baseModel =
                            response.body() ?: return

                        if (baseModel.success) {

                            if (scan) {
                                playSound(R.raw.scan_qr_alert_success)
                            }

                            fetchTripsAndLocation()

                        } else {

                            if (baseModel.code == 400 || baseModel.code == 404) {

                                Toast.makeText(
                                    drawerActivity,
                                    baseModel.message,
                                    Toast.LENGTH_SHORT
                                ).show()

                            } else {

                                Toast.makeText(
                                    drawerActivity,
                                    getString(R.string.boarding_failed),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }

                    override fun onFailure(
                        call: ApiCall<BaseModel<Any>>,
                        t: Throwable
                    ) {
                        if (!isAdded || _binding == null) return

                        clearStatus()

                        Logger.error(
                            TripFragment::class.java.simpleName,
                            t
                        )
                    }
                })

        } catch (e: JSONException) {
            AppLogger.log("BAR_SCAN_DEBUG:: catch: " + e.message)
            Logger.warn(tag4, e)
        }
    }

    /**
     * updateStationStatus uses this to decide whether an index is the last station.
     */
    fun getTickets(): List<TicketBoardModel> {
        return tickets
    }

    /**
     * A plain denial only clears the flag. A permanent denial also shows a dialog that offers the
     * settings page, since the system will no longer prompt.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {

        if (requestCode == cameraRequestCode) {

            cameraPermissionGranted = false

            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {

                showPermissionDeniedDialog(
                    drawerActivity.getString(R.string.camera_permissions),
                    drawerActivity.getString(R.string.msg_reason_for_camera_permission)
                )
            }
        }
    }

    // Returns the start time as today's date if it is still ahead, else null
    fun formatTime(inputTime: String): String? {
        return try {

            // Parsing gives only an hour and minute, which are copied onto today's date below. For
            // example, at 14:10 an input of "15:30" returns "03:30 PM" followed by the day and
            // month, while "09:00" returns null. Seconds are zeroed, so an input equal to the
            // current minute also returns null. Unparseable text, including "null", is caught and
            // returns null.
            val inputFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
            val inputDate = inputFormat.parse(inputTime) ?: return null

            val currentTime = Calendar.getInstance().time
            val calendar = Calendar.getInstance().apply {
                time = inputDate
            }

            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)

            calendar.time = currentTime
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)

            val targetTime = calendar.time

            if (currentTime.before(targetTime)) {

                val outputFormat =
                    SimpleDateFormat("hh:mm a, dd MMM", Locale.ENGLISH)

                return outputFormat.format(targetTime)
            }

            null

        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Ignored while a request is running. A fresh location is requested, but the check below uses
     * whatever lastLocation holds now, because the callback may not have run yet. If the start
     * time is still ahead, a toast says the route has not started. Without a location or station
     * coordinates, the update is sent unchecked. Otherwise it is sent only within 2000 m; at 2500
     * m, for example, the user is told to get closer.
     */
    override fun onStationSelected(
        position: Int,
        station: Station,
        type: String
    ) {

        if (!isStatusHidden()) return

        drawerActivity.locationTracker.getLastLocation {
            setDrawerLocationFromStation(it)
        }

        if (formatTime(tripStartTime) == null) {

            if (drawerActivity.lastLocation == null
                || station.lng_lat_coords.isEmpty()
            ) {

                AppLogger.log("DISTANCE_DEBUG:: null in distance measuring")

                updateStationStatus(type, position)

            } else {

                val startLatLng = LatLng(
                    station.lng_lat_coords.get(1).toDouble(),
                    station.lng_lat_coords.get(0).toDouble()
                )

                val lastKnownLocation = LatLng(
                    drawerActivity.lastLocation.latitude,
                    drawerActivity.lastLocation.longitude
                )

                val distance = NotificationHelper.distanceMeters(startLatLng, lastKnownLocation)

                if (distance < 2000) {

                    updateStationStatus(type, position)

                } else {

                    Toast.makeText(
                        drawerActivity,
                        getString(
                            R.string.please_get_close_to_station
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

        } else {

            Toast.makeText(
                drawerActivity,
                drawerActivity.getString(
                    R.string.route_time_not_started_yet
                ),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun setDrawerLocationFromStation(it: Location?) {
        drawerActivity.lastLocation = it
    }

    /**
     * Starts the camera preview as soon as the camera is granted.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

        if (requestCode == cameraRequestCode) {

            cameraPermissionGranted = true

            codeScanner.startPreview()
        }
    }

    override fun onTicketClick(
        boardIndex: Int,
        ticketIndex: Int,
        ticket: TicketModel
    ) {

        // Taps are ignored while a request is running, so the dialog cannot start a second request
        // on top of one in flight.
        if (!isStatusHidden()) return

        showTicketDialog(boardIndex, ticket)
    }

    /**
     * The drawer and scanner icons act only while no request is running. Hiding the scanner
     * releases the camera before the card is hidden. Showing it starts the preview again.
     */
    override fun onClick(v: View?) {

        when (v!!.id) {

            R.id.icon_drawer -> {

                if (isStatusHidden()) {
                    drawerActivity.openDrawer()
                }
            }

            R.id.icon_scanner -> {

                if (!isStatusHidden()) return

                if (binding.scannerCard.visibility == View.GONE) {

                    // show scanner
                    binding.iconScanner.text =
                        drawerActivity.getString(R.string.hide_scanner)

                    binding.scannerCard.visibility = View.VISIBLE
                    codeScanner.startPreview()

                } else {

                    // hide scanner
                    codeScanner.releaseResources()

                    binding.iconScanner.text =
                        drawerActivity.getString(R.string.scan_tickets)

                    binding.scannerCard.visibility = View.GONE
                }
            }

            R.id.planner -> {

                startActivity(Intent(drawerActivity, ShiftPlannerActivity::class.java))

            }
        }
    }

    /**
     * Reads the start time from the arguments; requireArguments throws if none were given. The
     * sheet is set to expanded before setupBottomSheet adds its callback, so that first state
     * change never reaches the arrow-rotation code. The method then fetches the location,
     * subscribes to the socket channel, checks the camera permission and builds the scanner.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = ShiftTicketsBoardBinding
            .inflate(inflater, container, false)

        tripStartTime = "${requireArguments().getString("trip_start_time")}"

        binding.planner.setOnClickListener(this)
        binding.iconScanner.setOnClickListener(this)
        binding.bottomSheet.ticketBoardButton.setOnClickListener(this)
        binding.bottomSheet.drawerIcon.setOnClickListener(this)

        tripSequenceCard = binding.bottomSheet.tripSequenceCard
        sheetBehavior = BottomSheetBehavior.from(tripSequenceCard)
        sheetBehavior!!.setState(BottomSheetBehavior.STATE_EXPANDED)

        setupBottomSheet()

        drawerActivity.locationTracker.getLastLocation {
            updateDrawerLocation(it)
        }

        subscribeMetroChannel()

        // The root must be focusable and focused for its key listener to receive the back key.
        // That key is consumed and pops the "shift_ticket_board_fragment" entry inclusively.
        binding.root.isFocusableInTouchMode = true
        binding.root.requestFocus()

        binding.root.setOnKeyListener { view, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                drawerActivity?.supportFragmentManager!!.popBackStack(
                    "shift_ticket_board_fragment",
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
                true
            } else {
                false
            }
        }

        if (EasyPermissions.hasPermissions(
                requireContext(),
                Manifest.permission.CAMERA
            )
        ) {

            cameraPermissionGranted = true

        } else {

            askCameraPermission()
        }

        val scannerView: CodeScannerView =
            binding.scannerView

        // The scanner is created after the permission request starts; the grant callback arrives
        // later and starts preview on this instance.
        codeScanner = CodeScanner(drawerActivity, scannerView)
        codeScanner.setDecodeCallback {
            onScanResult(it)
        }


        // demo data
        val dummyTickets = listOf(
            ShiftTicketModel("Dana Al Rashed", "S102", "08:59", true),
            ShiftTicketModel("Lina Yousef", "S287", "01:00", false),
            ShiftTicketModel("Noor Yousef Karim", "S621", "12:59", true),
            ShiftTicketModel("سلمى يوسف", "S093", "06:00", false),
            ShiftTicketModel("ريم الخطيب", "S111", "03:15", false),
            ShiftTicketModel("سلمى يوسف", "S093", "04:45", false),
            ShiftTicketModel("يوسف", "S093", "12:00", false)
        )

        // The list shows the fixed ShiftTicketModel entries above, not the boards held in tickets.
        binding.rvTickets.adapter = ShiftTicketAdapter(dummyTickets)

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The camera is also released in onStop; this call covers destruction as well.
        codeScanner.releaseResources()
    }

    /**
     * off(eventName) without a listener removes every handler for that event, not only
     * socketListener. The binding is nulled after super, so late network callbacks return at their
     * _binding check.
     */
    override fun onDestroyView() {

        val socket = SocketManager.get(
            drawerActivity.session.providerId
        )

        if (socket != null && !TextUtils.isEmpty(drawerActivity.session.providerId)) {

            val eventName = "metro_" + drawerActivity.session.providerId

            socket.getEmitter().off(eventName)
        }

        super.onDestroyView()
        _binding = null
    }

    /**
     * Reconnects the provider's socket and refreshes the board. The preview restarts only if the
     * scanner card is still showing, because onStop released the camera. Location updates are then
     * routed to onLocationUpdate.
     */
    override fun onResume() {
        super.onResume()

        SocketManager.get(drawerActivity.session.providerId)?.connect()

        fetchTripsAndLocation()

        if (binding.scannerCard.visibility == View.VISIBLE) {
            codeScanner.startPreview()
        }

        drawerActivity.setLocationListener {
            onLocationUpdate(it)
        }
    }

    override fun onStop() {
        super.onStop()
        // Frees the camera whenever the fragment stops; onResume restarts it only when the scanner
        // card is visible.
        codeScanner.releaseResources()
    }
}
