/*
 * Looks up the barcode number passed in the intent extras under "numCodeforKey" and lists the
 * product fields that come back. The HTTP call runs on a new background thread, which stores the
 * raw reply in result and posts a message to mHandler. The handler runs on the main thread, parses
 * the reply with Gson, and either fills the adapter with eight labelled lines or reveals the
 * noinfo view.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.ShowQrInfoListAdapter;
import app.galnofen.com.giftao.gifttaobeanall.ShowQrResultBean;
import app.galnofen.com.giftao.tools.HttpUtils;
import app.galnofen.com.giftao.tools.UncaughtException;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示二维码解析结果信息
 * 
 * @ClassName ShowQrInfo
 */
public class ShowQrInfo extends Activity {

	/**
	 * Written by the background thread and read by the handler after the message arrives.
	 */
	private String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showprinfo);
		UncaughtException.getInstance().setContext(this);
		
		// The adapter is created before the request starts, so the handler always has one to fill.
		initListView();
		Bundle bundle = getIntent().getExtras();
		// The extras must carry the barcode under "numCodeforKey".
		setGetQrInfoNet(bundle);
		
		//返回
		findViewById(R.id.show_galnofen_back_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Created in initListView and fed a list of display strings by getJsonValue.
	 */
	private ShowQrInfoListAdapter showQrInfoListAdapter;
	private void initListView(){
		ListView showQrLs = (ListView)findViewById(R.id.product_detail_show_ls);
		showQrInfoListAdapter = new ShowQrInfoListAdapter(this);
		showQrLs.setAdapter(showQrInfoListAdapter);
	}
	
	//用于保存查询链接
	private final String url = System.getProperty("giftao.barcode.url", "http://www.liantu.com/tiaoma/query.php");

	/**
	 * 设置获取条码数据
	 * 
	 */
	private void setGetQrInfoNet(Bundle bundle) {

		String numCodeforKey = bundle.getString("numCodeforKey");
		final Map<String, String> params = new HashMap<String, String>();
		// The barcode is sent as the "ean" parameter.
		params.put("ean", numCodeforKey);
		// The blocking HTTP call runs off the main thread, and the view update is passed back
		// through mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {

				// 返回result
				result = HttpUtils.main(url, params);
				// 通知UI去修改；
				Message message = new Message();
				// The handler does not inspect what, so any message triggers parsing.
				message.what = 0;
				mHandler.sendMessage(message);
			}
		}).start();

	}

	/**
	 * 接收查询结果并在主线程中解析
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// An empty or single-space reply is skipped, and then neither list data nor the noinfo
			// view is shown. A null reply passes this check, and Gson returns null for it, which
			// getJsonValue treats as no data.
			if (!"".equals(result)&&!" ".equals(result)) {
				Gson gson = new Gson();
				ShowQrResultBean showQrResultBean = gson.fromJson(result,
						ShowQrResultBean.class);
            //解析数据
				getJsonValue(showQrResultBean);
			}

		}
	};
     
	/**
	 * 设置解析的数据
	 * 
	 */
	private void getJsonValue(ShowQrResultBean showQrResultBean) {

		// A null bean shows the noinfo view. Otherwise each field is prefixed with its Chinese
		// label, in a fixed order of eight lines.
		if (showQrResultBean != null && !"".equals(result)) {
			List<String> list = new ArrayList<String>();
			list.add("厂商名称："+ checkListValues(showQrResultBean.getFac_name()));
			list.add("商品名称："+ checkListValues(showQrResultBean.getName()));
			list.add("注册状态："+ checkListValues(showQrResultBean.getFac_status()));
			list.add("厂商代码："+ checkListValues(showQrResultBean.getFaccode()));
			list.add("商品国别："+ checkListValues(showQrResultBean.getGuobie()));
			list.add("参考价格："+ checkListValues(String.valueOf(showQrResultBean.getPrice())));
			list.add("商品ID："+ checkListValues(showQrResultBean.getEan()));
			list.add("供应商："+ checkListValues(showQrResultBean.getSupplier()));
          if(showQrInfoListAdapter!=null){
        	  showQrInfoListAdapter.setCategoryBean(list);
          }
		}else{
			findViewById(R.id.noinfo).setVisibility(View.VISIBLE);
		}

	}
	/**
	 * 验证list中是否有数据没有则返回null
	 * @param values
	 * @return
	 */
	private String checkListValues(String values){
		// Both empty and null values come back as null. When concatenated into a label, that shows
		// the text "null" after the colon.
		if(!"".equals(values)&&values!=null){
			return values;
		}else{
			return null;
		}	
	}

}
