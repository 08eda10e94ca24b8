/*
 * Binds forum comments to list rows and gives each row a hidden action menu for reply, follow,
 * copy and report. getView inflates or reuses a row and records the row's menu view in replyViews
 * by position. bindView then fills the row from the BBSComment at that position and wires its
 * click handlers. At most one menu is open at a time: selectedFlags marks the open position, and
 * popRect is non-null while a menu is open. A tap on a row's header or reply icon therefore either
 * closes the open menu or opens its own. Reply and report pass the comment to the listener given
 * by setReplyCallback, which must be set before those buttons are tapped.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.activity.RecommendMatchActivity;
import com.solnotix.community.activity.bbs.BBSTaDeActivity2;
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
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.CircularImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommentAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<BBSComment> comments;
	/**
	 * Reassigned on every bind, so the click handlers read comments.get(position) instead; that
	 * way each handler sees its own row's comment, not the last one bound.
	 */
	private BBSComment currentComment;
	
	public CommentAdapter(Context context,ArrayList<BBSComment> comments) {
		this.context = context;
		this.comments = comments;
		replyViews = new HashMap<Integer, View>();
		// One false flag per comment, which keeps the position check in bindView and the set() in
		// the toggle handlers within range.
		selectedFlags = new ArrayList<Boolean>();
		for(int i=0;i<comments.size();i++){
			selectedFlags.add(0, false);
		}
		// This cached user is replaced by isLoggedIn before any follow request reads it.
		user = YPanApplication.getInstance().getHWUser();
	}
	
	@Override
	public int getCount() {
		return comments.size();
	}
	/**
	 * Replaces the data and closes any open menu by clearing all flags and popRect. It fills
	 * comments.size()+1 flags. The caller still has to call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setComments(ArrayList<BBSComment> comments){
		this.comments = comments;
		selectedFlags.clear();
		popRect = null;
		for(int i=0;i<comments.size()+1;i++){
			selectedFlags.add(0, false);
		}
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shared across calls: each getView points it at the holder of the row being built, so it
	 * holds the right holder only during that call.
	 */
	CommentViewHolder viewHolder;
	/**
	 * Set by setReplyCallback. replyOption is changed in place and passed back on each reply or
	 * report tap.
	 */
	com.solnotix.community.activity.RecommendMatchActivity.OnCommentActionListener replyListener;
	com.solnotix.community.activity.bbs.FlagHolder replyOption;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			viewHolder = new CommentViewHolder();
			convertView = View.inflate(context, R.layout.bbs_comment_item, null);
			viewHolder.avatar = (CircularImage) convertView.findViewById(R.id.civ_bbs_item_icon);
			viewHolder.nick = (TextView) convertView.findViewById(R.id.tv_bbs_item_nick);
			viewHolder.rankIcon = (ImageView) convertView.findViewById(R.id.iv_bbs_item_rank);
			viewHolder.replyIcon = (ImageView) convertView.findViewById(R.id.iv_bbs_item_pl_icon);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_bbs_item_time);
			viewHolder.desc = (TextView) convertView.findViewById(R.id.tv_bbs_item_pl_des);
			viewHolder.replyLayout = (LinearLayout) convertView.findViewById(R.id.ll_bbs_item_pl2);
			viewHolder.replyNick = (TextView) convertView.findViewById(R.id.tv_pl_nick2);
			viewHolder.replyDesc = (TextView) convertView.findViewById(R.id.tv_pl_des2);
			viewHolder.popLayout = (RelativeLayout) convertView.findViewById(R.id.layout_toshow_pop);
			viewHolder.popReply = convertView.findViewById(R.id.layout_pop_toreply);
			viewHolder.popReply.setFocusable(true);
			viewHolder.replyButton = (TextView) convertView.findViewById(R.id.btn_bbs_pinglun);
			viewHolder.followButton = (TextView) convertView.findViewById(R.id.btn_bbs_guanz);
			viewHolder.copyButton = (TextView) convertView.findViewById(R.id.btn_bbs_copy);
			viewHolder.reportButton = (TextView) convertView.findViewById(R.id.btn_bbs_jubao);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (CommentViewHolder) convertView.getTag();
		}
		// Rows are recycled, so one popReply view can be stored under several positions; the
		// latest bind for a position wins, and the click handlers look the view up here by
		// position.
		replyViews.put(position, viewHolder.popReply);
		bindView(position, viewHolder);
		return convertView;
	}
	
	private void bindView(final int position,CommentViewHolder holder){
		currentComment = comments.get(position);
		// Restores this position's menu state on a recycled row. The size check keeps a position
		// with no flag hidden.
		holder.popReply.setVisibility(position < selectedFlags.size() && selectedFlags.get(position) ? View.VISIBLE : View.GONE);
		
		String url = currentComment.getCommentUserImg();
		ImageLoader2.loadImage(context, url, R.drawable.user_photo_default, holder.avatar);
		
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HWUser user = YPanApplication.getInstance().getHWUser();
				// The user's own comment opens their personal page; anyone else's opens the
				// other-user page, with the author's ID passed as "usertoken".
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

		String nick = currentComment.getNick();
		holder.nick.setText(TextUtils.isEmpty(nick)?"——":nick);
		
		String rank = currentComment.getRank();
		// Rank "100" and "101" each show their own badge; "0", null or any other value hides the
		// icon, which also clears a badge left on a recycled row.
		if("0".equals(rank)){
			holder.rankIcon.setVisibility(View.GONE);
		}else if("100".equals(rank)){
			holder.rankIcon.setVisibility(View.VISIBLE);
			holder.rankIcon.setImageResource(R.drawable.bbs_guan);
		}else if("101".equals(rank)){
			holder.rankIcon.setVisibility(View.VISIBLE);
			holder.rankIcon.setImageResource(R.drawable.bbs_zhuanjia);
		}else{
			holder.rankIcon.setVisibility(View.GONE);
		}
		
		String time = currentComment.getTime();
		holder.time.setText(TextUtils.isEmpty(time)?"":time);
		
		String des = currentComment.getDes();
		TextLinkifier.linkifyToTextView(context, des, holder.desc, new TextLinkifier.LinkClickListener() {
			@Override
			public void onLinkClick(String tag) {
				
			}
		});
		
		String type = currentComment.getType();
		// Type "2" shows the quoted-reply block and "1" hides it; any other value leaves the
		// recycled row's visibility unchanged. getType must not return null here.
		if(type.equals("2")){
			holder.replyLayout.setVisibility(View.VISIBLE);
			String nick2 = currentComment.getNick2() + ":";
			holder.replyNick.setText(TextUtils.isEmpty(nick2)?"——":nick2);
			TextLinkifier.linkifyToTextView(context, nick2, holder.replyNick, new TextLinkifier.LinkClickListener() {
				@Override
				public void onLinkClick(String tag) {
					
				}
			});
			String des2 = currentComment.getDes2();
			TextLinkifier.linkifyToTextView(context, des2, holder.replyDesc, new TextLinkifier.LinkClickListener() {
				@Override
				public void onLinkClick(String tag) {
					
				}
			});
		}else if(type.equals("1")){
			holder.replyLayout.setVisibility(View.GONE);
		}
		
		holder.replyIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Toggle: if any menu is open, this tap only closes it, even when the open menu is this
		// row's. Otherwise it marks this position, shows its menu and stores the menu's screen
		// rectangle in popRect.
		holder.popLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(popRect!=null){
					hidePopup();
				}else{
					selectedFlags.set(position, true);
					replyViews.get(position).setVisibility(View.VISIBLE);
					popRect = new Rect();
					replyViews.get(position).getGlobalVisibleRect(popRect);
				}
			}
		});
		// Same toggle as the header tap, bound to the reply icon.
		holder.replyIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(popRect!=null){
					hidePopup();
				}else{
					selectedFlags.set(position, true);
					replyViews.get(position).setVisibility(View.VISIBLE);
					popRect = new Rect();
					replyViews.get(position).getGlobalVisibleRect(popRect);
				}
			}
		});
		
		// Report closes the menu and selects the comment, then sends replyOption with isFlagB set
		// and isFlagA cleared. onCommentSelected is always called before onTargetChanged.
		holder.reportButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hidePopup();
				replyListener.onCommentSelected(comments.get(position));
				replyOption.isFlagA = false;
				replyOption.isFlagB = true;
				replyListener.onTargetChanged(replyOption);
			}
		});
		holder.copyButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hidePopup();
				// Copies the comment's own text, not the quoted reply, using the text-package
				// ClipboardManager.
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(comments.get(position).getDes());
				ToastUtil.showMessage(context, "已复制到剪贴板");
			}
		});
		// Reply sets the opposite flag pair to report (isFlagA true, isFlagB false).
		holder.replyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePopup();
				replyListener.onCommentSelected(comments.get(position));
				replyOption.isFlagA = true;
				replyOption.isFlagB = false;
				replyListener.onTargetChanged(replyOption);
			}
		});
		holder.followButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePopup();
					// isLoggedIn refreshes the user field that followUser reads for the caller's
					// token, so this check must run first.
					if(isLoggedIn())
					 followUser(comments.get(position).getCommentUserID());
				 
			}
		});
	}
	
	class CommentViewHolder{
		public CircularImage avatar;
		public TextView nick;
		public ImageView rankIcon;
		public ImageView replyIcon;
		public TextView time;
		public TextView desc;

		
		public LinearLayout replyLayout;
		public TextView replyNick;
		public TextView replyDesc;
		
		private RelativeLayout popLayout;
		private View popReply;
		private TextView replyButton;
		private TextView followButton;
		private TextView copyButton;
		private TextView reportButton;
	}
	
	/**
	 * replyViews maps a position to that row's menu view. selectedFlags holds true only at the
	 * single position whose menu is open.
	 */
	private Map<Integer,View> replyViews;
	private ArrayList<Boolean> selectedFlags;
	public void setReplyCallback(com.solnotix.community.activity.RecommendMatchActivity.OnCommentActionListener listener,com.solnotix.community.activity.bbs.FlagHolder replyOption){
		this.replyListener = listener;
		this.replyOption = replyOption;
	}
	private Rect popRect;
	/**
	 * Null when no menu is open; otherwise the screen rectangle captured when the menu was opened.
	 */
	public Rect getPopRect() {
		return popRect;
	}
	// 关闭当前展开的操作菜单
	public void hidePopup(){
		// Finds the one open flag, clears it, hides that position's menu and resets popRect, then
		// stops scanning.
		for(int i=0;i<selectedFlags.size();i++){
			if(selectedFlags.get(i)){
				selectedFlags.set(i, false);
				replyViews.get(i).setVisibility(View.GONE);
				popRect = null;
				break;
			}
		}
		
	}
	
	private HWUser user;
    public boolean isLoggedIn(){
        // checkLogin returns null when no one is logged in; the result is stored for followUser.
        user = YPanApplication.getInstance().checkLogin(context);
        return user != null;
    }
    private void followUser(String userToken){
    	// The proxy sends the attentionUser request and reports back through this listener.
    	BBSManager manager = Requester.createProxyRequester(BBSManager.class, new RequestListener() {
			
			@Override
			public void handlerSuccess(Object result) {
				 handleResult((TResultSet) result);
			}
			
			@Override
			public void handlerError(int errorRes) {
				// Shows the error code number itself as the toast text.
				ToastUtil.showMessage(context, errorRes+"");
			}
			public void handleResult(TResultSet result){
                // errCode 0 counts as success. Otherwise the server's errString is shown, or a
                // generic message when the result or its text is null.
                if (result!=null && result.getErrCode() == 0) {
                	ToastUtil.showMessage(context, "关注成功！");
                } else
                    if (result != null && result.getErrString() != null)
                    	ToastUtil.showMessage(context, result.getErrString());
                    else
                    	ToastUtil.showMessage(context, "网络返回数据错误");
            }
		});
    	// user is the logged-in user stored by isLoggedIn; userToken is the comment author's ID.
    	manager.attentionUser(user.getUserToken(), userToken);
    	
    }
    
    
}
