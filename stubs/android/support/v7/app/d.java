package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Stand-in for the support library's AlertDialog: a framework AlertDialog. */
public class d extends android.app.AlertDialog {

    d(Context context) {
        super(context);
    }

    /** The builder: records each setting and applies them to the dialog it builds. */
    public static class a {

        final Context context;
        private final List<Consumer<d>> steps = new ArrayList<>();

        public a(Context context) {
            this.context = context;
        }

        public a a(int title) {
            return a(context.getText(title));
        }

        public a a(CharSequence title) {
            return step(dialog -> dialog.setTitle(title));
        }

        public a b(int message) {
            return step(dialog -> dialog.setMessage(context.getText(message)));
        }

        public a b(View view) {
            return step(dialog -> dialog.setView(view));
        }

        public a c(int icon) {
            return step(dialog -> dialog.setIcon(icon));
        }

        public a a(int text, DialogInterface.OnClickListener listener) {
            return button(DialogInterface.BUTTON_POSITIVE, text, listener);
        }

        public a b(int text, DialogInterface.OnClickListener listener) {
            return button(DialogInterface.BUTTON_NEGATIVE, text, listener);
        }

        public a c(int text, DialogInterface.OnClickListener listener) {
            return button(DialogInterface.BUTTON_NEUTRAL, text, listener);
        }

        public d b() {
            return build(new d(context));
        }

        <T extends d> T build(T dialog) {
            for (Consumer<d> step : steps) {
                step.accept(dialog);
            }
            return dialog;
        }

        private a button(int which, int text, DialogInterface.OnClickListener listener) {
            return step(dialog -> dialog.setButton(which, context.getText(text), listener));
        }

        private a step(Consumer<d> step) {
            steps.add(step);
            return this;
        }
    }
}
