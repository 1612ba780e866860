/*
 * Runs a foreground service that keeps seven fused-location requests active at once, each with its
 * own client and callback. Depending on preferences (availability, trip, shift, parcel, metro or
 * shift transport mode, waiting), each callback turns fixes into socket location emits. All
 * callbacks share currentLocation, lastSentLocation and the waitingForLocationUpdate flag. An emit
 * sets the flag, and the ack clears it, as does a disconnected socket or a gap of more than 10 s
 * since the last sent fix; while it is set, the callbacks skip their sends. Trip fixes are saved
 * to LocationStore first, then the whole stored batch is exported and emitted. Offline fixes and
 * waiting periods stay stored until a later online send. onCreate builds the requests, clients,
 * receiver and socket that onStartCommand's start action then uses.
 */
package com.zalranix.driver;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.zalranix.captain.R;
import com.zalranix.driver.models.responsemodels.ProviderLocationResponse;
import com.zalranix.driver.models.responsemodels.WaitingTimeResponse;
import com.zalranix.driver.models.singleton.CurrentTrip;

import api2.ApiClient;

import driver.location.CompletionCallback;
import driver.location.JsonCallback;
import driver.location.LocationStore;

import app.utils2.AppPreferences;
import app.utils2.AppUtils;
import app.utils2.Logger;
import utils.NetworkHelper;
import app.utils2.SocketManager;

import io.socket.client.Ack;
import io.socket.emitter.Emitter;

import logging.AppLogger;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns START_STICKY from onStartCommand, so the system may restart it with a null intent.
 * Location updates start only when the start action arrives.
 */
public class EberUpdateService extends Service {

    public String tag = EberUpdateService.class.getSimpleName();

    // FASTEST INTERVAL MILLIS FOR ACCURATE
    private static final Long FAST_INTERVAL_MS = 500L;
    // IDLE UPDATE INTERVAL - read from preferences (defaults to FAST_INTERVAL_MS if not positive)
    private static Long updateIntervalMs = FAST_INTERVAL_MS;
    // DISP FOR METER
    private static Float smallestDisplacement = 5f;
    // DEFAULT TRIP UPDATE MS
    private static final Long SECOND_INTERVAL_MS = 1000L;
    // WAITING INTERVAL MS
    private static final Long LONG_INTERVAL_MS = 10000L;
    /**
     * Used only by waitingRequest. Fixes come no closer than 8 s apart, and the provider may hold
     * them back for up to 30 s and deliver them as a batch.
     */
    private static final Long MIN_INTERVAL_MS = 8000L;
    private static final Long MAX_DELAY_MS = 30000L;

    /**
     * Newest fix. The idle, trip, metro and shift callbacks write it, and onLastLocation seeds it.
     * Every send path reads it, and each returns early while it is null.
     */
    private Location currentLocation;
    private SocketManager socket;
    private AppPreferences prefs;
    /**
     * Separate copy of the last fix that was emitted or stored offline. It is the origin for the
     * bearing, the base of the 10 s staleness check and the reference for the duplicate check
     * before an offline save.
     */
    private Location lastSentLocation;
    /**
     * Previous fix seen by the waiting callback. Each new fix is compared with it against the 20 m
     * radius, then replaces it.
     */
    private Location stationLocation;
    /**
     * True from the moment a location emit goes out until its ack arrives, the emit throws, or a
     * callback finds the socket down or the last send stale. While true, the callbacks skip their
     * sends.
     */
    private boolean waitingForLocationUpdate;
    private CancelNotificationReceiver notificationReceiver;
    /**
     * Holds the end time of a waiting period only while that period is sent. It is 0 at all other
     * times.
     */
    private long waitStartMillis = 0;
    /**
     * Created in connectSocketIfOnline during onCreate. Every callback calls it, so onCreate must
     * complete before updates start.
     */
    private NetworkHelper networkHelper;

    private LocationRequest idleRequest;
    private LocationRequest tripRequest;
    private LocationRequest waitingRequest;
    private LocationRequest metroTimeRequest;
    private LocationRequest metroDistanceRequest;
    private LocationRequest shiftTimeRequest;
    private LocationRequest shiftDistanceRequest;

    private FusedLocationProviderClient idleClient;
    private FusedLocationProviderClient tripClient;
    private FusedLocationProviderClient waitingClient;
    private FusedLocationProviderClient metroTimeClient;
    private FusedLocationProviderClient metroDistanceClient;
    private FusedLocationProviderClient shiftTimeClient;
    private FusedLocationProviderClient shiftDistanceClient;

