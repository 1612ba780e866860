package app.utils2;

import android.content.Context;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * The app's one socket.io connection, opened for a provider. Its address is the string resource
 * socket_url (res/values/servers.xml); the provider id goes in the connection's query as
 * provider_id. Event names are listed in tools/socket-contract.txt.
 */
public class SocketManager {
    /** Location updates from the location service, acknowledged by the server. */
    public static final String EVENT_UPDATE_LOCATION = "update_location";
    /** Waiting intervals (stops) of the running trip, acknowledged by the server. */
    public static final String EVENT_UPDATE_TRIP_STOPS = "update_trip_stops";
    /** Notices for the provider (the home map listens). */
    public static final String NOTIFICATION_EVENT = "provider_notification";
    /** Status changes of the provider's scheduled trips (the trip screen listens). */
    public static final String SCHEDULED_TRIP_EVENT = "scheduled_trip_status";

    private static SocketManager instance;
    private final String providerId;
    private final Socket socket;

    private SocketManager(String providerId) {
        this.providerId = providerId;
        Context context = app.context.AppContextHolder.INSTANCE.getContext();
        int id = context.getResources().getIdentifier("socket_url", "string", context.getPackageName());
        IO.Options options = new IO.Options();
        options.query = "provider_id=" + (providerId == null ? "" : providerId);
        try {
            socket = IO.socket(context.getString(id), options);
        } catch (URISyntaxException e) {
            throw new IllegalStateException("socket_url is not a URL", e);
        }
    }

    /** The manager for this provider; a different provider's manager is disconnected and replaced. */
    public static synchronized SocketManager getInstance(String providerId) {
        if (instance == null || !String.valueOf(instance.providerId).equals(String.valueOf(providerId))) {
            if (instance != null) instance.socket.disconnect();
            instance = new SocketManager(providerId);
        }
        return instance;
    }

    public static SocketManager get(String providerId) { return getInstance(providerId); }
    public static SocketManager forProvider(String providerId) { return getInstance(providerId); }
    /** Parcel orders are pushed on the provider's connection; the argument is the provider id. */
    public static SocketManager forOrder(String providerId) { return getInstance(providerId); }

    public void connect() {
        if (!socket.connected()) socket.connect();
    }

    public void disconnect() {
        socket.disconnect();
    }

    public boolean isConnected() {
        return socket.connected();
    }

    public Socket getSocket() {
        return socket;
    }

    /** The socket as the emitter listeners are added to and removed from. */
    public Emitter getEmitter() {
        return socket;
    }

    public Emitter getSocketCallbacks() {
        return socket;
    }

    public Emitter getCallbacks() {
        return socket;
    }
}
