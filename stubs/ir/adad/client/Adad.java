/*
 * Stand-in for the Adad ad SDK (ir.adad.client), which no served package provides. Ads are not
 * rebuilt here: initialize does nothing, so the screens that call it run without ads.
 */
package ir.adad.client;

import android.content.Context;

public class Adad {

    public static void initialize(Context context) {
    }
}
