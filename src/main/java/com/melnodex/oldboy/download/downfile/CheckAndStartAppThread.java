/*
 * Waits in the background for a package to become installed, then opens its launch activity and
 * records an analytics activation event. A static set of package names, guarded by synchronizing
 * on the set itself, lets only one watcher per package run; a second thread for the same name
 * returns at once. The loop checks once a second, up to 120 times, so a watcher gives up after
 * roughly two minutes.
 */
package com.melnodex.oldboy.download.downfile;

import android.content.Intent;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.HashSet;

public class CheckAndStartAppThread extends Thread {

  private static final String TAG = CheckAndStartAppThread.class.getSimpleName();

  /**
   * Package names with a live watcher; entries are added and removed only inside synchronized
   * blocks on this set.
   */
  private static HashSet<String> mRunning = new HashSet<String>();

  private String mPackageName;

  public CheckAndStartAppThread(String package_name) {
    mPackageName = package_name;
    Logger.log(TAG, "create new thread.");
  }

  @Override
  public void run() {

    synchronized (mRunning) {
      if (mRunning.contains(mPackageName)) {
        Logger.log(TAG, "same task exists! return!");
        return;
      }

      mRunning.add(mPackageName);
    }

    Logger.log(TAG, "new CheckAndStartAppThread starts!");
    final int MAX_CHECK_TIMES = 120;

    for (int check_times = 0; check_times < MAX_CHECK_TIMES; ++check_times) {
      if (AppUtils.isAppInstalled(mPackageName))// 判断应用程序是否安装成功
      {
        Intent startIntent = App.getContext().getPackageManager().getLaunchIntentForPackage(mPackageName);
        App.getContext().startActivity(startIntent);

        HashMap<String, String> map = new HashMap<>();
        map.put("status", "activated");
        map.put("name", mPackageName);
        MobclickAgent.onEvent(App.getContext(), "EVENT_DOWNLOAD_APP", map);

        break;
      }
      else {
        try {
          Thread.sleep(1000);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        Logger.log(TAG, "check " + (check_times + 1) + "times");
      }
    }

    // Frees the slot whether the app was found or the checks ran out, so a later thread can watch
    // the same package.
    synchronized (mRunning) {
      mRunning.remove(mPackageName);
    }
  }

}
