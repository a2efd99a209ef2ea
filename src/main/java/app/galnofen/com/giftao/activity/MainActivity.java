/*
 * MainActivity runs the home screen. A tab indicator swaps fragments from MainActivityFactory
 * inside main_frame_layout, and a side drawer shows the user's name and avatar plus entries that
 * open other screens. On create it records user info and asks the server for the latest Android
 * version; the reply comes back through successUpdata or filedUpdata, which can prompt for a
 * download through VersionManager. It also takes camera and gallery results whose request codes
 * come from CommunityFragment, crops the image and opens DealPhotoActivity. It is registered as a
 * Watcher from onCreate to onDestroy, so update("DragLayout") can open the drawer.
 */
package app.galnofen.com.giftao.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.MainTabAdapter;
import app.galnofen.com.giftao.communitywatcher.ConcreteWatcher;
import app.galnofen.com.giftao.communitywatcher.Watcher;
import app.galnofen.com.giftao.fragment.CommunityFragment;
import app.galnofen.com.giftao.fragment.MainActivityFactory;
import app.galnofen.com.giftao.galnofenListener.GetAndroidUpdateListener;
import app.galnofen.com.giftao.gifttaobeanall.AndroidUpdateBean;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaonetwork.PersonalCenterResonseUtil;
import app.galnofen.com.giftao.tools.AndroidVersion;
import app.galnofen.com.giftao.tools.DealPhoto;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.InformationRemember;
import app.galnofen.com.giftao.tools.SaveDealPhoto;
import app.galnofen.com.giftao.tools.UncaughtException;
import app.galnofen.com.giftao.tools.VersionManager;
import app.galnofen.com.giftao.view.CircleImageView;
import app.galnofen.com.giftao.view.DragLayout;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.shizhefei.view.indicator.Indicator;

import java.io.File;

public class MainActivity extends FragmentActivity implements GetAndroidUpdateListener, Watcher {

    private MainTabAdapter mainTabAdapter = null;
    private Indicator indicator;
    /**
     * Fragment currently on screen, set by both changeFragment overloads; earlier tabs stay added
     * but hidden.
     */
    private Fragment mContentFragment = null;
    /**
     * Holds the first tab's fragment. It is filled only while null, so repeated setMainFrame calls
     * reuse it; the tab listener's local variable of the same name shadows it.
     */
    private Fragment newFragment;

    /**
     * Time of the last back press that showed the exit hint. Starting at 0 means the first press
     * always shows the hint, because the current time minus 0 is far above 2000 ms.
     */
    private long exitTime = 0;

    private CircleImageView userPhoto;
    private TextView user_name_tv;

    /**
     * 我们首页的左滑控件
     */
    private DragLayout mDragLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with removerWatcher in onDestroy, so update() is only
        // delivered while this activity exists.
        ConcreteWatcher.getConcreteWatcher().addWatcher(this);
        setContentView(R.layout.activity_main);
        UncaughtException.getInstance().setContext(this);
        // initControls must run before setControlsValues; otherwise both views are still null and
        // the guard there returns without filling anything.
        initControls();
        setControlsValues();

        // Looked up after setContentView; update() still checks it for null before opening the
        // drawer.
        mDragLayout = (DragLayout) findViewById(R.id.home_dl);
        /**记录用户信息*/
        InformationRemember.getInfomationRemember().rememberUserInfomation(this);
        /**获取app版本*/
        PersonalCenterResonseUtil.getPersonalCenterResonseUtil().getAndroidUpdate(this, BaseData.getGetAndroidUpInfoUrl, null, this);

        // The update request above passes this activity as its listener, so the reply lands in
        // successUpdata or filedUpdata. The adapter must exist before setMainFrame, which hands it
        // to the indicator.
        mainTabAdapter = new MainTabAdapter(MainActivity.this);
        setMainFrame();
        // One Intent is shared by all drawer entries; each click calls setClass first, retargeting
        // it to the chosen screen before startActivity.
        final Intent intent = new Intent();

