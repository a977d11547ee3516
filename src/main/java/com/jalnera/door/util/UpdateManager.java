/*
 * checkUpdate decides whether to offer an update, and showDownloadDialog runs the download on a
 * worker thread while a main-looper handler carries every progress update and the final step back
 * to the UI thread. The Cancel button only raises isCancelled, which the download loop checks
 * before each read. When the worker finishes, the dialog is dismissed and the file is installed
 * only if the download completed; otherwise a failure toast appears unless the user cancelled.
 */
package com.jalnera.door.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.dorsarex.library.utils.ToastUtil;
import com.jalnera.door.R;
import com.jalnera.door.model.VersionInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Compares the server's version with the installed one, downloads the new package with a
 * progress dialog and hands it to the installer.
 */
public class UpdateManager {

    private final Context mContext;
    private final VersionInfo mVersionInfo;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile because the dialog button writes it on the UI thread while the download thread
     * reads it.
     */
    private volatile boolean isCancelled;

    public UpdateManager(Context context, VersionInfo versionInfo) {
        mContext = context;
        mVersionInfo = versionInfo;
    }

    /**
     * True when the server has a newer version than the installed one.
     */
    @SuppressWarnings("deprecation")
    public boolean checkUpdate() {
        try {
            int installed = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
            // Null version info means no update; for example, installed 12 and server 13 gives
            // true, and server 12 gives false.
            return mVersionInfo != null && mVersionInfo.VersionCode > installed;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be looked up, no update is offered.
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    public void showDownloadDialog() {
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setTitle(R.string.update_ing);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        // Back presses and outside taps cannot close the dialog, so the Cancel button is the only
        // way to stop the download.
        dialog.setCancelable(false);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getString(R.string.update_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Only raises the flag; the download thread notices it at its next loop
                        // check, and the completion step then skips the failure toast.
                        isCancelled = true;
                    }
                });
        dialog.show();
        // A fixed name in the cache directory, so each download overwrites the previous package.
        final File file = new File(mContext.getCacheDir(), "update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean done = download(file, dialog);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (done) {
                            install(file);
                        } else if (!isCancelled) {
                            ToastUtil.show(mContext, R.string.update_fail);
                        }
                    }
                });
            }
        }).start();
    }

    private boolean download(File file, final ProgressDialog dialog) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mVersionInfo.Url).openConnection();
            // Any status other than 200 counts as failure before any body is read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // -1 when the server sends no length; progress then stays at 0.
            int length = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int total = 0;
            for (int n; !isCancelled && (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                total += n;
                // Example: for a 1,000,000-byte package with 250,000 bytes read, (250,000 × 100) /
                // 1,000,000 = 25; multiplying in long first avoids int overflow on large files.
                final int progress = length > 0 ? (int) (total * 100L / length) : 0;
                // Each chunk posts its own update, because the dialog must only be touched on the
                // main thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setProgress(progress);
                    }
                });
            }
            out.close();
            in.close();
            // A cancelled download leaves a partial file and returns false, so install is skipped.
            return !isCancelled;
        } catch (IOException e) {
            return false;
        }
    }

    private void install(File file) {
        // FileProvider gives the installer a content URI instead of a file path; the authority
        // must match the provider declared for this package.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows starting from a non-activity context; the grant flag lets the installer
        // read the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }
}
