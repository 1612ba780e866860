package utils;

import android.app.AlertDialog;
import android.content.Context;

import app.parcel.ApiCallback;
import app.utils.DialogUtilsKt;
import app.utils2.AppUtils;
import kotlin.Pair;

/** The same dialogs and toasts as AppUtils, plus the parcel PIN and rating dialogs (returned unshown). */
public class DialogUtils extends AppUtils {
    public static AlertDialog showPinDialog(Context context, ApiCallback<String> callback) {
        return DialogUtilsKt.showPinDialog(context, callback);
    }

    /** The callback receives (comment, whole stars). */
    @SuppressWarnings("unchecked")
    public static AlertDialog showRatingDialog(Context context, String userName, ApiCallback<? super Pair<String, Integer>> callback) {
        return DialogUtilsKt.showRatingDialog(context, userName, (ApiCallback<Pair<String, Integer>>) (ApiCallback<?>) callback);
    }
}
