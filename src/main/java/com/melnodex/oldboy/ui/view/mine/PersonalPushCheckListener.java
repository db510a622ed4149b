/*
 * Reacts to the personalized-push switch. It builds a personal-data request from the new checked
 * state, sends it through the activity, and saves the state locally.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.widget.CompoundButton;

import com.melnodex.base.utils.PrefUtils;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.UploadConfig;

class PersonalPushCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PrivacySettingActivity activity;

    PersonalPushCheckListener(PrivacySettingActivity privacySettingActivity) {
        this.activity = privacySettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UploadConfig request = ApiEndpoints.getPersonalDataRequest(isChecked);
        PrivacySettingActivity.updatePersonalData(activity, request);
        // The preference is written after the update call returns, under the key "personal_push".
        PrefUtils.putBoolean("personal_push", isChecked);
    }
}
