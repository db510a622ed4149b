/*
 * Hosts the search screen: an auto-complete input, back, clear and search buttons, and a child
 * container that shows either a hot-key page or a single reused result page. createContentView
 * wires the input and picks the default page by ConfigMgr.isDanceSearchEnabled. It then opens
 * either a result for parentBean's name or the default page, and registers an exit guard with the
 * main controller. Typed queries flow through submitSearch, which handles a few command strings
 * before handing real keywords to showSearchResult. showFragment keeps currentFragment, which both
 * the back button and the duplicate-query check read, and listener objects reach private methods
 * through the static notify helpers.
 */
package com.melnodex.oldboy.ui.view.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.melnodex.base.utils.InputUtils;
import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.GlobalConstants;
import com.melnodex.oldboy.data.global.GlobalState;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.data.mgr.ConfigMgr;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.model.TestModeEvent;
import com.melnodex.oldboy.test.ConfigTestActivity;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.base.BaseFragment;
import com.melnodex.oldboy.ui.base.BaseTitleFrg;
import com.melnodex.oldboy.ui.controller.MainViewController;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.ui.utils.ViewFinder;

import java.util.HashMap;
import java.util.List;

import com.melnodex.common.utils.StringUtils;

public class SearchFrg extends BaseTitleFrg implements View.OnClickListener {

    /**
     * Counts content views created by any instance; showFragment builds fragment tags from it, so
     * each new content view gives fresh tags.
     */
    private static int instanceCount = 0;

    List<String> suggestions; // 搜索提示
    AutoCompleteTextView searchInput = null; // 搜索输入框
    ViewFinder viewFinder;

    private boolean needsFocus = false;

    /**
     * The child pages live in this fragment's own container, so showFragment takes the child
     * manager on first use.
     */
    private FragmentManager mFragmentManager = null;

    Fragment currentFragment = null;// 当前显示的Fragment实例

    /**
     * This first instance is replaced in createContentView before any page is shown there.
     */
    BaseFragment defaultFragment = new SearchHotDanceFrg(); // 默认界面

    private SearchResultFrg searchResultFrg; // 搜索结果页面
    View rightBtn;

    /**
     * 当前搜索的关键字
     */
    String lastQuery = "";

    private ArrayAdapter<String> suggestionAdapter; // 搜索提示

    private String[] cityNames = null; // 未使用

    /**
     * Registered with MainActivity's controller at the end of createContentView.
     */
    private MainViewController.ExitGuard mainEventListener = new SearchBackHandler(this);

    private SearchHotKeyFrg.OnHotKeyListener hotKeyClickListener = new HotKeySelectListener(
            this);// 热词点击响应

    private TextWatcher inputWatcher = new SearchTextWatcher(this);

    private android.widget.AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(
            this);

    private View.OnFocusChangeListener focusChangeListener = new SearchFocusChangeListener(
            this);// 焦点变化

    // 彩蛋地区拼音到中文名的映射
    private HashMap<String, String> buildProvinceMap()
    {
        HashMap<String, String> provinceMap = new HashMap<String, String>();
        provinceMap.put("heilongjiang", "黑龙江");
        provinceMap.put("jilin", "吉林");
        provinceMap.put("liaoning", "辽宁");
        provinceMap.put("beijing", "北京");
        provinceMap.put("tianjin", "天津");
        provinceMap.put("hebei", "河北");
        provinceMap.put("henan", "河南");
        provinceMap.put("shandong", "山东");
        provinceMap.put("shanxi", "山西");
        provinceMap.put("shanxi2", "陕西");
        provinceMap.put("shanghai", "上海");
        provinceMap.put("jiangsu", "江苏");
        provinceMap.put("zhejiang", "浙江");
        provinceMap.put("anhui", "安徽");
        provinceMap.put("jiangxi", "江西");
        provinceMap.put("hubei", "湖北");
        provinceMap.put("hunan", "湖南");
        provinceMap.put("guangdong", "广东");
        provinceMap.put("guangxi", "广西");
        provinceMap.put("hainan", "海南");
        provinceMap.put("fujian", "福建");
        provinceMap.put("chongqing", "重庆");
        provinceMap.put("sichuan", "四川");
        provinceMap.put("guizhou", "贵州");
        provinceMap.put("yunnan", "云南");
        provinceMap.put("xinjiang", "新疆");
        provinceMap.put("xizang", "西藏");
        provinceMap.put("qinghai", "青海");
        provinceMap.put("gansu", "甘肃");
        provinceMap.put("ningxia", "宁夏");
        provinceMap.put("neimenggu", "内蒙古");
        provinceMap.put("xianggang", "香港");
        provinceMap.put("aomen", "澳门");
        provinceMap.put("taiwan", "台湾");
        provinceMap.put("haiwai", "海外");
        return provinceMap;
    }

