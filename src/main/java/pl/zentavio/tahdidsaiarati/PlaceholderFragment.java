/*
 * Fills a screen slot with an empty TextView built in code, using no layout resource, arguments or
 * state.
 */
package pl.zentavio.tahdidsaiarati;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PlaceholderFragment extends android.support.v4.app.Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        TextView textView = new TextView(getActivity());
        textView.setText("");
        return textView;
    }
}
