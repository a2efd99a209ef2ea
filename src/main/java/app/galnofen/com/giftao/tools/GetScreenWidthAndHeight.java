/*
 * Keeps one lazily created shared instance whose two methods read the given context's
 * DisplayMetrics on every call, rather than caching them, and return the pixel width or height
 * widened to float.
 */
package app.galnofen.com.giftao.tools;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Gives the screen's width and height in pixels.
 */
public class GetScreenWidthAndHeight {
    private static GetScreenWidthAndHeight getScreenWidthAndHeight;

    private GetScreenWidthAndHeight(){}

    public static GetScreenWidthAndHeight getGetScreenWidthAndHeight(){
        // Created on the first call and reused by every call after that.
        if(getScreenWidthAndHeight==null){
            getScreenWidthAndHeight=new GetScreenWidthAndHeight();
        }
        return getScreenWidthAndHeight;
    }

    /**
     * 屏幕宽度（像素）
     */
    public float getSreenWidth(Context context){
        DisplayMetrics metrics=context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public float getSreenHeight(Context context){
        DisplayMetrics metrics=context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
