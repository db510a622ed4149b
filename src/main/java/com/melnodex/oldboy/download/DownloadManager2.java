/*
 * Keeps a singleton download queue: tasks are beans grouped under parent beans, indexed by rid in
 * activeBeans, by parent rid in childBeans and in the newest-first pendingBeans list, with
 * refCounts tracking how many groups hold each rid. The static runningRids set decides whether the
 * queue is busy; startNextTask, startTask, startAll and the group methods start a task only when
 * that set is empty, and the next WAITING child is picked when a task stops, pauses or fails.
 * Public calls change these collections, persist changes through DownloadDao and hand the
 * transfer, stop and file deletion to the agent chosen by selectAgent. onStateChanged reacts to a
 * task's new state, updates runningRids, advances the queue and forwards the change to observers
 * through MessageManager.
 */
package com.melnodex.oldboy.download;

import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.common.file.FileUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.core.observer.DownloadListener;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.base.db.DownloadDao;
import com.melnodex.oldboy.base.logger.PlayLogger;
import com.melnodex.oldboy.base.messagemgr.MessageID;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.GlobalState;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.download.agent.DefaultDownloadAgent;
import com.melnodex.oldboy.media.MediaResolver;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.ui.widget.duodialog.DialogButton;
import com.melnodex.ui.widget.duodialog.DuoDialog;

