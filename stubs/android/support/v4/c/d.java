package android.support.v4.c;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/** Stand-in for ContextCompat under its short name. */
public class d extends ContextCompat {

    public static Drawable a(Context context, int id) {
        return getDrawable(context, id);
    }

    public static int c(Context context, int id) {
        return getColor(context, id);
    }
}
