/* Small working replacement for AndPermission (com.yanzhenjie.permission): only what the app uses. A runtime request asks Android for the permissions not yet held (through a headless fragment of a FragmentActivity) and reports onGranted or onDenied with the asked list. */
package com.yanzhenjie.permission;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/** Headless fragment that asks Android for permissions and hands the answer to its request. */
public class PermissionFragment extends Fragment {
    private static final int CODE = 0x5a1;
    private RuntimeRequest request;

    static void request(FragmentActivity activity, String[] permissions, RuntimeRequest request) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.request = request;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions, CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != CODE || request == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                missing.add(permissions[i]);
            }
        }
        RuntimeRequest r = request;
        request = null;
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        r.deliver(missing);
    }
}
