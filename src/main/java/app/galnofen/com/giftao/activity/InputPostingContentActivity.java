/*
 * Lets a user write a post with a title and body, attach photos from the camera or gallery, and
 * send everything in two stages. A tap on the face input view's send button calls
 * setSendFindContent, which posts the URL-encoded title and content through the Volley utility.
 * getVolleySuccess then either finishes the post or, when photos are held, reads the new post id
 * from the reply and uploads each photo as Base64 on its own thread. Upload replies reach mHandler
 * on the main thread, which counts them and resets the shared photo list and flags after the last
 * one. isSendNateWorkIng blocks a second send while one is running.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Toast;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.CommunityFindShowImgAdapter;
import app.galnofen.com.giftao.communitywatcher.ConcreteWatcher;
import app.galnofen.com.giftao.galnofenListener.VolleySendListener;
import app.galnofen.com.giftao.gifttaobeanall.BBSFindSentTitleContentBean;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaonetwork.VolleySendNateWorkUtil;
import app.galnofen.com.giftao.tools.DealPhoto;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.HttpUtils;
import app.galnofen.com.giftao.tools.ResolutionJson;
import app.galnofen.com.giftao.tools.UncaughtException;
import app.galnofen.com.giftao.view.FaceInputView;
import app.galnofen.com.giftao.view.NotScrollGridView;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 输入发帖信息
 */
