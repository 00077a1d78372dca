/*
 * Runs the rate-the-app prompt and records the user's answer in AppPrefs. In the star flow, a
 * rating above three leads to the store prompt and any other rating to a thank-you message. The
 * store prompt either opens the store, turns reminders off, or postpones them with the current
 * time. The follow-up dialogs are built and shown by this fragment's own methods from inside a
 * click handler, not as separate fragments.
 */
package pl.zentavio.tahdidsaiarati;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RatingBar;

/**
 * Rating prompt. Argument "arg_version" selects the flow: 1, also used when the argument is
 * missing, asks for stars first; any other value shows the store prompt directly.
 */
public class RateDialogFragment extends android.support.v4.app.DialogFragment {

    /**
     * Stores only the version; onCreateDialog reads it back under the same key.
     */
    public static RateDialogFragment newInstance(int version) {

        RateDialogFragment rateDialog = new RateDialogFragment();

        Bundle args = new Bundle();
        args.putInt("arg_version", version);
        rateDialog.setArguments(args);

        return rateDialog;
    }

    //version 1
    public void showFeedbackDialog() {

        // Captured before the dialog is built so the OK handler can switch the prompt off with it.
        final Context context = getActivity();

        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_rate_this_app_title)
                .setMessage(R.string.dialog_thanks_for_rating)
                .setIcon(R.drawable.ic_map_my_description1)
                .setPositiveButton(R.string.dialog_button_rate_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        disableRatePrompt(context);
                    }
                })
                .create();

        // Shown directly instead of being returned, so it is not the fragment's own managed
        // dialog.
        dialog.show();

    }

    /**
     * Builds the store prompt without showing it. onCreateDialog returns it for versions other
     * than 1, and the star flow shows it itself. The positive button opens the store, the negative
     * one turns reminders off and the neutral one postpones them.
     */
    public android.support.v7.app.AlertDialog createRateDialog() {

        // Kept in a final local for the three button handlers.
        final Activity activity = getActivity();


        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_rate_this_app_title)
                .setMessage(R.string.dialog_rate_play_store)
                .setIcon(R.drawable.ic_map_my_description1)
                .setPositiveButton(R.string.dialog_button_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openPlayStore(activity);
                    }
                })
                .setNegativeButton(R.string.dialog_button_no_thanks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        disableRatePrompt(activity);
                    }
                })
                .setNeutralButton(R.string.dialog_button_remind_me, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        postponeRatePrompt(activity);
                    }
                })
                .create();

        return dialog;
    }


    public void openPlayStore(Activity activity) {
        // Reminders are switched off before the store is launched, whichever of the two intents
        // ends up opening it.
        AppPrefs.saveRemindRate(activity, false);
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page out of the back stack once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT|
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(i);
        } catch (ActivityNotFoundException e) {
            // no store app installed, fall back to the web page
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    /**
     * Turns the reminder back on and stores the current time, in milliseconds since the epoch,
     * next to it.
     */
    public void postponeRatePrompt(Context context) {
        AppPrefs.saveRemindRate(context, true);
        AppPrefs.saveRemindRateTime(context, System.currentTimeMillis());
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog d;

        // Defaults to 1 when there are no arguments or the key is absent.
        int rNumber = 1;
        if (getArguments() != null && getArguments().containsKey("arg_version")) {
            rNumber = getArguments().getInt("arg_version");
        }

        if (rNumber == 1) {
            LinearLayout view = (LinearLayout) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_rate_app, null);
            final RatingBar ratingBar = view.findViewById(R.id.ratingBar);

            d = new android.support.v7.app.AlertDialog.Builder(getActivity())
                    .setTitle(R.string.dialog_rate_this_app_title)
                    .setView(view)
                    .setIcon(R.drawable.ic_map_my_description1)
                    .setPositiveButton(R.string.dialog_button_rate_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only ratings strictly above 3 lead to the store prompt, so 4 or 5
                            // stars do, and a half-step value such as 3.5 would too. A rating of 3
                            // or below gets the thank-you message.
                            if (ratingBar.getRating() > 3) {
                                createRateDialog().show();
                            } else {
                                showFeedbackDialog();
                            }
                        }
                    })
                    .create();

        } else {
            d = createRateDialog();
        }


        return d;
    }



    /**
     * Clears the remind flag. The thank-you dialog's OK button and the store prompt's negative
     * button both call it.
     */
    public void disableRatePrompt(Context context) {
        AppPrefs.saveRemindRate(context, false);
    }
}
