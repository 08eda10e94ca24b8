/*
 * Adapts a list of BBSComment to rows with avatar, nick, rank badge, time, description, an
 * optional quoted reply, and a hidden action popup holding reply, follow, copy and report buttons.
 * getView inflates or reuses a CommentHolder, records the row's popup view in popViews under its
 * position, and restores that popup's visibility from popVisible. bindItem then fills the row and
 * attaches listeners that capture the position. Popup state is shared through popVisible, popViews
 * and visibleRect: a tap opens one popup and records its screen bounds, and hidePopup closes it.
 * Reply and report go through the listener and FlagHolder given to setCallbacks, which must be
 * called before those buttons are used.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.activity.bbs.BBSTaDeActivity2;
import com.solnotix.community.activity.bbs.BBSXqActivity;
import com.solnotix.community.activity.bbs.FlagHolder;
import com.solnotix.community.activity.usercenter.UserCenterMyBBSActivity;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.BBSComment;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.BBSManager;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.util.TextLinkifier;
import com.solnotix.community.util.SpannableUtil;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.CircularImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommentAdapter2 extends BaseAdapter {
    private SparseBooleanArray checkedFlags = new SparseBooleanArray();
    /**
     * Maps each bound position to the popup view of the holder that last displayed it, so click
     * handlers and hidePopup can reach it by index.
     */
    private Map<Integer, View> popViews;
    /**
     * One open/closed flag per position; getView reads it so a row's popup state survives view
     * recycling.
     */
    private ArrayList<Boolean> popVisible;
    private Context context;
    private ArrayList<BBSComment> comments;
    /**
     * Holder of the latest getView call, shared across calls rather than kept per row.
     */
    CommentHolder holder;
    private HWUser currentUser;

    /**
     * Comment of the latest bindItem; the listeners re-read comments.get(position) because this
     * field changes on every bind.
     */
    private BBSComment currentComment;
    BBSXqActivity.ReplyListener callback;
    /**
     * Screen bounds of the open popup. It is set when a popup opens, is null while none is open,
     * and is read by callers through getVisibleRect.
     */
    private Rect visibleRect;
    FlagHolder replyState;

    public CommentAdapter2(Context con, ArrayList<BBSComment> data) {
        context = con;
        comments = data;
        popViews = new HashMap<Integer, View>();
        popVisible = new ArrayList<Boolean>();
        // Seeds one false flag per comment; inserting at index 0 makes no difference because every
        // value is the same.
        for (int i = 0; i < data.size(); i++) {
            popVisible.add(0, false);
        }
    }

    public void setComments(ArrayList<BBSComment> data) {
        // Closing any open popup before the list changes hides the old row's view and clears
        // visibleRect. The flags are then rebuilt with one more entry than the new list, so 5
        // comments give 6 flags.
        hidePopup();
        this.comments = data;
        popVisible.clear();
        for (int i = 0; i < data.size() + 1; i++) {
            popVisible.add(0, false);
        }
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the item id.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        if (convertView == null) {
            holder = new CommentHolder();
            convertView = View.inflate(context, R.layout.bbs_comment_item, null);
            holder.avatar = (CircularImage) convertView
                    .findViewById(R.id.civ_bbs_item_icon);
            holder.nick = (TextView) convertView
                    .findViewById(R.id.tv_bbs_item_nick);
            holder.rank = (ImageView) convertView
                    .findViewById(R.id.iv_bbs_item_rank);
            holder.plIcon = (ImageView) convertView
                    .findViewById(R.id.iv_bbs_item_pl_icon);
            holder.time = (TextView) convertView
                    .findViewById(R.id.tv_bbs_item_time);
            holder.plDes = (TextView) convertView
                    .findViewById(R.id.tv_bbs_item_pl_des);

            holder.replyLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_bbs_item_pl2);
            holder.replyNick = (TextView) convertView
                    .findViewById(R.id.tv_pl_nick2);
            holder.replyDes = (TextView) convertView
                    .findViewById(R.id.tv_pl_des2);

            holder.popLayout = (RelativeLayout) convertView
                    .findViewById(R.id.layout_toshow_pop);
            holder.popReply = convertView.findViewById(R.id.layout_pop_toreply);
            holder.popReply.setFocusable(true);
            holder.replyBtn = (TextView) convertView
                    .findViewById(R.id.btn_bbs_pinglun);
            holder.attentionBtn = (TextView) convertView
                    .findViewById(R.id.btn_bbs_guanz);
            holder.copyBtn = (TextView) convertView
                    .findViewById(R.id.btn_bbs_copy);
            holder.reportBtn = (TextView) convertView
                    .findViewById(R.id.btn_bbs_jubao);

            holder.redPacketIcon = (ImageView) convertView.findViewById(R.id.iv_time_hb);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }

        // Rebinding a recycled view at a new position repoints this entry to that holder's popup.
        popViews.put(position, holder.popReply);
        // Positions beyond the flag list get a hidden popup instead of an out-of-range read.
        holder.popReply.setVisibility(position < popVisible.size() && popVisible.get(position)
                ? View.VISIBLE : View.GONE);
        bindItem(position, holder);
        return convertView;
    }

    private void bindItem(final int position, CommentHolder viewHolder) {
        currentComment = comments.get(position);
        String avatarUrl = currentComment.getCommentUserImg();

        ImageLoader2.loadCircularImage(context, avatarUrl, R.drawable.user_photo_default, viewHolder.avatar);

        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HWUser user = YPanApplication.getInstance().getHWUser();
                // The commenter's user ID is compared with the logged-in user's ID. A match opens
                // UserCenterMyBBSActivity; anyone else opens BBSTaDeActivity2 with that ID as the
                // "usertoken" extra.
                if (user != null && user.getUserID().equals(comments.get(position).getCommentUserID())) {
                    Intent intent = new Intent(context, UserCenterMyBBSActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, BBSTaDeActivity2.class);
                    intent.putExtra("usertoken", comments.get(position).getCommentUserID());
                    context.startActivity(intent);
                }
            }
        });

        String nickName = currentComment.getNick();
        // A null or empty nick shows a dash placeholder.
        viewHolder.nick.setText(TextUtils.isEmpty(nickName) ? "——" : nickName);

        String rankNum = currentComment.getRank();
        // Only "100" and "101" get a badge, bbs_guan and bbs_zhuanjia. "0", null and any other
        // value hide it, and visibility is set in every branch because the view may be reused.
        if ("0".equals(rankNum)) {
            viewHolder.rank.setVisibility(View.GONE);
        } else if ("100".equals(rankNum)) {
            viewHolder.rank.setVisibility(View.VISIBLE);
            viewHolder.rank.setImageResource(R.drawable.bbs_guan);
        } else if ("101".equals(rankNum)) {
            viewHolder.rank.setVisibility(View.VISIBLE);
            viewHolder.rank.setImageResource(R.drawable.bbs_zhuanjia);
        } else {
            viewHolder.rank.setVisibility(View.GONE);
        }

        String timeStr = currentComment.getTime();
        viewHolder.time.setText(TextUtils.isEmpty(timeStr) ? "" : timeStr);

        final String plStr = currentComment.getDes();

        // A LinkedHashMap keeps the three pieces in insertion order for SpannableUtil. For
        // example, a description of "1.5" yields a red middle piece "1.5元" between two black
        // phrases.
        if (currentComment != null && "1".equals(currentComment.getIsRedPacketMoney())) {
            // Red packet comments: the description holds the amount grabbed
            LinkedHashMap<String, Integer> keywordMap = new LinkedHashMap<String, Integer>();
            keywordMap.put("抢到一个", Color.BLACK);
            keywordMap.put(plStr + "元", Color.RED);
            keywordMap.put("的红包，手气太好了!", Color.BLACK);
            SpannableString plSpan = SpannableUtil.createSpannable(keywordMap);
            viewHolder.plDes.setText(plSpan);

            viewHolder.redPacketIcon.setVisibility(View.VISIBLE);
        } else {
            // Ordinary comments are linkified, and the click listener does nothing on link taps.
            TextLinkifier.linkifyToTextView(context, plStr, viewHolder.plDes, new TextLinkifier.LinkClickListener() {

                @Override
                public void onLinkClick(String urlSpan) {
                }
            });

            viewHolder.redPacketIcon.setVisibility(View.GONE);
        }

        String type = currentComment.getType();
        // Type "2" shows the quoted block with "@nick2:" and the linkified second description, and
        // "1" hides it. Any other type leaves replyLayout as the reused view last set it.
        if(type.equals("2")){
        	viewHolder.replyLayout.setVisibility(View.VISIBLE);
        	String nickStr = "@"+currentComment.getNick2()+":";
            viewHolder.replyNick.setText(TextUtils.isEmpty(nickStr) ? "——" : nickStr);
            String desStr = currentComment.getDes2();
            TextLinkifier.linkifyToTextView(context, desStr, viewHolder.replyDes, new TextLinkifier.LinkClickListener() {
                @Override
                public void onLinkClick(String urlSpan) {
                }
            });
        } else if(type.equals("1")){
        	viewHolder.replyLayout.setVisibility(View.GONE);
        } 
        
        // Tapping toggles the action popup; only one popup is shown at a time
        viewHolder.popLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While any popup is open, a tap only closes it, so opening a different row's
                // popup takes a second tap.
                if (visibleRect != null) {
                    hidePopup();
                } else {
                    popVisible.set(position, true);
                    popViews.get(position).setVisibility(View.VISIBLE);
                    visibleRect = new Rect();
                    // Filling visibleRect here also marks that a popup is open for the checks
                    // above and for hidePopup.
                    popViews.get(position).getGlobalVisibleRect(visibleRect);
                }
            }
        });

        // The comment icon behaves exactly like a tap on the row's popup area.
        viewHolder.plIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (visibleRect != null) {
                    hidePopup();
                } else {
                    popVisible.set(position, true);
                    popViews.get(position).setVisibility(View.VISIBLE);
                    visibleRect = new Rect();
                    popViews.get(position).getGlobalVisibleRect(visibleRect);
                }
            }
        });

        // Report and reply both close the popup and pass the comment to onReplySelected; they
        // differ only in flags. Report sets isFlagA false and isFlagB true, and reply does the
        // reverse, before onFlagsChanged is called.
        viewHolder.reportBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hidePopup();
                callback.onReplySelected(comments.get(position));
                replyState.isFlagA = false;
                replyState.isFlagB = true;
                callback.onFlagsChanged(replyState);
            }
        });

        viewHolder.copyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hidePopup();
                // The raw description is copied, so a red packet row puts only the amount string,
                // such as "1.5", on the clipboard, not the composed sentence.
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(comments.get(position).getDes());
                ToastUtil.show(context, "已复制到剪贴板");
            }
        });

        viewHolder.replyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hidePopup();
                callback.onReplySelected(comments.get(position));
                replyState.isFlagA = true;
                replyState.isFlagB = false;
                callback.onFlagsChanged(replyState);
            }
        });

        viewHolder.attentionBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hidePopup();
                // isLoggedIn stores currentUser, and followUser reads its token, so the check must
                // run first.
                if (isLoggedIn()) {
                    followUser(comments.get(position).getCommentUserID());
                }
            }
        });
    }

    public void setCallbacks(BBSXqActivity.ReplyListener callback, FlagHolder replyState) {
        this.callback = callback;
        this.replyState = replyState;
    }

    public Rect getVisibleRect() {
        return visibleRect;
    }

    public void hidePopup() {
        // Stops at the first open flag and clears visibleRect only when it finds one; with nothing
        // open, visibleRect is left as it was.
        for (int i = 0; i < popVisible.size(); i++) {
            if (popVisible.get(i)) {
                popVisible.set(i, false);
                popViews.get(i).setVisibility(View.GONE);
                visibleRect = null;
                break;
            }
        }
    }

    public boolean isLoggedIn() {
        // The result of checkLogin is cached in currentUser for the follow request that follows.
        currentUser = YPanApplication.getInstance().checkLogin(context);
        return currentUser != null;
    }

    private void followUser(String userToken) {
        // Success shows a confirmation toast only when errCode is 0. Otherwise the server's error
        // string is shown, or a generic data-error toast when there is none, and a transport error
        // shows its numeric code as text.
        Requester.createProxyRequester(BBSManager.class, new RequestListener() {
            @Override
            public void handlerSuccess(Object handleResult) {
                handleResult((TResultSet) handleResult);
            }

            @Override
            public void handlerError(int message) {
                ToastUtil.show(context, message + "");
            }

            public void handleResult(TResultSet result) {
                if (result != null && result.getErrCode() == 0) {
                    ToastUtil.show(context, "关注成功！");
                } else if (result != null && result.getErrString() != null) {
                    ToastUtil.show(context, result.getErrString());
                } else {
                    ToastUtil.show(context, "网络返回数据错误");
                }
            }
        }).attentionUser(currentUser.getUserToken(), userToken);
    }

    /**
     * View references for one row, created once per inflated view and stored as its tag.
     */
    class CommentHolder {
        public CircularImage avatar;
        public TextView nick;
        public ImageView rank;
        public ImageView plIcon;
        public TextView time;
        public TextView plDes;

        public LinearLayout replyLayout;
        public TextView replyNick;
        public TextView replyDes;

        private RelativeLayout popLayout;
        private View popReply;
        private TextView replyBtn;
        private TextView attentionBtn;
        private TextView copyBtn;
        private TextView reportBtn;
        private ImageView redPacketIcon;
    }

}
