/*
 * Every accessor forwards to the Response held since construction.
 */
package network;

import okhttp3.ResponseBody;
import retrofit2.Response;

/** A Retrofit Response (which is final) seen through the members the callers use. */
public class ApiResponse<T> {
    private final Response<T> response;

    public ApiResponse(Response<T> response) {
        this.response = response;
    }

    public T body() { return response.body(); }

    /**
     * Returns the same value as body().
     */
    public T getBody() { return response.body(); }

    public boolean isSuccessful() { return response.isSuccessful(); }

    public int code() { return response.code(); }

    public String message() { return response.message(); }

    public ResponseBody errorBody() { return response.errorBody(); }

    /**
     * Returns the wrapped Retrofit Response itself, not the OkHttp response that Retrofit's own
     * raw() gives.
     */
    public Response<T> raw() { return response; }

    @Override
    public String toString() { return response.toString(); }
}
