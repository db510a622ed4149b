/*
 * Single shared manager that tracks one USB mass-storage drive and copies local files into a fixed
 * folder on it. A broadcast receiver, registered by the caller, reacts to attach, detach and
 * permission-result broadcasts. It opens the drive through libaums and caches the file system, the
 * root directory and capacity figures in GB. copyFile checks the source and, when permission is
 * missing, parks the request in pendingPath and pendingBean; the permission broadcast later
 * resumes it. Otherwise copyFile picks a sanitised name, deals with an existing file of that name
 * and starts a FileCopyTask.
 */
package com.melnodex.oldboy.device.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.mgr.ConfigMgr;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.model.UsbStateEvent;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.github.mjdev.libaums.UsbMassStorageDevice;
import com.github.mjdev.libaums.fs.FileSystem;
import com.github.mjdev.libaums.fs.UsbFile;
import com.github.mjdev.libaums.partition.Partition;
import com.melnodex.common.file.FileUtils;
import com.melnodex.common.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Pattern;

public class UsbCopyManager {

    private static final String TAG = "g";
    private static UsbManager usbManager;
    /**
     * Read from ConfigMgr once, when the class initialises; every copy goes into a folder of this
     * name at the drive root.
     */
    public static final String USB_COPY_DIRECTORY_NAME = ConfigMgr.getUsbCopyDirectoryName();
    /**
     * Used both for the permission PendingIntent and for the receiver's filter, so both must keep
     * the same string.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    
    /**当前连接的设备*/
    private UsbMassStorageDevice massStorageDevice;
    /**
     * Non-null marks the receiver as registered for unregisterUsbReceiver; registerUsbReceiver
     * reuses an existing instance.
     */
    private BroadcastReceiver usbReceiver;
    /**磁盘的总空间*/
    public float totalCapacity;
    /**磁盘的剩余空间*/
    public float freeSpace;
    /**U盘根目录*/
    public UsbFile rootDir;
    /** 待发起拷贝的路径：用于等待授权完成后继续拷贝 */
    private String pendingPath;
    /** 待发起拷贝的列表项：用于等待授权完成后继续拷贝 */
    private CommonBean pendingBean;

    private static UsbCopyManager instance;
    /**文件系统*/
    private FileSystem fileSystem;

    private UsbCopyManager() {
        usbManager = (UsbManager) App.getContext().getSystemService(Context.USB_SERVICE);
    }

    /**
     * 查找当前连接的设备。并且初始化，拿到文件的根目录等
     */
    private void openAttachedDevices() {
        // Each listed device overwrites massStorageDevice, so the last one wins. A device is
        // opened only if permission is already held; otherwise it stays current with rootDir
        // unset.
        for (UsbMassStorageDevice device : UsbMassStorageDevice.getMassStorageDevices(App.getContext())) {
            massStorageDevice = device;
            if (usbManager.hasPermission(device.getUsbDevice())) {
                initDevice(device);
            }
        }
    }

    /**
     * Clears only the cached figures and root directory; the device and fileSystem fields are
     * handled by the callers.
     */
    private void resetState() {
        totalCapacity = 0;
        freeSpace = 0;
        rootDir = null;
    }

    /**
     * Lazily creates the instance under the class lock; the constructor fetches UsbManager from
     * the application context.
     */
    public static synchronized UsbCopyManager getInstance() {
        if (instance == null) {
            instance = new UsbCopyManager();
        }
        return instance;

    }

