/*
 * Provider answer read by Gson. It carries a Provider and, under "tokens", a TokensModel from the
 * refactor package, next to the usual success flag, error code and message. Each object is null
 * whenever its key is missing, and a missing error_code reads 0.
 */
package com.zalranix.driver.models.responsemodels;

import com.zalranix.driver.models.datamodels.*;
import com.google.gson.annotations.SerializedName;
import com.zalranix.refactor.driver.data.network.responses.token.TokensModel;

public class ProviderDataResponse {
    @SerializedName("success") private boolean success;
    @SerializedName("error_code") private int errorCode;
    @SerializedName("message") private String message;
    @SerializedName("provider") private Provider provider;
    @SerializedName("tokens") private TokensModel tokens;

    public boolean isSuccess() { return success; }
    public int getErrorCode() { return errorCode; }
    public String getMessage() { return message; }
    public Provider getProvider() { return provider; }
    /** The sign-in's access / refresh pair (TokenInterceptor's session); null in other answers. */
    public TokensModel getTokens() { return tokens; }
}
