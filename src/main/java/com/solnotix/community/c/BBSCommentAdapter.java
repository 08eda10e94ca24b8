/*
 * Binds forum comments into list rows: avatar, nickname, rank badge, time, linkified text and, for
 * replies, a quoted second nick and text. Each row has a small action popup whose open state is
 * kept per data position in checkedStates; opening one popup closes the others, and any touch on a
 * row closes all of them. Popup actions copy the text, start a follow request, or hand the comment
 * and a two-flag reply mode back to the screen through the listener and FlagHolder given to
 * setCallbacks, which must be called before those buttons are tapped.
 */
package com.solnotix.community.c;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;

import com.solnotix.community.R;
import com.solnotix.community.activity.bbs.BBSTaDeActivity2;
import com.solnotix.community.activity.bbs.BBSXqActivity;
import com.solnotix.community.activity.bbs.FlagHolder;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.BBSComment;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.BBSManager;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.util.TextLinkifier;
import com.solnotix.community.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BBSCommentAdapter extends BaseRecyclerAdapter<BBSComment> {

    BBSXqActivity.ReplyListener replyListener;
    FlagHolder replyState;

    /**
     * Popup open state keyed by data position; a position never toggled reads as false, so popups
     * start closed.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();
    private Map<Integer, View> popupViews = new HashMap<>();
    private ArrayList<Boolean> popupStates = new ArrayList<>();

    public BBSCommentAdapter(Context context, List<BBSComment> data) {
        super(context, data, R.layout.bbs_comment_item);
        for (int i = 0; i < data.size(); i++) {
            popupStates.add(0, false);
        }
    }

    @Override
    public void convertItem(RecyclerViewHolder holder, BBSComment data, int position) {
        // position is the data index supplied by the base adapter, so a header row does not shift
        // it.
        popupViews.put(position, holder.getView(R.id.layout_pop_toreply));
        bindComment(position,holder,data);
    }

    private void bindComment(final int position,final RecyclerViewHolder holder, final BBSComment comment) {
        String imgUrl = comment.getCommentUserImg();
        ImageLoader2.loadImage(context, imgUrl, R.drawable.ic_launcher,holder.getImageView(R.id.civ_bbs_item_icon));
        holder.getView(R.id.civ_bbs_item_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar opens the commenter's page, passing the commenter ID under
                // the usertoken extra.
                Intent intent = new Intent(context, BBSTaDeActivity2.class);
                intent.putExtra("usertoken", comment.getCommentUserID());
                context.startActivity(intent);
            }
        });
        String nick = comment.getNick();
        holder.setText(R.id.tv_bbs_item_nick,TextUtils.isEmpty(nick) ? "——" : nick);
        String rank = comment.getRank();
        // Every branch sets the badge visibility because rows are recycled; only "100" and "101"
        // show a badge, while "0" and any other value hide it.
        if ("0".equals(rank)) {
            holder.setVisibility(R.id.iv_bbs_item_rank, View.GONE);

        } else if ("100".equals(rank)) {
            holder.setVisibility(R.id.iv_bbs_item_rank, View.VISIBLE);
            holder.setImageResource(R.id.iv_bbs_item_rank, R.drawable.bbs_guan);

        } else if ("101".equals(rank)) {
            holder.setVisibility(R.id.iv_bbs_item_rank, View.VISIBLE);
            holder.setImageResource(R.id.iv_bbs_item_rank, R.drawable.bbs_zhuanjia);

        } else {
            holder.setVisibility(R.id.iv_bbs_item_rank, View.GONE);

        }
        holder.setText(R.id.tv_bbs_item_time, comment.getTime());
        String des = comment.getDes();
        TextLinkifier.linkifyToTextView(context,des, holder.getTextView(R.id.tv_bbs_item_pl_des), new TextLinkifier.LinkClickListener() {
            @Override
            public void onLinkClick(String where) {
            }
        });
        String type = comment.getType();
        // type must be non-null because equals is called on it; "2" shows the quoted second
        // comment.
        if(type.equals("2")){
            holder.setVisibility(R.id.ll_bbs_item_pl2,View.VISIBLE);
            String s = comment.getNick2() + ":";
            holder.setText(R.id.tv_pl_nick2, TextUtils.isEmpty(s) ? "——" : s);
            TextLinkifier.linkifyToTextView(context,s,holder.getTextView(R.id.tv_pl_nick2), new TextLinkifier.LinkClickListener() {
                @Override
                public void onLinkClick(String where) {
                }
            });
            String des2 = comment.getDes2();
            TextLinkifier.linkifyToTextView(context,des2,holder.getTextView(R.id.tv_pl_des2), new TextLinkifier.LinkClickListener() {
                @Override
                public void onLinkClick(String where) {

                }
            });
        }else if(type.equals("1")){
            // A type other than "1" or "2" leaves the quoted block as a recycled row had it.
            holder.setVisibility(R.id.ll_bbs_item_pl2,View.GONE);
        }

        // 评论PopUpWindow
        holder.setVisible(R.id.layout_pop_toreply,checkedStates.get(position));

        // A touch anywhere on the row closes every popup, since no key equals -1, and returning
        // false lets the touch reach the row's click handlers.
        holder.getRootView().setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        closeAllPopups(-1);
                        return false;
                    }
                });
        holder.getView(R.id.layout_toshow_pop).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the others first but skips this position so its own state
                        // survives, then flips it. Example: popup 3 is open and row 5 is tapped,
                        // so state 3 becomes false and row 5 goes from false to true, shown at
                        // once and kept for later rebinds.
                        closeAllPopups(position);
                        boolean isOpen = checkedStates.get(position);
                        holder.setVisible(R.id.layout_pop_toreply,!isOpen);
                        checkedStates.put(position, !isOpen);
                    }
                });

        holder.getView(R.id.btn_bbs_jubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the comment to the screen with isFlagA false and isFlagB true, the
                // opposite of btn_bbs_pinglun; the flags are written before onFlagsChanged so the
                // listener sees the new mode.
                closeAllPopups(-1);
                replyListener.onReplySelected(comment);
                replyState.isFlagA = false;
                replyState.isFlagB = true;
                replyListener.onFlagsChanged(replyState);
            }
        });

        holder.getView(R.id.btn_bbs_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAllPopups(-1);
                // Copies only the main text, not des2, with a null clip label.
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(null,comment.getDes()));
                ToastUtil.showToast(context ,"已复制到剪贴板");
            }
        });

        holder.getView(R.id.btn_bbs_pinglun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same hand-off as btn_bbs_jubao, but with isFlagA true and isFlagB false.
                closeAllPopups(-1);
                replyListener.onReplySelected(comment);
                replyState.isFlagA = true;
                replyState.isFlagB = false;
                replyListener.onFlagsChanged(replyState);
            }
        });
        holder.getView(R.id.btn_bbs_guanz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAllPopups(-1);
                // Follows the commenter by ID, with the token of the user logged in now.
                attentUser(comment.getCommentUserID());
            }
        });

    }

    public void closeAllPopups(int position) {
        // Only positions toggled at least once have keys, so rows never opened are left alone;
        // they read false anyway.
        for (int i = 0; i < checkedStates.size(); i++) {
            int key = checkedStates.keyAt(i);
            if (position != key) {
                checkedStates.put(key, false);
            }
        }
        // A full rebind makes rows already on screen reread checkedStates and hide their popups.
        notifyDataSetChanged();
    }

    /**
     * Both objects are kept by reference, and the adapter later writes isFlagA and isFlagB on fh
     * directly.
     */
    public void setCallbacks(BBSXqActivity.ReplyListener listener, FlagHolder fh) {
        this.replyListener = listener;
        this.replyState = fh;
    }

    /**
     * User found by the most recent follow attempt; each call overwrites it.
     */
    HWUser user;

    private void attentUser(String user_token) {
        // Logged out: the login screen opens and nothing is followed.
        user = YPanApplication.getInstance().checkLogin(context);
        if (user == null) {
            return;
        }
        // Builds a BBSManager proxy bound to this listener and calls attentionUser with the
        // current user's token and the target user's ID; the outcome comes back through
        // handlerSuccess or handlerError.
        Requester.createProxyRequester(BBSManager.class, new RequestListener() {
            @Override
            public void handlerSuccess(Object result) {
                handleAttentionResult((TResultSet) result);
            }

            @Override
            public void handlerError(int errorCode) {
                ToastUtil.showToast(context ,"" + errorCode);
            }

            public void handleAttentionResult(TResultSet result) {
                // Error code 0 means success; otherwise the server's message is shown if there is
                // one, else a generic message, which is also what a null result gets.
                if (result != null && result.getErrCode().intValue() == 0) {
                    ToastUtil.showToast(context ,"关注成功！");
                } else if (result != null && result.getErrString() != null) {
                    ToastUtil.showToast(context ,result.getErrString());
                } else {
                    ToastUtil.showToast(context ,"网络返回数据错误");
                }
            }
        }).attentionUser(user.getUserToken(), user_token);
    }
}
