/*
 * Keeps one shared instance that each getInstance call reconfigures with the latest context and
 * AppVersion, so downLoad uses whatever was passed last. Set an OnUpdateListener first, because
 * both checkUpdateInfo and downLoad call it. The check answers at once. downLoad reports
 * onDownloading, saves the APK on a new thread, then posts either onSuccess with an install intent
 * or onError through the main-looper handler.
 */
package app.galnofen.com.giftao.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks a version name against the installed app and downloads the new APK into
 * external storage (filePath/fileName.apk), then offers it for installing. Listener calls arrive
 * on the main thread.
 */
public class VersionManager {
    private static VersionManager versionManager;
    private Context context;
    private AppVersion appVersion;
    private OnUpdateListener onUpdateListener;
    private Handler handler = new Handler(Looper.getMainLooper());

    private VersionManager() {}

    public static VersionManager getInstance(Context context, AppVersion appVersion) {
        if (versionManager == null) {
            versionManager = new VersionManager();
        }
        versionManager.context = context;
        versionManager.appVersion = appVersion;
        return versionManager;
    }

    public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }

    /**
     * 比较版本名与已安装的版本，不同则有新版本
     */
    public void checkUpdateInfo(String versionName, Context context) {
        // Stays "" if the lookup fails, so in that case any non-empty versionName counts as new; a
        // null versionName always gives false.
        String installed = "";
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        onUpdateListener.hasNewVersion(versionName != null && !versionName.equals(installed));
    }

    /**
     * 下载新版本并安装
     */
    public void downLoad() {
        // Taken into a final local before the thread starts, so a later getInstance call with
        // another AppVersion can't redirect this download.
        final AppVersion version = appVersion;
        onUpdateListener.onDownloading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File apk = saveApk(version);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onUpdateListener.onSuccess();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                            // Needed because context need not be an Activity, and starting an
                            // activity from any other context requires a new task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onUpdateListener.onError(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    private File saveApk(AppVersion version) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), version.filePath);
        // A directory that already exists passes; otherwise mkdirs must create it along with any
        // missing parents.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new Exception("cannot create " + dir);
        }
        // Example: filePath "gift/apk" and fileName "giftao_2" give gift/apk/giftao_2.apk under
        // external storage; an existing file at that path is overwritten.
        File apk = new File(dir, version.fileName + ".apk");
        HttpURLConnection conn = (HttpURLConnection) new URL(version.apkUrl).openConnection();
        conn.setConnectTimeout(5000);
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new Exception("response code " + conn.getResponseCode());
        }
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(apk);
        // The finally block closes the file, the stream and the connection even when a read or
        // write throws, and the exception still reaches downLoad.
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            out.close();
            in.close();
            conn.disconnect();
        }
        return apk;
    }

    /**
     * 新版本的下载地址与保存位置
     */
    public static class AppVersion {
        private String apkUrl;
        private String fileName;
        private String filePath;

        public void setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }
    }

    public interface OnUpdateListener {
        void onSuccess();

        void onError(String e);

        void onDownloading();

        void hasNewVersion(boolean flag);
    }
}
