/*
 * Shows the logged-in user's message centre as a paged list, where a pull-down reloads page 1 and
 * scrolling up asks for the next page. requestMsgList sends pageIndex to getMsgInfo, and its
 * callbacks pass a good response to showMsgList, which fills msgList, the list the adapter draws
 * from. The callbacks use downRefreshListener, loadMoreListener and msgAdapter, which are all
 * created in initTitle, so these must exist before any response arrives. Tapping a row greys it,
 * stores a flag under the message id and hands the row's mode and par to showToast.
 */
package com.solnotix.community.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.adapter.MsgInfoAdapter;
import com.solnotix.community.network.bean.MsgInfo;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.PersonalCenterManager;
import com.solnotix.community.util.SharedPrefs;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.YPanListView;
import com.solnotix.community.view.YPanListView.DownRefreshListener;
import com.solnotix.community.view.YPanListView.UpLoadDataListener;

import java.util.ArrayList;

/**
 * 消息中心列表
 *
 */
public class MsgInfoActivity extends BaseActivity implements OnItemClickListener {
    
	private YPanListView listView;
	private ArrayList<MsgInfo> msgList;
	private MsgInfoAdapter msgAdapter;
	/**
	 * 1-based page sent with every request; when it is 1, showMsgList replaces the rows instead of
	 * appending them.
	 */
	private int pageIndex = 1;
	private DownRefreshListener downRefreshListener;
	private UpLoadDataListener loadMoreListener;

	@Override
	protected void initViews() {
        setLoadingPending();
        setContentView(R.layout.msginfo_activity);
        initTitleBarRight(true, "消息中心", false, false);
	}

	@Override
	protected void initData() {
        msgList = new ArrayList<MsgInfo>();
        listView = (YPanListView) findViewById(R.id.ylv_msginfo);
        // The list view shows this empty view whenever the adapter has no rows.
        listView.setEmptyView(findViewById(R.id.empty_msg_view));
	}

	@Override
	protected void initListeners() {
        requestMsgList();
	}

	@Override
	protected void initTitle() {
        downRefreshListener = new DownRefreshListener() {

            @Override
            public void onDownRefresh() {
                // Resetting to page 1 makes showMsgList clear the old rows before it adds the new
                // ones.
                pageIndex = 1;
                requestMsgList();
            }
        };
        listView.setOnDownRefreshListener(downRefreshListener);
        loadMoreListener = new UpLoadDataListener() {
            @Override
            public void loadMore() {
                // The page number is raised before the request, because requestMsgList() always
                // asks for the current pageIndex.
                pageIndex++;
                requestMsgList();
            }
        };
        listView.setOnUpLoadDataListener(loadMoreListener);
        listView.setOnItemClickListener(this);

        // The adapter is given msgList itself, so later changes go into that same list and are
        // followed by notifyDataSetChanged rather than a new adapter.
        msgAdapter = new MsgInfoAdapter(mContext, msgList,
                R.layout.msginfo_list_item);
        listView.setAdapter(msgAdapter);
	}
	
	/**
     * 页面中listview下拉/上划重新刷新view(发请求重新加载数据)
     */
    private void requestMsgList() {

        // A new listener is made for each request, and its callbacks read pageIndex when the
        // answer arrives, not when the request was sent.
        RequestListener listener = new RequestListener() {

            @Override
            public void handlerSuccess(Object result) {
                TList<MsgInfo> list = (TList<MsgInfo>) result;
                handleList(list);
            }

            @Override
            public void handlerError(int resultCode) {
                ToastUtil.show(mContext, resultCode);
                // Both gesture listeners are completed on failure because either one may have
                // started this request.
                downRefreshListener.onComplete(true);
                loadMoreListener.onComplete(true);
                hideLoadingAnim();
            }

            public void handleList(TList<MsgInfo> list) {
                if (list != null) {
                    // A response counts as good only with errCode 0 and a non-null value;
                    // otherwise the server's error text is shown, or a fixed message if there is
                    // none.
                    if (list.getErrCode() == 0
                            && list.getValue() != null) {
                        showMsgList(list.getValue());
                    } else {
                        if (list.getErrString() != null) {
                            ToastUtil.show(mContext, list.getErrString());
                        } else {
                            ToastUtil.show(mContext, "网络返回数据错误");
                        }
                        loadMoreListener.onComplete(true);
                        downRefreshListener.onComplete(true);
                    }

                } else {
                    ToastUtil.show(mContext, "网络返回数据错误");
                    loadMoreListener.onComplete(true);
                    downRefreshListener.onComplete(true);
                }
                // The loading animation is hidden on every path through handleList.
                hideLoadingAnim();
            }

        };
        PersonalCenterManager msgInfoReq = Requester
                .createProxyRequester(PersonalCenterManager.class, listener);
        msgInfoReq.getMsgInfo(getUserToken(), pageIndex);
    }
    
    private void showMsgList(ArrayList<MsgInfo> value) {
        // Page 1 replaces the rows and later pages append, so page 2 with 20 items grows a 20-row
        // list to 40.
        if (pageIndex == 1) {
            msgList.clear();
        }
        msgList.addAll(value);
        msgAdapter.notifyDataSetChanged();
        if (pageIndex == 1) {
            downRefreshListener.onComplete(true);
        }

        // A page with fewer than 20 items is treated as the last one and passes true; a full page
        // of 20 passes false. For example, 7 items on page 3 pass true.
        if (value.size() < 20) {
            loadMoreListener.onComplete(true);
        } else {
            loadMoreListener.onComplete(false);
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of msgList, so position 1 reads msgList index 0.
        MsgInfo msgInfo = msgList.get(position - 1);
        TextView tvMsgDes = (TextView) view.findViewById(R.id.tv_msg_des);

        // The text is greyed at once, and true is stored under the message id so the state
        // outlasts this screen.
        tvMsgDes.setTextColor(Color.parseColor("#bebebe"));
        SharedPrefs.putBoolean(mContext, msgInfo.getMsgId(), true);
        showToast(msgInfo.getMode(), msgInfo.getPar());
	}

}
