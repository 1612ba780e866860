package appupdate;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateManager;

/** Play's AppUpdateManager as the drawer calls it. */
public class UpdateManager {
    private final AppUpdateManager manager;

    UpdateManager(AppUpdateManager manager) {
        this.manager = manager;
    }

    public Task<UpdateInfo> getUpdateInfo() {
        return manager.getAppUpdateInfo().continueWith(task -> new UpdateInfo(task.getResult()));
    }

    public boolean startUpdateFlow(UpdateInfo info, int type, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        return manager.startUpdateFlowForResult(info.info, type, activity, requestCode);
    }
}
