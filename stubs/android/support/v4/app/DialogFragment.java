package android.support.v4.app;

import android.os.Bundle;
import android.view.LayoutInflater;

/** Stand-in for the support library's DialogFragment: shows the dialog onCreateDialog makes. */
public class DialogFragment extends android.app.DialogFragment {

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Without a dialog the fragment stays a plain fragment with no view.
        if (getDialog() == null) {
            setShowsDialog(false);
        }
        return inflater;
    }

    public void show(FragmentManager manager, String tag) {
        manager.beginTransaction().add(0, this, tag).commit();
    }
}
