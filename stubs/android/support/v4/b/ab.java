package android.support.v4.b;

import android.app.Activity;

/** Stand-in for the support library's NavUtils: goes up to the parent activity. */
public class ab {

    public static void a(Activity activity) {
        activity.navigateUpTo(activity.getParentActivityIntent());
    }
}
