/*
 * A dialog that offers an app update, downloads the APK through the system DownloadManager, shows
 * progress, and launches the package installer once the file passes a package and signature check.
 * Callers chain the fluent setters; setUpdateUrl must run with a non-empty url before the button
 * is pressed, because it creates the manager and request that the click handler requires. On
 * confirm the download is enqueued once, and a Timer then polls its row every second: it updates
 * the progress bar, and on success hands the local path to install. Whether the close icon is
 * visible, set by forcedUpdatesStatus, decides whether the dialog closes after confirm or stays
 * open to show progress.
 */
package com.dorrito.revolve.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;
import com.dorrito.revolve.toastlib.ToastLib;
import com.dorrito.revolve.util.AppUtils;
import com.dorrito.revolve.util.SensorsUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class UpdataVersionDialog extends Dialog {
    private Context mContext;

    private Button btn_updata;
    private ImageView iv_close;
    private TextView tv_text;
    private LinearLayout ll_pg;
    private ProgressBar pb_view;
    private TextView tv_pg_num;

    /**
     * File name under the app's external Downloads directory; every download uses this same name.
     */
    private String apk = "sdqlgj_release.apk";
    private DownloadManager downloadManager;
    /**
     * Stays -1 until enqueue returns the real id, which the poller uses to filter its query.
     */
    long apkDownLoadId = -1;
    private DownloadManager.Request request;
    private String mUpdateUrl = "";
    /**
     * 1 selects the home-page analytics labels; any other value selects the settings-page labels.
     */
    private int formPage = 1;
    /**
     * Set on the first download, so later confirm clicks never enqueue a second one.
     */
    private boolean isDownloadTaskStarted = false;

    private Timer timer;
    private TimerTask task;
    private OnUpdateConfirmCallBack callBack;

    private final String confirmClickPoint;

    /**
     * Views are inflated and bound here, not in onCreate, so the chained setters can touch them
     * right after construction and before show().
     */
    public UpdataVersionDialog(Activity context, String confirmClickPoint) {
        super(context, R.style.custom_dialog);
        this.mContext = context;
        this.confirmClickPoint = confirmClickPoint;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_updata_version, null);
        setContentView(view);
        setDialogProperty();
        initView(view);
    }

    public UpdataVersionDialog setUpdateConfirmCallback(OnUpdateConfirmCallBack callback) {
        this.callBack = callback;
        return this;
    }

    public static UpdataVersionDialog getInstance(Activity context, String confirmClickPoint) {
        return new UpdataVersionDialog(context, confirmClickPoint);
    }

    private void initView(View v) {
        tv_text = v.findViewById(R.id.tv_text);
        iv_close = v.findViewById(R.id.iv_close);
        btn_updata = v.findViewById(R.id.btn_updata);
        ll_pg = v.findViewById(R.id.ll_pg);
        pb_view = v.findViewById(R.id.pb_view);
        tv_pg_num = v.findViewById(R.id.tv_pg_num);

        btn_updata.setVisibility(View.VISIBLE);
        ll_pg.setVisibility(View.GONE);

        btn_updata.setOnClickListener(v1 -> {
            Tracker.onClick(v1);
            // These are empty or null only when setUpdateUrl was never given a non-empty url; the
            // click then only shows a network-failure toast.
            if (TextUtils.isEmpty(mUpdateUrl) || request == null || downloadManager == null) {
                ToastLib.showShortBottomToast(mContext, "更新失败，请检查您的网络连接");
                return;
            }
            
            // Runs on every valid click, including ones after the download has already started.
            if (callBack != null) {
                callBack.onConfirmed();
            }

            if (!isDownloadTaskStarted) {
                beginDownloadApk();
            }
            
            // A visible close icon means an optional update, so the dialog closes and the download
            // carries on in the system notification. A hidden icon means a forced update, so the
            // dialog stays open to show progress.
            if (iv_close.getVisibility() == View.VISIBLE) {
                cancel();
            } else {
                ToastLib.showShortBottomToast(getContext(), "正在升级中...");
            }
        });

        iv_close.setOnClickListener(v12 -> {
            Tracker.onClick(v12);
            cancel();
        });
    }

    public UpdataVersionDialog setDesc(String s) {
        // Turns literal backslash-n pairs from the text into real line breaks, e.g. "a\\nb"
        // becomes two lines.
        tv_text.setText(s.replace("\\n", "\n"));
        return this;
    }

    public UpdataVersionDialog setUpdateUrl(String url) {
        mUpdateUrl = url;
        // An empty url only stores "", so a later confirm click fails at the emptiness check.
        if (!TextUtils.isEmpty(url)) {
            downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(AppUtils.getResouceStr(R.string.app_name));
            request.setDescription("正在下载" + AppUtils.getResouceStr(R.string.app_name) + "...");
            // Allowed on mobile or Wi-Fi but not while roaming, and the notification stays visible
            // after completion.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setAllowedOverRoaming(false);
            request.setMimeType("application/vnd.android.package-archive");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, apk);
        }
        return this;
    }

    public UpdataVersionDialog forcedUpdatesStatus(int status) {
        // Status 3 hides the close icon, which makes the update forced. INVISIBLE rather than GONE
        // keeps the icon's layout space.
        if (status == 3){
            iv_close.setVisibility(View.INVISIBLE);
        }else {
            iv_close.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public UpdataVersionDialog formPage(int page) {
        this.formPage = page;
        return this;
    }

    private void setDialogProperty() {
        // Neither the back key nor an outside touch closes this dialog; only the cancel() calls in
        // this class do.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Swallow the search key so it cannot dismiss the dialog
        setOnKeyListener((dialogInterface, i, keyEvent) -> i == KeyEvent.KEYCODE_SEARCH);
    }

    private void beginDownloadApk() {
        if (formPage == 1){
            SensorsUtils.trackAppUpdate("首页弹框","点击",false);
        }else {
            SensorsUtils.trackAppUpdate("设置页弹框","点击",false);
        }
        // Swaps the button for the progress row, which also stops further confirm clicks.
        btn_updata.setVisibility(View.GONE);
        ll_pg.setVisibility(View.VISIBLE);
        pb_view.setProgress(0);
        tv_pg_num.setText("已下载0%");

        isDownloadTaskStarted = true;
        apkDownLoadId = downloadManager.enqueue(request);
        DownloadManager.Query query = new DownloadManager.Query();
        // The task runs on the Timer's own background thread.
        timer = new Timer();
        // Polls the download status once per second
        task = new TimerTask() {
            @Override
            public void run() {
                Cursor cursor = downloadManager.query(query.setFilterById(apkDownLoadId));
                // A query with no matching row closes its cursor and waits for the next tick.
                if (cursor == null || !cursor.moveToFirst()) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    return;
                }

                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_RUNNING:
                        // Percent is computed from byte counts, e.g. 3,000,000 of 12,000,000 bytes
                        // gives 25.
                        int pgNum = getDownloadPercent(cursor);
                        pb_view.setProgress(pgNum);
                        // The text change is posted to the view's thread instead of being set from
                        // the timer thread.
                        tv_pg_num.post(new Runnable() {
                            @Override
                            public void run() {
                                tv_pg_num.setText("已下载"+pgNum+"%");
                            }
                        });
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        String localUrl = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        // An optional-update dialog closes here, while a forced one stays until
                        // install closes it.
                        if (iv_close.getVisibility() == View.VISIBLE) {
                            cancel();
                        }
                        if (localUrl.startsWith("file://")) {
                            localUrl = localUrl.replace("file://", "");
                        }
                        if (formPage == 1){
                            SensorsUtils.trackAppUpdate("首页弹框","下载",true);
                        }else {
                            SensorsUtils.trackAppUpdate("设置页弹框","下载",true);
                        }
                        install(localUrl);
                        // Cancelling the task stops polling once the installer has been launched.
                        task.cancel();
                        cursor.close();
                        break;
                    // Failure does not retry: polling stops, the flag stays true, and the button
                    // stays hidden.
                    case DownloadManager.STATUS_FAILED:
                        ToastLib.showLongBottomToast(mContext, "下载失败，请稍后再试！");
                        if (task != null) {
                            task.cancel();
                        }
                        cursor.close();
                        break;
                }
                cursor.close();
            }
        };
        // The first scheduled run happens at once and later ones every 1000 ms; the direct run()
        // call below does one extra poll on the calling thread.
        timer.schedule(task, 0, 1000);
        task.run();
    }

    /**
     * Returns without any feedback when the file is missing or fails the package check.
     */
    private void install(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (!isUpdateOfThisApp(file)) {
            return;
        }
        Intent installApk = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installApk.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installApk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri contentUri = FileProvider.getUriForFile(mContext,
                    mContext.getPackageName() + ".fileprovider", file);
            installApk.setDataAndType(contentUri, "application/vnd.android.package-archive");
            installApk.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            installApk.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        installApk.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(installApk);
        // Closes the dialog once the installer activity has been started.
        cancel();
    }

    /**
     * Returns true only when the archive parses, its package name matches the running app, and its
     * non-empty signature array equals the installed one element by element.
     */
    private boolean isUpdateOfThisApp(File file) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns 0 when there is no row or the total size is not yet known (zero or less). The
     * multiply happens before the divide so integer division keeps whole percents.
     */
    private int getDownloadPercent(Cursor c) {
        if (c.moveToFirst()) {
            int sofar = c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            int total = c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            long tmpTotal = c.getLong(total);
            if (tmpTotal <= 0) {
                return 0;
            }
            long pg = c.getLong(sofar) * 100 / tmpTotal;
            return (int) pg;
        }
        return 0;
    }

    public interface OnUpdateConfirmCallBack {
        void onConfirmed();
    }
}
