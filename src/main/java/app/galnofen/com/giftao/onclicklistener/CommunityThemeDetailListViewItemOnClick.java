/*
 * Opens a detail screen when a row of a comment list is tapped. setThemeDetailcommentData must be
 * called first with a Context and the row maps. onItemClick then copies the tapped row's values
 * into a Bundle and starts CommunityThemeDetailUserCommentActivity with it. Until that setup call
 * both fields stay null and taps do nothing.
 */
package app.galnofen.com.giftao.onclicklistener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.galnofen.com.giftao.activity.CommunityThemeDetailUserCommentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommunityThemeDetailListViewItemOnClick implements AdapterView.OnItemClickListener{
	Context context;
	/**
	 * Rows are read by index. The keys used are photo, time, nickName, content, praises,
	 * isPraises, comments, id and allImages.
	 */
	List<Map<String, Object>> list;
	
	public void setThemeDetailcommentData(Context context,List<Map<String, Object>> list)
	{
		this.context=context;
		this.list=list;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list view has a header row, so item positions are shifted by one
		int index=position-1;
				// Position 0 is the header and gives index -1, so it opens nothing.
				if(list!=null&&context!=null&&index>=0)
				{
					Bundle bundle=new Bundle();
					// Only photo may be absent, and a missing photo is stored as an explicit null.
					// The other keys go through toString or casts, so they must be present:
					// praises, isPraises and comments must hold Integer values, and allImages must
					// hold an ArrayList of String.
					if(list.get(index).get("photo")==null)
					{
						bundle.putString("photo", null);
					}
					else {
						bundle.putString("photo",list.get(index).get("photo").toString());
					}
					
					bundle.putString("time",list.get(index).get("time").toString());
					bundle.putString("nickName",list.get(index).get("nickName").toString());
					bundle.putString("content",list.get(index).get("content").toString());
					bundle.putInt("praises",(Integer)list.get(index).get("praises"));
					// The row key isPraises is stored under the bundle key isPraise.
					bundle.putInt("isPraise",(Integer)list.get(index).get("isPraises"));
					bundle.putInt("comments",(Integer)list.get(index).get("comments"));
					bundle.putString("id",list.get(index).get("id").toString());
					bundle.putStringArrayList("imgUrl", (ArrayList<String>)list.get(index).get("allImages"));
					Intent intent=new Intent(context,CommunityThemeDetailUserCommentActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
	}

}
