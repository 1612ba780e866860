/*
 * Sets up process-wide driver state when the app starts: it clears the pending order id, registers
 * a high-importance "newTrip" notification channel with a custom sound on API 26+, and sends
 * session-expiry events back to a fresh splash task. A lifecycle callback opens the provider
 * socket when the main drawer activity is created. Depending on the session flag, the socket
 * listens for either parcel or trip requests. Each incoming request is handed to a handler created
 * on the main thread, which stores the request id in preferences and sends a local broadcast
 * announcing the new trip.
 */
package com.zalranix.driver;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalranix.captain.R;
import com.zalranix.driver.models.singleton.CurrentTrip;

import javax.inject.Inject;

import app.utils2.AppPreferences;
import app.utils2.Logger;
import app.utils2.SocketManager;

import app.request.SessionStore;

import app.core.AppContextHolder;

import app.logging.AppLogger;

import org.json.JSONObject;

public class ZalranixDriverApplication extends GeneratedComponentApplication {

    @Inject
    public SessionStore pushManager;

    private AppPreferences session;
    private boolean inBackground;

    /**
     * Keeps connectSocket from registering twice; only reconnectSocket resets it.
     */
    private boolean socketStarted;

    private TripMessageHandler messageHandler;

    @Override
    public void onCreate() {
        super.onCreate();

        // Logout notifications can arrive on any thread, so they are posted to the main looper
        // before the UI is touched.
        pushManager.setLogoutListener(this::runSessionExpired);

        AppContextHolder.INSTANCE.init(this);

        messageHandler = new TripMessageHandler(this);

        session = AppPreferences.getInstance(getApplicationContext());
        // Any order id left from a previous process is cleared on every start.
        session.setOrderId("");

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Builds an android.resource URI from the package name and the raw resource id, so the
            // channel plays the bundled new-trip sound.
            Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                    ZalranixDriverApplication.this.getPackageName() + "/" + R.raw.new_trip_sound);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            NotificationChannel notificationChannel = new NotificationChannel("newTrip", "New Trip", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableVibration(true);
            notificationChannel.enableLights(true);
            notificationChannel.setSound(soundUri, audioAttributes);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // The socket is opened only when the main drawer activity is created, not for the
                // splash or other screens.
                if (activity instanceof MainDrawerActivity) {
                    Logger.debug("SocketHelper", "🌟 Starting Socket");
                    connectSocket();
                }

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // The field follows the latest resume or pause event, so between one activity
                // pausing and the next resuming it is briefly true.
                inBackground = false;
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                inBackground = true;
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    private void runSessionExpired(String email) {
        new Handler(Looper.getMainLooper())
                .post(() -> handleSessionExpired(email));
    }

    private void handleSessionExpired(String email) {
        // The socket instance is looked up by the email passed from the logout listener, while
        // connectSocket looks it up by provider id.
        SocketManager.getInstance(email).disconnect();

        Toast.makeText(getApplicationContext(), R.string.session_expired, Toast.LENGTH_SHORT).show();

        // CLEAR_TASK with NEW_TASK drops the whole back stack, so the user restarts from the
        // splash; NEW_TASK is required when starting from an application context.
        Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK
        );
        getApplicationContext().startActivity(intent);
    }

    private void onParcelRequest(Object[] args) {
        if (args != null) {
            // The first socket argument must be a JSONObject; anything else throws
            // ClassCastException, and an empty array throws an index exception.
            JSONObject jsonObject = (JSONObject) args[0];

            Message message = messageHandler.obtainMessage();
            message.obj = jsonObject;
            messageHandler.sendMessage(message);
        }
    }

    private void onTripRequest(final Object[] args) {
        if (args != null) {
            JSONObject jsonObject = (JSONObject) args[0];

            Message message = messageHandler.obtainMessage();
            message.obj = jsonObject;
            messageHandler.sendMessage(message);
        }
    }


    public void connectSocket() {
        // The socket connects only when an access token and a provider id are both present and no
        // connection has been started yet.
        if (!TextUtils.isEmpty(session.getAccessToken()) && !TextUtils.isEmpty(session.getProviderId()) && !socketStarted) {
            socketStarted = true;
            SocketManager.getInstance(session.getProviderId()).connect();

            String parcelRequestSocket = String.format("%s%s", "parceleem_get_new_request_", session.getProviderId());
            // For provider id "42" the two event names are "parceleem_get_new_request_42" and
            // "'get_new_request_42'", the second with its surrounding single quotes.
            String tripRequestSocket = String.format("'%s%s'", "get_new_request_", session.getProviderId());

            // Removing both listeners first keeps a repeated connect from stacking duplicate
            // handlers on the same event.
            SocketManager.getInstance(session.getProviderId()).getEmitter().off(parcelRequestSocket);
            SocketManager.getInstance(session.getProviderId()).getEmitter().off(tripRequestSocket);

            // Only one listener is attached, and the parcel flag takes precedence when both flags
            // are set.
            if (session.isParcelRequest()) {
                AppLogger.debug("NEW_TRIP_SOCKET::init parcel socket %s", parcelRequestSocket);
                SocketManager.getInstance(session.getProviderId()).getEmitter().on(parcelRequestSocket, args -> onParcelRequest(args));
            } else if (session.isTripRequest()) {
                AppLogger.debug("NEW_TRIP_SOCKET::init trip socket %s", tripRequestSocket);
                SocketManager.getInstance(session.getProviderId()).getEmitter().on(tripRequestSocket, args -> onTripRequest(args));
            }
        }
    }


    public void reconnectSocket() {
        socketStarted = false;
        connectSocket();
    }


    /**
     * Being static, the handler holds only the explicit application reference. Its no-argument
     * Handler constructor binds it to the looper of the thread running Application.onCreate, so
     * socket callbacks are processed on that thread.
     */
    private static class TripMessageHandler extends Handler {

        private final ZalranixDriverApplication application;

        public TripMessageHandler(ZalranixDriverApplication application) {
            this.application = application;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            JSONObject jsonObject = (JSONObject) msg.obj;

            AppLogger.debug("NEW_TRIP_SOCKET::" + "%s", jsonObject.toString());

            // The parcel flag is read when the message is handled, not when it arrived. A payload
            // missing the key yields an empty id.
            String requestId = jsonObject.optString(application.session.isParcelRequest() ? "order_id" : "trip_id", "");

            if (application.session.isParcelRequest()) {
                application.session.setOrderId(requestId);
            } else {
                // For {"trip_id":"77","time_left_to_responds_trip":30} this stores trip id "77"
                // and a time left of 30; a missing time field gives 0.
                int timeLeft = jsonObject.optInt("time_left_to_responds_trip", 0);
                CurrentTrip.getInstance().setTimeLeft(timeLeft);
                application.session.setTripId(requestId);
            }

            Intent local = new Intent();
            local.setAction("eber.provider.PROVIDER_HAVE_NEW_TRIP");
            // The broadcast carries no extras, so receivers must read the stored order or trip id
            // from preferences.
            LocalBroadcastManager.getInstance(application).sendBroadcast(local);
        }
    }

}
