/*
 * Gson reads the answer to a card or wallet payment call into one flat class that covers several
 * shapes. These include a card list with gateways, a wallet balance, and the pieces a payment step
 * may need, such as an authorization URL, a client secret, an HTML form or a reference. Any key an
 * answer leaves out stays null, 0 or false, so callers should read only the fields that their call
 * fills.
 */
package com.zalranix.driver.models.responsemodels;

import com.zalranix.driver.models.datamodels.*;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class CardsResponse {
    @SerializedName("success") private boolean success;
    @SerializedName("message") private String message;
    /**
     * error and error_message are separate String keys, and either can arrive without the other.
     */
    @SerializedName("error") private String error;
    @SerializedName("error_code") private int errorCode;
    @SerializedName("error_message") private String errorMessage;
    @SerializedName("card") private List<Card> card;
    @SerializedName("payment_gateway") private List<PaymentGateway> paymentGateway;
    /**
     * payment_gateway_type is an int, and a missing key also gives 0.
     */
    @SerializedName("payment_gateway_type") private int paymentGatewayType;
    @SerializedName("wallet") private double wallet;
    @SerializedName("wallet_currency_code") private String walletCurrencyCode;
    @SerializedName("authorization_url") private String authorizationUrl;
    @SerializedName("client_secret") private String clientSecret;
    @SerializedName("html_form") private String htmlForm;
    @SerializedName("payment_method") private String paymentMethod;
    @SerializedName("reference") private String reference;
    @SerializedName("required_param") private String requiredParam;

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public String getError() { return error; }
    public int getErrorCode() { return errorCode; }
    public String getErrorMessage() { return errorMessage; }
    public List<Card> getCard() { return card; }
    public List<PaymentGateway> getPaymentGateway() { return paymentGateway; }
    public int getPaymentGatewayType() { return paymentGatewayType; }
    public double getWallet() { return wallet; }
    public String getWalletCurrencyCode() { return walletCurrencyCode; }
    public String getAuthorizationUrl() { return authorizationUrl; }
    public String getClientSecret() { return clientSecret; }
    public String getHtmlForm() { return htmlForm; }
    public String getPaymentMethod() { return paymentMethod; }
    public String getReference() { return reference; }
    public String getRequiredParam() { return requiredParam; }
}
