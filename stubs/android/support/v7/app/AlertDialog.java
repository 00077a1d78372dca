/*
 * Builder queues each setting as a step, and create replays them in call order on a new framework
 * AlertDialog.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Stand-in for the support library's AlertDialog: a framework AlertDialog. */
public class AlertDialog extends android.app.AlertDialog {

    AlertDialog(Context context) {
        super(context);
    }

    /** The builder: records each setting and applies them to the dialog it builds. */
    public static class Builder {

        private final Context context;
        private final List<Consumer<AlertDialog>> steps = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            return setTitle(context.getText(title));
        }

        public Builder setTitle(CharSequence title) {
            return step(dialog -> dialog.setTitle(title));
        }

        public Builder setMessage(int message) {
            return step(dialog -> dialog.setMessage(context.getText(message)));
        }

        public Builder setView(View view) {
            return step(dialog -> dialog.setView(view));
        }

        public Builder setIcon(int icon) {
            return step(dialog -> dialog.setIcon(icon));
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            return button(DialogInterface.BUTTON_POSITIVE, text, listener);
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            return button(DialogInterface.BUTTON_NEGATIVE, text, listener);
        }

        public Builder setNeutralButton(int text, DialogInterface.OnClickListener listener) {
            return button(DialogInterface.BUTTON_NEUTRAL, text, listener);
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            for (Consumer<AlertDialog> step : steps) {
                step.accept(dialog);
            }
            return dialog;
        }

        private Builder button(int which, int text, DialogInterface.OnClickListener listener) {
            return step(dialog -> dialog.setButton(which, context.getText(text), listener));
        }

        private Builder step(Consumer<AlertDialog> step) {
            steps.add(step);
            return this;
        }
    }
}
