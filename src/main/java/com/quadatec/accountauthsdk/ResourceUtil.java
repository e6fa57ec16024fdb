package com.quadatec.accountauthsdk;

import android.content.Context;

/*
 * Finds the SDK's resources by name in the app's package.
 */
public final class ResourceUtil {

    public static int getIdentifier(Context context, String type, String name) {
        // Returns 0 when no resource of that type and name exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
