/*
 * Sends a vote request through one of two managers chosen by followType and forwards the outcome
 * to an optional VoteCallback. The listener turns a TResultSet with errCode 0 into onSuccess, and
 * everything else, including a null result, into onFailure. Transport errors only show the error
 * code as a toast. The callback field is read when the response arrives, so it must be set by
 * then.
 */
package com.solnotix.community.util;

import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.DataAnalystManager;
import com.solnotix.community.network.requestmanagerinterface.ExpertManager;

public class VoteRequester {
	public static interface VoteCallback {
		public void onSuccess(TResultSet data);

		public void onFailure(TResultSet data);
	}

	private VoteCallback callback;

	public VoteRequester() {

	}

	public void vote(String focusId, String hiddenfocusId,
			String updownFocusId, int followType) {
		RequestListener listener = new RequestListener() {

			@Override
			public void handlerSuccess(Object result) {
				handleResult((TResultSet) result);
			}

			@Override
			public void handlerError(int errorCode) {
				ToastUtil.showToast(
						YPanApplication.getInstance().getBaseContext(),
						errorCode + "");
			}

			// A null result is passed to onFailure as null, so onFailure implementations must
			// accept null.
			public void handleResult(TResultSet result) {
                if(result!=null) {
                    if(result.getErrCode() == 0) {
                        if(callback!=null) {
                            callback.onSuccess(result);
                        }
                    } else {
                        if(callback!=null) {
                            callback.onFailure(result);
                        }
                    }
                } else if(callback!=null) {
                    callback.onFailure(result);
                }
			}
		};
		// followType 1 votes through ExpertManager and 2 through DataAnalystManager; any other
		// value sends nothing, and no callback fires.
		switch (followType) {
		case 1:
			ExpertManager requester = Requester.createProxyRequester(
					ExpertManager.class, listener);
			requester.voteScheme(focusId, hiddenfocusId, updownFocusId);
			break;

		case 2:
			DataAnalystManager requester2 = Requester
					.createProxyRequester(DataAnalystManager.class,
							listener);
			requester2.voteScheme(focusId, hiddenfocusId, updownFocusId);
			break;

		default:
			break;
		}
	}

	public void setCallback(VoteCallback callback) {
		this.callback = callback;
	}

}
