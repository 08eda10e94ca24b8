/*
 * Binds each AskSolution into a row of the layout passed to the constructor, through the convert
 * hook of CommonListAdapter and its CommonViewHolder. The row shows the asker's thumbnail, nick
 * and time. It picks a state icon and one of two detail panels from the solution state string, and
 * renders the title parts as colored HTML. Tapping the avatar opens MySolutionActivity when the
 * asker token equals the logged-in user's ID, and otherwise opens that user's page through
 * BBSTaDeActivity2.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.activity.MySolutionActivity;
import com.solnotix.community.activity.bbs.BBSTaDeActivity2;
import com.solnotix.community.network.bean.AskSolution;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.SolutionTitle;
import com.solnotix.community.util.ImageLoader2;

import java.util.List;

public class AskSolutionAdapter2 extends CommonListAdapter<AskSolution> {
	
    public AskSolutionAdapter2(Context context, List<AskSolution> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, final AskSolution item, int position) {
        ImageLoader2.loadThumbnail(context, item.getAskUserImg(), R.drawable.default_head, holder.getImageView(R.id.iv_askuserimg));

        holder.setText2(R.id.tv_askusernick, item.getAskUserNick());
        
        holder.setText2(R.id.tv_asktime, item.getAskTime());

        LinearLayout llSee = (LinearLayout) holder.getView(R.id.ll_see);
        RelativeLayout rlSee = (RelativeLayout) holder.getView(R.id.rl_see);

        // Both panels are hidden first because the holder may be reused from an earlier row, and
        // each branch below then shows exactly one.
        llSee.setVisibility(View.GONE);
        rlSee.setVisibility(View.GONE);

        String imgresid = item.getSolutionState();
        // State "2" shows the rl_see panel with the see money suffixed by 元 and the viewer count.
        // State "3" and any other value, null included, show the ll_see panel with the deadline,
        // and they differ only in the icon.
        if ("2".equals(imgresid)) {
            holder.setImageResource2(R.id.iv_solutionstate, R.drawable.has_answer);
            rlSee.setVisibility(View.VISIBLE);
            holder.setText2(R.id.tv_watch_caidou, item.getSeeMoney() + "元");
            holder.setText2(R.id.tv_num_watch, item.getSeePeople());
        } else if ("3".equals(imgresid)) {
            holder.setImageResource2(R.id.iv_solutionstate, R.drawable.wait_answer);
            llSee.setVisibility(View.VISIBLE);
            holder.setText2(R.id.tv_deadline, item.getDeadline());
        } else {
            holder.setImageResource2(R.id.iv_solutionstate, R.drawable.not_answer);
            llSee.setVisibility(View.VISIBLE);
            holder.setText2(R.id.tv_deadline, item.getDeadline());
        }

        // Title parts are rendered as colored HTML after a leading indent
        StringBuffer sb = new StringBuffer();
        // The nine &nbsp; entities become non-breaking spaces in Html.fromHtml, so they produce
        // the indent.
        sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        TextView tvtitlearray = holder.getTextView(R.id.tv_titlearray);
        List<SolutionTitle> titlearray = item.getTitleArray();
        for (int i = 0; i < titlearray.size(); i++) {
            SolutionTitle st = titlearray.get(i);
            // The color goes in unquoted right after '#', so getColor must return bare hex digits;
            // for example color "ff0000" with str "Q" gives <font color= #ff0000>Q</font>.
            sb.append("<font color= #" + st.getColor() + ">" + st.getStr() + "</font>");
        }
        Spanned ss = Html.fromHtml(sb.toString());
        tvtitlearray.setText(ss);

        holder.getImageView(R.id.iv_askuserimg).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The context is cast to BaseActivity, so this adapter must be built with a
                // BaseActivity context or the click throws ClassCastException.
                HWUser me = ((BaseActivity) context).getCurrentUser();
                // A null current user skips the comparison and falls through to the other-user
                // page.
                if (me != null && item.getAskUserToken().equals(me.getUserID())) {
                    Intent intent = new Intent(context, MySolutionActivity.class);
                    context.startActivity(intent);
                } else {
                    BBSTaDeActivity2.start(context, item.getAskUserToken(), 2);
                }
            }
        });
    }
}
