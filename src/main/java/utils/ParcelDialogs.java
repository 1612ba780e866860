package utils;

import android.app.AlertDialog;
import android.content.Context;

/** The parcel screen's notices (PIN needed, order cancelled), shown with the status message. */
public class ParcelDialogs {
    public static AlertDialog showPinSheet(Context context, String message) {
        return show(context, message);
    }

    public static AlertDialog showCancelSheet(Context context, String message) {
        return show(context, message);
    }

    private static AlertDialog show(Context context, String message) {
        return new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
