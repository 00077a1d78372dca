package android.support.v4.content;

import android.content.Context;

/** Stand-in for the support library's Loader: a framework loader. */
public class Loader<D> extends android.content.Loader<D> {

    public Loader(Context context) {
        super(context);
    }
}
