// Stand-in for the com.cody.component utility library, which no registry here serves: only the
// members this app calls, written from their callers.
package com.cody.component.util;

import android.app.Application;

/**
 * Keeps the running application so that code without a Context can reach it.
 */
public final class ApplicationUtil {
    private static Application application;

    private ApplicationUtil() {
    }

    public static void install(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
