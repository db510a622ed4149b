/*
 * Sets up the message screen's pager with a user-message tab and a system-message tab. Each tab's
 * sub-fragment gets its tab index and a message category through its arguments. The back button
 * closes the host activity. The host intent's "go_page" value can select the second tab when the
 * page opens.
 */
package com.melnodex.oldboy.ui.view.user;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.adapter.TabsAdapter;
import com.melnodex.oldboy.ui.base.BaseFragment;

/**
 * The message page of UserMessageActivity: the user's messages (category 1) and the system
 * messages (category 2) in two tabs. The activity's "go_page" extra picks the first tab shown.
 */
public class UserMessageFrg extends BaseFragment {
    /**
     * These category values are passed to the sub-fragments' newInstance with the tab indices 0
     * and 1.
     */
    private static final int CATEGORY_USER = 1;
    private static final int CATEGORY_SYSTEM = 2;

    public static UserMessageFrg newInstance() {
        UserMessageFrg fragment = new UserMessageFrg();
        // The arguments start as an empty bundle, so getArguments() is not null.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_message, container, false);
        view.findViewById(R.id.message_back_tv).setOnClickListener(v -> getSafeActivity().finish());
        ViewPager pager = (ViewPager) view.findViewById(R.id.message_pager);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.message_tab_layout);

        TabsAdapter tabsAdapter = new TabsAdapter(getSafeActivity(), getChildFragmentManager(), pager);
        // Only the arguments of the new instance are kept. The adapter is given the fragment class
        // together with those arguments.
        tabsAdapter.addTab("user_message", "消息", UserAttentionPostListSubFrg.class,
                UserAttentionPostListSubFrg.newInstance(0, CATEGORY_USER).getArguments());
        tabsAdapter.addTab("system_message", "系统消息", SystemMessageFrg.class,
                SystemMessageFrg.newInstance(1, CATEGORY_SYSTEM).getArguments());
        pager.setAdapter(tabsAdapter);
        tabLayout.setupWithViewPager(pager);

        // The default 0 keeps the first tab. With two tabs, only 1 changes the page, and negative
        // or too-large values are ignored.
        int page = getSafeActivity().getIntent().getIntExtra("go_page", 0);
        if (page > 0 && page < tabsAdapter.getCount()) {
            pager.setCurrentItem(page);
        }
        return view;
    }
}
