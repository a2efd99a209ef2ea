/*
 * Shows a full-screen dialog with a network image and lets the user save that image to external
 * storage. The constructor inflates the layout and shows the dialog straight away. Tapping the
 * linear area dismisses the dialog; tapping the download text starts a background thread. That
 * thread downloads the URL again with HttpURLConnection, writes a JPEG under gitfTao and asks the
 * media scanner to index it. It then posts a message to messageHandler, which shows the outcome as
 * a toast on the thread that created this object.
 */
package app.galnofen.com.giftao.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;

import com.android.volley.toolbox.NetworkImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DialogImageUtil {
    private Context context;
    private LinearLayout dialog_linear;
    private NetworkImageView dialogImage;
    private TextView dialogDownTv; //下载图片
    private String imgUrl;
    private View view;

    public DialogImageUtil(Context context, String imageUrl) {
        this.context = context;
        this.imgUrl = imageUrl;
        initView();
        // initView must run first, because setDialog uses view and dialogImage. setDialog loads
        // the imgUrl field rather than its argument.
        setDialog(imgUrl);
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_image, null); //图片作为Dialog布局
        dialog_linear = (LinearLayout) view.findViewById(R.id.dialog_linear);
        dialogImage = (NetworkImageView) view.findViewById(R.id.dialog_full_image);
        dialogDownTv = (TextView) view.findViewById(R.id.dialog_image_download_tv);
        dialogDownTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a new thread, so repeated taps start parallel downloads;
                // saveThread holds only the most recent one.
                saveThread = new Thread(saveFileRunnable);
                saveThread.start();


                Toast.makeText(context, "下载图片中...",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Meant to be called after construction; the dialog is already showing by then, so the text
     * disappears from the open dialog.
     */
    public void hideDialogImageDown(){
        if(dialogDownTv != null)
        dialogDownTv.setVisibility(View.GONE);
    }

    public void setDialog(String url) {
        final Dialog dialog = new Dialog(context, R.layout.dialog_image);    //自定义Dialog
        dialog.setContentView(view);
        dialogImage.setErrorImageResId(R.drawable.backgrounds);
        dialogImage.setDefaultImageResId(R.drawable.backgrounds);
        // The backgrounds drawable is shown while the image loads and again if the request fails.
        dialogImage.setImageUrl(imgUrl, AppController.getInstance().getImageLoader());
        dialog_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    private Bitmap mBitmap;
    private Thread saveThread; //线程：保存图片

    /**
     * Runs on the worker thread: it blocks on the network and then writes the file. The name
     * follows gitTao_yyyyMMddHHmmss.jpg, so two saves within the same second write to the same
     * path.
     */
    public void saveImages(String url) {
        try {
            // Download exceptions are logged here rather than thrown; the runnable sees a failure
            // only through an exception from a later step.
            mBitmap = BitmapFactory.decodeStream(getImageStream(url)); //图片转换成位图
        } catch (Exception e) {
            e.printStackTrace();
        }

        String dirPath = Environment.getExternalStorageDirectory() + "/gitfTao";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String systemTime = formatter.format(new Date());
        String path = Environment.getExternalStorageDirectory() + "/gitfTao/gitTao_" + systemTime + ".jpg";
        File myCaptureFile = new File(path);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Quality 80 on the 0 to 100 JPEG scale.
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        try {
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Both broadcasts ask the media scanner to index the new file and its folder, so gallery
        // apps can show the image.
        scanFileAsync(context, path);
        scanDirAsync(context, dirPath);
    }

    /**
     * Returns the body stream only for HTTP 200 and returns null for any other status. The connect
     * timeout is 10 seconds; no read timeout is set.
     */
    protected InputStream getImageStream(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(10000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return conn.getInputStream();
        }
        return null;
    }

    /**
     * 通知Android系统扫描保存的文件
     */
    public static final String ACTION_MEDIA_SCANNER_SCAN_DIR = "android.intent.action.MEDIA_SCANNER_SCAN_DIR";

    public void scanFileAsync(Context ctx, String filePath) {
        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        ctx.sendBroadcast(scanIntent);
    }

    public void scanDirAsync(Context ctx, String dir) {
        Intent scanIntent = new Intent(ACTION_MEDIA_SCANNER_SCAN_DIR);
        scanIntent.setData(Uri.fromFile(new File(dir)));
        ctx.sendBroadcast(scanIntent);
    }

    /**
     * Calls saveImages away from the UI thread, because that method does network and file I/O.
     * mSaveMessage is set on both the success and the failure path before the message is posted,
     * so the handler always finds it filled in.
     */
    private Runnable saveFileRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                saveImages(imgUrl);
                mSaveMessage = "图片保存成功！";
            } catch (Exception e) {
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();
            }
            // Toasts must be shown on a looper thread, so the result is passed to messageHandler
            // instead of being shown here.
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    };

    /**
     * Written on the worker thread and read in handleMessage; the message itself carries no data.
     */
    private String mSaveMessage;
    /**
     * Built without a Looper argument, so it binds to the looper of the thread that constructs
     * this object, normally the UI thread, and handleMessage runs there.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d("SaveDialogImage", mSaveMessage);
            Toast.makeText(context, mSaveMessage, Toast.LENGTH_SHORT).show();
        }
    };


    private static final String TAG = "SaveDialogImage";
}
