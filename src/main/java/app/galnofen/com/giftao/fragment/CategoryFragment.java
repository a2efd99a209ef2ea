/*
 * Shows the category tab: a horizontal strip of topic images fetched from the network, buttons for
 * more topics and for search, and the user's avatar. onCreateView registers the fragment with the
 * ConcreteWatcher singleton, starts the fetch and wires the buttons, and onDestroy unregisters it.
 * The response arrives through projectSuccess or projectFiled; a success is parsed with Gson and
 * rebuilds the strip. A "refresh" message from the watcher fetches again, and the avatar reloads
 * on every onResume.
 */
package app.galnofen.com.giftao.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.activity.CategoryMoretActivity;
import app.galnofen.com.giftao.activity.ProjectDetailActivity;
import app.galnofen.com.giftao.activity.Search;
import app.galnofen.com.giftao.communitywatcher.ConcreteWatcher;
import app.galnofen.com.giftao.communitywatcher.Watcher;
import app.galnofen.com.giftao.galnofenListener.GetCategoryProjectListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.CartegoryMoreProjectBean;
import app.galnofen.com.giftao.gifttaonetwork.CategoryFragmentAllResponseUtil;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.UncaughtException;
import app.galnofen.com.giftao.view.CircleImageView;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

public class CategoryFragment extends Fragment implements GetCategoryProjectListener, Watcher {
    private Context context;
    private LinearLayout hreadparentViewLl;
    private CircleImageView circleImageView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, null);
        // Registered here and removed in onDestroy, so the singleton stops calling update once the
        // fragment is gone.
        ConcreteWatcher.getConcreteWatcher().addWatcher(this);
        UncaughtException.getInstance().setContext(getActivity());
        hreadparentViewLl = (LinearLayout) view.findViewById(R.id.hread_horizontail_ll);
        // context has to be set before any response reaches setHorizontailView, which inflates the
        // strip with it.
        context = getActivity();
        setGetNetWork();
        TextView moreProject = (TextView) view.findViewById(R.id.ctv);
        moreProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CategoryMoretActivity.class);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.category_tab_screan_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), Search.class);
                startActivity(intent);
            }
        });
        circleImageView = (CircleImageView) view.findViewById(R.id.category_tab_img);
        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用接口打开
                ConcreteWatcher.getConcreteWatcher().notifyWatchers("DragLayout");
            }
        });
        return view;
    }

    private void setUserImg() {
        circleImageView.setDefaultImageResId(R.drawable.liwutao);
        circleImageView.setErrorImageResId(R.drawable.liwutao);
        String url = GetUserInfo.getPhoto(getActivity());
        // An address longer than four characters that starts with "http" is used as it is; any
        // other value, for example "/img/a.png", is joined after BaseData.url.
        if (url != null && url.length() > 4 && url.subSequence(0, 4).toString().equals("http")) {
            circleImageView.setImageUrl(url, AppController.getInstance().getImageLoader());
        } else {
            circleImageView.setImageUrl(BaseData.url  + url, AppController.getInstance().getImageLoader());
        }
    }

    /**
     * 刷新用户头像
     */
    @Override
    public void onResume() {
        super.onResume();
        setUserImg();
    }
    //获取网络数据
    private void setGetNetWork() {
        // No request parameters are sent, and this fragment receives the result through
        // GetCategoryProjectListener.
        CategoryFragmentAllResponseUtil.getCategoryFragmentAllResponseUtil().
                getCategoryProjectInfo(BaseData.getCategoryHreadProjectUrl, null, this);
    }

    @Override
    public void projectSuccess(JSONObject jsonObject) {
        Gson gson = new Gson();
        // A null response is ignored and the current strip stays on screen.
        if (jsonObject != null) {
            CartegoryMoreProjectBean projectBean = gson.fromJson(jsonObject.toString(), CartegoryMoreProjectBean.class);
            // A null data list from the bean leaves the strip unchanged, because
            // setHorizontailView checks for null.
            setHorizontailView(projectBean.getData());
        }
    }

    @Override
    public void projectFiled(VolleyError volleyError) {
        // Only a response without a network answer gets the network-error text; a timeout and a
        // server error response both show the timeout text. A failure that arrives after the
        // fragment has left its activity shows nothing.
        if (getActivity() == null) return;
        if (volleyError instanceof TimeoutError) {
            Toast.makeText(getActivity(), "网络请求超时请检查网络", Toast.LENGTH_SHORT).show();
        } else if (volleyError.networkResponse == null) {
            Toast.makeText(getActivity(), "网络错误请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "网络请求超时请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    //设置横向滑动view
    private void setHorizontailView(List<CartegoryMoreProjectBean.DataEntity> dataEntityList) {
        if (dataEntityList != null) {
            // Old items are removed first, so a refresh replaces the strip instead of adding to
            // it.
            hreadparentViewLl.removeAllViews();
            for (int i = 0; i < dataEntityList.size(); i++) {
                View childView = LayoutInflater.from(context).inflate(R.layout.categoryhreaditemview, null);
                NetworkImageView networkImageView = (NetworkImageView) childView.findViewById(R.id.category_hread_item_view_img);
                networkImageView.setErrorImageResId(R.drawable.backgrounds);
                networkImageView.setDefaultImageResId(R.drawable.backgrounds);

                networkImageView.setImageUrl(BaseData.url + dataEntityList.get(i).getTopicPhoto(), AppController.getInstance().getImageLoader());
                hreadparentViewLl.addView(childView);
                // The values are copied into finals on each pass so that each item's click
                // listener opens its own topic.
                final String topicid = dataEntityList.get(i).getTopicInfoID();
                final String name = dataEntityList.get(i).getTopicName();
                final String photo = dataEntityList.get(i).getTopicPhoto();
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ProjectDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("topicId", topicid);
                        bundle.putString("name", name);
                        // No description is available at this point, so an empty one is passed to
                        // the detail screen.
                        bundle.putString("desc", "");
                        bundle.putString("photo", photo);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConcreteWatcher.getConcreteWatcher().removerWatcher(this);
    }

    @Override
    public void update(String sting) {
        // Any message other than "refresh", such as "DragLayout", is ignored here.
        if (sting.equals("refresh")) {
            setGetNetWork();
        }
    }
}
