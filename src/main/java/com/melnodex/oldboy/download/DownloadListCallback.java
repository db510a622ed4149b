/*
 * Loads a list of stored beans into the manager's shared tables. Leaf beans have their state
 * normalised and are registered as active, pending and reference-counted. Collection beans are
 * registered as parents, and every bean is grouped under its mPid. The leaf beans that qualify are
 * then passed to the agent so it creates their downloaders.
 */
package com.melnodex.oldboy.download;

import com.melnodex.common.callback.DataCallback;
import com.melnodex.common.utils.StringUtils;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.data.type.SourceType;

import java.util.ArrayList;
import java.util.List;

class DownloadListCallback implements DataCallback<List<CommonBean>> {
    final DownloadManager2 manager;

    DownloadListCallback(DownloadManager2 manager) {
        this.manager = manager;
    }

    /**
     * A failed load leaves every manager table untouched.
     */
    @Override
    public void onFailure(String errInfo) {
    }

    @Override
    public void onSuccess(List<CommonBean> list) {
        final List<CommonBean> lstFreeBeans = new ArrayList<CommonBean>();
        final List<CommonBean> lstYoukuBeans = new ArrayList<CommonBean>();


        for (CommonBean bean : list) {
            // start just download leaf nodes
            if (ResType.isLeafRes(bean.mResType)) {
                // Youku beans without a download url are not handed to the agent
                if (bean.mResSrc == SourceType.Youku && StringUtils.isEmpty(bean.mDUrl)) {
                    lstYoukuBeans.add(bean);
                } else {
                    lstFreeBeans.add(bean);
                }

                // Any state other than COMPELETED is reset to PAUSE, so no restored bean is
                // recorded as running.
                if (bean.mDownloadState != DownloadState.COMPELETED) {
                    bean.mDownloadState = DownloadState.PAUSE;
                }
                manager.activeBeans.append(bean.mRid, bean);
                // Beans whose mPname equals this literal are registered as active but are not
                // queued as pending.
                if(!"舞曲音频".equals(bean.mPname)){
                    // Inserting at index 0 reverses the list order: with input A then B, pending
                    // starts [B, A].
                    manager.pendingBeans.add(0, bean);
                }


                // One is added per occurrence, so a rid that appears twice in the list gains two.
                int refCount = manager.refCounts.get(bean.mRid) + 1;
                manager.refCounts.put(bean.mRid, refCount);
            }

            if (ResType.Col == bean.mResType) {
                manager.parentBeans.append(bean.mRid, bean);
            }

            // This runs for every bean, leaf or not; the first bean seen for a given mPid creates
            // its list, and later beans append to that list.
            List<CommonBean> children = manager.childBeans.get(bean.mPid);
            if (children == null) {
                children = new ArrayList<CommonBean>();
                children.add(bean);
                manager.childBeans.append(bean.mPid, children);
            } else {
                children.add(bean);
            }
        }


        // Only after the loop has filled all the tables are the downloaders created.
        manager.agent.createDownloaders(lstFreeBeans);
    }
}
