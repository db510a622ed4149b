/*
 * Runs the account-destroy flow. Tapping the check icon flips the checked flag and enables and
 * recolors the confirm text. A confirm listener leads to the warning dialog built by
 * showDestroyDialog. showProgress and dismissProgress share one progress dialog. Cancel and the
 * title bar's left button finish the host when it is AccountDestroyActivity, and otherwise go back
 * through navigation.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.app.ProgressDialog;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.common.ui.view.CommonDialog;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.base.BaseTitleFrg;
import com.melnodex.oldboy.ui.utils.NavigationUtils;

public class AccountDestroyFragment extends BaseTitleFrg
    implements android.view.View.OnClickListener
{
    private ImageView checkIv;
    private TextView confirmTv;
    /**
     * Package-visible. It starts false and flips on each tap of the check icon.
     */
    boolean checked;
    /**
     * Created lazily by showProgress and set back to null after dismissal, so the next showing
     * builds a new dialog.
     */
    private ProgressDialog progressDialog;
    private TextView tipTv;

    public AccountDestroyFragment()
    {
        checked = false;
    }

    /**
     * Does nothing when no dialog exists or it is already hidden.
     */
    final void dismissProgress()
    {
        if(progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Package-visible so same-package listeners can open it. The cancel and confirm buttons each
     * get a listener holding this fragment.
     */
    final void showDestroyDialog()
    {
        (new CommonDialog.CommonDialogBuilder(getHostActivity())).setTitle("\u6CE8\u9500\u8D26\u53F7").setMessage("\u70B9\u51FB\u786E\u8BA4\u6CE8\u9500\uFF0C\u4F60\u7684\u8D26\u53F7\u5C06\u88AB\u7ACB\u5373\u6CE8\u9500\uFF0C\u6240\u6709\u5185\u5BB9\u4F1A\u88AB\u5220\u9664\uFF0C\u4E0D\u53EF\u64A4\u9500\uFF0C\u518D\u6B21\u767B\u5165\u4F1A\u521B\u5EFA\u4E00\u4E2A\u65B0\u7684\u8D26\u53F7\uFF0C\u8BF7\u8C28\u614E\u64CD\u4F5C\uFF01").setNegativeButton("\u53D6\u6D88", new DestroyDialogCancelListener(this)).setPositiveButton("\u786E\u5B9A", new DestroyDialogConfirmListener(this)).show();
    }

    final void showProgress()
    {
        // The dialog is built only once and only while a host activity exists. It cannot be
        // cancelled by the user.
        if(progressDialog == null && getHostActivity() != null)
        {
            progressDialog = new ProgressDialog(getHostActivity());
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.setTitle("");
            progressDialog.setMessage("\u6B63\u5728\u6CE8\u9500\uFF0C\u8BF7\u7A0D\u5019...");
        }
        progressDialog.show();
    }

    @Override
    protected void onLeftBtnClick()
    {
        // If this fragment is hosted in its own activity, the activity is closed. Otherwise the
        // base class handles the back step.
        if(getHostActivity() instanceof AccountDestroyActivity)
            getHostActivity().finish();
        else
            super.onLeftBtnClick();
    }

    @Override
    public void onClick(View view)
    {
        if(view.getId() == R.id.cancel_tv)
            if(getHostActivity() instanceof AccountDestroyActivity)
                getHostActivity().finish();
            else
                NavigationUtils.navigateBack(getHostActivity());
    }

    @Override
    protected View createContentView(ViewGroup viewgroup)
    {
        View view = getInflater().inflate(R.layout.activity_account_destroy, viewgroup, false);
        view.findViewById(R.id.cancel_tv).setOnClickListener(this);
        checkIv = (ImageView)view.findViewById(R.id.check_iv);
        tipTv = (TextView)view.findViewById(R.id.check_tv);
        // The listener reads confirmTv, which is assigned just below. Taps can only come after
        // this method returns, so confirmTv is set by then.
        checkIv.setOnClickListener(view1 -> 
                {
                    checked = !checked;
                    if(checked)
                    {
                        checkIv.setSelected(true);
                        confirmTv.setEnabled(true);
                        confirmTv.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.theme_color));
                    } else
                    {
                        checkIv.setSelected(false);
                        confirmTv.setEnabled(false);
                        confirmTv.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.account_destroy_uncheck_confirm_color));
                    }
                }
                );
        confirmTv = (TextView)view.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(new DestroyConfirmClickListener(this));
        // tip3 is put into tip2's format. Only the first occurrence of tip3 is then colored. Flag
        // 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
        String s = getString(R.string.account_destroy_tip3);
        String s1 = getString(R.string.account_destroy_tip2, new Object[] {
            s
        });
        SpannableString spannablestring = new SpannableString(s1);
        spannablestring.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getHostActivity(), R.color.account_destroy_tip_color)), s1.indexOf(s), s1.indexOf(s) + s.length(), 17);
        tipTv.setText(spannablestring);
        return view;
    }

    @Override
    protected String getTitle()
    {
        return "\u6CE8\u9500\u8D26\u53F7";
    }


}
