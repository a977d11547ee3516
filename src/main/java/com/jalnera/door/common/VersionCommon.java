/*
 * Wraps UpdateManager: checkNeedUpdate only reports whether an update applies, while executeUpdate
 * asks the user first and opens the download dialog if they confirm.
 */
package com.jalnera.door.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.dorsarex.library.utils.DialogUtil;
import com.jalnera.door.R;
import com.jalnera.door.model.VersionInfo;
import com.jalnera.door.util.UpdateManager;

public class VersionCommon {

    /**
     * 检查是否需要升级
     */
    public static boolean checkNeedUpdate(Context context,
            VersionInfo versionInfo) {
        UpdateManager updateManager = new UpdateManager(context, versionInfo);
        return updateManager.checkUpdate();
    }
    
    /**
     * 进行升级操作
     */
    public static void executeUpdate(Activity act, VersionInfo versionInfo) {
        // A new UpdateManager is made for each call, and no dialog appears when checkUpdate is
        // false. The first listener dismisses and opens the download dialog; the second only
        // dismisses.
        final UpdateManager mUpdateManager =
                new UpdateManager(act, versionInfo);
        if (mUpdateManager.checkUpdate()) {
            DialogUtil.createDialog(act, R.string.find_update,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mUpdateManager.showDownloadDialog();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
        }
    }
}
