/* Small working replacement for AndPermission (com.yanzhenjie.permission): only what the app uses. A runtime request asks Android for the permissions not yet held (through a headless fragment of a FragmentActivity) and reports onGranted or onDenied with the asked list. */
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
