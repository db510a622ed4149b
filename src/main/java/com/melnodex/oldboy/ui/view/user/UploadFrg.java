/*
 * Builds the publish screen where the user picks up to nine local images or videos, chooses topic
 * tags and writes a description before handing everything to the upload manager. Media come either
 * through the fragment arguments, as an int key into ObjectCache stored by newInstance, or from
 * the media picker, whose result replaces the adapter items. localDatas is the list read by the
 * adapter, the preview, the submit checks and publishContent. Submitting runs a chain of checks
 * and then waits for the compression library before publishing. Going back asks for confirmation
 * while media are selected, and a back request raised while the fragment is not resumed is
 * deferred to onResume.
 */
package com.melnodex.oldboy.ui.view.user;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.common.util.ObjectCache;
import com.melnodex.componentbase.local.LocalComponent;
import com.melnodex.componentbase.local.model.LocalMedia;
import com.melnodex.componentbase.local.model.LocalMediaConfig;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.storage.StoragePaths;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.common.utils.StringUtils;
import com.melnodex.oldboy.download.downso.FfmpegUtils;
import com.melnodex.oldboy.module.dialog.CustomAlertDialog;
import com.melnodex.oldboy.ui.widget.LoadingDialog;
import com.melnodex.oldboy.service.UploadManager;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.adapter.TagAdapter;
import com.melnodex.oldboy.ui.adapter.UploadLocalDataAdapter;
import com.melnodex.oldboy.ui.base.BaseTitleFrg;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.view.phoneverification.PhoneVerifyActivity;
import com.melnodex.oldboy.ui.widget.LinkSpan;
import com.melnodex.oldboy.utils.AppConfig;

