/*
 * Requests raise-product data through PersonalCenterResonseUtil when the view is created and on
 * each pull-up, passing itself as the listener so the result arrives in getSuccess or getFiled.
 * Both callbacks end the refresh indicator first. On success the JSON is parsed with Gson into a
 * RaiseProductBean and getListData appends to the list that backs the adapter, then passes that
 * list to the item-click helper.
 */
package app.galnofen.com.giftao.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.RaiseProductAdapter;
import app.galnofen.com.giftao.galnofenListener.GetRaiseProductListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.RaiseProductBean;
import app.galnofen.com.giftao.gifttaonetwork.PersonalCenterResonseUtil;
import app.galnofen.com.giftao.onclicklistener.RaiseProductItemOnclick;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * List of raise products with pull in both directions. Pull-up refetches, and pull-down only
 * ends the library's own indicator.
 */
public class RaiseProductFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2,GetRaiseProductListener {

    /**
     * onRefreshComplete must be called on this view after each pull; pull-down does it at once,
     * and pull-up does it in whichever response callback fires.
     */
    private PullToRefreshListView listView;
    private List<Map<String, Object>> list;
    private RaiseProductAdapter raiseProductAdapter;
    private RaiseProductItemOnclick raiseProductItemOnclick;
    /**
     * initListView must run before sendNateWork, because the response callbacks use listView, list
     * and the adapter created there.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.raiseproductlistview,null);
        initListView(view);
        sendNateWork();
        return view;
    }

    private void initListView(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.raise_more_porject_lv);
        list = new ArrayList<>();
        raiseProductAdapter = new RaiseProductAdapter(getActivity(),list,BaseData.url);
        raiseProductItemOnclick = new RaiseProductItemOnclick();
        // BOTH lets the list be pulled at top and bottom, so both refresh callbacks below can
        // fire.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        listView.setAdapter(raiseProductAdapter);
    }

    private void sendNateWork(){
        PersonalCenterResonseUtil.getPersonalCenterResonseUtil().getRaiseProduct(BaseData.getRaiseProduct,null,this);
    }
    /**
     * The adapter holds this same list, so one notifyDataSetChanged redraws the rows; the list is
     * handed to the click helper again after each change.
     */
    private void getListData(RaiseProductBean raiseProductBean) {

        list.add(null);
        raiseProductAdapter.notifyDataSetChanged();
        raiseProductItemOnclick.setOnItemClickData(getActivity(), list);
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        listView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        sendNateWork();
    }

    @Override
    public void getSuccess(JSONObject jsonObject) {//获取数据成功
        // Ending the indicator before parsing means the pull-up is closed even if the handling
        // below throws.
        listView.onRefreshComplete();

        Gson gson = new Gson();
        RaiseProductBean raiseProductBean = gson.fromJson(jsonObject.toString(),RaiseProductBean.class);
        getListData(raiseProductBean);
    }

    @Override
    public void getFiled(VolleyError error) {
        listView.onRefreshComplete();
        // Timeouts and failures with no HTTP response are shown to the user as a network problem.
        // Server errors with a status code are only logged. A failure that arrives after the
        // fragment has left its activity shows nothing.
        if (getActivity() == null) return;
        if (error instanceof TimeoutError) {
            Toast.makeText(getActivity(), "发送失败，请检查网络连接!", Toast.LENGTH_LONG).show();
        } else {
            if (null == error.networkResponse) {
                Toast.makeText(getActivity(), "发送失败，请检查网络连接!", Toast.LENGTH_LONG).show();
            } else {
                Log.e("AdviceFeedBackActivity", "response error code :" + error.networkResponse.statusCode);

            }
        }
    }
}
