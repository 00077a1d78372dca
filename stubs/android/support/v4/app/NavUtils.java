package android.support.v4.app;

import android.app.Activity;

/** Stand-in for the support library's NavUtils: goes up to the parent activity. */
public class NavUtils {

    /**
     * Without a parent this passes a null intent on; the library throws IllegalArgumentException
     * instead.
     */
    public static void navigateUpFromSameTask(Activity activity) {
        activity.navigateUpTo(activity.getParentActivityIntent());
    }
}
