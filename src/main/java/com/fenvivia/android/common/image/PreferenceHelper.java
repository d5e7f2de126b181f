/*
 * Static string get and put over the app's private "APP_FLAG" SharedPreferences. The preferences
 * are reached through ApplicationData.instance, so these methods work only after the application's
 * onCreate.
 */
package com.fenvivia.android.common.image;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvivia.android.common.application.ApplicationData;

public final class PreferenceHelper
{
    private static SharedPreferences getPreferences()
    {
        // All values live in the "APP_FLAG" file.
        return ApplicationData.instance.getSharedPreferences("APP_FLAG", Context.MODE_PRIVATE);       
    }

    public static void putString(String key, String value)
    {
    	SharedPreferences.Editor preferencesEditor = getPreferences().edit();
    	preferencesEditor.putString(key, value);
        // commit writes synchronously; its boolean success result is ignored.
        preferencesEditor.commit();
    }

    public static String getString(String key)
    {
        // A missing key yields "" rather than null.
        return getPreferences().getString(key,"");
    }

}
