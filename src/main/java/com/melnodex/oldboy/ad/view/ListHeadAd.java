/*
 * Manages at most one promotional header placed at the top of a given LinearLayout for the list
 * described by a CommonBean. refresh picks a HeaderAdType from the bean's mPid, mRid and mName,
 * AdManager flags, ConfigMgr close flags and which packages are installed. It then removes the
 * header, or inflates it once and rebinds it. bindView fills the header with a fixed name,
 * description and logo URL per type and wires up its click listeners. detach takes the header out
 * and drops the container, after which refresh returns at once.
 */
package com.melnodex.oldboy.ad.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.mgr.ConfigMgr;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.utils.AppUtils;

public class ListHeadAd {

    private LinearLayout container;
    CommonBean commonBean;
    private HeaderAdType adType;
    private View headerView;

    /**
     * NO_AD means no header is shown; each other value selects one set of fixed header content.
     */
    enum HeaderAdType {
        NO_AD,
        KID_AD,
        DJ_AD,
        CARTOON_AD,
        OLDBOY_AD,
        OPERA_AD,
        TAIJI_AD
    }


    /**
     * Stores the bean and target layout only; nothing is inflated until refresh finds a type.
     */
    public ListHeadAd(CommonBean _commonBean, LinearLayout llHeader) {
        commonBean = _commonBean;
        container = llHeader;
    }


    /**
     * Setting the container to null makes later refresh calls return early, and a second detach
     * does nothing.
     */
    public void detach() {
        if (container != null) {
            container.removeView(headerView);
            container = null;
        }
    }

    public void refresh() {
        // Returns without changing anything when ads are off, there is no bean, or the view has
        // been detached.
        if (!AdManager.getInstance().isAdEnabled() || commonBean == null || container == null) {
            return;
        }

        // The type is reset on every refresh, so a header whose conditions no longer hold is
        // removed below.
        adType = HeaderAdType.NO_AD;

        // The mPid check runs first; the mRid and keyword checks below can overwrite its result.
        // For example, with mPid 1 and mRid 80000069, a type chosen here is replaced whenever the
        // later block picks one.
        switch (commonBean.mPid) {
            case 1:
                if (AdManager.getInstance().isAlbumHeadAdEnabled() && !ConfigMgr.isOldboyPromoteClosed() && !AppUtils.isAppInstalled("com.melnodex.oldboy")) {
                    adType = HeaderAdType.OLDBOY_AD;
                }
                break;
            case 3:
                if (AdManager.getInstance().isAlbumHeadAdEnabled() && !ConfigMgr.isOperaPromoteClosed() && !AppUtils.isAppInstalled("com.melnodex.opera")) {
                    adType = HeaderAdType.OPERA_AD;
                }
                break;
        }


        // The first package is checked before the second. If the flag is on but both packages are
        // installed, the type from the mPid step stays.
        if (commonBean.mRid == 80000069 || AdManager.getInstance().matchErgeSearchKeyword(commonBean.mName)) {
            if (AdManager.getInstance().isErgeAlbumAdEnabled()) {
                if (!AppUtils.isAppInstalled("com.melnodex.child.story")) {
                    adType = HeaderAdType.KID_AD;
                } else if (!AppUtils.isAppInstalled("com.melnodex.duoduocartoon")) {
                    adType = HeaderAdType.CARTOON_AD;
                }
            }
        } else if (commonBean.mRid == 80000214 || AdManager.getInstance().matchDjSearchKeyword(commonBean.mName)) {
            if (AdManager.getInstance().isDjAlbumAdEnabled() && !AppUtils.isAppInstalled("com.shoujiduoduo.dj")) {
                adType = HeaderAdType.DJ_AD;
            }
        }

        if (adType == HeaderAdType.NO_AD) {
            if (headerView != null) {
                container.removeView(headerView);
                headerView = null;
            }
        } else {
            // The header is inflated and inserted at index 0 only once; later refreshes reuse it
            // and just rebind the content.
            if (headerView == null) {
                LayoutInflater inflater = MainActivity.getInstance().getLayoutInflater();
                headerView = inflater.inflate(R.layout.view_ad_header, null);
                container.addView(headerView, 0);
            }
            bindView(adType);
        }
    }

    /**
     * Looks up the header's child views on each call. It is only called with a type other than
     * NO_AD; for that type the strings would stay empty.
     */
    private void bindView(HeaderAdType adType) {

        ImageView ivLogo = headerView.findViewById(R.id.iv_app_logo);
        LinearLayout llContainer = headerView.findViewById(R.id.ll_contener);
        TextView tvName = headerView.findViewById(R.id.tv_app_name);
        TextView tvDesc = headerView.findViewById(R.id.tv_app_desc);
        TextView tvDown = headerView.findViewById(R.id.tv_down);
        ImageView ivClose = headerView.findViewById(R.id.img_close_ad);

        String name = "";
        String desc = "";
        String logo = "";
        switch (adType) {
            case KID_AD:
                name = "儿歌多多";
                desc = "百万儿歌故事动画、宝宝启蒙英语绘本、好玩早教益智小游戏";
                logo = AdManager.getInstance().getErgeLogoUrl();
                break;
            case DJ_AD:
                name = "DJ多多";
                desc = "海量dj舞曲，网络红歌，你的手机随身听，让你嗨到爆";
                logo = AdManager.getInstance().getDjLogoUrl();
                break;
            case CARTOON_AD:
                name = "多多动画屋";
                desc = "正版小猪佩奇、海绵宝宝、哆啦A梦、倒霉熊……超多动画小明星等你喔~";
                logo = AdManager.getInstance().getCartoonLogoUrl();
                break;
            case OLDBOY_AD:
                name = "广场舞多多";
                desc = "热门广场舞、健康养生视频、戏曲红歌大荟萃的人气社区";
                logo = AdManager.getInstance().getOldboyLogoUrl();
                break;
            case OPERA_AD:
                name = "戏曲多多";
                desc = "热门戏曲红歌、广场舞、健康养生视频大全，给咱爸妈下载一个！";
                logo = AdManager.getInstance().getOperaLogoUrl();
                break;
            case TAIJI_AD:
                name = "多太极";
                desc = "最全的太极教学视频，广场舞、戏曲红歌大荟萃";
                logo = AdManager.getInstance().getTaijiLogoUrl();
                break;
        }

        tvName.setText(name);
        tvDesc.setText(desc);

        ImageLoaderUtils.displayImage(logo, ivLogo);

        // When the regular-ad flag is on, the content area gets no click listener here; only the
        // download and close views get one.
        if (!AdManager.getInstance().isRegularAdFlag()) {
            llContainer.setOnClickListener(new ListHeadAdClickListener(this, tvDown));
        }

        // The download view gets the chosen type and its display name.
        tvDown.setOnClickListener(new HeadAdJumpListener(this, adType, name));

        ivClose.setOnClickListener(new ListHeadAdClickListener2(this));
    }

    /**
     * Returns false before the first refresh, since adType is still null then, and whenever the
     * last refresh chose NO_AD.
     */
    public boolean isAdShown() {
        if (adType != null && adType != HeaderAdType.NO_AD) {
            return true;
        }
        return false;
    }
}
