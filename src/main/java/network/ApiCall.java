/*
 * Adapts any Retrofit Call to this subtype by delegation, so code typed on ApiCall accepts plain
 * Retrofit calls.
 */
package network;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A Retrofit Call; DriverApi returns it (api2.ApiClient adapts each Retrofit call). */
public interface ApiCall<T> extends Call<T> {

    static <T> ApiCall<T> of(Call<T> call) {
        // A call that already is an ApiCall is returned as it is, so wrapping twice adds no layer.
        if (call instanceof ApiCall) {
            return (ApiCall<T>) call;
        }
        return new ApiCall<T>() {
            public Response<T> execute() throws IOException { return call.execute(); }
            public void enqueue(Callback<T> callback) { call.enqueue(callback); }
            public boolean isExecuted() { return call.isExecuted(); }
            public void cancel() { call.cancel(); }
            public boolean isCanceled() { return call.isCanceled(); }
            // Cloning wraps the delegate's clone again, so the result stays an ApiCall.
            public ApiCall<T> clone() { return of(call.clone()); }
            public Request request() { return call.request(); }
            public Timeout timeout() { return call.timeout(); }
        };
    }
}
