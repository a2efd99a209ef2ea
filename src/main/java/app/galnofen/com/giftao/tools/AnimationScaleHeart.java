/*
 * Plays the heart's like animation as two scale animators on the same view. The swell starts at
 * once, and the shrink waits one duration so the two run back to back when both are called
 * together.
 */
package app.galnofen.com.giftao.tools;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * The heart's "like" beat: upAnimationScale swells it, downAnimation then shrinks it back.
 */
public class AnimationScaleHeart {
    private static final long DURATION = 200;
    /**
     * Peak scale: the heart grows to 150 percent.
     */
    private static final float SCALE = 1.5f;

    /**
     * 放大心形
     */
    public static void upAnimationScale(View view) {
        scale(view, 1f, SCALE, 0);
    }

    /**
     * 缩回原大小，在放大结束后开始
     */
    public static void downAnimation(View view) {
        // The start delay equals the duration, so the shrink begins as the swell ends, about 200
        // ms after both calls.
        scale(view, SCALE, 1f, DURATION);
    }

    private static void scale(View view, float from, float to, long delay) {
        // scaleX and scaleY move together, so the heart keeps its proportions.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", from, to),
                PropertyValuesHolder.ofFloat("scaleY", from, to));
        animator.setDuration(DURATION);
        animator.setStartDelay(delay);
        animator.start();
    }
}