    /**
     * Order matters: initInput must run before showDefaultFragment or showSearchResult, because
     * showDefaultFragment clears searchInput. The hot-key listener is handed to the new default
     * page before that page has a view, so the page has to keep it until its own views are built.
     */
    @Override
    protected View createContentView(ViewGroup container) {
        instanceCount++;
        View ret = getInflater().inflate(
                R.layout.fragment_search, container, false);
        viewFinder = new ViewFinder(ret);
        initInput();
        viewFinder.find(R.id.iv_left_btn).setOnClickListener(this);

        rightBtn = viewFinder.find(R.id.iv_right_btn);
        rightBtn.setOnClickListener(this);

        if (ConfigMgr.isDanceSearchEnabled()) {
            defaultFragment = new SearchHotDanceFrg();
            ((SearchHotDanceFrg) defaultFragment)
                    .setHotKeyListener(hotKeyClickListener);
        } else {
            defaultFragment = new SearchHotKeyFrg();
            ((SearchHotKeyFrg) defaultFragment)
                    .setHotKeyListener(hotKeyClickListener);
        }

        // A parentBean with a non-empty name opens its result at once, with 'def_rec' as the
        // source.
        if (parentBean != null
                && !StringUtils.isEmpty(parentBean.mName)) {
            showSearchResult(parentBean.mName,
                    "def_rec");
        } else {
            showDefaultFragment();
        }
        afterInit();
        MainActivity.Instance.mainViewController
                .setExitGuard(mainEventListener);
        return ret;
    }

    /**
     * Needs viewFinder set first. A threshold of 0 lets the drop-down show with no characters
     * typed. When parentBean's path is 'push' its name is put in the box, which also reaches the
     * text watcher added above; otherwise a pending needsFocus request focuses the box and raises
     * the keyboard once, clearing the flag.
     */
    private void initInput() {
        // 初始化输入框
        searchInput = (AutoCompleteTextView) viewFinder
                .find(R.id.search_input_edit);
        searchInput.setOnItemClickListener(itemClickListener);
        // 焦点改变
        searchInput.setOnFocusChangeListener(focusChangeListener);
        searchInput.setThreshold(0); // 不输入字符也显示提示
        searchInput.addTextChangedListener(inputWatcher); // 监听输入变化
        searchInput.setOnClickListener(this);
        searchInput
                .setOnEditorActionListener(new SearchEditorActionListener(this));

        clearBtn = (ImageView) viewFinder.find(R.id.search_clear_btn);
        clearBtn.setOnClickListener(this);
        if (parentBean != null
                && parentBean.mFrPath.equals("push")) {
            String str = parentBean.mName;
            searchInput.setText(str);
        } else if (needsFocus) {
            needsFocus = false;
            searchInput.requestFocus();
            this.showSoftInput(0, searchInput);
        }
    }

    /**
     * Returns to the hot-key page and empties both lastQuery and the box, so the next typed query
     * is never treated as a repeat.
     */
    final void showDefaultFragment() {
        showFragment(defaultFragment);
        lastQuery = "";
        searchInput.setText("");
    }

