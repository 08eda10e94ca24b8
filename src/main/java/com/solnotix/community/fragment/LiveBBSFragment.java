/*
 * Shows a match's comment list and sends top-level comments, floor replies and floor reports typed
 * into a BottomCommentView owned by the host activity. The adapter reports the chosen comment and
 * a shared FlagHolder back through LiveFloorCallback. When exactly one of the holder's two flags
 * is set, the bottom view is given a reply or report tag. On submit, that tag picks one of three
 * MatchManager requests, each with its own listener, and then the flags are cleared. A successful
 * request calls onCommentPosted, which asks a LiveScoreActivity host to refresh.
 */
package com.solnotix.community.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnotix.community.R;
import com.solnotix.community.activity.LiveScoreActivity;
import com.solnotix.community.activity.bbs.BBSXqActivity;
import com.solnotix.community.activity.bbs.FlagHolder;
import com.solnotix.community.c.BBSCommentAdapter;
import com.solnotix.community.network.bean.BBSComment;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.MatchManager;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.BottomCommentView;

import java.util.ArrayList;

public class LiveBBSFragment extends BaseFragment {
    /**
     * Backing list for commentAdapter; the adapter receives this same reference in onCreateView.
     */
    private ArrayList<BBSComment> comments = new ArrayList<>();

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private BottomCommentView bottomCommentView;
    private BBSCommentAdapter commentAdapter;
    /**
     * Never null: onCreate replaces a missing or empty match_key argument with the empty string,
     * and every request sends this value.
     */
    private String matchKey = "";
    /**
     * Last comment passed to onReplySelected; null until the adapter reports one, and a null
     * report keeps the previous choice.
     */
    private BBSComment selectedComment = null;
    /**
     * Created in onCreateView and handed to the adapter, so the adapter, onFlagsChanged and
     * resetCommentState all work on the same two flags.
     */
    private FlagHolder commentState = null;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            String key = bundle.getString("match_key");
            this.matchKey = TextUtils.isEmpty(key) ? "" : key;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_live_bbs, container, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Looked up in the activity's layout, not in the inflated fragment view, so the host must
        // already hold a BottomCommentView with id ll_comment when this view is built.
        this.bottomCommentView = (BottomCommentView) getActivity().findViewById(R.id.ll_comment);
        this.layoutManager = new LinearLayoutManager(this.getActivity());
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.commentAdapter = new BBSCommentAdapter(this.context, this.comments);
        this.recyclerView.setAdapter(this.commentAdapter);
        // commentState must exist before setCallbacks passes it on; bindCommentListener only needs
        // bottomCommentView, which is assigned above.
        commentState = new FlagHolder();
        this.bindCommentListener();
        LiveFloorCallback callback = new LiveFloorCallback();
        this.commentAdapter.setCallbacks(callback, this.commentState);
        return view;
    }

    @Override
    public void onCommentPosted() {
        super.onCommentPosted();
        FragmentActivity activity = this.getActivity();
        // Hosts of any other type get no refresh after a post.
        if (activity instanceof  LiveScoreActivity) {
            ((LiveScoreActivity) activity).onRefresh();
        }
    }

    public void bindCommentListener() {
        this.bottomCommentView.setCommentListener(new BottomCommentView.OnCommentSubmitListener() {
            @Override
            public void onCommentSubmit(Object tag, String content) {
                // A null tag or "publishSchemeComment" posts a top-level comment. Other
                // unrecognised tags send nothing. The floor tags are only set by
                // onFlagsChanged while selectedComment is non-null.
                if (null != tag && !tag.equals("publishSchemeComment")) {
                    if (tag.equals("publishFloorComment")) {
                        // The floor is read from the comment chosen when the reply tag was set,
                        // and that comment is passed along too.
                        submitFloorComment(getMatchKey(), content, selectedComment.getFloor(), selectedComment);
                    } else if (tag.equals("impeachFloorComment")) {
                        reportFloorComment(getMatchKey(), content, selectedComment.getFloor());
                    }
                } else {
                    submitSchemeComment(getMatchKey(), content);
                }

                // Runs after every submit, even one whose tag matched no request, so the next flag
                // change starts from both flags cleared.
                resetCommentState();
            }
        });
    }

    private String getMatchKey() {
        return matchKey;
    }

    private void resetCommentState() {
        commentState.isFlagA = false;
        commentState.isFlagB = false;
    }

    private void submitSchemeComment(String matchKey, String comment) {
        // Each call builds a new proxy with its own listener; the response reaches handlerSuccess,
        // which casts it to TResultSet.
        MatchManager matchManager = Requester.createProxyRequester(MatchManager.class, new RequestListener() {
            @Override
            public void handlerSuccess(Object result) {
                this.handleSchemeResult((TResultSet)result);
            }

            @Override
            public void handlerError(int resultFlag) {
                // The toast text is the raw numeric error flag.
                ToastUtil.show(context, "" + resultFlag);
            }

            public void handleSchemeResult(TResultSet schemeCommentResult) {
                // Error code 0 means success; otherwise the server's error string is shown when
                // present, and a generic network-data message when the result or its string is
                // null.
                if (null != schemeCommentResult && schemeCommentResult.getErrCode().intValue() == 0) {
                    ToastUtil.show(context, "评论成功！");
                    LogUtil.info("--LiveScoreActivity--", "--LiveScoreActivity-schemeComment-" + schemeCommentResult.toString());
                    // Makes the host refresh so the new comment can appear.
                    LiveBBSFragment.this.onCommentPosted();
                } else if (null != schemeCommentResult && schemeCommentResult.getErrString() != null) {
                    ToastUtil.show(context, schemeCommentResult.getErrString());
                } else {
                    ToastUtil.show(context, "网络返回数据错误");
                }
            }
        });
        matchManager.publishSchemeComment(getUserToken(), matchKey, comment);
    }

    private void submitFloorComment(String matchKey, String content, String floor, BBSComment comment) {
        MatchManager matchManager = Requester.createProxyRequester(MatchManager.class, new RequestListener() {
            @Override
            public void handlerSuccess(Object result) {
                this.handleFloorResult((TResultSet)result);
            }

            @Override
            public void handlerError(int resultFlag) {
                ToastUtil.show(context, "" + resultFlag);
            }

            public void handleFloorResult(TResultSet floorCommentResult) {
                if (null != floorCommentResult && floorCommentResult.getErrCode().intValue() == 0) {
                    ToastUtil.show(context, "评论成功！");
                    LogUtil.info("--LiveScoreActivity--", "---LiveScoreActivity-floorComment-" + floorCommentResult.toString());
                    LiveBBSFragment.this.onCommentPosted();
                } else if (null != floorCommentResult && floorCommentResult.getErrString() != null) {
                    ToastUtil.show(context, floorCommentResult.getErrString());
                } else {
                    ToastUtil.show(context, "网络返回数据错误");
                }
            }
        });
        // Only the token, match key, content and floor string are sent; the comment argument is
        // not part of the request.
        matchManager.publishFloorComment(getUserToken(), matchKey, content, floor);
    }

    private void reportFloorComment(String matchKey, String content, String floor) {
        MatchManager matchManager = Requester.createProxyRequester(MatchManager.class, new RequestListener() {
            @Override
            public void handlerSuccess(Object result) {
                this.handleReportResult((TResultSet)result);
            }

            @Override
            public void handlerError(int resultFlag) {
                ToastUtil.show(context, "" + resultFlag);
            }

            public void handleReportResult(TResultSet reportResult) {
                if (null != reportResult && reportResult.getErrCode().intValue() == 0) {
                    ToastUtil.show(context, "举报成功！");
                    LogUtil.info("--LiveScoreActivity--", "---LiveScoreActivity-floorComment-" + reportResult.toString());
                    // A successful report also goes through onCommentPosted, so the host refreshes
                    // after a report as well.
                    LiveBBSFragment.this.onCommentPosted();
                } else if (null != reportResult && reportResult.getErrString() != null) {
                    ToastUtil.show(context, reportResult.getErrString());
                } else {
                    ToastUtil.show(context, "网络返回数据错误");
                }
            }
        });
        matchManager.impeachFloorComment(getUserToken(), matchKey, content, floor);
    }

    /**
     * Receives the adapter's callbacks; it only records the choice and retargets the bottom view,
     * sending no request itself.
     */
    class LiveFloorCallback implements BBSXqActivity.ReplyListener {
        @Override
        public void onReplySelected(BBSComment comment) {
            if (null != comment) {
                selectedComment = comment;
            }
        }

        @Override
        public void onFlagsChanged(FlagHolder currentState) {
            if (selectedComment != null) {
                // Exactly one flag picks a mode: A alone opens a reply prompt, B alone a report
                // prompt; both set or both clear leave the bottom view unchanged, and nothing
                // happens before a comment is selected.
                if (currentState.isFlagA && !currentState.isFlagB) {
                    // This tag is what onCommentSubmit later receives and compares.
                    LiveBBSFragment.this.bottomCommentView.replyTo("publishFloorComment", "评论“" + selectedComment.getNick() + "”……");
                } else if (currentState.isFlagB && !currentState.isFlagA) {
                    LiveBBSFragment.this.bottomCommentView.replyTo("impeachFloorComment", "举报“" + selectedComment.getNick() + "”……");
                }
            }
        }
    }
}
