package network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A Retrofit Callback handing the call on as ApiCall and the response as ApiResponse. */
public abstract class ApiCallback<T> implements Callback<T> {

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        onResponse(ApiCall.of(call), new ApiResponse<>(response));
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        onFailure(ApiCall.of(call), t);
    }

    public void onResponse(ApiCall<T> call, ApiResponse<T> response) {
        onSuccess(call, response);
    }

    /** Called by onResponse unless a caller overrides onResponse itself. */
    public void onSuccess(ApiCall<T> call, ApiResponse<T> response) {
    }

    public abstract void onFailure(ApiCall<T> call, Throwable t);
}