    @Override
    public void onClick(View v) {
        final int vid = v.getId();
        switch (vid) {
            case R.id.iv_left_btn:
                // With nothing shown or the default page shown, the back button leaves the screen;
                // from the result page it only returns to the default page.
                if (currentFragment == null || currentFragment == defaultFragment) {
                    NavigationUtils.goBack(this.getSafeActivity());
                } else {
                    showDefaultFragment();
                }
                break;
            case R.id.search_input_edit:
                // The drop-down opens on a tap only when there are suggestions, and any exception
                // from showDropDown is swallowed.
                if (suggestions != null && suggestions.size() != 0) {
                    try {
                        searchInput.showDropDown();
                    } catch (Exception e) {

                    }
                }
                break;
            case R.id.search_clear_btn:
                searchInput.setText("");
                break;

            case R.id.iv_right_btn:
                // The raw, untrimmed box text is logged under click_search before submitSearch
                // validates it.
                HashMap<String, String> map2 = new HashMap<String, String>();
                String keyWord = searchInput.getText().toString();
                map2.put("click_search", keyWord);
                UmengAnalytics.Ins_Analytics
                        .sendEvent(
                                "event_search",
                                map2);
                submitSearch(v);

                break;

            default:
                break;
        }
    }

    /**
     * Checks run in order: hide the keyboard, stop with a tip if there is no network, then stop
     * with a tip if the trimmed text is empty. The trimmed query is matched against command
     * strings first and only otherwise run as a search.
     */
    final void submitSearch(View v) {
        InputUtils.hideSoftInput(getActivity(), v);
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showTipToast(GlobalConstants.TipMessages.TIP_SEARCH_NONETWORK);
            return;
        }
        // 判断输入框是否有符合条件的输入
        if (searchInput.getText() == null
                || searchInput.getText().toString().trim().equals("")) {
            ToastUtils
                    .showTipToast(GlobalConstants.TipMessages.TIP_SEARCH_TIP);
            return;
        }
        String query = searchInput.getText().toString().trim();
        // Example: 'xqddlist@hunan' splits into ['xqddlist', 'hunan'], sets GlobalState.eggArea to
        // 'hunan' and toasts with 湖南. 'xqddlist@' splits into one part, because split drops
        // trailing empty strings, and returns with no change; 'cancel' in any letter case clears
        // eggArea.
        if (query.startsWith("xqddlist@")) {
            String[] parts = query.split("@");
            if (parts.length < 2) {
                return;
            }
            if (parts[1].equalsIgnoreCase("cancel")) {
                GlobalState.eggArea = "";
                ToastUtils.showToast("戏曲地区彩蛋已取消");
            } else {
                // eggArea is stored before the lookup, so a name missing from the map is still
                // kept; the lookup then throws, the exception is caught and printed, and no toast
                // appears.
                GlobalState.eggArea = parts[1];
                try {
                    String province = buildProvinceMap().get(parts[1])
                            .toString();
                    if (!StringUtils.isEmpty(province))
                        ToastUtils.showToast("戏曲地区彩蛋已切换到" + province);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (query.equalsIgnoreCase("*#06#opentest")) {
            AppPrefs.setOpenTest(true);
            EventBus.post(new TestModeEvent(true));
            ToastUtils.showToast("测试环境已开启");
        } else if (query.equalsIgnoreCase("*#06#closead")) {
            AppPrefs.setCloseAd(true);
            ToastUtils.showToast("关闭广告模式开启");
        } else if (query.equalsIgnoreCase("*#06#openad")) {
            AppPrefs.setCloseAd(false);
            ToastUtils.showToast("开启广告广告模式");

        } else if (query.equalsIgnoreCase("*#06#testconfig")) {
            ConfigTestActivity.start(getSafeActivity());
        } else if (query.equalsIgnoreCase("*#06#closetest")) {
            AppPrefs.setOpenTest(false);
            EventBus.post(new TestModeEvent(false));
            ToastUtils.showToast("测试环境已关闭");
        } else if (currentFragment instanceof SearchResultFrg
                && query.equalsIgnoreCase(lastQuery.trim())) {
            // 已在显示该关键字的结果，不重复搜索
        } else {
            // 触发搜索
            if (ConfigMgr.isSearchInputMode()) {
                showSearchResult(query, ConfigMgr
                        .getFrPath("search_input"));
            } else {
                showSearchResult(query, ConfigMgr
                        .getFrPath("input"));
            }
            lastQuery = query;
        }
    }

    /**
     * The result page is created once and then reused. The first call passes keyword and source in
     * its arguments via CommonBean.toBundle; later calls show it again and call search with the
     * new pair.
     */
    private void showSearchResult(String keyword, String source) {
        if (searchResultFrg == null) {
            CommonBean temp = new CommonBean();
            temp.mName = keyword;
            temp.mFrPath = source;
            searchResultFrg = new SearchResultFrg();
            searchResultFrg.setArguments(temp.toBundle());
            showFragment(searchResultFrg);
        } else {
            showFragment(searchResultFrg);
            searchResultFrg.search(keyword, source);
        }
    }

    /**
     * Only one fragment is visible at a time. The old one is hidden, and a fragment is added only
     * if it is not added yet and no fragment has its tag; otherwise it is shown again. Example tag: "2" followed by
     * the SearchResultFrg class name.
     */
    public void showFragment(Fragment fgm) {
        if (mFragmentManager == null) {
            mFragmentManager = getChildFragmentManager();
        }

        String tag;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (currentFragment != fgm) {
            tag = instanceCount + fgm.getClass().getName();
            if (null != currentFragment) {
                transaction.hide(currentFragment);
            }

            if (mFragmentManager.findFragmentByTag(tag) == null && !fgm.isAdded()) {
                transaction.add(R.id.fragment_container, fgm, tag);
            } else {
                transaction.show(fgm);
            }
        } else {
            // Showing the page that is already current only repeats the show, so calling this
            // twice with the same page changes nothing.
            transaction.show(currentFragment);
        }
        // commitAllowingStateLoss does not throw when the activity has already saved its state,
        // though such a change can be lost on restore.
        transaction.commitAllowingStateLoss();

        // Set as soon as the transaction is committed, before it runs, so onClick and submitSearch
        // see the new page at once.
        currentFragment = fgm;
    }

    /**
     * Shows the clear button for any non-empty text and hides it for empty text;
     * onCharSequenceChanged below applies the same rule to a CharSequence.
     */
    private void onEditableChanged(Editable s) {
        if (s.length() > 0) {
            setClearButtonVisible(true);
        } else {
            setClearButtonVisible(false);
        }
    }

    private ImageView clearBtn;

    private void onCharSequenceChanged(CharSequence s) {
        if (s.length() > 0) {
            setClearButtonVisible(true);
        } else {
            setClearButtonVisible(false);
        }
    }

    /**
     * Static entry points let the listener objects created in this class reach its private
     * methods, given the fragment to act on.
     */
    static void notifyEditableChanged(SearchFrg frg, Editable s) {
        frg.onEditableChanged(s);
    }

    /**
     * Goes straight to showSearchResult, skipping submitSearch's network, empty and duplicate
     * checks and leaving lastQuery as it was.
     */
    static void notifySearch(SearchFrg frg, String keyword, String source) {
        frg.showSearchResult(keyword, source);
    }

    static void notifyCharSequenceChanged(SearchFrg frg, CharSequence s) {
        frg.onCharSequenceChanged(s);
    }

    private void afterInit() {

    }

    /**
     * Hiding uses GONE, which frees its layout space, and also makes the button unclickable.
     */
    private void setClearButtonVisible(boolean visible) {
        if (visible) {
            clearBtn.setVisibility(View.VISIBLE);
            clearBtn.setClickable(true);
        } else {
            clearBtn.setVisibility(View.GONE);
            clearBtn.setClickable(false);
        }
    }
}
