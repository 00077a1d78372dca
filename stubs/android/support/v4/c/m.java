package android.support.v4.c;

import android.content.Context;
import android.content.Loader;

/** Stand-in for the support library's Loader: a framework loader. */
public class m<D> extends Loader<D> {

    public m(Context context) {
        super(context);
    }
}
