package android.support.v7.app;

import android.content.Context;

/** Stand-in for the support library's AlertDialog under its long name. */
public class AlertDialog extends d {

    AlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends d.a {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public AlertDialog b() {
            return build(new AlertDialog(context));
        }
    }
}
