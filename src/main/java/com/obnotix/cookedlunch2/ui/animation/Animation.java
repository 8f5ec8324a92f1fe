/*
 * Gives any view a one-call fade out and back in.
 */
package com.obnotix.cookedlunch2.ui.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class Animation {

    /**
     * Fades the view out and then back in.
     */
    public static void fadeOutIn(View view) {
        // Alpha runs from 1 to 0 in 300 ms, then the one REVERSE repeat runs it back to 1. The
        // view is hidden for an instant and ends fully visible after 600 ms. The framework
        // Animation is named in full because this class has the same name.
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(300);
        fade.setRepeatCount(1);
        fade.setRepeatMode(android.view.animation.Animation.REVERSE);
        view.startAnimation(fade);
    }
}
