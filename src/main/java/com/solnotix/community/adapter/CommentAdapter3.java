/*
 * Feeds a list of comments: getView inflates or reuses a bbs_mycentercomment_item row and bindView
 * fills it from the BBSComment at that position. Each row shows the commenter's avatar, nick and
 * rank badge, the comment text, and a second nick prefixed with "@" with its own text. Both texts
 * pass through TextLinkifier so links in them are clickable. Tapping the avatar opens
 * BBSTaDeActivity2 for the commenting user.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.activity.bbs.BBSTaDeActivity2;
import com.solnotix.community.network.bean.BBSComment;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.util.TextLinkifier;
import com.solnotix.community.util.TextViewUtil;
import com.solnotix.community.view.CircularImage;
import com.solnotix.community.view.TextViewFixTouchConsume;

import java.util.ArrayList;

/**
 * 我的社区-评论adapter
 */
public class CommentAdapter3 extends BaseAdapter {

    /**
     * Holder of the row most recently handled by getView. It is shared across calls and replaced
     * on each one, so bindView works from its parameter.
     */
    private CommentViewHolder holder;
    private Context context;
    private BBSComment currentComment;
    private ArrayList<BBSComment> comments;

    /**
     * A null list becomes an empty one; a given list is kept by reference.
     */
    public CommentAdapter3(Context context, ArrayList<BBSComment> comments) {
        this.context = context;
        if (comments == null) {
            this.comments = new ArrayList<BBSComment>();
        } else {
            this.comments = comments;
        }
    }

    /**
     * Accepts null, in which case getCount reports 0. The list redraws only after
     * notifyDataSetChanged.
     */
    public void setComments(ArrayList<BBSComment> comments) {
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments != null ? comments.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.bbs_mycentercomment_item, null);
            holder = new CommentViewHolder();

            holder.avatar = (CircularImage) view.findViewById(R.id.civ_bbs_item_icon);
            holder.nick = (TextView) view.findViewById(R.id.tv_bbs_item_nick);
            holder.rank = (ImageView) view.findViewById(R.id.iv_bbs_item_rank);
            holder.des = (TextViewFixTouchConsume) view.findViewById(R.id.tv_bbs_item_pl_des);
            holder.nick2 = (TextView) view.findViewById(R.id.tv_pl_nick2);
            holder.des2 = (TextViewFixTouchConsume) view.findViewById(R.id.tv_pl_des2);

            view.setTag(holder);
        } else {
            holder = (CommentViewHolder) view.getTag();
        }

        bindView(position, holder);

        return view;
    }

    private void bindView(final int position, CommentViewHolder holder) {
        currentComment = comments.get(position);
        ImageLoader2.loadImage(context, currentComment.getCommentUserImg(), R.drawable.default_head, holder.avatar);
        // The user ID is read from comments at click time, using the position this row was bound
        // to.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BBSTaDeActivity2.class);
                intent.putExtra("usertoken", comments.get(position).getCommentUserID());
                context.startActivity(intent);
            }
        });
        TextViewUtil.setTextOrDefault(holder.nick, currentComment.getNick());
        // The "@" prefix is added before the default check, so the string passed here is never
        // empty.
        TextViewUtil.setTextOrDefault(holder.nick2, "@" + currentComment.getNick2());

        String des = currentComment.getDes();
        String des2 = currentComment.getDes2();
        // Empty texts are replaced by "---" before linkifying. Because equals is called on the
        // values themselves, both texts must be non-null.
        if (des.equals("")) des = "---";
        if (des2.equals("")) des2 = "---";
        TextLinkifier.linkifyToTextView(context, des, holder.des, null);
        TextLinkifier.linkifyToTextView(context, des2, holder.des2, null);

        String rank = currentComment.getRank();
        // Same badge rule as the post list: "100" and "101" pick their own drawables, and every
        // other value hides the badge.
        if ("0".equals(rank)) {
            holder.rank.setVisibility(View.GONE);
        } else if ("100".equals(rank)) {
            holder.rank.setVisibility(View.VISIBLE);
            holder.rank.setImageResource(R.drawable.bbs_guan);
        } else if ("101".equals(rank)) {
            holder.rank.setVisibility(View.VISIBLE);
            holder.rank.setImageResource(R.drawable.bbs_zhuanjia);
        } else {
            holder.rank.setVisibility(View.GONE);
        }
    }

    class CommentViewHolder {
        public CircularImage avatar;
        public TextView nick;
        public ImageView rank;
        public TextViewFixTouchConsume des;
        public TextView nick2;
        public TextViewFixTouchConsume des2;
    }
}
