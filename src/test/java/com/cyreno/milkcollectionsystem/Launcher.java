/*
 * Resolves the MAIN/LAUNCHER intent for this app's package against the manifest and starts the
 * requested activity only if it is one of the matches, so a test fails when that activity loses
 * its launcher entry.
 */
package com.cyreno.milkcollectionsystem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts an activity the way the launcher does: through its MAIN/LAUNCHER entry in the manifest. */
class Launcher {
    static <T extends Activity> T start(Class<T> activity) {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0)) {
            if (info.activityInfo.name.equals(activity.getName())) {
                // The matched entry becomes the explicit component; setup() takes the activity
                // through create, start and resume, and idling runs the work it posted.
                T started = Robolectric.buildActivity(activity,
                        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                return started;
            }
        }
        throw new AssertionError("no launcher entry for " + activity.getName());
    }
}
