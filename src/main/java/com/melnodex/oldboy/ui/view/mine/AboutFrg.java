/*
 * Builds the About screen: it inflates the layout, shows the app name with version code and
 * channel, and turns three protocol titles inside one formatted paragraph into tappable links,
 * each with its own click listener.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.base.BaseTitleFrg;
import com.melnodex.oldboy.ui.widget.LinkSpan;

/**
 * Screen content comes from createContentView and the title from getTitle, both supplied to
 * BaseTitleFrg.
 */
public class AboutFrg extends BaseTitleFrg
{

    /**
     * Each link is placed by finding its title's first occurrence in the formatted text. If the
     * text is "Read A, B and C", the span for "A" covers [5, 6).
     */
    private void setupProtocolText(View view)
    {
        TextView textview = (TextView)view.findViewById(R.id.policy_tv);
        String s = getString(R.string.protocol_user);
        String s1 = getString(R.string.protocol_privacy);
        String s2 = getString(R.string.protocol_right);
        String s3 = getString(R.string.about_protocol_text, new Object[] {
            s, s1, s2
        });
        SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(s3);
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge would not join
        // the link.
        spannablestringbuilder.setSpan(new LinkSpan(new UserProtocolClickListener(this)), s3.indexOf(s), s3.indexOf(s) + s.length(), 33);
        spannablestringbuilder.setSpan(new LinkSpan(new PrivacyProtocolClickListener(this)), s3.indexOf(s1), s3.indexOf(s1) + s1.length(), 33);
        spannablestringbuilder.setSpan(new LinkSpan(new RightsProtocolClickListener(this)), s3.indexOf(s2), s3.indexOf(s2) + s2.length(), 33);
        textview.setText(spannablestringbuilder);
        // A transparent highlight stops a tapped link from getting a colored box behind it.
        textview.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // LinkMovementMethod sends taps on the text to the clickable spans in it.
        textview.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected View createContentView(ViewGroup viewgroup)
    {
        View view = getInflater().inflate(R.layout.fragment_about, viewgroup, false);
        TextView textview = (TextView)view.findViewById(R.id.about_app_name);
        // Builds "name(version_channel)", e.g. name "App", code 12 and channel "ch" give
        // "App(12_ch)".
        if(textview != null)
            textview.setText(String.format("%s(%s_%s)", new Object[] {
                AppInfo.getAppString(com.melnodex.oldboy.R.string.app_name), AppInfo.VERSION_CODE, AppInfo.UMENG_CHANNEL
            }));
        setupProtocolText(view);
        return view;
    }

    @Override
    protected String getTitle()
    {
        return "\u5173\u4E8E";

    }
}
