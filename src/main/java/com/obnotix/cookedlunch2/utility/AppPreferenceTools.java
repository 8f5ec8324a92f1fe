/*
 * Wraps one private SharedPreferences file holding a single string, written from a login response
 * and read back as the access token.
 */
package com.obnotix.cookedlunch2.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.obnotix.cookedlunch2.models.LoginModelResponse;

/**
 * Keeps the logged-in user's access token in the app's shared preferences.
 */
public class AppPreferenceTools {
    private static final String PREFERENCES_NAME = "chicook_preferences";
    private static final String ACCESS_TOKEN = "access_token";

    private SharedPreferences mPreferences;

    public AppPreferenceTools(Context context) {
        // The fixed name means every instance, in any activity, reads and writes the same file.
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void saveUserAuthenticationInfo(LoginModelResponse loginModelResponse) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // later getAccessToken sees the token immediately.
        mPreferences.edit().putString(ACCESS_TOKEN, loginModelResponse.token.token).apply();
    }

    /**
     * Returns null until a login has been saved.
     */
    public String getAccessToken() {
        return mPreferences.getString(ACCESS_TOKEN, null);
    }
}
