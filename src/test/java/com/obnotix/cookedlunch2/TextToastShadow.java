/*
 * Replaces Toast.makeText in Robolectric tests. It builds the toast with ShadowToast's own
 * makeText, then gives it a TextView showing the same text, so getView() returns a view the tests
 * can inspect.
 */
package com.obnotix.cookedlunch2;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Text toasts as a device makes them for an app that targets SDK 29, with a view that the app's
 * error toasts colour. Robolectric's own shadow leaves them without a view, as from target 30 on.
 */
@Implements(Toast.class)
public class TextToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // This plain static call runs ShadowToast's code directly rather than re-entering this
        // shadow's makeText.
        Toast toast = ShadowToast.makeText(context, text, duration);
        TextView view = new TextView(context);
        view.setText(text);
        toast.setView(view);
        return toast;
    }
}