import com.melnodex.common.format.NumberFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class UploadFrg extends BaseTitleFrg {
    /**
     * Cap on selected media, handed to the picker as its maximum selection count.
     */
    public static final int UPLOAD_MAX_SIZE = 9;
    private static final String TAG = "UploadFrg";
    private static final String KEY_LOCAL_DATAS_IDENTIFY = "key_local_datas_identify";
    //上传缓存目录
    public static final String UPLOAD_CACHE_DIR = StoragePaths.getDir(3);

    private View contentView;
    private EditText descEditText;
    private RecyclerView selectTagRecyclerView;
    private LinearLayout selectTagPromptLayout;
    private RecyclerView picRecyclerView;
    private TextView submitTextView;
    private View toastView;
    private TextView selectTagPromptText;
    private TextView tagTextView;

    //待发布的图片集合
    private List<LocalMedia> localDatas = null;

    //标签数据
    private ArrayList<String> tagList = null;

    /**
     * Built in createView over localDatas; initListeners and the picker callback assume it already
     * exists.
     */
    UploadLocalDataAdapter localDataAdapter;
    TagAdapter tagAdapter;

    ItemTouchHelper picItemTouchHelper;
    private ItemTouchHelper tagItemTouchHelper;

    private LoadingDialog loadingDialog;

    /**
     * While true, the child click listener refuses delete and add with a toast; initView resets it
     * to false.
     */
    boolean isUploading = false;

    /**
     * Stays true until the picker returns a non-empty list into an existing adapter, or until
     * createView finds media already present; while true, an empty picker result leaves the page.
     */
    private boolean isFirstLoad = true;
    /**
     * Makes sure the picker opens automatically at most once, from the first createView that finds
     * no media.
     */
    private boolean needsLocalScan = true;
    /**
     * Set when an empty first picker result arrives while the fragment is not resumed; onResume
     * consumes it and runs onBackPressed then.
     */
    private boolean pendingBackPress = false;

    /**
     * Makes the policy name inside the formatted notice clickable. The span starts one character
     * before the name and ends one after it, so a name of length 4 found at index 10 gives start 9
     * and end 15, covering indices 9 to 14. The transparent highlight color hides the tap
     * background, and LinkMovementMethod is what lets the span receive clicks.
     */
    private void setupPolicyText(View view) {
        TextView tvPolicy = view.findViewById(R.id.policy_tv);
        String policyName = getString(R.string.protocol_right);
        String policyTip = getString(R.string.upload_protocol_text, policyName);

        SpannableStringBuilder policyBuilder = new SpannableStringBuilder(policyTip);

        ClickableSpan clickableSpan = new LinkSpan(new PolicyClickListener(this));
        int start = policyTip.indexOf(policyName) - 1;
        int end = start + policyName.length() + 2;
        policyBuilder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvPolicy.setText(policyBuilder);
        tvPolicy.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tvPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Delegates with a null list, so the selection is left to the picker that createView opens
     * when localDatas is empty.
     */
    public static UploadFrg newInstance() {
        return newInstance(null);
    }

    private void dismissDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Opens the picker with size, duration and side limits, the current selection and the
     * nine-item cap. Both the path and item filters answer with whether the stored upload path
     * string contains the candidate path. The result callback either leaves the page on an empty
     * first result or replaces the adapter items with the returned list.
     */
    private void openMediaPicker() {
        LocalComponent.Ins.service()
                .openPicker(getSafeActivity(), new LocalMediaConfig.Builder()
                        .themeColor(getContext().getResources().getColor(R.color.theme_color))
                        .selectMode(1)
                        .mediaType(2)
                        .mediaType(1)
                        .maxVideoSize(1024L * 1024 * 1000)
                        .minVideoSize(500L * 1024)
                        .minVideoDuration(5000L)
                        .maxVideoDuration(30L * 1000000)
                        .minImageSize(20L * 1024)
                        .maxImageSize(50L * 1024 * 1024)
                        .minImageSide(400L)
                        .maxImageSide(800L)
                        .cacheDir(UPLOAD_CACHE_DIR)
                        .maxSelectCount(UPLOAD_MAX_SIZE)
                        .selectedMedia(localDatas)
                        .pathFilter((LocalMediaConfig.PathFilter) path -> AppPrefs.getUploadPath().contains(path))
                        .itemFilter((LocalMediaConfig.ItemFilter) pathName -> AppPrefs.getUploadPath().contains(pathName))
                        .excludeDirs(new ArrayList<>(Arrays.asList("%com.melnodex.oldboy", "%com.melnodex.opera", "%com.melnodex.taiji", "%DuoHappy", "%DuoOpera", "%DuoTaiji")))
                        .onResult((status, list) -> {
                            // With nothing chosen on the first open there is nothing to publish,
                            // so the page is left instead of showing an empty form.
                            if (isFirstLoad && list.size() == 0) {
                                // onBackPressed shows a dialog or finishes the activity, so while
                                // the fragment is not resumed it is postponed until onResume.
                                if (isResumed()) {
                                    onBackPressed();
                                } else {
                                    pendingBackPress = true;
                                }
                                return;
                            }
                            UmengAnalytics.Ins_Analytics.sendEvent("event_upload_page", "real_show");
                            // isFirstLoad is cleared only once a list has actually been applied to
                            // the adapter.
                            if (null != localDataAdapter) {
                                localDataAdapter.setItems(list);
                                isFirstLoad = false;
                            }
                        }).build());

    }

    /**
     * Wires the touch and click handlers and dereferences the adapters and views, so it must run
     * after createView has built them. The exit guard registered here is cleared again in
     * onDestroy.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initListeners() {
        if (null != MainActivity.Instance && null != MainActivity.Instance.mainViewController) {
            MainActivity.Instance.mainViewController.setExitGuard(new ExitGuardCallback(this));
        }
        // While an upload runs, child clicks only toast. Otherwise the delete icon removes the
        // tapped item and the add icon reopens the picker with the current selection.
        localDataAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (isUploading) {
                ToastUtils.show("正在上传，不能操作！");
                return;
            }
            postViewMessage(1, descEditText);
            switch (view.getId()) {
                case R.id.delete_iv:
                    deleteItem(position);
                    break;
                case R.id.pic_add_iv:
                    openMediaPicker();
                    break;
            }
        });
        picRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, picRecyclerView));
        // Returns false so the RecyclerView still handles the touch itself; this listener only
        // collapses the tag panel on the way.
        picRecyclerView.setOnTouchListener((view, motionEvent) -> {
            postViewMessage(1, view);
            if (tagAdapter != null) {
                tagAdapter.collapse();
            }
            return false;
        });
        //发布
        submitTextView.setOnClickListener(view -> {
            postViewMessage(1, view);
            onSubmitClick();
        });
        //内容区域点击一下
        contentView.setOnClickListener(view -> {
            postViewMessage(1, view);
            if (tagAdapter != null) {
                tagAdapter.collapse();
            }
        });
    }

    /**
     * Copies the selected tags into a new list, or uses an empty list when there is no tag
     * adapter. It then queues localDatas with the description text and starts the upload.
     */
    final void publishContent() {
        //上传
        ArrayList<String> selectList;
        if (tagAdapter != null) {
            selectList = new ArrayList<>(tagAdapter.getSelectedTags());
        } else {
            selectList = new ArrayList<>();
        }
        UploadManager.getInstance().addUpload(selectList, localDatas, descEditText.getText().toString());
        UploadManager.getInstance().startUpload();
    }

    /**
     * Runs the submit checks in order: at least one media item, at least one tag, phone binding
     * for logged-out users when the ad config asks for it, then network. The first failing check
     * toasts or opens phone verification, logs its own event where it has one, and stops. Only
     * when all pass is the upload counter increased and the compression library check started with
     * a callback holding this fragment.
     */
    private void onSubmitClick() {
        UmengAnalytics.Ins_Analytics.sendEvent("event_upload_page", "submit_click");
        if (localDatas.isEmpty()) {
            ToastUtils.show("请至少选择一张图片或视频");
            UmengAnalytics.Ins_Analytics.sendEvent("event_upload_page", "submit_click_no_content");
            return;
        }
        // Relies on tagAdapter built in createView; a null or empty set shakes the tag prompt so
        // the user sees where to choose.
        Set<String> tags = tagAdapter.getSelectedTags();
        if (tags == null || tags.size() == 0) {
            shakeView(selectTagPromptLayout);
            ToastUtils.show("请先选择一个话题");
            UmengAnalytics.Ins_Analytics.sendEvent("event_upload_page", "submit_click_no_tag");
            return;
        }
        if (!UserManager.getInstance().isLogin() && AdManager.getInstance().isPhoneVerifyShowInClickUpload()) {
            // 点击上传时先绑定手机号
            PhoneVerifyActivity.startActivity(getSafeActivity(), true, false);
            UmengAnalytics.Ins_Analytics.sendEvent("event_upload_page", "submit_click_no_phone");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getSafeActivity())) {
            ToastUtils.showMessage("没有检查到网络，请打开网络开关");
            return;
        }

        AppPrefs.incrementUpdateUploadTimes();
        FfmpegUtils.Ins.checkCompressSoReady(getSafeActivity(), new CompressReadyCallback(this));
    }

    /**
     * Rebuilds the tag line as "# " followed by each selected tag and a space, so tags A and B
     * give "# A B " and no tags give "# ". It runs once when the adapter is created and again on
     * every tag change.
     */
    private void refreshTagText() {
        postViewMessage(1, descEditText);
        if (tagTextView == null || tagAdapter == null) {
            return;
        }
        Set<String> set = tagAdapter.getSelectedTags();
        StringBuilder sb = new StringBuilder();
        sb.append("# ");
        for (String text : set) {
            sb.append(text).append(" ");
        }
        tagTextView.setText(sb.toString());
    }

    /**
     * 点击返回按钮之后 展示提示对话框
     */
    @Override
    protected void onBackPressed() {
        // The tag panel is collapsed first so it is closed whichever branch runs.
        if (tagAdapter != null) {
            tagAdapter.collapse();
        }

        // 有未发布的图片
        if (localDatas != null && localDatas.size() > 0) {
            UmengAnalytics.Ins_Analytics.sendEvent("event_upload_page", "back_dialog_show");
            new CustomAlertDialog.Builder(getSafeActivity())
                    .setTitle("提示")
                    .setMessage("确定不发布当前选中的图片或视频吗？")
                    .setLeftButton("确定", dialog -> {
                        dialog.dismiss();
                        UmengAnalytics.Ins_Analytics.sendEvent("event_upload_page", "back_dialog_yes");
                        // The activity is finished only when NavigationUtils could not go back and
                        // the host is not MainActivity, so the main screen is never finished from
                        // here.
                        if (!NavigationUtils.goBack(getSafeActivity()) && !(getSafeActivity() instanceof MainActivity)) {
                            getSafeActivity().finish();
                        }
                    })
                    .setRightButton("取消", new CancelClickListener(this))
                    .show();
        } else {// 未选中图片，直接关闭activity
            UmengAnalytics.Ins_Analytics.sendEvent("event_upload_page", "back_click");
            if (!NavigationUtils.goBack(getSafeActivity()) && !(getSafeActivity() instanceof MainActivity)) {
                getSafeActivity().finish();
            }
        }
    }

    /**
     * Undoes what createView and initListeners set up: dismisses the loading dialog, clears the
     * exit guard, releases the tag adapter, resets the add button and unregisters from the event
     * bus joined in createView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();

        if (null != MainActivity.Instance) {
            MainActivity.Instance.mainViewController.setExitGuard(null);
        }
        loadingDialog = null;
        if (tagAdapter != null) {
            tagAdapter.release();
        }
        if (localDataAdapter != null) {
            localDataAdapter.onAddButtonReset();
        }

        EventBus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before onBackPressed so the deferred back press fires only once.
        if (pendingBackPress) {
            pendingBackPress = false;
            onBackPressed();
        }
    }

    /**
     * The list is not put into the Bundle itself. ObjectCache.put returns an int key, and initView
     * later uses that key to fetch the list back.
     */
    public static UploadFrg newInstance(List<LocalMedia> list) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_LOCAL_DATAS_IDENTIFY, ObjectCache.put(list));
        UploadFrg frg = new UploadFrg();
        frg.setArguments(bundle);
        return frg;
    }


    /**
     * Moves the view sideways between -10 and +10 pixels over 500 ms, starting and ending at 0.
     * The turning points lie 0.16 of the run apart, so the view is at -10 at 0.10 and at +10 at
     * 0.26.
     */
    public void shakeView(View view) {
        PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.10f, -10f),
                Keyframe.ofFloat(.26f, 10f),
                Keyframe.ofFloat(.42f, -10f),
                Keyframe.ofFloat(.58f, 10f),
                Keyframe.ofFloat(.74f, -10f),
                Keyframe.ofFloat(.90f, 10f),
                Keyframe.ofFloat(1f, 0f)
        );
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, valuesHolder);
        objectAnimator.setDuration(500);
        objectAnimator.start();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Lists are created only when null, and entries from the cache and the ad config are
        // appended to them.
        if (null == localDatas) {
            localDatas = new ArrayList<>();
        }

        if (null == tagList) {
            tagList = new ArrayList<>();
        }
        isUploading = false;


        // Reads the key stored by newInstance; when the cache returns nothing for it, the
        // selection starts empty.
        int hashcode = getArguments().getInt(KEY_LOCAL_DATAS_IDENTIFY);
        List<LocalMedia> temp = (List<LocalMedia>) ObjectCache.get(hashcode);
        if (temp != null) {
            localDatas.addAll(temp);
        }

        // uploadPageTags must be non-null because size() is called on it directly; these become
        // the tag choices shown in the grid.
        List<String> uploadPageTags = AdManager.getInstance().getUploadPageTags();
        if (uploadPageTags.size() > 0) {
            tagList.addAll(uploadPageTags);
        }
    }

    /**
     * Registers on the event bus, undone in onDestroy, then binds views and sets the description
     * hint from remote config with a default. It builds the five-column tag grid and the
     * three-column media grid with their drag helpers, then wires the listeners. The picker opens
     * by itself only when no media came in through the arguments.
     */
    @Override
    protected View createView(ViewGroup parent) {
        EventBus.register(this);
        View view = getInflater().inflate(R.layout.fragment_upload, parent, false);
        contentView = view.findViewById(R.id.content_view);
        descEditText = (EditText) view.findViewById(R.id.desc_et);
        tagTextView = (TextView) view.findViewById(R.id.tag_tv);
        selectTagRecyclerView = (RecyclerView) view.findViewById(R.id.select_tag_rv);
        selectTagPromptLayout = (LinearLayout) view.findViewById(R.id.select_tag_prompt_ll);
        toastView = view.findViewById(R.id.tv_toast);
        selectTagPromptText = view.findViewById(R.id.select_tag_prompt_tv);
        picRecyclerView = (RecyclerView) view.findViewById(R.id.pic_rv);
        submitTextView = (TextView) view.findViewById(R.id.submit_tv);
        // 描述文案
        String text = NumberFormatter.format(AppConfig.getInstance().getStringValue("upload_desc_hint_text"),
                "写句话，更容易被推荐哦...");
        // With an empty formatted text the layout's own hint stays.
        if (!StringUtils.isEmpty(text)) {
            descEditText.setHint(text);
        }

        UmengAnalytics.Ins_Analytics.sendEvent("upload_page_show");
        
        // 创建Tag选择适配器
        selectTagRecyclerView.setLayoutManager(new GridLayoutManager(getSafeActivity(), 5));
        tagAdapter = new TagAdapter(this.getSafeActivity(), tagList, -1);
        // The initial tag line is drawn before the change listener is attached, so "# " shows
        // right away.
        refreshTagText();

        tagAdapter.setOnChangeListener(this::refreshTagText);
        tagItemTouchHelper = new ItemTouchHelper(new TagItemTouchCallback(this, tagAdapter));
        tagItemTouchHelper.attachToRecyclerView(selectTagRecyclerView);
        selectTagRecyclerView.setAdapter(tagAdapter);

        picRecyclerView.setLayoutManager(new GridLayoutManager(getSafeActivity(), 3));
        picRecyclerView.addItemDecoration(new SpacingDecoration(this));

        localDataAdapter = new UploadLocalDataAdapter(localDatas);
        // Tapping a media item previews the whole localDatas list, starting at the tapped
        // position.
        localDataAdapter.setOnItemClickListener((adapter, view1, position) -> {
            postViewMessage(1, descEditText);
            LocalComponent.Ins.service().preview(getSafeActivity(), position, localDatas);
        });
        picItemTouchHelper = new ItemTouchHelper(new PicItemTouchCallback(this, localDataAdapter));
        picItemTouchHelper.attachToRecyclerView(picRecyclerView);
        picRecyclerView.setAdapter(localDataAdapter);
        initListeners();

        // When media were supplied, the first load counts as done, so a later empty picker result
        // does not close the page.
        if (needsLocalScan && localDatas.size() <= 0) {
            openMediaPicker();
            needsLocalScan = false;
        } else {
            isFirstLoad = false;
        }

        setupPolicyText(view);

        return view;
    }

    /**
     * Removes only a position still inside localDatas, so a click position from a list that has
     * since shrunk is ignored.
     */
    private void deleteItem(int position) {
        if (null != localDataAdapter && picRecyclerView != null) {
            if (localDatas != null && localDatas.size() > position) {
                localDataAdapter.removeItemAt(position);
            }
        }
    }

    @Override
    protected String getTitle() {
        return "发布视频";
    }
}
