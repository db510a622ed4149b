package com.melnodex.oldboy.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Test screen opened by the search code "*#06#testconfig": the server config page
 * (UpdateServiceDataFrg) on its own screen.
 */
public class ConfigTestActivity extends FragmentActivity {

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, ConfigTestActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new UpdateServiceDataFrg())
                    .commit();
        }
    }
}