public class InputPostingContentActivity extends Activity implements VolleySendListener {
    /**
     * MIME filter for the gallery pick, so any image type can be chosen.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private static final int REQUEST_CODE_CAPTUER_IMAGE = 2002;
    private static final int REQUEST_CODE_CAPTUER_CAMEIA = 1001;
    /**
     * Equal to 0, the value of Activity.RESULT_CANCELED, so onActivityResult ignores camera or
     * gallery returns the user backed out of.
     */
    private static final int REQUEST_CODE_CAPTUER_NONE = 0X000000;
    private EditText findTitleEd, findContentEd;
    private FaceInputView faceInputView;
    /**
     * Static and shared across every instance of this screen; it survives finish() and holds
     * images from an earlier visit until the handler clears it once all of them are sent.
     */
    public static List<Bitmap> bitmapList = new ArrayList<Bitmap>();
    private CommunityFindShowImgAdapter communityFindShowImgAdapter;
    /**
     * True from a send tap until the post ends; while true, further taps only show a toast.
     */
    private boolean isSendNateWorkIng;
    /**
     * Counts image-upload replies; set back to 0 once all of a post's photos are answered.
     */
    private int positionForImgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inputpostingcontent);
        UncaughtException.getInstance().setContext(this);
        setControl();
        findViewById(R.id.posting_title_tab_back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 界面的初始化
     */
    private void setControl() {
        findTitleEd = (EditText) findViewById(R.id.usercommenttitle);
        findContentEd = (EditText) findViewById(R.id.usercommentcontext);
        faceInputView = (FaceInputView) findViewById(R.id.input_view);
        NotScrollGridView showImageGv = (NotScrollGridView) findViewById(R.id.showimghs);
        communityFindShowImgAdapter = new CommunityFindShowImgAdapter(this);
        showImageGv.setAdapter(communityFindShowImgAdapter);
        findViewById(R.id.usercommentaddphoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加图片
                doPickPhotoAction();
            }
        });
        /**让editText不显示*/
        faceInputView.isHideEditText(true);
        faceInputView.isHideAddImageViewImg(true);
        /***设置输入框焦点的监听*/
        findTitleEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    faceInputView.setInputEditText(findTitleEd);
                    faceInputView.hideFaceView();
                }
            }
        });
        findContentEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    faceInputView.setInputEditText(findContentEd);
                    faceInputView.hideFaceView();
                }
            }
        });
        // A tap on a field that already has focus fires no focus change, so the click listener
        // also hides the face panel.
        findTitleEd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceInputView.hideFaceView();
            }
        });
        findContentEd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceInputView.hideFaceView();
            }
        });
        /**发帖*/
        faceInputView.setOnSendListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("isSendNateWorkIng", "= " + isSendNateWorkIng);
                // The check and the set both run on the main thread, so a double tap sends only
                // once; validation failures, the Volley callbacks or mHandler set the flag back to
                // false.
                if (!isSendNateWorkIng) {
                    isSendNateWorkIng = true;
                    setSendFindContent();
                } else {
                    Toast.makeText(InputPostingContentActivity.this, "发送中。。。", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void doPickPhotoAction() {
        // At four held images the picker is refused; at zero to three the dialog opens, so this
        // path stops adding at four.
        if (bitmapList.size() > 3) {
            Toast.makeText(this, "照片数不能超过4张", Toast.LENGTH_SHORT).show();
        } else {
            Context dialogContext = new ContextThemeWrapper(this, android.R.style.Theme_Light);
            String cancel = "取消";
            String[] choices;
            choices = new String[2];
            choices[0] = "拍照";
            choices[1] = "从相册中选择";
            final ListAdapter adapter = new ArrayAdapter<String>(dialogContext, android.R.layout.simple_list_item_1, choices);
            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(dialogContext);
            builder.setTitle("选择上传图片方式");
            // The -1 leaves no row checked; tapping a row closes the dialog and passes its index
            // on to doTakePhoto.
            builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    doTakePhoto(which);
                }
            });
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    //启动拍照
    public void doTakePhoto(int which) {
        switch (which) {//0代表拍照  1代表从相册中选择
            case 0:
                String status = Environment.getExternalStorageState();
                if (status.equals(Environment.MEDIA_MOUNTED)) {//判断是否有SD卡
                    // The camera writes to a fixed temp.jpg on external storage, and
                    // onActivityResult reads that same path, so each capture overwrites the last.
                    Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(Environment
                                    .getExternalStorageDirectory(), "temp.jpg")));
                    startActivityForResult(intent, REQUEST_CODE_CAPTUER_CAMEIA);
                } else {
                    Toast.makeText(this, "没有找到SD卡", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                // Hides the face and input panels before leaving for the gallery.
                faceInputView.hideInputView();
                faceInputView.hideFaceView();
                //打开相册选择图片
                Intent intents = new Intent(Intent.ACTION_PICK, null);
                intents.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                startActivityForResult(intents, REQUEST_CODE_CAPTUER_IMAGE);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == REQUEST_CODE_CAPTUER_NONE) {
        } else {
            // The camera branch ignores data because the picture is read back from temp.jpg, not
            // from the returned intent.
            if (requestCode == REQUEST_CODE_CAPTUER_CAMEIA) {
                //刷新图片
                try {
                    Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/temp.jpg")));
                    // The processed bitmap joins the static list and the adapter is told to
                    // redraw; any exception is printed and that photo is dropped.
                    bitmapList.add(DealPhoto.getImageCrop(bm, Environment.getExternalStorageDirectory() + "/temp.jpg", this, null, 0));
                    communityFindShowImgAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The gallery branch needs data.getData() as the source Uri, so it runs only when an
            // intent came back.
            if (data != null) {
                if (requestCode == REQUEST_CODE_CAPTUER_IMAGE) {
                    try {
                        Bitmap imgBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                        bitmapList.add(DealPhoto.getImageCrop(imgBitmap, null, this, data.getData(), 5));
                        communityFindShowImgAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    //发帖信息
    private void setSendFindContent () {
        // Only an empty string or exactly one space is rejected: a title of two spaces, or " a",
        // is sent as typed.
        if (findTitleEd.getText().toString() != null && !"".equals(findTitleEd.getText().toString()) && !" ".equals(findTitleEd.getText().toString())) {
            if (findContentEd.getText().toString() != null && !"".equals(findContentEd.getText().toString()) && !" ".equals(findContentEd.getText().toString())) {
                HashMap<String, Object> bbsAddlDiscoverComment = new HashMap<String, Object>();
                bbsAddlDiscoverComment.put("uid", GetUserInfo.getUserId(this));
                try {
                    /**标题*/
                    bbsAddlDiscoverComment.put("title", URLEncoder.encode(findTitleEd.getText().toString(), "UTF-8"));
                    /**内容*/
                    bbsAddlDiscoverComment.put("content", URLEncoder.encode(findContentEd.getText().toString(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The reply comes back through getVolleySuccess or getVolleyFiled, since this
                // activity is passed as the listener.
                VolleySendNateWorkUtil.getVolleySendNateWorkUtil().getVolleySendNateWork(BaseData.getAddDiscoverinfoUrl, bbsAddlDiscoverComment, this);
            } else {
                // Both rejection branches clear the sending flag so the user can correct the text
                // and tap send again.
                Toast.makeText(this, "请输入内容", 500).show();
                isSendNateWorkIng = false;
            }
        } else {
            Toast.makeText(this, "请输入标题", 500).show();
            isSendNateWorkIng = false;
        }
    }

    /**
     * 发送图片信息
     */
    private void setSendImgForFind(BBSFindSentTitleContentBean bbsFindSentTitleContentBean) {
        /**发送图片*/
        for (int i = 0; i < bitmapList.size(); i++) {
            // Each image becomes Base64 and is sent with the post id taken from the text post's
            // reply; an image giving null or an empty string is skipped.
            String imageBase = DealPhoto.bitmapToBase64(bitmapList.get(i));
            if (null != imageBase && !imageBase.equals("")) {
                final Map<String, String> bbsAddDiscoverPhotoInfo = new HashMap<String, String>();
                bbsAddDiscoverPhotoInfo.put("id", bbsFindSentTitleContentBean.getData().getId());
                bbsAddDiscoverPhotoInfo.put("photo", imageBase);
                // HttpUtils.main returns the reply directly, so each upload runs on its own worker
                // thread; the uploads run in parallel, so replies can arrive in any order.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each upload hands its own reply to the handler, which counts the replies
                        // on the main thread.
                        Message message = new Message();
                        message.obj = HttpUtils.main(BaseData.getAddDiscoverPhotoInfoUrl, bbsAddDiscoverPhotoInfo);
                        mHandler.sendMessage(message);
                    }
                }).start();
            }
        }
    }

    @Override
    public void getVolleySuccess(JSONObject jsonObject) {
        // Watchers are told "showCollect" before the status check, so they hear about both
        // successful and failed posts.
        ConcreteWatcher.getConcreteWatcher().notifyWatchers("showCollect");
        if (ResolutionJson.setStatus(jsonObject.toString())) {
            // With no images attached, a successful text post ends here.
            if (bitmapList.size() == 0) {
                setHideFaceInput();
                findTitleEd.setText("");
                findContentEd.setText("");
                isSendNateWorkIng = false;
            } else {
                // The reply is parsed into BBSFindSentTitleContentBean only to read the new post's
                // id for the photo uploads.
                setSendImgForFind(new Gson().fromJson(jsonObject.toString(), BBSFindSentTitleContentBean.class));
            }
        } else {
            // On a refused post the text is cleared but the photos stay in bitmapList for a later
            // attempt.
            Toast.makeText(this, "帖子发送失败!", Toast.LENGTH_SHORT).show();
            setHideFaceInput();
            findTitleEd.setText("");
            findContentEd.setText("");
            isSendNateWorkIng = false;
        }
    }

    /**
     * Built with no Looper argument during activity construction, so it handles messages on the
     * main thread and may touch the views.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The count rises before the status check, so failed uploads count too and the numbers
            // in the toasts follow reply order, not image order. Example with three photos:
            // replies fail, ok, ok give toasts 1 failed, 2 sent, 3 sent, then the cleanup at 3.
            positionForImgList++;
            if (ResolutionJson.setStatus((String) msg.obj)) {
                /**请空标题和内容*/
                findTitleEd.setText("");
                findContentEd.setText("");
                Toast.makeText(InputPostingContentActivity.this, "第" + positionForImgList + "图片发送成功", 100).show();
            } else {
                Toast.makeText(InputPostingContentActivity.this, "第" + positionForImgList + "图片发送失败", Toast.LENGTH_SHORT).show();
            }

                // The send is finished once every photo has been answered: the photos are cleared
                // and the count starts again for the next post.
                if (positionForImgList == bitmapList.size()) {
                    bitmapList.clear();
                    communityFindShowImgAdapter.notifyDataSetChanged();
                    positionForImgList = 0;
                    ConcreteWatcher.getConcreteWatcher().notifyWatchers("showCollect");
                    setHideFaceInput();
                    isSendNateWorkIng = false;
                }


        }
    };



    @Override
    public void getVolleyFiled(VolleyError error) {
        // Any Volley failure hides the panels and frees the send button; a timeout or a missing
        // response shows the network toast, while an HTTP error response is only logged with its
        // status code.
        setHideFaceInput();
        isSendNateWorkIng = false;
        if (error instanceof TimeoutError) {
            Toast.makeText(this, "发送失败，请检查网络连接!", Toast.LENGTH_LONG).show();
        } else {
            if (null == error.networkResponse) {
                Toast.makeText(this, "发送失败，请检查网络连接!", Toast.LENGTH_LONG).show();
            } else {
                Log.e("AdviceFeedBackActivity", "response error code :" + error.networkResponse.statusCode);
            }
        }
    }

    /**隐藏输入框 */
    private void setHideFaceInput() {
        // Closes both the face panel and the input panel of faceInputView.
        faceInputView.hideFaceView();
        faceInputView.hideInputView();
    }

}
