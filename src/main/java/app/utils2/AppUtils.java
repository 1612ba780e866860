package app.utils2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.zalranix.captain.R;
import com.zalranix.driver.components.ProgressDialog;

import java.text.DateFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared UI helpers: one progress dialog at a time (every show/hide pair the screens call goes
 * through showProgressDialog / hideProgressDialog), toasts, server error codes as text, device and
 * formatting helpers.
 */
public class AppUtils {
    private static ProgressDialog progressDialog;

    /** Shows the app's progress dialog, replacing one already shown. The cancel listener is unused: the dialog has no cancel hook. */
    public static void showProgressDialog(Context context, String message, boolean cancelable, DialogInterface.OnCancelListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message == null ? "" : message);
        progressDialog.setDismissible(cancelable);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window's activity is already gone.
                Logger.logException("AppUtils", e);
            }
            progressDialog = null;
        }
    }

    public static void showProgress(Context c, String m, boolean b, DialogInterface.OnCancelListener l) { showProgressDialog(c, m, b, l); }
    public static void showCustomProgressDialog(Context c, String m, boolean b, DialogInterface.OnCancelListener l) { showProgressDialog(c, m, b, l); }
    public static void showLoading(Context c, String m, boolean b, DialogInterface.OnCancelListener l) { showProgressDialog(c, m, b, l); }
    public static void hideProgress() { hideProgressDialog(); }
    public static void hideCustomProgressDialog() { hideProgressDialog(); }
    public static void removeCustomProgressDialog() { hideProgressDialog(); }
    public static void hideLoading() { hideProgressDialog(); }
    public static void dismissProgress() { hideProgressDialog(); }
    public static void dismissProgressDialog() { hideProgressDialog(); }

    public static void showToast(String message, Context context) {
        if (context != null && !TextUtils.isEmpty(message)) Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(String m, Context c) { showToast(m, c); }
    public static void showMessageToast(String m, Context c) { showToast(m, c); }
    public static void showSuccessMessage(String m, Context c) { showToast(m, c); }
    public static void showWarningMessage(String m, Context c) { showToast(m, c); }
    public static void showErrorToast(String m, Context c) { showToast(m, c); }

    /** The text of a server error code: the string resource error_code_<code>, else the generic error. */
    public static String getErrorMessage(int code, Context context) {
        int id = context.getResources().getIdentifier("error_code_" + code, "string", context.getPackageName());
        return context.getString(id != 0 ? id : R.string.generic_error);
    }

    public static void showErrorToast(int code, Context c) { showToast(getErrorMessage(code, c), c); }
    public static void showErrorCodeToast(int code, Context c) { showErrorToast(code, c); }
    public static void showError(int code, Context c) { showErrorToast(code, c); }
    public static void showErrorMessage(int code, Context c) { showErrorToast(code, c); }
    public static void showServerError(int code, Context c) { showErrorToast(code, c); }

    /** The distance unit label: the string resource unit_code_<unit> (0 miles, 1 kilometres). */
    public static String getDistanceUnit(Context context, int unit) {
        int id = context.getResources().getIdentifier("unit_code_" + unit, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : "";
    }

    public static String getDistanceUnitText(Context c, int unit) { return getDistanceUnit(c, unit); }

    /** " / 2.0 km" after a base price that covers a distance, nothing when it covers none. */
    public static String formatBasePriceDistance(double value, String unit) {
        return value > 0 ? " / " + value + " " + unit : "";
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(drawable.getIntrinsicWidth(), 1), h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Month 1..12 as its short name in the current locale, e.g. 3 gives "Mar". */
    public static String getMonthName(int month) {
        return new DateFormatSymbols().getShortMonths()[month - 1];
    }

    /** 1 gives "1st", 2 "2nd", 3 "3rd", 11 to 13 "th", 22 "22nd". */
    public static String getOrdinalDay(int day) {
        if (day % 100 >= 11 && day % 100 <= 13) return day + "th";
        switch (day % 10) {
            case 1: return day + "st";
            case 2: return day + "nd";
            case 3: return day + "rd";
            default: return day + "th";
        }
    }

    public static String formatDayOfMonth(int day) { return getOrdinalDay(day); }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /** Drops surrounding spaces and commas, e.g. ", Main St, " gives "Main St". */
    public static String trimAddress(String address) {
        return address == null ? "" : address.replaceAll("^[\\s,]+|[\\s,]+$", "");
    }

    /** Digits only, with a length from min to max (a bound of 0 is not checked). */
    public static boolean isValidPhoneNumber(String phone, int max, int min) {
        if (phone == null || !phone.matches("\\d+")) return false;
        return (min <= 0 || phone.length() >= min) && (max <= 0 || phone.length() <= max);
    }

    /** The device's country as an ISO code: the SIM's, else the network's, else the locale's. */
    public static String getDeviceCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm == null ? null : tm.getSimCountryIso();
        if (TextUtils.isEmpty(iso) && tm != null) iso = tm.getNetworkCountryIso();
        if (TextUtils.isEmpty(iso)) iso = Locale.getDefault().getCountry();
        return iso.toUpperCase(Locale.ROOT);
    }

    /** "+968" for "OM"; an empty string for an unknown country. */
    public static String getCountryPhoneCode(String iso) {
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(iso);
        return code == 0 ? "" : "+" + code;
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && p.processName.equals(context.getPackageName())) return true;
        }
        return false;
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** From Android 7 a file handed to the camera must be a FileProvider content URI. */
    public static boolean isAtLeastNougat() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N; }
    public static boolean isNougatOrAbove() { return isAtLeastNougat(); }
    public static boolean needsFileProvider() { return isAtLeastNougat(); }
    public static boolean shouldUseFileProvider() { return isAtLeastNougat(); }

    /** CurrentTrip already holds the server's distance and time; the trip screen reads them on its own refresh. */
    public static void refreshTripInfo() {
    }
}
