package com.melnodex.oldboy.ad;

import com.melnodex.oldboy.utils.PermissionUtils;

/**
 * What the Kuaishou SDK may read of the device: as for TT (TtCustomController), nothing before
 * the privacy consent, then what the granted permissions allow; no location, no MAC address.
 */
class KsCustomController extends com.kwad.sdk.api.KsCustomController {

    @Override
    public boolean canReadLocation() {
        return false;
    }

    @Override
    public boolean canUsePhoneState() {
        return TtCustomController.privacyAgreed() && PermissionUtils.hasPhonePermission();
    }

    @Override
    public boolean canUseOaid() {
        return TtCustomController.privacyAgreed();
    }

    @Override
    public boolean canUseMacAddress() {
        return false;
    }

    @Override
    public boolean canReadInstalledPackages() {
        return TtCustomController.privacyAgreed();
    }

    @Override
    public boolean canUseStoragePermission() {
        return TtCustomController.privacyAgreed() && PermissionUtils.hasStoragePermission();
    }
}