    /**
     * Idle path. It records the fix, reconnects the socket when the device is online, and sends an
     * availability update unless an ack is pending. It never clears the flag itself; that happens
     * through the ack or the trip-style callbacks, which run at the same time.
     */
    private final LocationCallback idleLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(@NonNull LocationResult locationResult) {
            super.onLocationResult(locationResult);

            AppLogger.debug("LOCATION_DEBUG:: locationCallbackInIdleTime: %s", locationResult.getLocations());

            currentLocation = locationResult.getLastLocation();

            if (networkHelper.isOnline()) {
                if (!socket.isConnected()) {
                    SocketManager.get(prefs.getProviderId()).connect();
                }
            }

            if (!waitingForLocationUpdate) {
                AppLogger.debug("LOCATION_DEBUG:: !isWaitForLocationUpdate");
                updateLocationWhenNoTrip();
            }
        }
    };

    /**
     * Trip path, driven by the 5 m distance-filtered trip request. It uses the same
     * reconnect-and-send steps as the idle path, but sends through updateLocationWhenTrip.
     */
    private final LocationCallback tripLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(@NonNull LocationResult locationResult) {
            super.onLocationResult(locationResult);

            AppLogger.debug("LOCATION_DEBUG:: \uD83C\uDF10 Location: %s", locationResult.getLocations());

                currentLocation = locationResult.getLastLocation();

                // Unblocks sends when the socket is down or the new fix is more than 10000 ms
                // newer than the last sent one, so a lost ack cannot stall trip updates. Example:
                // last sent fix timed 0 and new fix timed 10001 clears the flag; a new fix timed
                // 10000 does not. The times are fix times, not wall-clock times.
                if (!SocketManager.get(prefs.getProviderId()).isConnected() ||
                        (lastSentLocation != null && currentLocation != null &&
                                (currentLocation.getTime() - lastSentLocation.getTime()) > 10000
                        )
                ) {
                    waitingForLocationUpdate = false;
                }

                if (networkHelper.isOnline()) {
                    if (!socket.isConnected()) {
                        SocketManager.get(prefs.getProviderId()).connect();
                    }
                }

                if (!waitingForLocationUpdate) {
                    AppLogger.debug("LOCATION_DEBUG:: \uD83C\uDF10 !isWaitForLocationUpdate");
                    updateLocationWhenTrip();
                }
        }
    };

    /**
     * Measures stationary periods during a trip that has waiting enabled. The start time is stored
     * in prefs, and the period is sent once the driver moves away. It does not touch
     * currentLocation or the shared flag.
     */
    private final LocationCallback waitingLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(@NonNull LocationResult locationResult) {
            super.onLocationResult(locationResult);

            if (networkHelper.isOnline()) {
                if (!socket.isConnected()) {
                    AppLogger.debug("LOCATION_DEBUG:: SOCKET CONNECTING");
                    SocketManager.get(prefs.getProviderId()).connect();
                }
            }

            // With no token, nothing happens here, not even the reset in the else branch.
            if (prefs.getToken() != null) {
                if (prefs.hasTrip() && prefs.isWaitingEnabled()) {

                    // The waiting request may batch several fixes into one result, so each is
                    // checked in order.
                    for (Location current : locationResult.getLocations()) {
                        // The first fix within 20 m of the one before opens a waiting period, if
                        // none is open. Later stationary fixes leave the stored start unchanged.
                        if (stationLocation != null && current.distanceTo(stationLocation) <= 20f) {
                            // within 20 meters of the previous location
                            if (prefs.getWaitingSince() == 0) {
                                // save to prefs
                                prefs.setWaitingSince(System.currentTimeMillis());

                                AppLogger.debug("LOCATION_DEBUG:: isWaitForLocationUpdate: %s min", prefs.getWaitingSince());
                            }
                        } else if (prefs.getWaitingSince() != 0) {
                            waitStartMillis = System.currentTimeMillis();
                            AppLogger.debug("LOCATION_DEBUG:: %s min", (waitStartMillis - prefs.getWaitingSince()) / (60 * 1000));

                            sendWaitingTime(prefs.getTripId(), prefs.getWaitingSince(), waitStartMillis);

                            waitStartMillis = 0;
                            prefs.setWaitingSince(0L);
                        }

                        // Each fix becomes the next reference, so the check is fix-to-fix rather
                        // than against where waiting began. Steps under 20 m each keep the period
                        // open. With no previous fix, the first one only becomes the reference.
                        stationLocation = current;
                    }
                } else {
                    // Without a trip, or with waiting disabled, any open period is dropped without
                    // being sent.
                    waitStartMillis = 0;
                    prefs.setWaitingSince(0L);
                }
            }
        }
    };

    /**
     * Runs only while the transport mode is "metro". It uses the same staleness, reconnect and
     * send steps as the trip callback, sending through updateLocationWhenMetro on the timed
     * request.
     */
    private final LocationCallback metroTimeCallback = new LocationCallback() {
        @Override
        public void onLocationResult(@NonNull LocationResult locationResult) {
            super.onLocationResult(locationResult);

            if (prefs.getTransportMode() != null) {
                if (Objects.equals(prefs.getTransportMode(), "metro")) {

                    AppLogger.debug("LOCATION_DEBUG:: \uD83C\uDF10 Location: %s", locationResult.getLocations());

                        currentLocation = locationResult.getLastLocation();

                        if (!SocketManager.get(prefs.getProviderId()).isConnected() ||
                                (lastSentLocation != null && currentLocation != null &&
                                        (currentLocation.getTime() - lastSentLocation.getTime()) > 10000
                                )
                        ) {
                            waitingForLocationUpdate = false;
                        }

                        if (networkHelper.isOnline()) {
                            if (!socket.isConnected()) {
                                SocketManager.get(prefs.getProviderId()).connect();
                            }
                        }

                        if (!waitingForLocationUpdate) {
                            AppLogger.debug("LOCATION_DEBUG:: \uD83C\uDF10 !isWaitForLocationUpdate");
                            AppLogger.debug("SOCKET_DEBUG:: locationCallbackMetroWithTime");
                            updateLocationWhenMetro();
                        }
                }
            }
        }
    };

    /**
     * Metro counterpart on the 5 m distance-filtered request. It runs alongside the timed one, so
     * either can trigger a send, and the shared flag holds back the second while the first awaits
     * its ack.
     */
    private final LocationCallback metroDistanceCallback = new LocationCallback() {
        @Override
        public void onLocationResult(@NonNull LocationResult locationResult) {
            super.onLocationResult(locationResult);

            if (prefs.getTransportMode() != null) {
                if (Objects.equals(prefs.getTransportMode(), "metro")) {

                    AppLogger.debug("LOCATION_DEBUG:: \uD83C\uDF10 Location: %s", locationResult.getLocations());

                        currentLocation = locationResult.getLastLocation();

                        if (!SocketManager.get(prefs.getProviderId()).isConnected() ||
                                (lastSentLocation != null && currentLocation != null &&
                                        (currentLocation.getTime() - lastSentLocation.getTime()) > 10000
                                )
                        ) {
                            waitingForLocationUpdate = false;
                        }

                        if (networkHelper.isOnline()) {
                            if (!socket.isConnected()) {
                                SocketManager.get(prefs.getProviderId()).connect();
                            }
                        }

                        if (!waitingForLocationUpdate) {
                            AppLogger.debug("LOCATION_DEBUG:: \uD83C\uDF10 !isWaitForLocationUpdate");
                            AppLogger.debug("SOCKET_DEBUG:: locationCallbackMetroWithDistance");
                            updateLocationWhenMetro();
                        }
                }
            }
        }
    };

    /**
     * Runs only while the transport mode is "shift". It sends through updateLocationWhenShift on
     * the timed request.
     */
    private final LocationCallback shiftTimeCallback = new LocationCallback() {
        @Override
        public void onLocationResult(@NonNull LocationResult locationResult) {
            super.onLocationResult(locationResult);

            if (prefs.getTransportMode() != null) {
                if (Objects.equals(prefs.getTransportMode(), "shift")) {

                    AppLogger.debug("LOCATION_DEBUG:: \uD83C\uDF10 Location: %s", locationResult.getLocations());

                    currentLocation = locationResult.getLastLocation();

                    if (!SocketManager.get(prefs.getProviderId()).isConnected() ||
                            (lastSentLocation != null && currentLocation != null &&
                                    (currentLocation.getTime() - lastSentLocation.getTime()) > 10000
                            )
                    ) {
                        waitingForLocationUpdate = false;
                    }

                    if (networkHelper.isOnline()) {
                        if (!socket.isConnected()) {
                            SocketManager.get(prefs.getProviderId()).connect();
                        }
                    }

                    if (!waitingForLocationUpdate) {
                        AppLogger.debug("LOCATION_DEBUG:: \uD83C\uDF10 !isWaitForLocationUpdate");
                        AppLogger.debug("SOCKET_DEBUG:: locationCallbackShiftWithTime");
                        updateLocationWhenShift();
                    }
                }
            }
        }
    };

    /**
     * Shift counterpart on the 5 m distance-filtered request. It shares the flag with the timed
     * shift callback.
     */
    private final LocationCallback shiftDistanceCallback = new LocationCallback() {
        @Override
        public void onLocationResult(@NonNull LocationResult locationResult) {
            super.onLocationResult(locationResult);

            if (prefs.getTransportMode() != null) {
                if (Objects.equals(prefs.getTransportMode(), "shift")) {

                    AppLogger.debug("LOCATION_DEBUG:: \uD83C\uDF10 Location: %s", locationResult.getLocations());

                    currentLocation = locationResult.getLastLocation();

                    if (!SocketManager.get(prefs.getProviderId()).isConnected() ||
                            (lastSentLocation != null && currentLocation != null &&
                                    (currentLocation.getTime() - lastSentLocation.getTime()) > 10000
                            )
                    ) {
                        waitingForLocationUpdate = false;
                    }

                    if (networkHelper.isOnline()) {
                        if (!socket.isConnected()) {
                            SocketManager.get(prefs.getProviderId()).connect();
                        }
                    }

                    if (!waitingForLocationUpdate) {
                        AppLogger.debug("LOCATION_DEBUG:: \uD83C\uDF10 !isWaitForLocationUpdate");
                        AppLogger.debug("SOCKET_DEBUG:: locationCallbackMetroWithDistance");
                        updateLocationWhenShift();
                    }
                }
            }
        }
    };

    /**
     * Started service only; binding is not offered.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Goes foreground first, then reads the interval, builds every request and client, registers
     * the receiver, and opens the socket.
     */
    @RequiresPermission(allOf = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    @Override
    public void onCreate() {
        super.onCreate();

        // From Q on, the foreground call declares the location service type. Older versions use
        // the two-argument form. Both use id 2687.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Notification notification = buildNotification(getResources().getString(R.string.app_name));
            startForeground(2687, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            Notification notification = buildNotification(getResources().getString(R.string.app_name));
            startForeground(2687, notification);
        }

        prefs = AppPreferences.from(this);
        long intervalSeconds = prefs.getLocationIntervalSeconds();
        // The preference is in seconds. Example: 15 gives 15000 ms for the idle, metro-time and
        // shift-time requests; 0 or a negative value gives 500 ms. The field is static and read
        // only here, so a changed preference applies on the next onCreate.
        updateIntervalMs = (intervalSeconds > 0) ? (intervalSeconds * 1000L) : FAST_INTERVAL_MS;

        // created provider default idle update
        idleRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, updateIntervalMs)
                .setWaitForAccurateLocation(true)
                .setMinUpdateIntervalMillis(updateIntervalMs)
                .setMaxUpdateDelayMillis(updateIntervalMs)
                .build();

        // create trip update
        tripRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, FAST_INTERVAL_MS)
                .setWaitForAccurateLocation(true)
                .setMinUpdateIntervalMillis(SECOND_INTERVAL_MS)
                .setMaxUpdateDelayMillis(FAST_INTERVAL_MS)
                .setMinUpdateDistanceMeters(smallestDisplacement)
                .build();

        // create waiting time update
        waitingRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, LONG_INTERVAL_MS)
                .setWaitForAccurateLocation(true)
                .setMinUpdateIntervalMillis(MIN_INTERVAL_MS)
                .setMaxUpdateDelayMillis(MAX_DELAY_MS)
                .build();

        // create metro update when update location no trip
        metroTimeRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, updateIntervalMs)
                .setWaitForAccurateLocation(true)
                .setMinUpdateIntervalMillis(updateIntervalMs)
                .setMaxUpdateDelayMillis(updateIntervalMs)
                .build();

        // create metro update when update location trip
        metroDistanceRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, FAST_INTERVAL_MS)
                .setWaitForAccurateLocation(true)
                .setMinUpdateIntervalMillis(SECOND_INTERVAL_MS)
                .setMaxUpdateDelayMillis(FAST_INTERVAL_MS)
                .setMinUpdateDistanceMeters(smallestDisplacement)
                .build();

        // create SHIFT update
        shiftTimeRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, updateIntervalMs)
                .setWaitForAccurateLocation(true)
                .setMinUpdateIntervalMillis(updateIntervalMs)
                .setMaxUpdateDelayMillis(updateIntervalMs)
                .build();

        // create SHIFT update trip
        shiftDistanceRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, FAST_INTERVAL_MS)
                .setWaitForAccurateLocation(true)
                .setMinUpdateIntervalMillis(SECOND_INTERVAL_MS)
                .setMaxUpdateDelayMillis(FAST_INTERVAL_MS)
                .setMinUpdateDistanceMeters(smallestDisplacement)
                .build();

        // to provide different fusing location api
        // for each location request
        idleClient = LocationServices.getFusedLocationProviderClient(this);
        // One client per request. Each removeLocationUpdates call in stopLocationUpdates pairs a
        // client with the callback it registered.
        tripClient = LocationServices.getFusedLocationProviderClient(this);
        waitingClient = LocationServices.getFusedLocationProviderClient(this);
        metroTimeClient = LocationServices.getFusedLocationProviderClient(this);
        metroDistanceClient = LocationServices.getFusedLocationProviderClient(this);
        shiftTimeClient = LocationServices.getFusedLocationProviderClient(this);
        shiftDistanceClient = LocationServices.getFusedLocationProviderClient(this);

        // Registered as exported, so broadcasts from other apps with these actions are delivered
        // too. It must be unregistered in onDestroy, which does so.
        notificationReceiver = new CancelNotificationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("eber.provider.ACCEPT_NOTIFICATION");
        filter.addAction("eber.provider.CANCEL_NOTIFICATION");
        ContextCompat.registerReceiver(this, notificationReceiver, filter,
                ContextCompat.RECEIVER_EXPORTED);

        // Called mainly to create networkHelper. The socket field is still null here, so its
        // connect branch does nothing on this call.
        connectSocketIfOnline();

        socket = SocketManager.get(prefs.getProviderId());
        // The connect listener is attached before connect(), so the first connection, and every
        // reconnect after it, runs all four update paths.
        socket.getSocket().on("connect", socketConnectListener);
        socket.connect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        unregisterReceiver(notificationReceiver);
        stopLocationUpdates();
        SocketManager socketManager = SocketManager.get(prefs.getProviderId());
        if (socketManager != null) {
            socketManager.getSocket().off("connect", socketConnectListener);
            // The socket stays connected only when a trip is present and metro is active. In every
            // other case it is disconnected. The connect listener is removed either way.
            if (!prefs.hasTrip() || !prefs.isMetroActive()) {
                socketManager.getSocket().disconnect();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only this action starts location updates. A null intent, as on a sticky restart, or any
        // other action does nothing beyond returning START_STICKY.
        if (intent != null && intent.getAction() != null
                && intent.getAction().equals("com.zalranix.captain.startforeground")) {
            startLocationIfPermitted();
            // Seeds currentLocation with the last known fix, so a socket connect can send before
            // the first callback arrives. The trip client is used here only as a handle to the
            // fused provider.
            tripClient.getLastLocation().addOnSuccessListener(this::onLastLocation);
        }

        return START_STICKY;
    }

    @RequiresPermission(allOf = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    private void startLocationUpdates() {
        idleClient.requestLocationUpdates(idleRequest, idleLocationCallback, null);
        tripClient.requestLocationUpdates(tripRequest, tripLocationCallback, null);
        waitingClient.requestLocationUpdates(waitingRequest, waitingLocationCallback, null);
        metroTimeClient.requestLocationUpdates(metroTimeRequest, metroTimeCallback, null);
        metroDistanceClient.requestLocationUpdates(metroDistanceRequest, metroDistanceCallback, null);
        shiftTimeClient.requestLocationUpdates(shiftTimeRequest, shiftTimeCallback, null);
        shiftDistanceClient.requestLocationUpdates(shiftDistanceRequest, shiftDistanceCallback, null);
    }

    @RequiresPermission(allOf = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    private void startLocationIfPermitted() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        }
    }

    private void stopLocationUpdates() {
        idleClient.removeLocationUpdates(idleLocationCallback);
        tripClient.removeLocationUpdates(tripLocationCallback);
        waitingClient.removeLocationUpdates(waitingLocationCallback);
        metroTimeClient.removeLocationUpdates(metroTimeCallback);
        metroDistanceClient.removeLocationUpdates(metroDistanceCallback);
        shiftTimeClient.removeLocationUpdates(shiftTimeCallback);
        shiftDistanceClient.removeLocationUpdates(shiftDistanceCallback);
    }

    /**
     * Reacts to the cancel action only. Other actions it is registered for reach onReceive but
     * match no case.
     */
    private class CancelNotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "eber.provider.CANCEL_NOTIFICATION":
                        cancelNotification();
                        break;
                }
            }
        }
    }

    /**
     * Cancels the notification with id 2017, which differs from the foreground id 2687, so the
     * service's own notification stays up.
     */
    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(2017);
    }

    /**
     * The argument becomes the notification title. The notification is ongoing and not
     * auto-cancelled, and tapping it opens MainDrawerActivity.
     */
    private Notification buildNotification(String id) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String CHANNEL_ID = "eberlocation2019";

        // From O on, a channel is required. Creating a channel that already exists with the same
        // values has no effect, so rebuilding the notification is harmless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            String CHANNEL_NAME = "Location Service";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }

        int requestID = 0;

        Intent intent = new Intent(getApplicationContext(), MainDrawerActivity.class);

        int flags;
        // From S on, a PendingIntent must declare mutability, and FLAG_MUTABLE is used. Earlier
        // versions use FLAG_UPDATE_CURRENT.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_MUTABLE;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestID, intent, flags);

        Notification.Builder notificationBuilder = new Notification.Builder(this).setOngoing(true);
        notificationBuilder.setSmallIcon(getNotificationIcon())
                .setColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimaryDark, null))
                .setContentTitle(id)
                .setContentText(getResources().getString(R.string.msg_service))
                .setContentIntent(pendingIntent)
                .setAutoCancel(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(CHANNEL_ID);
        }

        return notificationBuilder.build();
    }

    @DrawableRes
    private int getNotificationIcon() {
        return R.drawable.ic_stat_hitch_logo;
    }

    /**
     * On a successful ack during a trip, the server's echoed location id is passed to
     * LocationStore.deleteLocation. Once that completes, the stored id is incremented, so later
     * fixes carry the next id. Example: ack with id 4 leads to deleteLocation("4"), then prefs go
     * from 4 to 5. Totals from the ack then refresh CurrentTrip.
     */
    private void handleLocationResponse(ProviderLocationResponse wrapper) {
        if (wrapper.isSuccess()) {

            if (prefs.hasTrip()) {
                LocationStore.getInstance(this).deleteLocation(String.valueOf(wrapper.getLocationUniqueId()), new CompletionCallback() {
                    @Override
                    public void onComplete() {
                        int newUniqueId = prefs.getLocationUniqueId() + 1;
                        prefs.setLocationUniqueId(newUniqueId);
                    }
                });
            }

            CurrentTrip tripInfo = CurrentTrip.getInstance();
            tripInfo.setTotalDistance(wrapper.getTotalDistance());
            tripInfo.setTotalTime(wrapper.getTotalTime());

            AppUtils.refreshTripInfo();
        }
    }

    /**
     * Reconnects only when the device is online and a socket already exists. Each call replaces
     * networkHelper.
     */
    private void connectSocketIfOnline() {
        networkHelper = new NetworkHelper(this);

        if (networkHelper.isOnline()) {
            if (socket != null) {
                socket.connect();
            }
        }
    }

    /**
     * Each update method checks its own token, location and mode conditions, so usually only the
     * matching ones send anything.
     */
    private final Emitter.Listener socketConnectListener = args -> {
        AppLogger.debug("\u2705 Socket Connected \u2705");

        // notify socket is online
        updateLocationWhenNoTrip();

        // notify socket provider has trip
        updateLocationWhenTrip();

        // notify socket provider has metro active
        updateLocationWhenMetro();

        // notify socket provider has shift active
        updateLocationWhenShift();
    };

    /**
     * Last known location can be null when the device has no recent fix. In that case the previous
     * currentLocation is kept.
     */
    private void onLastLocation(Location location) {
        if (location != null) {
            currentLocation = location;
        }
    }

    private void insertLocationToDb(JSONObject payload) {
        AppLogger.debug("TRIP_DEBUG:: insertLocation to local DB");
        // Every stored location is exported into the payload, replacing its "location" key, so
        // fixes buffered while offline go out with the next online send. The store is cleared
        // when the ack of the emit arrives.
        LocationStore.getInstance(this).exportLocations(new JsonCallback() {
            @Override
            public void onResult(JSONArray result) {
                try {
                    AppLogger.debug("TRIP_DEBUG:: added location to local DB");
                    payload.put("location", result);

                    // The ack is first handled as an ordinary location ack, which clears the flag
                    // and processes the totals, and then the store is emptied.
                    emitLocation(payload, args -> {
                        onLocationUpdateAck(args);
                        LocationStore.getInstance(EberUpdateService.this).clearLocations(() -> {
                            AppLogger.debug("TRIP_DEBUG:: remove locations from DB");
                        });
                    });
                } catch (JSONException e) {
                    Logger.error(tag, e);
                }
            }
        });
    }

    /**
     * Exports all stored waiting periods into "stops" and emits them. The store is cleared only
     * after a successful ack in emitTripStops.
     */
    private void sendStopsWhenOnline(JSONObject payload) {
        LocationStore.getInstance(this).exportWaitingTimes(stops -> {
            try {
                payload.put("stops", stops);
                emitTripStops(payload);
            } catch (JSONException e) {
                Logger.error(tag, e);
            }
        });
    }

    /**
     * A JSON ack is parsed and applied. The flag is cleared for any ack, including an empty or
     * non-JSON one, so sending resumes either way.
     */
    private void onLocationUpdateAck(Object[] args) {
        if (args != null && args.length > 0 && args[0] instanceof JSONObject) {
            JSONObject json = (JSONObject) args[0];

            AppLogger.debug("SOCKET_DEBUG:: \uD83C\uDF10 UPDATE_LOCATION : %s", json.toString());
            AppLogger.debug("LOCATION_DEBUG:: \uD83C\uDF10 UPDATE_LOCATION : %s", json.toString());

            ProviderLocationResponse wrapper = ApiClient.getInstance().fromJson(json.toString(), ProviderLocationResponse.class);

            handleLocationResponse(wrapper);
        }

        waitingForLocationUpdate = false;
    }

    /**
     * Uses exact double equality. If either fix is null it returns false, so the first fix with no
     * prior send always counts as new.
     */
    private boolean isSameLocation(Location location, Location anotherLocation) {
        return location != null && anotherLocation != null
                && location.getLongitude() == anotherLocation.getLongitude()
                && location.getLatitude() == anotherLocation.getLatitude();
    }

    /**
     * Builds an availability update with location_unique_id 0 and a single-entry nested location
     * array [[lat, lon, nowMillis]]. Latitude and longitude also go as strings at the top level.
     * Nothing is stored locally on this path.
     */
    private void sendLocationNoTrip() {
        if (currentLocation != null) {
            JSONObject payload = new JSONObject();

            try {
                payload.put("provider_id", prefs.getProviderId());
                payload.put("token", prefs.getToken());

                payload.put("latitude", String.valueOf(currentLocation.getLatitude()));
                payload.put("longitude", String.valueOf(currentLocation.getLongitude()));

                // The bearing points from the last sent fix toward the current one. It is left out
                // on the first send, whereas the trip path sends 0.
                if (lastSentLocation != null) {
                    payload.put("bearing", lastSentLocation.bearingTo(currentLocation));
                }

                payload.put("location_unique_id", 0);

                // ready to send flatten location
                JSONArray location = new JSONArray();

                location.put(currentLocation.getLatitude());
                location.put(currentLocation.getLongitude());
                location.put(System.currentTimeMillis());

                // nested location
                JSONArray array = new JSONArray();
                array.put(location);

                payload.put("location", array);

                // Set before the emit. emitLocation sends nothing when the socket is not
                // connected, but the fix still becomes the bearing origin for the next send.
                updateLastSentLocation(currentLocation);

                // Metro mode sends an empty station_id. Every other mode, including "shift" and no
                // mode at all, sends "parcel" or "trip" with an empty trip_id.
                if (prefs.getTransportMode() != null) {
                    if (Objects.equals(prefs.getTransportMode(), "metro")) {
                        payload.put("transport_mode", "metro");
                        payload.put("station_id", "");
                    } else {
                        if (prefs.isParcel()) {
                            payload.put("transport_mode", "parcel");
                        } else {
                            payload.put("transport_mode", "trip");
                        }
                        payload.put("trip_id", "");
                    }
                } else {
                    if (prefs.isParcel()) {
                        payload.put("transport_mode", "parcel");
                    } else {
                        payload.put("transport_mode", "trip");
                    }
                    payload.put("trip_id", "");
                }

                emitLocation(payload);
            } catch (JSONException e) {
                Logger.error(tag, e);
            }
        }
    }

    /**
     * The id is a trip, shift-trip, station or route id, depending on the caller. The transport
     * mode decides which payload key it goes under.
     */
    private void sendLocationForTrip(String tripId) {
        if (currentLocation != null) {
            // Fixes reporting accuracy worse than 50 m are dropped. Fixes without an accuracy
            // value pass.
            if (currentLocation.hasAccuracy() && currentLocation.getAccuracy() > 50) {
                return; //skip inaccurate location updates
            }

            JSONObject payload = new JSONObject();

            try {
                payload.put("provider_id", prefs.getProviderId());
                payload.put("token", prefs.getToken());

                payload.put("latitude", String.valueOf(currentLocation.getLatitude()));
                payload.put("longitude", String.valueOf(currentLocation.getLongitude()));

                if (lastSentLocation != null) {
                    payload.put("bearing", lastSentLocation.bearingTo(currentLocation));
                } else {
                    payload.put("bearing", 0);
                }

                // Outside a trip, the payload id is 0, but the local saves below still use the
                // stored id from prefs.
                int legId = prefs.hasTrip() ? prefs.getLocationUniqueId() : 0;
                payload.put("location_unique_id", legId);

                // Example: mode "shift" with id R sends transport_mode "shift" and route_id R.
                // Mode null with parcel sends "parcel" and trip_id.
                if (prefs.getTransportMode() != null) {
                    if (Objects.equals(prefs.getTransportMode(), "metro")) {
                        payload.put("transport_mode", "metro");
                        payload.put("station_id", tripId);
                        AppLogger.debug("SOCKET_DEBUG:: station_id %s", tripId);
                    } else if (Objects.equals(prefs.getTransportMode(), "shift")) {
                        payload.put("transport_mode", "shift");
                        payload.put("route_id", tripId);
                        AppLogger.debug("SOCKET_DEBUG:: route_id %s", tripId);
                    } else if (prefs.isParcel()) {
                        payload.put("transport_mode", "parcel");
                        payload.put("trip_id", tripId);
                    } else {
                        payload.put("transport_mode", "trip");
                        payload.put("trip_id", tripId);
                        AppLogger.debug("SOCKET_DEBUG:: trip_id %s", tripId);
                    }
                } else {
                    if (prefs.isParcel()) {
                        payload.put("transport_mode", "parcel");
                        payload.put("trip_id", tripId);
                    } else {
                        payload.put("transport_mode", "trip");
                        payload.put("trip_id", tripId);
                        AppLogger.debug("SOCKET_DEBUG:: trip_id %s", tripId);
                    }
                }

                // Offline or disconnected, the fix is only stored, and only when the id is
                // non-empty and the position differs from the last sent one. lastSentLocation
                // moves after the save completes. The stored fix goes out with the next online
                // export.
                if (!networkHelper.isOnline() || !socket.isConnected()) {
                    if (!TextUtils.isEmpty(tripId) && !isSameLocation(lastSentLocation, currentLocation)) {
                        LocationStore.getInstance(EberUpdateService.this).saveLocation(
                                currentLocation.getLatitude(), currentLocation.getLongitude(),
                                prefs.getLocationUniqueId(), new CompletionCallback() {
                                    @Override
                                    public void onComplete() {
                                        AppLogger.debug("TRIP_DEBUG:: added location to local DB when no internet");
                                        updateLastSentLocation(currentLocation);
                                    }
                                });
                    }
                } else {
                    // Online, the fix is stored, then every stored fix is exported and emitted
                    // together. Example: three fixes saved offline plus this one makes a
                    // four-entry "location" array.
                    updateLastSentLocation(currentLocation);
                    LocationStore.getInstance(this).saveLocation(currentLocation.getLatitude(), currentLocation.getLongitude(),
                            prefs.getLocationUniqueId(), () -> insertLocationToDb(payload));
                }

            } catch (JSONException e) {
                Logger.error(tag, e);
            }
        }
    }

    /**
     * Synchronized, like emitTripStops. The payload carries only ids; the stops are added later
     * from the store.
     */
    private synchronized void sendWaitingTime(String tripId, long startMillis, long endMillis) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("provider_id", prefs.getProviderId());
            payload.put("token", prefs.getToken());
            payload.put("trip_id", tripId);

            AppLogger.debug("SOCKET_DEBUG: Waiting time payload %s", payload);

            // Offline, the period is stored only when the trip id is non-empty. Online, it is
            // always stored, then all stored periods are sent.
            if (!networkHelper.isOnline() || !socket.isConnected()) {
                if (!TextUtils.isEmpty(tripId)) {
                    LocationStore.getInstance(this).saveWaitingTime(startMillis, endMillis, () -> {
                        // do nothing
                    });
                }
            } else {
                LocationStore.getInstance(this).saveWaitingTime(startMillis, endMillis, () -> {
                    sendStopsWhenOnline(payload);
                });
            }
        } catch (JSONException e) {
            Logger.error(tag, e);
        }
    }

    /**
     * Location.set copies every field, including the fix time, so lastSentLocation stays a
     * separate object whose time feeds the 10 s staleness check.
     */
    private void updateLastSentLocation(Location location) {
        if (lastSentLocation == null) {
            // create a last location object
            lastSentLocation = new Location("lastLocation");
        }

        // replace content to last sent location
        lastSentLocation.set(location);
    }

    private void emitLocation(JSONObject payload) {
        emitLocation(payload, this::onLocationUpdateAck);
    }

    /**
     * Does nothing, and leaves the flag unchanged, when the socket is missing or disconnected. An
     * exception during emit clears the flag so sending is not blocked.
     */
    private void emitLocation(JSONObject payload, Ack ack) {
        if (socket != null && socket.isConnected()) {
            waitingForLocationUpdate = true;
            try {
                socket.getSocket().emit(SocketManager.EVENT_UPDATE_LOCATION, payload, ack);
            } catch (Exception e) {
                waitingForLocationUpdate = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * A journey is an active metro in metro mode, otherwise a trip. For parcel, only an active
     * shift counts and the earlier result is overridden. Example: parcel, shift inactive and trip
     * present gives no journey, so idle sends continue. Availability must be exactly 1.
     */
    private void updateLocationWhenNoTrip() {
        boolean hasJourney = false;
        if (prefs.getTransportMode() != null) {
            if (Objects.equals(prefs.getTransportMode(), "metro")) {
                hasJourney = prefs.isMetroActive();
            } else {
                hasJourney = prefs.hasTrip();
            }
        } else {
            hasJourney = prefs.hasTrip();
        }

        if (prefs.isParcel()) {
            hasJourney = prefs.isShiftActive();
        }

        if (prefs.getToken() != null && prefs.getAvailability() == 1 && !hasJourney) {
            if (currentLocation != null) {
                AppLogger.debug("SOCKET_DEBUG:: providerLocationUpdateNoTrip");
                sendLocationNoTrip();
            }
        }
    }

    /**
     * With both a trip and an active shift, this sends twice in one call, once per id. The shared
     * flag is not checked between the two sends.
     */
    private void updateLocationWhenTrip() {
        if (prefs.getToken() != null && currentLocation != null) {
            if (prefs.hasTrip()) {
                AppLogger.debug("SOCKET_DEBUG:: updateLocationWhenTrip");
                sendLocationForTrip(prefs.getTripId());
            }
        }

        if (prefs.getToken() != null && currentLocation != null) {
            if (prefs.isShiftActive()) {
                AppLogger.debug("SOCKET_DEBUG:: updateLocationWhenTrip");
                sendLocationForTrip(prefs.getShiftTripId());
            }
        }
    }

    /**
     * Sends under the station id only while metro is active.
     */
    private void updateLocationWhenMetro() {
        if (prefs.getToken() != null && currentLocation != null) {
            if (prefs.isMetroActive()) {
                AppLogger.debug("SOCKET_DEBUG:: updateLocationWhen => Metro <=");
                sendLocationForTrip(prefs.getStationId());
            }
        }
    }

    /**
     * Sends only when the shift route id is neither null nor empty.
     */
    private void updateLocationWhenShift() {
        if (prefs.getToken() != null && currentLocation != null) {
            if (prefs.getShiftRouteId() != null && !Objects.equals(prefs.getShiftRouteId(), "")) {
                AppLogger.debug("SOCKET_DEBUG:: updateLocationWhen ** SHIFT **");
                sendLocationForTrip(prefs.getShiftRouteId());
            }
        }
    }

    /**
     * Does nothing when the socket is not connected, so stored stops wait for the next online
     * send. A successful ack clears all stored waiting times; any other response leaves them in
     * place.
     */
    private synchronized void emitTripStops(JSONObject payload) {
        if (socket != null && socket.isConnected()) {
            try {
                socket.getSocket().emit(SocketManager.EVENT_UPDATE_TRIP_STOPS, payload, (Ack) args -> {
                    if (args != null) {
                        JSONObject json = (JSONObject) args[0];

                        AppLogger.debug("SOCKET_DEBUG:: \uD83C\uDF10 UPDATE_TRIP_STOPS : %s", json.toString());
                        AppLogger.debug("LOCATION_DEBUG:: \uD83C\uDF10 UPDATE_TRIP_STOPS : %s", json.toString());

                        WaitingTimeResponse wrapper = ApiClient.getInstance().fromJson(json.toString(), WaitingTimeResponse.class);

                        if (wrapper.isSuccess()) {
                            // clear json data
                            LocationStore.getInstance(EberUpdateService.this).clearWaitingTimes(() -> {
                                // do nothing
                            });
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
