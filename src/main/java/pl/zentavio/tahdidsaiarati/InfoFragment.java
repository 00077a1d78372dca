/*
 * Shows the app's information screen. Once the hosting activity has been created, it appends " v"
 * and the installed version name to the app name text.
 */
package pl.zentavio.tahdidsaiarati;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class InfoFragment extends android.support.v4.app.Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_info, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The version name comes from the package manager's entry for the app's own package.
        PackageInfo pinfo = null;
        try {
            pinfo = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = pinfo.versionName;

        // The view is looked up on the activity, so the fragment's layout must already be
        // attached; onActivityCreated runs after onCreateView has returned it.
        TextView tv = getActivity().findViewById(R.id.info_app_name_version);
        tv.append(" v" + versionName);

    }


}
