package com.melnodex.oldboy.usb;

import static com.melnodex.oldboy.download.DownloadJobsTest.await;
import static com.melnodex.oldboy.download.DownloadJobsTest.find;
import static com.melnodex.oldboy.download.DownloadJobsTest.idle;
import static com.melnodex.oldboy.download.DownloadJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.usb.UsbManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.github.mjdev.libaums.fs.UsbFile;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.StandInRunner;
import com.melnodex.oldboy.StartApp;
import com.melnodex.oldboy.device.usb.UsbCopyManager;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.ui.utils.NavigationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * Copy to a USB stick from the start: a stick plugged in (UsbStick), two videos downloaded, the
 * mine tab shows the stick, 拷贝到U盘 copies a download onto it.
 */
@RunWith(StandInRunner.class)
@Config(shadows = UsbStick.class)
public class UsbCopyTest {

    static void copy(View page, String name) {
        View row = find(page, name);
        while (row.findViewById(R.id.usb_file_copy_tv) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.usb_file_copy_tv).performClick();
        idle(200);
    }

    @Test
    public void copyADownloadedVideoToTheStick() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        UsbStick.format();
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(UsbStick.device(), true);

        Activity main = StartApp.startToMain();
        View root = main.getWindow().getDecorView();
        tap(root, "水兵舞专辑");
        await("the album's videos show", () -> find(NavigationUtils.getTopFragment().getView(), "水兵舞 进阶") != null);
        NavigationUtils.getTopFragment().getView().findViewById(R.id.iv_right_btn).performClick();
        idle(300);
        tap(root, "确定");
        tap(root, "继续下载");
        await("the downloads", () -> DownloadManager3.getInstance().isFinished(1012) && DownloadManager3.getInstance().isFinished(1014));

        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(4);
        idle(500);
        await("the stick shows on the mine tab", () -> UsbCopyManager.getInstance().isDeviceConnected());
        main.findViewById(R.id.ry_usb).performClick();
        idle(500);
        View page = NavigationUtils.getTopFragment().getView();
        assertTrue(((android.widget.TextView) page.findViewById(R.id.usb_state_tv)).getText().toString().startsWith("U盘已连接"));
        for (String name : new String[]{"水兵舞 进阶", "水兵舞 基本步"}) {
            copy(page, name);
            await("the copy of " + name, () -> "拷贝完成".equals(((android.widget.TextView) page.findViewById(R.id.usb_copy_status_tv)).getText().toString()));
            ((android.widget.TextView) page.findViewById(R.id.usb_copy_status_tv)).setText("");
        }
        // A second copy of the same file is refused.
        copy(page, "水兵舞 进阶");
        assertEquals("U盘中已存在该视频", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // The stick holds both files with the downloads' bytes.
        UsbFile folder = UsbCopyManager.getInstance().rootDir.search(UsbCopyManager.USB_COPY_DIRECTORY_NAME);
        assertNotNull(folder);
        for (int rid : new int[]{1012, 1014}) {
            com.melnodex.oldboy.data.CommonBean bean = DownloadManager3.getInstance().getAllTasks().stream()
                    .filter(b -> b.mRid == rid).findFirst().get();
            File local = new File(DownloadManager3.getFilePath(bean));
            UsbFile copied = folder.search(bean.mName + "_" + rid + ".mp4");
            assertNotNull(bean.mName, copied);
            java.nio.ByteBuffer onStick = java.nio.ByteBuffer.allocate((int) copied.getLength());
            copied.read(0, onStick);
            assertTrue(java.util.Arrays.equals(com.melnodex.oldboy.download.DownloadJobsTest.read(new java.io.FileInputStream(local)), onStick.array()));
        }

        // 如何拷贝到U盘: the help dialog's buy entry opens the goods page.
        page.findViewById(R.id.usb_help_tv).performClick();
        idle(300);
        android.app.Dialog help = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        help.findViewById(R.id.see_buy_upan).performClick();
        idle(1000);
        assertEquals("GoodsFrg", NavigationUtils.getTopFragment().getClass().getSimpleName());
        assertTrue(!help.isShowing());
    }
}