    /**
     * 剩余空间
     * <p>
     * 默认单位GB
     */
    public float getFreeSpace() {
        // Reads the first partition's free bytes live instead of the cached field. It returns 0
        // when no device is held or when any exception occurs, such as an uninitialised device.
        if (massStorageDevice == null) {
            return 0;
        }
        float freeSpace = 0;
        try {
            float rawFreeSpace = 1f * ((Partition) massStorageDevice.getPartitions().get(0)).getFileSystem().getFreeSpace() / 1024 / 1024
                    / 1024;
            // Rounds to two decimals. Example: 14.876 GB becomes 1487.6, rounds to 1488, and gives
            // 14.88.
            freeSpace = Math.round(rawFreeSpace * 100) / 100f;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return freeSpace;
    }

    /**
     * 返回当前U盘是否存在
     */
    public boolean isDeviceConnected() {
    	// Can rescan attached devices as a side effect. True means a device object is held, not
    	// that it is permitted or initialised.
    	if(massStorageDevice == null) {
    		//主动查找
    		openAttachedDevices();
    		if(massStorageDevice == null) {
    			return false;
    		}
    	}
    	return true;
    }

    /**
     * 解注册
     */
    public void unregisterUsbReceiver(Context c) {
        // Does nothing unless a receiver is registered; otherwise it also closes and drops the
        // drive and clears the cached state.
        if (usbReceiver != null) {
            c.unregisterReceiver(usbReceiver);
            usbReceiver = null;
            if (massStorageDevice != null) {
                massStorageDevice.close();
            }
            massStorageDevice = null;
            resetState();
        }
    }

    /**
     * 注册监听USB插拔的广播接收器
     */
    public void registerUsbReceiver(Context c) {
        if (usbReceiver == null) {
            usbReceiver = new UsbEventReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // From API 33 the export flag is passed. Not-exported works here because the permission
        // intent is addressed to this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            c.registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            c.registerReceiver(usbReceiver, filter);
        }
    }
    
    /**
     * Closes the drive and posts state -1, the same value posted on detach, then tells the user to
     * eject the drive from the system.
     */
    public void endCopy() {
    	resetState();
    	if(massStorageDevice != null) {
        	massStorageDevice.close();
            massStorageDevice = null;
        }
        EventBus.post(new UsbStateEvent(-1));
        ToastUtils.showLong("拷贝已结束，请从系统安全弹出U盘");
    }

    private class UsbEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Without an action there is nothing to dispatch; the device extra read next may still
            // be null.
            if (action == null) {
                return;
            }
            UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            switch (action) {
                case ACTION_USB_PERMISSION:
                    boolean isAllowAccess = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                    if (isAllowAccess) {
                        UmengAnalytics.Ins_Analytics.sendEvent("event_usb_copy", "已授权U盘权限");
                        if (device != null) {
                            // findDevice turns the broadcast's UsbDevice into a libaums device. If
                            // none matches, initDevice gets null and its catch block resets the
                            // cached state.
                            initDevice(findDevice(device));
                            logDeviceInfo(device);

                            ToastUtils.showLong("已授权，可以开始拷贝视频了");
                            EventBus.post(new UsbStateEvent(1));
                            UmengAnalytics.Ins_Analytics.sendEvent("event_usb_copy", "已授权有U盘");
                            // 发起待处理的拷贝
                            if (!StringUtils.isEmpty(pendingPath) && pendingBean != null) {
                                copyFile(pendingPath, pendingBean);
                            }
                        } else {
                            UmengAnalytics.Ins_Analytics.sendEvent("event_usb_copy", "已授权没有u盘");
                            ToastUtils.showLong("没有插入U盘");
                        }
                    } else {
                        UmengAnalytics.Ins_Analytics.sendEvent("event_usb_copy", "未授权U盘权限");
                        ToastUtils.showLong("未获取到U盘权限");
                    }
                    // 清理待处理信息
                    pendingPath = "";
                    pendingBean = null;
                    break;
                case UsbManager.ACTION_USB_DEVICE_ATTACHED:
                    // Drops any held drive and rescans. The new drive opens at once only if
                    // permission is already held, so state 0 here can mean attached but not yet
                    // permitted.
                    if (massStorageDevice != null) {
                        massStorageDevice.close();
                    }
                    massStorageDevice = null;
                    UmengAnalytics.Ins_Analytics.sendEvent("event_usb_copy", "U盘插入");
                    if (device != null) {
                        openAttachedDevices();
                        EventBus.post(new UsbStateEvent(0));
                    }
                    break;
                case UsbManager.ACTION_USB_DEVICE_DETACHED:
                    // Clears everything without checking which device was detached.
                    resetState();
                    if (massStorageDevice != null) {
                        massStorageDevice.close();
                        massStorageDevice = null;
                    }
                    UmengAnalytics.Ins_Analytics.sendEvent("event_usb_copy", "U盘拔出");
                    EventBus.post(new UsbStateEvent(-1));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Matches by UsbDevice equality among current mass-storage devices and returns null when none
     * matches.
     */
    private UsbMassStorageDevice findDevice(UsbDevice device) {
        for (UsbMassStorageDevice d : UsbMassStorageDevice.getMassStorageDevices(App.getContext())) {
            if (device.equals(d.getUsbDevice())) {
                return d;
            }
        }
        return null;
    }

    /**
     * Logs the device's ID, name, vendor and product to the debug log; the analytics event carries
     * only the vendor and product IDs.
     */
    private void logDeviceInfo(UsbDevice device) {
        if (device != null) {
            String name = device.getDeviceName();
            int deviceId = device.getDeviceId();
            int vendorId = device.getVendorId();
            int productId = device.getProductId();
            Logger.debug(TAG, "DeviceID: " + deviceId + "\n" +
                    "DeviceName: " + name + "\n" +
                    "VendorID: " + vendorId + "\n" +
                    "ProductID: " + productId);

            String eventInfo = "VendorID: " + vendorId + " " +
                    "ProductID: " + productId;

            UmengAnalytics.Ins_Analytics.sendEvent("event_usb_device", eventInfo);
        }
    }

    /**
     * Sets the device as current before init, so it stays held even if init fails. A failure
     * clears capacity, free space, rootDir and the file system; copyFile checks rootDir.
     */
    private void initDevice(UsbMassStorageDevice device) {
        try {
            massStorageDevice = device;
            device.init();
            // Only the first partition is used; an empty partition list throws and ends in the
            // catch block.
            Partition p = (Partition) device.getPartitions().get(0);
            fileSystem = p.getFileSystem();
            totalCapacity = 1f * fileSystem.getCapacity() / 1024 / 1024 / 1024;
            // Example: about 29.8169 GB becomes 2981.69, rounds to 2982, and is stored as 29.82.
            totalCapacity = Math.round(totalCapacity * 100) / 100f;
            freeSpace = 1f * fileSystem.getFreeSpace() / 1024 / 1024 / 1024;
            freeSpace = Math.round(freeSpace * 100) / 100f;
            fileSystem.getVolumeLabel();
            rootDir = fileSystem.getRootDirectory();
        } catch (Exception e) {
            e.printStackTrace();
            resetState();
            fileSystem = null;
        }
    }

    /**
     * 请求USB权限
     */
    private void requestPermission(UsbMassStorageDevice device) {
        if (usbManager == null) {
            return;
        }
        
        // Addressed to this package, and mutable because the system adds the device and
        // permission-granted extras when it sends the result.
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(App.getContext(), 0, new Intent(
                ACTION_USB_PERMISSION).setPackage(App.getContext().getPackageName()), PendingIntent.FLAG_MUTABLE);
        usbManager.requestPermission(device.getUsbDevice(), mPermissionIntent);
    }
    
    /**
     * True only when a device is held and permitted. Otherwise it may show the system prompt,
     * whose answer arrives as a broadcast; unlike copyFile, no pending copy is stored.
     */
    public boolean ensureUsbPermission() {
        if (usbManager == null) {
            usbManager = (UsbManager) App.getContext().getSystemService(Context.USB_SERVICE);
        }
        // 当前没有U盘提前退出
        if(!isDeviceConnected()) {
        	return false;
        }
        if (!usbManager.hasPermission(massStorageDevice.getUsbDevice())) {
            requestPermission(massStorageDevice);
            // do nothing. User has to confirm USB permission request first
            UmengAnalytics.Ins_Analytics.sendEvent("event_usb_copy", "没有USB权限");
            return false;
        }
        return true;
    }

    /**
     * 拷贝文件到U盘中。
     *
     * @param downFilePath  文件路径
     * @param bean 列表项
     */
    public void copyFile(String downFilePath, CommonBean bean) {
        Logger.debug(TAG, "downFilePath == " + downFilePath);
        UmengAnalytics.Ins_Analytics.sendEvent("event_usb_copy", "准备拷贝");
        // The source is checked first, so a missing file is reported even when no drive is
        // present.
        if (!FileUtils.exists(downFilePath)) {
            ToastUtils.showLong("要拷贝的文件不存在");
            UmengAnalytics.Ins_Analytics.sendEvent("event_usb_copy", "拷贝文件不存在");
            return;
        }
        File originalFile = new File(downFilePath);

        // Returns silently when no drive is held; unlike isDeviceConnected, this does no rescan.
        if (massStorageDevice == null) {
            return;
        }
        // 清空缓存的路径和列表项
        pendingPath = "";
        pendingBean = null;
        if (!usbManager.hasPermission(massStorageDevice.getUsbDevice())) {
            pendingPath = downFilePath;
            pendingBean = bean;
            requestPermission(massStorageDevice);
            // do nothing. User has to confirm USB permission request first
            UmengAnalytics.Ins_Analytics.sendEvent("event_usb_copy", "没有USB权限");
            return;
        }
        
        // A null root means the drive was never opened with permission or initDevice failed.
        if(rootDir==null) {
        	ToastUtils.showLong("连接好像出了点问题, 请重新连接试试");
        	UmengAnalytics.Ins_Analytics.sendEvent("event_usb_copy", "连接错误");
        	return ;
        }
        
        // Uses live free bytes, and an exact fit is refused: 100 free bytes for a 100-byte file
        // shows the out-of-space toast.
        if (fileSystem!=null && fileSystem.getFreeSpace() <= originalFile.length()) {
            ToastUtils.showLong("U盘剩余存储空间不够");
            UmengAnalytics.Ins_Analytics.sendEvent("event_usb_copy", "空间不足");
            return;
        }
        
        String fileName = "";
        // With a named bean the name becomes name_rid.extension. If building it throws, fileName
        // stays empty and the empty check below stops the copy.
        if (null != bean && !StringUtils.isEmpty(bean.mName)) {
            try {
                fileName = bean.mName + "_" + bean.mRid + "." + FileUtils.getExtension(downFilePath);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else {
            fileName = originalFile.getName();
        }
        //防止文件名不符合要求污染U盘
        final String uFileName = sanitizeFileName(fileName);
        // A name made only of stripped characters, such as "???", ends up empty and the copy stops
        // without a message.
        if (StringUtils.isEmpty(uFileName)) {
            return;
        }
        Logger.debug(TAG, "uFileName == " + uFileName);
        try {
            /* U盘内要存放文件的目录对象，不存在时创建 */
        	UsbFile copyFolder;
        	// Searches for the copy folder and creates it at the root if absent; when it exists
        	// the search runs a second time to fetch it.
        	if (rootDir.search(USB_COPY_DIRECTORY_NAME) == null) {
   			 copyFolder = rootDir.createDirectory(USB_COPY_DIRECTORY_NAME);
            } else {
  			    copyFolder = rootDir.search(USB_COPY_DIRECTORY_NAME);
            }
        	
        	if(copyFolder==null) {
        		return;
        	}
			/* 先判断u盘内是否拷贝过此文件，如果已经拷贝过，则不再拷贝，并提示拷贝过 */
			final UsbFile uFile = copyFolder.search(uFileName);
			if (uFile != null) {
				// A same-named file of a different length is renamed first so the name is free,
				// then deleted before the new file is created. An equal length counts as already copied.
				if (uFile.getLength() != originalFile.length()) {
					uFile.setName(uFileName + "_delete");   //重命名旧文件
					try {
						// A failed delete is only logged, and the new file is still created under
						// the original name.
						uFile.delete();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					//删除旧文件
				}else {
					ToastUtils.showLong("U盘中已存在该视频");
					UmengAnalytics.Ins_Analytics.sendEvent("event_usb_copy", "已拷贝过");
					return;
				}
				
			}
			
			/* 获取U盘内的要拷贝到的新文件的路径 */
			final UsbFile newUFile = copyFolder.createFile(uFileName);
			CopyInfo copyInfo = new CopyInfo();
			copyInfo.setName(uFileName);
			copyInfo.setSize(originalFile.length());
			// Passes the cached figure from the last initialisation, not a fresh reading.
			copyInfo.setFreeSpace(freeSpace);
			copyInfo.setDirectory(newUFile.getParent().getName());
			
			FileCopyTask copyTask = new FileCopyTask(originalFile, newUFile, fileSystem, copyInfo);
			// Returns at once; the outcome arrives later through FileCopyTask's events and toasts.
			copyTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
            // Rescans to decide whether the failure message should mention the drive being
            // disconnected.
            if(isDeviceConnected()) {
            	 ToastUtils.showShort("拷贝失败");
            }else {
            	 ToastUtils.showShort("拷贝失败: U盘已断开连接");
            }
            
            HashMap<String, String> param = new HashMap<>();
            param.put("get_ufile", e.getMessage());
            UmengAnalytics.Ins_Analytics.sendEvent("event_usb_copy_error", param);
            UmengAnalytics.Ins_Analytics.sendEvent("event_usb_copy", "准备失败");
        }
    }
    
   //匹配文件名中的非法字符：反斜杠 / : * ? " ' < > { } | [ ]
   private static Pattern illegalCharPattern = Pattern.compile("[\\\\/:*?\"'<>{}|\\[\\]]");
   
   /**
    * Deletes each matched character instead of replacing it, and returns null or empty input
    * unchanged. Example: "a:b?.mp4" becomes "ab.mp4".
    */
   private static String sanitizeFileName(String fileName) {
   	if(StringUtils.isEmpty(fileName)) {
   		return fileName;
   	}
       return illegalCharPattern.matcher(fileName).replaceAll("");
   }

}
