package appupdate;

import com.google.android.play.core.appupdate.AppUpdateInfo;

/** Play's AppUpdateInfo as the drawer reads it. */
public class UpdateInfo {
    final AppUpdateInfo info;

    UpdateInfo(AppUpdateInfo info) {
        this.info = info;
    }

    public int getAvailability() {
        return info.updateAvailability();
    }

    public boolean isTypeAllowed(int type) {
        return info.isUpdateTypeAllowed(type);
    }
}
