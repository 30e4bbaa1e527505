/*
 * Stand-in for the StartApp ad SDK's entry point: ad services are not rebuilt here, so init does
 * nothing. Only the member NoteActivity calls.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
