/*
 * Checks under Robolectric that the manifest declares exactly one launcher activity, the splash
 * screen, and a content provider whose authority is the package name plus ".fileprovider".
 */
package com.melnodex.oldboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

    @Test
    public void launcherIsSplashAndFileProviderHasTheAuthorityTheInstallerUses() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        // setPackage limits the query to this app, so a count of one means exactly one launcher
        // entry in its manifest.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> launchers = pm.queryIntentActivities(main, 0);
        assertEquals(1, launchers.size());
        assertEquals("com.melnodex.oldboy.ui.view.SplashActivity", launchers.get(0).activityInfo.name);
        // DownloadAppTask asks for pkgName + ".fileprovider"
        ProviderInfo provider = pm.resolveContentProvider(context.getPackageName() + ".fileprovider", 0);
        // resolveContentProvider returns null when no provider claims that authority.
        assertNotNull(provider);
    }
}
