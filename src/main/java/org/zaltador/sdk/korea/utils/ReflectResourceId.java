/*
 * Turns a resource name into its id at run time with getIdentifier.
 */
package org.zaltador.sdk.korea.utils;

import android.content.Context;

/**
 * Looks resource ids up by name in the app's own package.
 */
public class ReflectResourceId {

    /**
     * Returns 0 when the app has no string of that name.
     */
    public static int getStringId(Context context, String name) {
        // Searches the given context's package, so the string must be in the host app's resources.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

}
