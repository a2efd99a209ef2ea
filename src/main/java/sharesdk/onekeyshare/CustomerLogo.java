/*
 * Plain holder for one custom item: enabled and disabled icons, a label, and a click listener.
 */
package sharesdk.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/** 自定义的item项 */
public class CustomerLogo {
	
	public Bitmap enableLogo;
	public Bitmap disableLogo;
	public String label;
	public View.OnClickListener listener;

}
