/*
 * Collects R.string resource ids under short field names so callers need not reference R directly.
 * Each field holds an int id, not text, and must be resolved through a Context or Resources before
 * it is shown.
 */
package app.resource.drawable;

import com.zalranix.captain.R;

/** The string resources the payment screens and the app.utils messages read. */
public final class StringRes {
    /**
     * Renaming or deleting a string in the resources breaks these lines at compile time, since
     * each field reads a generated R constant.
     */
    public static final int genericError = R.string.generic_error;
    public static final int networkError = R.string.network_error;
    public static final int timeoutError = R.string.timeout_error;
    public static final int sslError = R.string.ssl_error;
    public static final int jsonError = R.string.json_error;
    public static final int parseError = R.string.parse_error;
    public static final int unknownHostError = R.string.unknown_host_error;
    public static final int errorTitle = R.string.error_title;
    public static final int successTitle = R.string.success_title;
    public static final int warningTitle = R.string.warning_title;
    public static final int screenTitle = R.string.screen_title;
    public static final int cardAdded = R.string.card_added;
    public static final int cardRejected = R.string.card_rejected;
    public static final int positiveButton = R.string.positive_button;
    public static final int verificationTitle = R.string.verification_title;
}
