/*
 * Feedback screen with a suggestion box and a contact box. Tapping submit validates the
 * suggestion, builds a JSON payload of app, device and network details together with the user's
 * text, and posts it as the "data" form field. It then shows a success toast and navigates back
 * without waiting for the server's reply.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.common.format.NumberFormatter;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.ui.base.BaseTitleFrg;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.utils.AppUtils;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.melnodex.common.utils.StringUtils;

/**
 * 意见反馈
 */
public class FeedbackFrg extends BaseTitleFrg {

    private EditText suggestEdt;
    private EditText contactEdt;

    private void initViews(View view) {
        suggestEdt = view.findViewById(R.id.suggest_edt);
        contactEdt = view.findViewById(R.id.contact_edt);
        // Both fields are trimmed first, so a suggestion made only of spaces counts as empty and
        // nothing is sent.
        view.findViewById(R.id.submit_btn).setOnClickListener(v -> {
            String suggest = suggestEdt.getText().toString().trim();
            String contact = contactEdt.getText().toString().trim();
            if (StringUtils.isEmpty(suggest)) {
                ToastUtils.show("请输入您的反馈信息");
                return;
            }
            submitFeedback(suggest, contact);
            // The success toast and the navigation run right after the post is issued, whatever
            // the request's outcome.
            ToastUtils.show("反馈成功");
            NavigationUtils.goBack(getHostActivity());
        });
    }

    /**
     * Sets an empty argument bundle.
     */
    public static FeedbackFrg newInstance() {
        FeedbackFrg frg = new FeedbackFrg();
        Bundle bundle = new Bundle();
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    protected String getTitle() {
        return "意见反馈";
    }

    @Override
    protected View createContentView(ViewGroup container) {
        // Inflated with attachToRoot false because the base class receives the returned view, and
        // the listeners are wired before it is returned.
        View root = getInflater().inflate(R.layout.fragment_feedback, container, false);
        initViews(root);
        return root;
    }

    /**
     * Every text value goes through NumberFormatter.format with an empty-string second argument
     * before it is added to the object.
     */
    private void submitFeedback(String suggest, String contact) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("AppId", 214);
            obj.put("SVer", NumberFormatter.format(AppInfo.VERSION_NAME, ""));
            obj.put("Ver", NumberFormatter.format(AppInfo.VERSION_CODE, ""));
            obj.put("OSVer", NumberFormatter.format(Build.VERSION.RELEASE, ""));
            obj.put("Brand", NumberFormatter.format(AppUtils.getBrand(), ""));
            NetworkInfo networkInfo = AppUtils.getNetworkInfo();
            // Without active network info, an empty string is sent for Network.
            obj.put("Network", networkInfo != null ? networkInfo.getTypeName() : "");
            obj.put("YYS", NumberFormatter.format(AppUtils.getOperatorName(), ""));

            obj.put("Msg", NumberFormatter.format(suggest, ""));
            obj.put("Contact", NumberFormatter.format(contact, ""));
            obj.put("Device", NumberFormatter.format(AppUtils.getDeviceName(), ""));
            // The single-argument URLEncoder.encode uses the platform's default charset.
            obj.put("Uid", URLEncoder.encode(AppInfo.ANDROID_ID));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("act", "fb");
        params.put("data", obj.toString());
        // The payload travels as a form parameter next to act=fb, not as the request body.
        RequestFactory.newStringRequest().asyncJsonPost(ApiEndpoints.getFeedbackUrl(), params, false);
    }
}
