/*
 * Shows two tabs of the user's liked guides and liked gifts, with a fixed tab strip choosing which
 * fragment fills the usertao_fm container. For each selection, the container id, the support
 * fragment manager, the tab's name and its index are passed to UsersTaoFragmentFactory, which
 * performs the switch.
 */
package app.galnofen.com.giftao.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.FixindictorTabAdapter;
import app.galnofen.com.giftao.fragment.UsersTaoFragmentFactory;
import app.galnofen.com.giftao.tools.UncaughtException;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.Indicator;

import java.util.ArrayList;
import java.util.List;

public class UsersGalnoFenActivity extends FragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usergifttao);
		UncaughtException.getInstance().setContext(this);
		final FixedIndicatorView fixedIndicatorView = (FixedIndicatorView) findViewById(R.id.usertao_fix_tabs);
		
		// The order of the list sets the tab indices: 0 is liked guides and 1 is liked gifts. The
		// adapter maps each index back to its name for the factory.
		List<String> tabNames = new ArrayList<String>();
		tabNames.add("喜爱的攻略");
		tabNames.add("喜爱的礼物");
		final FixindictorTabAdapter fixindictorTabAdapter = new FixindictorTabAdapter(this, tabNames);
		fixedIndicatorView.setAdapter(fixindictorTabAdapter);
		fixedIndicatorView.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {

			@Override
			public void onItemSelected(View selectItemView, int select, int preSelect) {
			
					UsersTaoFragmentFactory.getFragmentFactory().switchFragment(R.id.usertao_fm, getSupportFragmentManager(),fixindictorTabAdapter.getSelectTabName(select),select);
				
			}
		});
		fixedIndicatorView.setCurrentItem(0);
		// The first tab's fragment is switched in directly here, so the container has content as
		// soon as the screen opens.
		UsersTaoFragmentFactory.getFragmentFactory().switchFragment(R.id.usertao_fm, getSupportFragmentManager(),fixindictorTabAdapter.getSelectTabName(0),0);
		findViewById(R.id.usertao_title_tab_back_img).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UsersGalnoFenActivity.this.finish();
			}
		});
	}

}
