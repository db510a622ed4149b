/*
 * Centred dialog for USB drive copying, built with the activity's simple_dialog style and the
 * dialog_usb_connect_layout layout. onCreate sets the layout and centres the window. It blocks
 * dismissal by outside touches but still lets the back key cancel. It then wires the close, help
 * and buy-drive controls to listeners that each hold this dialog.
 */
package com.melnodex.oldboy.device.usb;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnodex.oldboy.R;

public class UsbCopyDialog extends Dialog {

    private static final String TAG = "d";
    private ImageView closeButton;
    private Button seeHelpButton;
    /**
     * Package-private so HelpClickListener can start an activity from the owning Activity.
     */
    Activity activity;
    
    //购买U盘
    private LinearLayout buyUpanLayout;

    /**
     * 创建一个新的实例 UsbCopyDialog.
     *
     * @param activity 所属的Activity
     */
    public UsbCopyDialog(Activity activity) {
        super(activity, R.style.simple_dialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_usb_connect_layout);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The attributes object is edited and then set back on the window so the gravity change
        // takes effect.
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);

        // Must run after setContentView; findViewById finds none of the controls before the layout
        // is set.
        initViews();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.close_btn);
        seeHelpButton = (Button) findViewById(R.id.see_help_btn);
        buyUpanLayout = (LinearLayout) findViewById(R.id.see_buy_upan);

        buyUpanLayout.setOnClickListener(new GoodsClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
        seeHelpButton.setOnClickListener(new HelpClickListener(this));
    }

}
