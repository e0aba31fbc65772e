/*
 * Plays a view animation loaded from an animation resource, with a duration chosen by the caller,
 * and reports its end through the nested one-method listener.
 */
package com.pririnex.dancewithmadhuri.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class DWMAnimUtils {

    public static final int ANIM_FADE_IN = 100;
    public static final int ANIM_FADE_OUT = 101;
    public static final int ANIM_TRANS_UP = 102;
    public static final int ANIM_TRANS_DOWN = 103;

    /**
     * duration replaces any duration the resource declares; listener may be null, and only the end
     * event is forwarded to it. mView must be non-null, since its context loads the resource.
     */
    public static void loadAnimation(final View mView, final int animRes, final int duration,
                                     final OnAnimComepleteListener listener) {

        Animation anim = AnimationUtils.loadAnimation(mView.getContext(), animRes);
        anim.setDuration(duration);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(final Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                if (listener != null)
                    listener.OnAnimComplete();
            }
        });

        mView.startAnimation(anim);
    }

    public interface OnAnimComepleteListener {
        void OnAnimComplete();
    }
}
