/*
 * Shows a user's followers, each row with an avatar, a new-follower dot, a name and a follow
 * toggle icon. getView reuses rows through a tag-stored holder and sets a click listener that
 * reads the item's hasAttention when clicked, and bindView fills the row. A click sends a follow
 * or unfollow request through a proxy requester built for BBSManager. On success the callback
 * flips the item's flag, updates the icon and calls notifyDataSetChanged so the rows rebind. The
 * logged-in user fetched in the constructor supplies the token for both requests.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.BBSFuns;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.BBSManager;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.util.TextViewUtil;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.CircularImage;

import java.util.ArrayList;

public class FollowerListAdapter extends BaseAdapter {
    private ArrayList<BBSFuns> items;
    private Context context;
    /**
     * currentItem and attentionState are overwritten by each bindView call and hold only the most
     * recently bound row.
     */
    private BBSFuns currentItem;
    private String attentionState;
    private HWUser user;
    /**
     * Holder of the row that getView handled last; the request callbacks set their icon through
     * this shared field, and the notifyDataSetChanged that follows rebinds rows from the item
     * flags.
     */
    private FollowerViewHolder holder;

    public FollowerListAdapter(Context context, ArrayList<BBSFuns> users) {
        this.context = context;
        if (users == null) {
            items = new ArrayList<BBSFuns>();
        } else {
            items = users;
        }
        // The checkLogin result is kept for the adapter's lifetime, and both follow requests read
        // its user token.
        user = YPanApplication.getInstance().checkLogin(context);
    }

    /**
     * Replaces the list by reference without notifying; notifyDataSetChanged must follow for the
     * list to redraw. getCount tolerates a null list.
     */
    public void setData(ArrayList<BBSFuns> data) {
        this.items = data;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new FollowerViewHolder();
            convertView = View.inflate(context, R.layout.usercenter_my_fensi_item, null);
            holder.photo = (CircularImage) convertView.findViewById(R.id.cv_fensi_photo);
            holder.redDot = (ImageView) convertView.findViewById(R.id.iv_hongyuandian_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_fensi_name);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_fensi_right_status);
            convertView.setTag(holder);
        } else {
            holder = (FollowerViewHolder) convertView.getTag();
        }
        // The listener is replaced on every bind so it captures the current position. The flag is
        // read at click time, so a flag flipped by an earlier request picks the opposite action;
        // values other than "1" and "0" do nothing.
        holder.statusIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (items.get(position).getHasAttention().equals("1")) {
                    cancelAttentionUser2(items.get(position).getUserToken(), position);
                } else if (items.get(position).getHasAttention().equals("0")) {
                    attentionUser2(items.get(position).getUserToken(), position);
                }
            }
        });
        bindView(position, holder);
        return convertView;
    }

    class FollowerViewHolder {
        public CircularImage photo;
        public ImageView redDot;
        public TextView nameText;
        public ImageView statusIcon;
    }

    private void bindView(final int position, FollowerViewHolder holder) {
        currentItem = items.get(position);
        ImageLoader2.loadCircularImage(context, currentItem.getImgUrl(), R.drawable.default_head,
                holder.photo);
        // Only "1" shows the dot; otherwise the view is hidden so a recycled row drops an earlier
        // dot.
        if (currentItem.getNeedDisplayNewFlag().equals("1")) {
            holder.redDot.setVisibility(View.VISIBLE);
            holder.redDot.setImageResource(R.drawable.fensi_hongyuandian_icon);
        } else {
            holder.redDot.setVisibility(View.GONE);
        }
        TextViewUtil.setTextOrDefault(holder.nameText, currentItem.getName());
        // A null or empty follower count is written back into the item as "0", so binding changes
        // the data itself.
        if (currentItem.getFunsNum() == null || currentItem.getFunsNum().equals("")) {
            currentItem.setFunsNum("0");
        }
        attentionState = currentItem.getHasAttention();
        // Values other than "1" and "0" leave the icon as a recycled row had it.
        if (attentionState.equals("1")) {
            holder.statusIcon.setImageResource(R.drawable.fensi_had_guanzu);
        } else if (attentionState.equals("0")) {
            holder.statusIcon.setImageResource(R.drawable.fensi_guanzu);
        }
    }

    // 添加关注用户
    private void attentionUser2(String attentionUserToken, final int position) {
        // The listener gets the response when the request completes. position is final, so the
        // reply updates the item that was clicked as long as the list has not changed in the
        // meantime.
        BBSManager bbsManager = Requester.createProxyRequester(BBSManager.class,
                new RequestListener() {
                    @Override
                    public void handlerSuccess(Object response) {
                        handleResult((TResultSet) response);
                    }

                    @Override
                    public void handlerError(int error_resid) {
                        ToastUtil.showToast(context, error_resid);
                    }

                    public void handleResult(TResultSet attentionUserResult) {
                        // Error code 0 means success; otherwise the server's message is shown if
                        // present, else a fixed error text.
                        if (attentionUserResult.getErrCode() == 0) {
                            holder.statusIcon.setImageResource(R.drawable.fensi_had_guanzu);
                            items.get(position).setHasAttention("1");
                            ToastUtil.showToast(context, "关注成功");
                            notifyDataSetChanged();
                        } else if (attentionUserResult.getErrString() != null) {
                            ToastUtil.showToast(context, attentionUserResult.getErrString());
                        } else {
                            ToastUtil.showToast(context, "网络返回数据错误");
                        }
                    }
                });
        bbsManager.attentionUser(user.getUserToken(), attentionUserToken);
    }

    // 删除关注用户
    private void cancelAttentionUser2(String attentionUserToken, final int position) {
        BBSManager bbsManager = Requester.createProxyRequester(BBSManager.class,
                new RequestListener() {
                    @Override
                    public void handlerSuccess(Object response) {
                        handleResult((TResultSet) response);
                    }

                    @Override
                    public void handlerError(int error_resid) {
                        ToastUtil.showToast(context, error_resid);
                    }

                    public void handleResult(TResultSet cancelAttentionUserResult) {
                        // Unlike the follow reply, a null result is checked here and falls through
                        // to the fixed error text.
                        if (cancelAttentionUserResult != null
                                && cancelAttentionUserResult.getErrCode() == 0) {
                            holder.statusIcon.setImageResource(R.drawable.fensi_guanzu);
                            items.get(position).setHasAttention("0");
                            ToastUtil.showToast(context, "取消关注成功");
                            notifyDataSetChanged();
                        } else if (cancelAttentionUserResult != null
                                && cancelAttentionUserResult.getErrString() != null) {
                            ToastUtil.showToast(context, cancelAttentionUserResult.getErrString());
                        } else {
                            ToastUtil.showToast(context, "网络返回数据错误");
                        }
                    }
                });
        bbsManager.cancelAttentionUser(user.getUserToken(), attentionUserToken);
    }

}
