package android.support.v4.b;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.e;

/** Stand-in for the support library's DialogFragment: shows the dialog c(Bundle) makes. */
public class l extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = c(savedInstanceState);
        // Without a dialog the fragment stays a plain fragment with no view.
        if (dialog == null) {
            setShowsDialog(false);
        }
        return dialog;
    }

    public Dialog c(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public void show(FragmentManager manager, String tag) {
        a(manager, tag);
    }

    public void a(FragmentManager manager, String tag) {
        manager.a().a(0, this, tag).a();
    }

    public e h() {
        return (e) getActivity();
    }

    public Bundle g() {
        return getArguments();
    }

    public void g(Bundle args) {
        setArguments(args);
    }

    public String a(int resId) {
        return getString(resId);
    }
}