        findViewById(R.id.qr_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(MainActivity.this, SimpleScannerActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.mygifttao_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(MainActivity.this, UsersGalnoFenActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.myriase_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(MainActivity.this, RaiseMoneyActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.qr_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(MainActivity.this, SimpleScannerActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.myseting_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(MainActivity.this, SetingActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.myhreadgift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(MainActivity.this, WishListActivity.class);
                startActivity(intent);
            }
        });

        userPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty user id counts as not logged in and leads to
                // ThirdLoginInActivity; any other id opens UserInforActivity. Each branch builds
                // its own Intent instead of the shared one.
                String uid = GetUserInfo.getUserId(MainActivity.this);
                if (uid == null || uid.equals("")) {
                    Intent registerIntent = new Intent();
                    registerIntent.setClass(MainActivity.this, ThirdLoginInActivity.class);
                    MainActivity.this.startActivity(registerIntent);
                } else {
                    Intent registerIntent = new Intent(MainActivity.this, UserInforActivity.class);
                    MainActivity.this.startActivity(registerIntent);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here lets a login or profile change made in another screen show in the drawer
        // on return.
        setControlsValues();
    }

    private void initControls() {
        userPhoto = (CircleImageView) findViewById(R.id.personal_center_photo);
        user_name_tv = (TextView) findViewById(R.id.user_name_tv);
    }

    /**
     * Fills the drawer header. The name shows a login prompt when there is no user id, otherwise
     * the stored nick name. Both the default and error images are the app logo.
     */
    private void setControlsValues() {
        if (userPhoto == null || user_name_tv == null)
            return;
        // The else-if condition is the exact complement of this one, so exactly one branch sets
        // the text.
        if (GetUserInfo.getUserId(MainActivity.this) == null || GetUserInfo.getUserId(MainActivity.this).equals("")) {
            user_name_tv.setText("请登录..");
        } else if ((GetUserInfo.getUserId(MainActivity.this) != null && GetUserInfo.getUserId(MainActivity.this).length() > 0)) {
            user_name_tv.setText(GetUserInfo.getNickName(MainActivity.this));
        }
        userPhoto.setDefaultImageResId(R.drawable.liwutao);
        userPhoto.setErrorImageResId(R.drawable.liwutao);
        String url = GetUserInfo.getPhoto(this);
        // Only a value longer than four characters that starts with "http" is used as is. Anything
        // else is treated as a path relative to BaseData.url. For example "/img/a.png" becomes
        // BaseData.url + "/img/a.png", and the bare string "http" (length 4) is prefixed too.
        if (url == null || url.length() <= 4 || !url.subSequence(0, 4).toString().equals("http")) {
            userPhoto.setImageUrl(BaseData.url + url, AppController.getInstance().getImageLoader());


        } else {
            userPhoto.setImageUrl(url, AppController.getInstance().getImageLoader());
        }
    }

    /**
     * 设置我们的主页面显示的控件
     */
    private void setMainFrame() {
        // The indicator lookup, adapter and listener are set only once; later calls just show the
        // first tab's fragment again.
        if (indicator == null) {
            indicator = (Indicator) findViewById(R.id.main_indictor_view);
            indicator.setAdapter(mainTabAdapter);
            indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
                @Override
                public void onItemSelected(View selectItemView, int select, int preSelect) {
                    // On a tab change, the previous and new indexes are mapped to fragments by the
                    // factory, and the switch hides one and shows the other.
                    Fragment oldFragment = MainActivityFactory.getMainActivityFactory().getFragmentByIndex(preSelect);
                    Fragment newFragment = MainActivityFactory.getMainActivityFactory().getFragmentByIndex(select);
                    changeFragment(oldFragment, newFragment);
                }
            });
        }
        if (newFragment == null) {
            newFragment = MainActivityFactory.getMainActivityFactory().getFragmentByIndex(0);
        }
        // Passing null as the old fragment routes to the single-argument overload, which only
        // shows or adds.
        changeFragment(null, newFragment);
    }

    /**
     * 切换Fragment的方法
     */
    private void changeFragment(Fragment oldFragment, Fragment newFragment) {
        // With no old fragment, the new one is shown on its own. If the old and new fragments are
        // the same object, nothing happens. Otherwise the old one is hidden and the new one is
        // shown or added. Hiding instead of replacing keeps each tab's fragment and view alive.
        if (oldFragment == null && newFragment != null) {
            changeFragment(newFragment);
        } else if (oldFragment != newFragment) {
            mContentFragment = newFragment;
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction().setCustomAnimations(
                            android.R.anim.fade_in, R.anim.abc_fade_out);
            // isAdded decides between showing an existing fragment and adding it. Adding one that
            // is already added makes the FragmentManager throw IllegalStateException.
            if (mContentFragment.isAdded()) {
                fragmentTransaction.hide(oldFragment).show(mContentFragment)
                        .commit(); // 隐藏当前的fragment，显示下一个
            } else {
                fragmentTransaction.hide(oldFragment)
                        .add(R.id.main_frame_layout, mContentFragment).commit(); // 隐藏当前的fragment，add不为空的下一个到Activity中
            }
        }
    }

    /**
     * Makes the given fragment current with no fragment to hide, showing it if already added and
     * otherwise adding it to main_frame_layout.
     */
    private void changeFragment(Fragment fragment) {
        mContentFragment = fragment;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction().setCustomAnimations(
                        android.R.anim.fade_in, R.anim.abc_fade_out);
        if (mContentFragment.isAdded()) {
            fragmentTransaction.show(mContentFragment).commit(); // 显示该fragment
        } else {
            fragmentTransaction
                    .add(R.id.main_frame_layout, mContentFragment).commit(); // 将该fragment添加到Activity中
        }
    }


    /**
     * Describes the download (APK URL, file name and folder) in an AppVersion and gets a
     * VersionManager for it. Toasts report success, errors and progress, and a download starts
     * only when hasNewVersion reports true.
     */
    private void insertApk(String url, final String versionName) {
        VersionManager.AppVersion app = new VersionManager.AppVersion();
        app.setApkUrl(url);
        app.setFileName("GalnoFen");
        app.setFilePath("galnofen");
        final VersionManager mapp = VersionManager.getInstance(this, app);
        // The listener is attached before checkUpdateInfo runs, so the callbacks that check
        // triggers can reach it.
        mapp.setOnUpdateListener(new VersionManager.OnUpdateListener() {
            @Override
            public void onSuccess() {
                Toast.makeText(MainActivity.this, "下载成功等待安装", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(String e) {
                Toast.makeText(MainActivity.this, "更新失败" + e, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onDownloading() {
                Toast.makeText(MainActivity.this, "正在下载...", Toast.LENGTH_LONG).show();
            }

            @Override
            public void hasNewVersion(boolean flag) {
                if (flag) {
                    mapp.downLoad();
                }
            }
        });
        //检测更新
        mapp.checkUpdateInfo(versionName, this);
    }


    @Override
    public void successUpdata(final AndroidUpdateBean androidUpdateBean) {
        // A reply with status false is ignored. If no version is stored yet, the server's version
        // is saved with no prompt. If the stored version differs, a dialog offers the update; if
        // they are equal, nothing happens. Example: stored "1.0" and server "1.1" gives the
        // dialog, and confirming calls setUpdatae(versionFile, "1.1").
        if (androidUpdateBean.status) {
            final String oldVerSion = AndroidVersion.getAndroidVersion().readVersion(this);
            final String newVerSion = androidUpdateBean.data.versionName;
            if (oldVerSion == null || oldVerSion.equals("")) {

                AndroidVersion.getAndroidVersion().saveVersion(newVerSion, this);
            } else if (!oldVerSion.equals(newVerSion)) {

                final Dialog dialog = new AlertDialog.Builder(this).setTitle("GiftTao提新您!").setMessage("检测到有更新版本,是否更新?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // versionFile is relative; setUpdatae prefixes it with BaseData.url.
                        setUpdatae(androidUpdateBean.data.versionFile, newVerSion);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // An AlertDialog button dismisses the dialog by default, so an empty handler
                    // just closes it.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
                dialog.show();

            }

        }
    }

    private void setUpdatae(String url, String versionName) {
        insertApk(BaseData.url + url, versionName);
        Toast.makeText(this, "正在下载请稍候！", Toast.LENGTH_LONG).show();
    }


    @Override
    public void filedUpdata(VolleyError volleyError) {
        // TimeoutError is checked first. A null networkResponse means no HTTP reply was received
        // at all; otherwise the server did answer, but with an error.
        if (volleyError instanceof TimeoutError) {
            Toast.makeText(this, "网络请求超时请检查网络", Toast.LENGTH_SHORT).show();
        } else if (volleyError.networkResponse == null) {
            Toast.makeText(this, "网络错误请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "网络访问失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 重写退出键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only BACK key-down events are handled and consumed. A press more than 2000 ms after the
        // last hint shows the hint and records the time. A press within 2000 ms finishes and ends
        // the process. Example: a hint at t and a press at t+1500 exits, but a press at t+2500
        // shows the hint again.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                this.finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ConcreteWatcher.getConcreteWatcher().removerWatcher(this);
    }

    @Override
    public void update(String sting) {
        // Only the string "DragLayout" has an effect; any other notification is ignored.
        if (sting.equals("DragLayout")) {
            if (mDragLayout != null) {
                mDragLayout.open();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result skips both branches, so no crop screen opens.
        if (resultCode != RESULT_CANCELED) {
            // 拍照返回
            if (requestCode == CommunityFragment.DEALCamreaBACK) {
                try {
                    Bitmap bitmap;
                    // The camera branch reads the photo from temp.jpg at the external storage root
                    // and passes the same path to the crop. Any exception is printed and no screen
                    // opens.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/temp.jpg")));
                    bitmap = DealPhoto.getImageCrop(bitmap,
                            Environment.getExternalStorageDirectory() + "/temp.jpg", this, null, 12);
                    // The cropped bitmap is handed to DealPhotoActivity through SaveDealPhoto's
                    // static setter, not through the Intent.
                    SaveDealPhoto.setBitmap(bitmap);
                    Intent intent = new Intent(MainActivity.this, DealPhotoActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 相册选图返回
            if (data != null && requestCode == CommunityFragment.DEALPHOTOBACK) {
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    bitmap = DealPhoto.getImageCrop(bitmap, null, this, data.getData(), 12);
                    if (bitmap == null) {
                        Log.e("bitmapMactivity", " == null");
                    } else {
                        SaveDealPhoto.setBitmap(bitmap);
                        Intent intent = new Intent(MainActivity.this, DealPhotoActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
