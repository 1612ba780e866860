package appupdate;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

/** Play's AppUpdateManagerFactory, wrapped. */
public class UpdateManagerFactory {
    public static UpdateManager create(Context context) {
        return new UpdateManager(AppUpdateManagerFactory.create(context));
    }
}
