package app.utils2;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** The same dialogs and toasts as AppUtils, under the name some screens call. */
public class DialogUtils extends AppUtils {
    public static Bitmap drawableToBitmap(Drawable d) { return AppUtils.drawableToBitmap(d); }
    public static void showLoading(Context c, String m, boolean b, DialogInterface.OnCancelListener l) { showProgressDialog(c, m, b, l); }
    public static void hideLoading() { hideProgressDialog(); }
}