import com.melnodex.common.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class DownloadManager2 implements DownloadController {
    private static DownloadManager2 instance;
    /**
     * Rids the queue currently treats as running; it is static, so every instance shares it, and
     * hasRunningTasks and isBusy both read it.
     */
    private static HashSet<Integer> runningRids = new HashSet<>();
    /**
     * Single agent that selectAgent returns for every supported source; created in initialize.
     */
    DefaultDownloadAgent agent = null;
    /**
     * Every tracked task keyed by rid, including beans kept out of pendingBeans; lookups by rid go
     * here.
     */
    SparseArray<CommonBean> activeBeans = new SparseArray<>();
    /**
     * Flat task list used by getAllTasks, startAll and stopAll; enqueue inserts at index 0, so the
     * newest task comes first.
     */
    List<CommonBean> pendingBeans = new ArrayList<>();
    /**
     * Parent beans keyed by their own rid; startNextTask scans them in key order.
     */
    SparseArray<CommonBean> parentBeans = new SparseArray<>();
    /**
     * Lists keyed by a parent rid: a parent's rid maps to its child tasks, and the parent itself
     * is also listed under its own mPid, so groups can nest.
     */
    SparseArray<List<CommonBean>> childBeans = new SparseArray<>();
    /**
     * Number of groups holding each rid; a task is dropped only when the count read before a
     * decrement is 1 or less.
     */
    SparseIntArray refCounts = new SparseIntArray();
    /**
     * Pid passed to the last failAll call.
     */
    private int failedPid = 0;
    /**
     * Counts last sent through onCountsUpdated; notifyCountChanged compares against these two to
     * skip repeated notifications.
     */
    private int lastCount = 0;
    private int lastUnfinished = 0;
    private DownloadListener listener = new DownloadObserverAdapter(this);

    private DownloadManager2() {
    }

    /**
     * Lazily creates the single instance and runs initialize once, which builds the agent and
     * loads saved tasks.
     */
    public static DownloadManager2 getInstance() {
        if (instance == null) {
            instance = new DownloadManager2();
            instance.initialize();
        }
        return instance;
    }

    /**
     * The listener is attached to the agent before saved tasks load, and runningRids is cleared
     * afterwards so the queue starts idle.
     */
    private void initialize() {
        agent = new DefaultDownloadAgent();
        agent.setListener(listener);
        loadFromDb();
        runningRids.clear();
    }

    private boolean hasRunningTasks() {
        return !runningRids.isEmpty();
    }

    /**
     * Starts at most one task. When nothing runs, the first parent in rid order that has a WAITING
     * child gets that child started through startWithConfirm. Example: parents 3 and 9 where only
     * group 9 has a WAITING child, so that child starts.
     */
    private void startNextTask() {
        if (!hasRunningTasks()) {
            for (int i = 0; i < parentBeans.size(); i++) {
                CommonBean target = findWaitingChild(parentBeans.valueAt(i).mRid);

                if (target != null) {
                    startWithConfirm(target);
                    break;
                }
            }
        }
    }

    private CommonBean findActiveBean(int rid) {
        return activeBeans.get(rid);
    }

    /**
     * Returns the first WAITING child of a group in list order, or null for an unknown group or
     * when no child is waiting.
     */
    private CommonBean findWaitingChild(int pid) {
        List<CommonBean> beans = childBeans.get(pid);
        if (beans == null) return null;
        for (CommonBean bean : beans) {
            if (bean != null && bean.mDownloadState == DownloadState.WAITING) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Marks every waiting, preparing or downloading task FAILED, not just those of pid, so
     * startNextTask finds nothing WAITING until tasks are restarted. The running set is emptied
     * and listeners get onBookRemoved with -100, the same value stopAll sends.
     */
    private void failAll(int pid) {
        failedPid = pid;
        for (int i = 0; i < activeBeans.size(); i++) {
            CommonBean mCommonBean = activeBeans.valueAt(i);
            if (mCommonBean != null && (mCommonBean.mDownloadState == DownloadState.WAITING || mCommonBean.mDownloadState == DownloadState.PREPARING || mCommonBean.mDownloadState == DownloadState.DOWNLODING))
                mCommonBean.mDownloadState = DownloadState.FAILED;
        }
        runningRids.clear();
        listener.onBookRemoved(-100);
    }

    /**
     * Resumes one group: the picker chooses its first unfinished child if nothing runs and marks
     * the remaining unfinished children WAITING so they follow one by one.
     */
    private void startGroup(int pid) {
        List<CommonBean> beans = childBeans.get(pid);
        if (beans == null) {
            return;
        }

        FirstPendingPicker picker = new FirstPendingPicker();
        CollectionUtils.traverse(beans, picker, true);

        if (picker.picked != null) {
            startWithConfirm(picker.picked);
        }
    }

    /**
     * 选出第一个未完成的任务，其余未完成的任务置为等待
     */
    private class FirstPendingPicker implements CollectionUtils.Visitor<CommonBean> {
        /**
         * Read once when the picker is built, so the decision reflects the running state before
         * the traversal. If a task is already running, no bean is picked and every unfinished bean
         * just becomes WAITING.
         */
        private boolean hasRunning = hasRunningTasks();
        public CommonBean picked = null;

        @Override
        public CommonBean visit(CommonBean bean, Object arg) {
            if (bean.mDownloadState == DownloadState.COMPELETED) {
                return null;
            }

            if (!hasRunning) {
                picked = bean;
                hasRunning = true;
            } else
                bean.mDownloadState = DownloadState.WAITING;
            return null;
        }
    }

    @Override
    public List<CommonBean> getTasksByRes(int id) {
        // Returns the live list, or null if the group is unknown.
        return childBeans.get(id);
    }

    @Override
    public void pauseTask(int rid) {
        // The rid leaves the running set first, even when the task is unknown, so startNextTask
        // can launch the next WAITING task after the agent is told to stop this one. Completed
        // tasks keep their state.
        CommonBean bean = findActiveBean(rid);
        runningRids.remove(rid);
        if (bean != null && bean.mDownloadState != DownloadState.COMPELETED) {
            bean.mDownloadState = DownloadState.PAUSE;
            dispatchToAgent(bean);
            startNextTask();
        }
    }

    /**
     * Only asks the agent to stop; state and running-set changes are the caller's job.
     */
    private void dispatchToAgent(CommonBean bean) {
        if (bean != null) {
            DownloadAgent mDefaultDownloadAgent = selectAgent(bean);
            if (mDefaultDownloadAgent != null)
                mDefaultDownloadAgent.stopDownload(bean);
        }
    }

    @Override
    public boolean containsTask(int pid, int rid) {
        // Linear scan of the group's children by rid; false for an unknown group.
        List<CommonBean> tasksByRes = getTasksByRes(pid);
        if (tasksByRes != null) {
            for (CommonBean bean : tasksByRes) {
                if (bean.mRid == rid) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public boolean isDownloading(int rid) {
        // True for any tracked rid in any state, including completed or paused tasks.
        return (findActiveBean(rid) != null);
    }

    @Override
    public void resumeGroup(int pid) {
        startGroup(pid);
        listener.onBookRemoved(pid);
    }

    @Override
    public void stopAll() {
        // Only beans in pendingBeans are paused, so beans kept out of that list keep their state.
        // Each unfinished bean is marked PAUSE and removed from the running set before the agent
        // stops it; startNextTask then starts something only if a WAITING child remains outside
        // pendingBeans.
        if (pendingBeans == null || pendingBeans.size() == 0) {
            return;
        }

        for (CommonBean bean : pendingBeans) {
            if (bean.mDownloadState != DownloadState.COMPELETED) {
                bean.mDownloadState = DownloadState.PAUSE;
                runningRids.remove(bean.mRid);
                dispatchToAgent(bean);
            }
        }

        listener.onBookRemoved(-100);
        startNextTask();
    }

    public void notifyCountChanged() {
        // Counts all tracked tasks and the unfinished ones, and notifies only when either number
        // differs from the last report. Example: 5 tasks with 2 completed report (5, 3); one more
        // completion reports (5, 2); calling again unchanged sends nothing. Since both start at 0,
        // an empty queue never reports.
        int unfinished = 0;

        for (int i = 0; i < activeBeans.size(); i++) {
            if (activeBeans.valueAt(i).mDownloadState != DownloadState.COMPELETED) {
                unfinished++;
            }
        }

        if (lastCount != activeBeans.size() || lastUnfinished != unfinished) {
            lastCount = activeBeans.size();
            lastUnfinished = unfinished;

            listener.onCountsUpdated(lastCount, lastUnfinished);
        }
    }

    @Override
    public boolean hasStoragePermission(int rid) {
        // False for an unknown rid.
        CommonBean bean = getTask(rid);
        return (bean != null && bean.isHasStorgePermission);
    }

    void onStateChanged(final CommonBean bean, final DownloadState state) {
        // bean may be null in the completed and paused cases, but the FAILED branch reads
        // bean.mPid and bean.mDUrl, so it needs a non-null bean.
        switch (state) {
            case DOWNLODING: {
                // Marks the task running so the queue stays busy while it downloads.
                if (bean != null && !runningRids.contains(bean.mRid)) {
                    runningRids.add(bean.mRid);
                }
                break;
            }
            case COMPELETED:
            case PAUSE: {
                // Frees the running slot and moves on to the next waiting task; a completion also
                // sends an analytics event.
                onTaskStopped(bean);
                // send analytics
                if (state == DownloadState.COMPELETED) {
                    HashMap<String, String> eventMap = new HashMap<>();
                    eventMap.put("state", "complete");
                    UmengAnalytics.Ins_Analytics.sendEvent("EVENT_DOWNLOAD_VIDEO", eventMap);
                }
                break;
            }
            case FAILED: {
                // With no connection, failAll marks every active task FAILED and empties the
                // running set, and no next task is started. With a connection the failed task is
                // handled like a stop and the queue moves on.
                if (!NetworkUtils.isConnected()) {
                    failAll(bean.mPid);
                } else {
                    onTaskStopped(bean);
                }
                // send analytics
                if (!NetworkUtils.isWifiConnected()) {
                    HashMap<String, String> eventMap = new HashMap<>();
                    eventMap.put("state", "failed");
                    eventMap.put("failed_url", bean.mDUrl);
                    UmengAnalytics.Ins_Analytics.sendEvent("EVENT_DOWNLOAD_VIDEO", eventMap);
                }
                break;
            }
            default:
                break;
        }

        // Observers are notified after the queue changes above, so a listener reading runningRids
        // already sees them.
        if (bean != null) {
            MessageManager.getInstance().dispatch(MessageID.OBSERVER_DOWNLOAD, new MessageManager.Caller<DownloadListener>() {
                @Override
                public void call() {
                    ob.onStateChanged(bean, state);
                }
            });
        }
    }

    /**
     * 开始接下来要开始的任务
     */
    private void onTaskStopped(CommonBean bean) {
        // A known bean frees its slot and lets removeFromGroup pick the successor. A null bean
        // clears the whole running set before startNextTask looks for a waiting task in any group.
        // Counts are refreshed in both cases.
        if (bean != null) {
            runningRids.remove(bean.mRid);
            removeFromGroup(bean);
        } else {
            runningRids.clear();
            startNextTask();
        }
        notifyCountChanged();
    }

    private void removeFromGroup(CommonBean bean) {
        // Does nothing while another task runs. Otherwise prefers the next WAITING sibling in the
        // stopped task's own group, falling back to startNextTask, which scans all groups in
        // parent rid order.
        if (hasRunningTasks()) return;
        CommonBean next = findWaitingChild(bean.mPid);
        if (next != null) {
            startWithConfirm(next);
            return;
        }

        startNextTask();
    }

    private DownloadAgent selectAgent(CommonBean task) {
        // Returns the shared agent for both listed sources, whether or not the first one has a
        // download URL, and null for a null task or any other source; callers skip agent calls on
        // null.
        if (task == null) {
            return null;
        }

        switch (task.mResSrc) {
            case Youku: {
                boolean youkuUrlNotExist = StringUtils.isEmpty(task.mDUrl);
                if (!youkuUrlNotExist) {
                    return agent;
                }
                break;
            }
            case Melnodex:
                break;

            default:
                return null;
        }
        return agent;
    }

    /**
     * 是否有下载中的任务
     */
    @Override
    public boolean isBusy() {
        // Same check as hasRunningTasks.
        return !runningRids.isEmpty();
    }

    /**
     * 获取所有下载任务
     */
    @Override
    public List<CommonBean> getAllTasks() {
        // Live list, newest first; beans kept out of pendingBeans are not returned.
        return pendingBeans;
    }

    /**
     * 启动第一个未完成的任务，其余未完成的任务置为等待
     */
    @Override
    public void startAll() {
        // pendingBeans is newest first, so the most recently added unfinished task is the one
        // started. If something already runs, all unfinished tasks become WAITING and start one by
        // one as running tasks stop.
        FirstPendingPicker picker = new FirstPendingPicker();
        CollectionUtils.traverse(pendingBeans, picker, true);

        if (picker.picked != null) {
            startWithConfirm(picker.picked);
        }
    }

    /**
     * 添加单个子任务到下载列表。
     *
     * @param parent 父节点
     * @param child  子节点
     */
    @Override
    public void updateTask(CommonBean parent, CommonBean child) {
        if (parent == null || child == null) {
            return;
        }

        // Works on beans rebuilt from the arguments' bundles; the rebuilt child is forced to
        // WAITING and linked to the parent by mPid and mPname before being queued.
        CommonBean newParent = CommonBean.getBeanFmBundle(parent.toBundle());

        CommonBean newChild = CommonBean.getBeanFmBundle(child.toBundle());
        newChild.mDownloadState = DownloadState.WAITING;

        // Checked before the put below, which would otherwise make every parent look known.
        boolean parentIsNew = parentBeans.get(newParent.mRid) == null;

        parentBeans.put(newParent.mRid, newParent);

        newChild.mPid = newParent.mRid;
        newChild.mPname = newParent.mName;

        // enqueueOne returns false when the child's rid is already in this group, and then nothing
        // is started or reported.
        if (!enqueueOne(newParent, newChild)) {
            return;
        }

        // Starts the new task right away only if nothing is running; otherwise it stays WAITING.
        startNextTask();

        if (parentIsNew) {
            listener.onAlbumRemoved(parent.mRid);
        }

        listener.onBeanUpdated(newChild);

        // Video additions are logged; search results are logged with rid 0 instead of their own
        // rid.
        if (child.mResType == ResType.Video) {
            PlayLogger.logVideoDownload(child.isSearch ? 0 : child.mRid, child.mThirdPartyId, child.authorId);
            UmengAnalytics.Ins_Analytics.sendEvent("download_src", "show");

            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("list", newChild.mFrPath);
            eventMap.put("name", newChild.mName);
            eventMap.put("src", "show");
            eventMap.put("down", StringUtils.isEmpty(newChild.mDUrl) ? "" : "");
            UmengAnalytics.Ins_Analytics.sendEvent("EVENT_DOWNLOAD_VIDEO", eventMap);
        }

        notifyCountChanged();
    }

    /**
     * Wraps one child in a list for enqueue.
     */
    private boolean enqueueOne(CommonBean parent, CommonBean child) {
        List<CommonBean> tmpBeans = new ArrayList<>();
        tmpBeans.add(child);
        return enqueue(parent, tmpBeans);
    }

    /**
     * 开始任务，若已有任务在下载则置为等待
     *
     * @param rid
     */
    @Override
    public void startTask(int rid) {
        // Unknown rids are ignored. While another task runs this one is only marked WAITING and
        // starts later from startNextTask or removeFromGroup.
        CommonBean task = findActiveBean(rid);

        if (task != null) {
            if (hasRunningTasks()) {
                task.mDownloadState = DownloadState.WAITING;
            } else {
                startWithConfirm(task);
            }
        }
    }

    /**
     * 设置任务状态，清空下载进度并保存
     *
     * @param task
     */
    @Override
    public void setState(CommonBean task, DownloadState state) {
        // Only a tracked bean changes. The stored bean gets the new state with size and progress
        // reset to 0 and is saved, while the listener is called directly with the passed task, not
        // through MessageManager.
        CommonBean bean = activeBeans.get(task.mRid);
        if (bean != null) {
            bean.mDownloadState = state;
            bean.mDownloadSize = 0;
            bean.mDlProgress = 0;

            DownloadDao.getInstance().update("download_table", bean);
            listener.onStateChanged(task, state);
        }
    }

    /**
     * 标记任务失败并通知观察者
     *
     * @param task
     */
    private void markFailed(CommonBean task) {
        // Changes only the state and notifies observers; the rid stays in runningRids if it was
        // there.
        task.mDownloadState = DownloadState.FAILED;
        MessageManager.getInstance().dispatch(MessageID.OBSERVER_DOWNLOAD,
                new MessageManager.Caller<DownloadListener>() {
                    @Override
                    public void call() {
                        ob.onStateChanged(task,
                                DownloadState.FAILED);
                    }
                });
    }

    /**
     * 开始下载之前, 根据条件判断，任务是否可以下载
     *
     * @param rid
     */
    @Override
    public boolean canStart(int rid) {
        // An unknown rid returns false without marking anything. A known task that has no agent,
        // or that its agent refuses, is marked FAILED before false is returned.
        CommonBean task = findActiveBean(rid);

        if (task == null) {
            return false;
        }

        boolean ret;
        DownloadAgent defaultDownloadAgent = selectAgent(task);

        if (defaultDownloadAgent != null && defaultDownloadAgent.canDownload(task)) {
            ret = true;
        } else {
            ret = false;
        }

        if (!ret) {
            markFailed(task);
        }

        return ret;
    }

    @Override
    public boolean isFinished(int rid) {
        // False for unknown rids.
        CommonBean c = getTask(rid);
        return c != null && c.mDownloadState == DownloadState.COMPELETED;
    }

    // 移动网络下且未允许流量下载时先弹窗确认
    void startWithConfirm(final CommonBean bean) {
        // When mobile-data downloads are not allowed and the device is on a mobile network, a
        // two-button dialog is shown instead of starting, and the bean goes only to the second
        // button's listener. No rid is marked running at that point.
        if (bean == null || runningRids == null)
            return;
        if (!GlobalState.NetworkFlags.mIsCan3GDload && NetworkUtils.isMobileNetwork()) {
            DuoDialog.create(MainActivity.Instance, R.id.common_dialog)
                    .show("", "",
                            new DialogButton[]{
                                    new DialogButton("", new NoOpClickListener(this)),
                                    new DialogButton("", new Allow3GDownloadClickListener(this, bean))});
        } else {
            startTask(bean);
        }
    }

    private void startTask(CommonBean bean) {
        Logger.debug("devlog", "realStart__" + bean.mName);
        DownloadAgent mDefaultDownloadAgent = selectAgent(bean);
        // The rid is added before startDownload, so hasRunningTasks is true at once and no second
        // task gets started while the agent starts this one.
        if (!runningRids.contains(bean.mRid)) {
            runningRids.add(bean.mRid);
        }
        if (mDefaultDownloadAgent != null) {
            if (NetworkUtils.isMobileNetwork()) {
                ToastUtils.show("");
            }
            mDefaultDownloadAgent.startDownload(bean);
        }
    }

    private void loadFromDb() {
        // Saved tasks go to DownloadListCallback along with this manager; initialize calls this
        // after the agent listener is attached.
        DownloadDao.getInstance().query("download_table", new DownloadListCallback(this));
    }

    @Override
    public SparseArray<CommonBean> getTasks() {
        // Returns the live map, so changes made through it affect the queue.
        return activeBeans;
    }

    /**
     * 获取下载任务
     *
     * @param rid
     * @return
     */
    @Override
    public CommonBean getTask(int rid) {
        return activeBeans.get(rid);
    }

    /**
     * 批量添加子任务到下载列表。
     *
     * @param oldBook  原始parent数据
     * @param children 子任务
     */
    @Override
    public void updateTaskList(CommonBean oldBook, List<CommonBean> children) {
        // A null parent, a null list or an empty list is a no-op.
        if (oldBook == null || children == null || children.size() == 0) {
            return;
        }

        final CommonBean parent = CommonBean.getBeanFmBundle(oldBook.toBundle());
        final List<CommonBean> beans = new ArrayList<>();

        // Each child is rebuilt from its bundle, set to WAITING and tied to the parent before the
        // batch is queued.
        for (CommonBean item : children) {
            final CommonBean itemBean = CommonBean.getBeanFmBundle(item.toBundle());

            itemBean.mDownloadState = DownloadState.WAITING;
            itemBean.mPid = parent.mRid;
            itemBean.mPname = parent.mName;
            beans.add(itemBean);
        }

        boolean parentIsNew = parentBeans.get(parent.mRid) == null;

        parentBeans.put(parent.mRid, parent);

        // false means every child's rid was already in the group, so no start, notice, log or
        // analytics event follows.
        if (!enqueue(parent, beans)) {
            return;
        }

        startNextTask();

        if (parentIsNew) {
            listener.onAlbumRemoved(parent.mRid);
        }

        PlayLogger.logAlbumDownload(parent.mRid);
        UmengAnalytics.Ins_Analytics.sendEvent("download_src", "album");
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("src", "album");
        UmengAnalytics.Ins_Analytics.sendEvent("EVENT_DOWNLOAD_VIDEO", eventMap);

        notifyCountChanged();
    }

    @Override
    public void pauseGroup(int pid) {
        // Pauses every unfinished child of the group, frees their running slots and stops them at
        // the agent. startNextTask may then start a WAITING task from another group; this group's
        // children are now PAUSE and are skipped.
        List<CommonBean> beans = childBeans.get(pid);

        if (beans == null) {
            return;
        }

        for (CommonBean bean : beans) {
            if (bean.mDownloadState == DownloadState.COMPELETED) {
                continue;
            }
            bean.mDownloadState = DownloadState.PAUSE;
            runningRids.remove(bean.mRid);
            dispatchToAgent(bean);
        }
        listener.onBookRemoved(pid);
        startNextTask();
    }

    @Override
    public void deleteGroup(int pid) {
        CommonBean parent = parentBeans.get(pid);
        List<CommonBean> beans = childBeans.get(pid);
        // Maps each rid whose storage row is deleted to the group's pid, starting with the parent
        // itself.
        SparseIntArray dbRids2Update = new SparseIntArray();

        if (parent != null) {
            dbRids2Update.put(parent.mRid, pid);
        }

        // When the group has no children, nothing is removed from memory or storage.
        if (beans != null && beans.size() != 0) {
            for (CommonBean bean : beans) {
                // Reference counting: a rid held by two groups goes from 2 to 1 and its download
                // stays. Only when the count read here is 1 or less (0 for an untracked rid) is
                // the task dropped from the maps and its download deleted by the agent.
                int refCount = refCounts.get(bean.mRid);
                refCounts.put(bean.mRid, refCount - 1);

                if (refCount <= 1) {
                    activeBeans.remove(bean.mRid);
                    pendingBeans.remove(bean);

                    DownloadAgent mDownloadAgent = selectAgent(bean);

                    if (mDownloadAgent != null)
                        mDownloadAgent.deleteDownload(bean);
                }

                // Every child row of this group is deleted from storage and its rid freed from the
                // running set, whether or not the download was removed.
                dbRids2Update.put(bean.mRid, pid);
                runningRids.remove(bean.mRid);
            }

            parentBeans.remove(pid);
            childBeans.remove(pid);

            // Also removes the parent from the list of its own mPid group.
            if (parent != null) {
                List<CommonBean> tmpBeans = childBeans.get(parent.mPid);

                if (tmpBeans != null) {
                    CollectionUtils.delete(tmpBeans, (CommonBean entry) -> (entry != null && entry.mRid == parent.mRid));
                }
            }

            listener.onAlbumRemoved(pid);
            if (dbRids2Update.size() > 0) {
                DownloadDao.getInstance().delete(dbRids2Update);
            }

            // A deleted task may have been the running one, so the queue is advanced and the
            // counts are refreshed.
            startNextTask();
            notifyCountChanged();
        }
    }

    @Override
    public void clearAll() {
        // Every task, the dance audio too (it is kept out of pendingBeans).
        List<CommonBean> tasks = new ArrayList<>(pendingBeans);
        // Merges activeBeans into a separate list first, so the removals from activeBeans below do
        // not happen while that map is being iterated.
        for (int i = 0; i < activeBeans.size(); i++) {
            if (!tasks.contains(activeBeans.valueAt(i))) {
                tasks.add(activeBeans.valueAt(i));
            }
        }
        if (tasks.size() == 0) {
            return;
        }

        SparseIntArray dbRids2Update = new SparseIntArray();

        // Each parent is queued for storage deletion with its own rid as both key and value, and
        // removed from its mPid group's list.
        for (int i = 0; i < parentBeans.size(); i++) {
            CommonBean parent = parentBeans.valueAt(i);

            if (parent != null) {
                dbRids2Update.put(parent.mRid, parent.mRid);

                List<CommonBean> tmpBeans = childBeans.get(parent.mPid);

                if (tmpBeans != null) {
                    CollectionUtils.delete(tmpBeans, (CommonBean entry) -> (entry != null && entry.mRid == parent.mRid));
                }
            }
        }

        for (CommonBean bean : tasks) {
            // Same reference counting as deleteGroup, decremented once per bean.
            int refCount = refCounts.get(bean.mRid);
            refCounts.put(bean.mRid, refCount - 1);

            if (refCount <= 1) {
                activeBeans.remove(bean.mRid);

                DownloadAgent mDownloadAgent = selectAgent(bean);

                if (mDownloadAgent != null)
                    mDownloadAgent.deleteDownload(bean);
            }

            dbRids2Update.put(bean.mRid, bean.mPid);
            runningRids.remove(bean.mRid);
        }

        parentBeans.clear();
        childBeans.clear();
        pendingBeans.clear();

        if (dbRids2Update.size() > 0) {
            DownloadDao.getInstance().delete(dbRids2Update);
        }

        startNextTask();
        notifyCountChanged();
    }

    @Override
    public void deleteTask(int pid, int rid) {
        CommonBean task = findActiveBean(rid);

        if (task == null) {
            return;
        }

        // The given pid overrides the task's mPid, so onTaskStopped looks for the next waiting
        // task in this group.
        task.mPid = pid;

        SparseIntArray dbRids2Update = new SparseIntArray();
        // The task's storage row is deleted even if other groups still reference its rid.
        dbRids2Update.put(task.mRid, pid);

        List<CommonBean> beans = childBeans.get(pid);

        if (beans != null) {
            CollectionUtils.delete(beans, (CommonBean entry) -> (entry != null && entry.mRid == rid));

            // An emptied group is removed entirely: its list, its parent entry, the parent's place
            // in its own mPid group and the parent's storage row.
            if (beans.size() == 0) {
                childBeans.remove(pid);

                CommonBean parent = parentBeans.get(pid);

                if (parent != null) {
                    dbRids2Update.put(pid, parent.mPid);
                    parentBeans.remove(parent.mRid);

                    List<CommonBean> tmpBeans = childBeans.get(parent.mPid);

                    if (tmpBeans != null) {
                        CollectionUtils.delete(tmpBeans, (CommonBean entry) -> (entry != null && entry.mRid == parent.mRid));
                    }

                    listener.onAlbumRemoved(pid);
                }
            }
        }

        if (dbRids2Update.size() > 0) {
            DownloadDao.getInstance().delete(dbRids2Update);
        }

        // The download and the rid's entries are dropped only when this was the last group holding
        // it, as in deleteGroup.
        int refCount = refCounts.get(rid);
        refCounts.put(rid, refCount - 1);

        if (refCount <= 1) {
            activeBeans.remove(task.mRid);
            pendingBeans.remove(task);

            DownloadAgent mDownloadAgent = selectAgent(task);

            if (mDownloadAgent != null) {
                mDownloadAgent.deleteDownload(task);
            }
        }

        // Frees the running slot and starts the next waiting task. onTaskStopped already refreshes
        // counts, so the second refresh finds nothing changed and sends nothing.
        onTaskStopped(task);
        notifyCountChanged();
    }

    private boolean enqueue(CommonBean parent, List<CommonBean> beans) {
        // The local parentBeans is the list of the parent's own parent (keyed by parent.mPid), not
        // the parentBeans field; the parent is added to it once, matched by rid.
        final List<CommonBean> tmpBeans = childBeans.get(parent.mPid);
        List<CommonBean> parentBeans = null;

        if (tmpBeans == null) {
            parentBeans = new ArrayList<>();
            childBeans.append(parent.mPid, parentBeans);
        } else {
            parentBeans = tmpBeans;
        }

        if (CollectionUtils.find(parentBeans, (CommonBean entry) -> (entry != null && entry.mRid == parent.mRid)) == null) {
            parentBeans.add(parent);
        }

        // Rids already in this group. The local childBeans shadows the field, hence
        // this.childBeans.
        final HashSet<Integer> mRids = new HashSet<>();
        List<CommonBean> childBeans = this.childBeans.get(parent.mRid);

        if (childBeans == null) {
            childBeans = new ArrayList<>();
            this.childBeans.append(parent.mRid, childBeans);
        } else {
            for (CommonBean bean : childBeans) {
                mRids.add(bean.mRid);
            }
        }

        List<CommonBean> inserted = new ArrayList<>();

        for (CommonBean bean : beans) {
            // Beans whose rid is already in the group are skipped. Example: the group holds rids 7
            // and 8 and the batch is 8 and 9, so only 9 is inserted and true is returned; a batch
            // of just 8 returns false.
            if (mRids.contains(bean.mRid)) {
                continue;
            }

            inserted.add(bean);
            childBeans.add(bean);
            activeBeans.put(bean.mRid, bean);

            // Beans whose mPname equals this literal are tracked in activeBeans but kept out of
            // pendingBeans; others go to its front.
            if (!"舞曲音频".equals(bean.mPname)) {
                pendingBeans.add(0, bean);
            }

            // Counts one more group holding this rid; a rid new to the manager goes from 0 to 1.
            int refCount = refCounts.get(bean.mRid);
            refCounts.put(bean.mRid, refCount + 1);
        }

        // Only newly inserted beans are written, together with the parent; the list may be empty.
        DownloadDao.getInstance().insert(parent, inserted);
        return inserted.size() > 0;
    }

    @Override
    public Uri getUri(int rid) {
        CommonBean task = findActiveBean(rid);

        if (task == null) {
            return null;
        }

        DownloadAgent downloadAgent = selectAgent(task);
        boolean hasDownloadPermission = downloadAgent != null && downloadAgent.canDownload(task);

        // Prefers the standard path and falls back to the named path when the standard one is set
        // but missing.
        String filepath = DownloadManager3.getFilePath(task);
        if (!StringUtils.isEmpty(filepath) && !FileUtils.exists(filepath)) {
            filepath = DownloadManager3.getNamedFilePath(task);
        }

        // A Uri is returned only when the agent accepts the task and the file on disk is at least
        // the expected size. Example: mFileSize 1000 with a 999-byte file returns null.
        if (hasDownloadPermission && !StringUtils.isEmpty(filepath)) {
            File file = new File(filepath);
            if (file.exists() && file.length() >= task.mFileSize)
                return Uri.fromFile(file);
        }

        return null;
    }

    @Override
    public boolean containsTask(CommonBean task) {
        if (task == null) {
            return false;
        }

        // Checks local files rather than the queue, so a task can count as contained without being
        // tracked here. Video uses MediaResolver's Uri or path, audio the same two paths as
        // getUri, and any other type gives false.
        if (task.mResType == ResType.Video) {
            final Uri uriLocalFile = MediaResolver.uriResolver().getUri(task, "");
            final String filePath = MediaResolver.pathResolver().getPath(task, "");
            return uriLocalFile != null || !TextUtils.isEmpty(filePath);
        }

        if (task.mResType == ResType.Audio) {
            String downloadFilePath = DownloadManager3.getFilePath(task);

            if (!FileUtils.isFileExists(downloadFilePath)) {
                downloadFilePath = DownloadManager3.getNamedFilePath(task);
            }

            return FileUtils.isFileExists(downloadFilePath);
        }

        return false;
    }

    @Override
    public void onDestroy() {

    }

}
