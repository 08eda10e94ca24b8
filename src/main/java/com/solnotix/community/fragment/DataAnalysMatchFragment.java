/*
 * Displays one match's win/flat/lose support counts and its comment list in a RecyclerView, lets
 * the user vote once, and sends replies, reports and top-level comments through a comment bar
 * owned by the host activity. onCreate reads the match key, onCreateView builds the views and
 * wires listeners, and onActivityCreated starts the first load. A successful load goes through
 * showMatch, which caches the counts, restores the vote state from the server and swaps in the
 * comments. A vote runs onClick, then submitVote, then the VoteRequester callback onSuccess, which
 * redraws, plays the +1 animation and reloads. Comment submissions are routed by the tag that
 * CommentSelectionListener puts on the comment bar.
 */
package com.solnotix.community.fragment;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.activity.InfomationDetailActivity;
import com.solnotix.community.activity.LiveScoreActivity;
import com.solnotix.community.activity.bbs.BBSXqActivity;
import com.solnotix.community.activity.bbs.FlagHolder;
import com.solnotix.community.c.BBSCommentAdapter;
import com.solnotix.community.network.bean.BBSComment;
import com.solnotix.community.network.bean.DataAnalysMatch;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.DataAnalystManager;
import com.solnotix.community.util.BetDialog;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.util.VoteRequester;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.view.BottomCommentView;

import java.util.ArrayList;
import java.util.List;

public class DataAnalysMatchFragment extends BaseFragment implements VoteRequester.VoteCallback {
    /**
     * Empty until onCreate copies the argument; it is sent with every match, vote and comment
     * request.
     */
    private String matchKey = "";
    /**
     * Page number for the match request; reloadMatch sets it back to 1 before loading.
     */
    private int page = 1;

    private RecyclerView recyclerView;
    private View headerView;
    private TextView supportWinText;
    private TextView supportFlatText;
    private TextView supportLoseText;
    private TextView winPlusOneText;
    private TextView flatPlusOneText;
    private TextView losePlusOneText;

    private ImageButton certificateButton;
    private ImageButton bettingButton;
    /**
     * Server counts kept as strings so that showSupportResult can redraw all three circles at any
     * time without the match object.
     */
    private String supportWinCount;
    private String supportFlatCount;
    private String supportLoseCount;

    private LinearLayout todayLayout;

    private BBSCommentAdapter commentAdapter;

    private DataAnalysMatch analysMatch;

    /**
     * Blocks further vote taps; set on the first tap and afterwards overwritten by showMatch from
     * the server's vote flag.
     */
    private boolean voted = false;
    /**
     * Its callback is set to this fragment in initListeners, so vote results arrive in onSuccess
     * and onFailure.
     */
    private VoteRequester voteManager = new VoteRequester();
    // 1 = win, 2 = flat, 3 = lose; 0 means no vote animation pending
    private int voteChoice = 0;

    private BottomCommentView commentView;

    /**
     * Stores the key under "match_key", the name onCreate reads back.
     */
    public static DataAnalysMatchFragment newInstance(String matchKey) {
        DataAnalysMatchFragment fragment = new DataAnalysMatchFragment();
        Bundle args = new Bundle();
        args.putString("match_key", matchKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String key = getArguments().getString("match_key");
            // A missing key becomes "", so matchKey is never null.
            matchKey = key == null ? "" : key;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates with the context field inherited from BaseFragment instead of the passed
        // inflater; attachToRoot is false because the fragment system adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_data_analys_match, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The header is only inflated here and is not attached; showMatch hands it to the adapter
        // once data has arrived.
        headerView = LayoutInflater.from(context).inflate(R.layout.layout_data_analys_match_fragment_header, recyclerView, false);
        supportWinText = (TextView) headerView.findViewById(R.id.tv_supportWin);
        supportFlatText = (TextView) headerView.findViewById(R.id.tv_supportFlat);
        supportLoseText = (TextView) headerView.findViewById(R.id.tv_supportLose);

        winPlusOneText = (TextView) headerView.findViewById(R.id.tv_win_plus_one);
        flatPlusOneText = (TextView) headerView.findViewById(R.id.tv_flat_plus_one);
        losePlusOneText = (TextView) headerView.findViewById(R.id.tv_lose_plus_one);

        certificateButton = (ImageButton) headerView.findViewById(R.id.certificate_of_deposit);
        bettingButton = (ImageButton) headerView.findViewById(R.id.go_betting);
        todayLayout = (LinearLayout) headerView.findViewById(R.id.ll_istoday);

        // The bottom comment bar lives in the host activity, so the activity must contain a view
        // with id ll_comment before this runs; initCommentInput calls a method on it.
        commentView = (BottomCommentView) getActivity().findViewById(R.id.ll_comment);
        // This must come after every lookup above, because it registers listeners on those views
        // and uses commentView.
        initListeners();

        // Without user info the whole content is hidden, but onActivityCreated still requests the
        // match.
        if (getUserInfo() == null) {
            view.setVisibility(View.GONE);
        }


        return view;
    }

    /**
     * Registers this fragment as the vote callback and as click listener for the three vote
     * circles and both bet buttons. It creates the comment adapter over the current list and
     * creates the shared FlagHolder, which both the adapter and CommentSelectionListener read,
     * before passing it to the adapter.
     */
    private void initListeners() {
        voteManager.setCallback(this);

        supportWinText.setOnClickListener(this);
        supportFlatText.setOnClickListener(this);
        supportLoseText.setOnClickListener(this);

        certificateButton.setOnClickListener(this);
        bettingButton.setOnClickListener(this);

        commentAdapter = new BBSCommentAdapter(context, commentList);
        recyclerView.setAdapter(commentAdapter);

        commentState = new FlagHolder();
        initCommentInput();
        CommentSelectionListener commentSelectionListener = new CommentSelectionListener();
        commentAdapter.setCallbacks(commentSelectionListener, commentState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first load starts once the host activity exists; its result comes back to the
        // listener built in loadMatch.
        loadMatch(matchKey, page);
    }

    /**
     * Each vote circle stores its choice (1 win, 2 flat, 3 lose) and submits only while voted is
     * false. Because voted is set before the request, repeated taps while it is pending do
     * nothing. After a failure it stays true until the next showMatch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_supportWin:
                if (!voted) {
                    voted = true;
                    voteChoice = 1;
                    submitVote();
                }
                break;
            case R.id.tv_supportFlat:
                if (!voted) {
                    voted = true;
                    voteChoice = 2;
                    submitVote();
                }
                break;
            case R.id.tv_supportLose:
                if (!voted) {
                    voted = true;
                    voteChoice = 3;
                    submitVote();
                }
                break;
            // Both buttons open the bet dialog with the last successfully loaded match;
            // analysMatch is still null before the first success.
            case R.id.go_betting:
            case R.id.certificate_of_deposit:
                BetDialog.showBetDialog(context, analysMatch, getCurrentUser());
                break;
            default:

                break;
        }

        // Runs for every click, including the vote and bet clicks handled above.
        super.onClick(v);
    }


    private void submitVote() {
        // The choice is sent as the string "1", "2" or "3".
        voteManager.vote(getCurrentUser(), matchKey, String.valueOf(voteChoice), 2);
    }

    private void loadMatch(String matchKey, int page) {
        // onMatchLoaded is a helper that only handlerSuccess calls; both the success path and the
        // error path clear the loading indicator.
        RequestListener requestListener = new RequestListener() {

            public void onMatchLoaded(DataAnalysMatch match) {

                if (match != null) {
                    // An error code of 0 means success. Only then is analysMatch replaced, so a
                    // failed reload keeps the previous match for the bet dialog.
                    if (match.getErrCode() == 0) {
                        analysMatch = match;
                        showMatch(match);
                    } else {
                        ToastUtil.showToast(context, match.getErrString());
                    }
                } else {
                    ToastUtil.showToast(context, "网络返回数据错误");
                }
                setLoading(false);
            }

            @Override
            public void handlerSuccess(Object response) {
                onMatchLoaded(((DataAnalysMatch) response));
            }

            @Override
            public void handlerError(int errMsg) {
                ToastUtil.showToast(context, errMsg);
                setLoading(false);
            }

        };


        // A proxy for DataAnalystManager sends the request and reports back to requestListener,
        // which casts the response to DataAnalysMatch.
        Requester.createProxyRequester(DataAnalystManager.class, requestListener).getDataAnalysMatch(getCurrentUser(), matchKey, page);
    }

    @Override
    public void onRefresh2() {
        super.onRefresh2();
        // Every refresh starts again from page 1.
        reloadMatch();
    }

    /**
     * Returns null when hosted by any other activity; setLoading then does nothing, and
     * refreshParent refreshes a LiveScoreActivity host.
     */
    private InfomationDetailActivity getParentActivity() {
        if (getActivity() instanceof InfomationDetailActivity) {
            return (InfomationDetailActivity) getActivity();
        }
        return null;
    }

    /**
     * Only an InfomationDetailActivity host shows the refresh indicator; with any other host this
     * does nothing.
     */
    public void setLoading(boolean loading) {
        if (getParentActivity() != null) {
            getParentActivity().setRefreshing(loading);
        }
    }

    /**
     * Called after a successful comment, reply or report so that the whole host screen reloads; a
     * host that is neither activity type is left as it is.
     */
    private void refreshParent() {
        if (getParentActivity() != null) {
            getParentActivity().onRefresh();
        } else if (getActivity() instanceof LiveScoreActivity) {
            ((LiveScoreActivity) getActivity()).onRefresh();
        }
    }

    private void reloadMatch() {
        page = 1;
        loadMatch(matchKey, page);
    }

    /**
     * The counts are cached first because showSupportResult reads them from the fields.
     */
    protected void showMatch(DataAnalysMatch match) {
        supportWinCount = match.getSupportWin();
        supportFlatCount = match.getSupportFlat();
        supportLoseCount = match.getSupportLose();

        if (match.getHasEnd().equals("1")) {
            todayLayout.setVisibility(View.GONE);
        } else {
            todayLayout.setVisibility(View.VISIBLE);
        }

        // Header View
        commentAdapter.addHeaderView(headerView);

        // A vote flag of "1" means the user has already voted, so voting is locked and their
        // stored choice is highlighted. Otherwise voting is unlocked and -1 falls to the default
        // branch, leaving all three circles grey.
        if ("1".equals(match.getHasVoteAuth())) {
            voted = true;
            showSupportResult(Integer.parseInt(match.getMyVoteAuth()));
        } else {
            voted = false;
            showSupportResult(-1);
        }


        // The field now refers to the server's list, and the adapter is given that same list.
        commentList = match.getiBBSComment();
        commentAdapter.replaceData(commentList);
    }

    /**
     * Resets all three circles to a grey background and grey text, then gives the chosen one a red
     * background, a white label and a yellow count, and aims the +1 animation at its text. The
     * animation plays only when voteChoice is non-zero, meaning after the user's own tap, and the
     * reset to 0 stops later redraws from showMatch replaying it. Example: tapping flat sets 2, so
     * onSuccess draws flat highlighted, animates flatPlusOneText and clears the value; the
     * following reload redraws with no animation.
     */
    private void showSupportResult(int choice) {
        AnimatorSet animator = ((AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.plus_one_animator));
        supportWinText.setBackgroundResource(R.drawable.dadada_circle_bg);
        supportFlatText.setBackgroundResource(R.drawable.dadada_circle_bg);
        supportLoseText.setBackgroundResource(R.drawable.dadada_circle_bg);

        supportWinText.setText(buildSupportText("胜", supportWinCount, "#a8a8a8", "#a8a8a8"));
        supportFlatText.setText(buildSupportText("平", supportFlatCount, "#a8a8a8", "#a8a8a8"));
        supportLoseText.setText(buildSupportText("负", supportLoseCount, "#a8a8a8", "#a8a8a8"));
        Log.i("DataAnalysMatchFragment", "supportWin:" + supportWinCount + ",supportFlat:" + supportFlatCount + ",supportLose:" + supportLoseCount);

        switch (choice) {
            case 1:
                supportWinText.setText(buildSupportText("胜", supportWinCount, "#ffffff", "#ffff00"));
                supportWinText.setBackgroundResource(R.drawable.red_circle_bg);
                animator.setTarget(winPlusOneText);
                break;
            case 2:
                supportFlatText.setText(buildSupportText("平", supportFlatCount, "#ffffff", "#ffff00"));
                supportFlatText.setBackgroundResource(R.drawable.red_circle_bg);
                animator.setTarget(flatPlusOneText);
                break;
            case 3:
                supportLoseText.setText(buildSupportText("负", supportLoseCount, "#ffffff", "#ffff00"));
                supportLoseText.setBackgroundResource(R.drawable.red_circle_bg);
                animator.setTarget(losePlusOneText);
                break;
            default:
                break;
        }
        if (voteChoice != 0) {
            animator.start();
            voteChoice = 0;
        }
    }

    /**
     * Builds two lines of HTML: a big coloured label, then a small count followed by "人" and "支持"
     * on separate lines. For example ("胜", "12", ...) shows 胜 above 12人 above 支持. The colour
     * strings are inserted into the markup unchanged.
     */
    private Spanned buildSupportText(String first, String second, String firstColor, String secondColor) {
        return Html.fromHtml("<big><font color='" + firstColor + "'>" + first + "</font></big><br/><small><font color='" + secondColor + "'>" + second + "人<br/>支持</font></small>");
    }


    @Override
    public void onSuccess(TResultSet resultSet) {
        ToastUtil.showTip(context, "支持成功");
        showSupportResult(voteChoice);
        onRefresh2();
    }

    @Override
    public void onFailure(TResultSet resultSet) {
        // Only shows a toast; voted stays true, so the user cannot vote again until a reload.
        ToastUtil.showTip(context, "支持失败");
    }

    /**
     * Set by CommentSelectionListener.onReplySelected; its floor is the target of replies and
     * reports.
     */
    private BBSComment selectedComment = null;
    private FlagHolder commentState = null;

    private String getMatchKey() {
        return matchKey;
    }

    private List<BBSComment> commentList = new ArrayList<BBSComment>();

    /**
     * The bar's tag chooses the action. A null tag or "publishSchemeComment" posts a top-level
     * comment. "publishFloorComment" and "impeachFloorComment", which CommentSelectionListener
     * sets only when a comment is selected, act on the selected comment's floor. The flags are
     * cleared after every submit, whatever the tag.
     */
    public void initCommentInput() {
        commentView.setCommentListener(new BottomCommentView.OnCommentSubmitListener() {
            @Override
            public void onCommentSubmit(Object tag, String text) {
                if (tag == null || tag.equals("publishSchemeComment")) {
                    publishSchemeComment2(getMatchKey(), text);
                } else if (tag.equals("publishFloorComment")) {
                    publishFloorComment2(getMatchKey(), text, selectedComment.getCurFloor(), selectedComment);
                } else if (tag.equals("impeachFloorComment")) {
                    impeachFloorComment2(getMatchKey(), text, selectedComment.getCurFloor());
                }
                resetCommentFlags();
            }
        });
    }

    /**
     * Clears both reply and report flags, so the next selection starts with neither mode active.
     */
    private void resetCommentFlags() {
        commentState.isFlagA = false;
        commentState.isFlagB = false;
    }

    /**
     * Posts a top-level comment on the match and reloads the host on success. A non-zero error
     * code shows the server's message, or a generic message when there is none.
     */
    private void publishSchemeComment2(String matchKey, String comment) {

        RequestListener requestListener = new RequestListener() {

            public void onSchemeCommentResult(TResultSet resultSet) {

                if (resultSet != null && resultSet.getErrCode() == 0) {
                    ToastUtil.showToast(context, "评论成功！");
                    LogUtil.log("--LiveScoreActivity--", "--LiveScoreActivity-schemeComment-" + resultSet.toString());

                    refreshParent();
                } else {
                    if (resultSet != null && resultSet.getErrString() != null) {
                        ToastUtil.showToast(context, resultSet.getErrString());
                    } else {
                        ToastUtil.showToast(context, "网络返回数据错误");
                    }
                }
            }

            @Override
            public void handlerSuccess(Object response) {
                onSchemeCommentResult(((TResultSet) response));
            }

            @Override
            public void handlerError(int errMsg) {

                // Joining the integer error code to an empty string makes it show as plain text.
                ToastUtil.showToast(context, "" + errMsg);
            }

        };


        Requester.createProxyRequester(DataAnalystManager.class, requestListener).publishSchemeComment(getCurrentUser(), matchKey, comment);
    }

    /**
     * Posts a reply to the floor given by toPid and reloads the host on success; failures are
     * reported the same way as for top-level comments.
     */
    private void publishFloorComment2(String matchKey, String comment, String toPid, BBSComment commentItem) {
        RequestListener requestListener = new RequestListener() {

            public void onFloorCommentResult(TResultSet resultSet) {

                if (resultSet != null && resultSet.getErrCode() == 0) {
                    ToastUtil.showToast(context, "评论成功！");
                    LogUtil.log("--LiveScoreActivity--", "---LiveScoreActivity-floorComment-" + resultSet.toString());

                    refreshParent();
                } else {
                    if (resultSet != null && resultSet.getErrString() != null) {
                        ToastUtil.showToast(context, resultSet.getErrString());
                    } else {
                        ToastUtil.showToast(context, "网络返回数据错误");
                    }
                }
            }

            @Override
            public void handlerSuccess(Object response) {
                onFloorCommentResult(((TResultSet) response));
            }

            @Override
            public void handlerError(int errMsg) {

                ToastUtil.showToast(context, "" + errMsg);
            }

        };


        Requester.createProxyRequester(DataAnalystManager.class, requestListener).publishFloorComment(getCurrentUser(), matchKey, comment, toPid);
    }

    /**
     * Sends a report with the given text against the floor toPid and reloads the host on success.
     */
    private void impeachFloorComment2(String matchKey, String impeachContent, String toPid) {
        RequestListener requestListener = new RequestListener() {

            public void onImpeachResult(TResultSet resultSet) {

                if (resultSet != null && resultSet.getErrCode() == 0) {
                    ToastUtil.showToast(context, "举报成功！");
                    LogUtil.log("--LiveScoreActivity--", "---LiveScoreActivity-floorComment-" + resultSet.toString());

                    refreshParent();
                } else {
                    if (resultSet != null && resultSet.getErrString() != null) {
                        ToastUtil.showToast(context, resultSet.getErrString());
                    } else {
                        ToastUtil.showToast(context, "网络返回数据错误");
                    }
                }
            }

            @Override
            public void handlerSuccess(Object response) {
                onImpeachResult(((TResultSet) response));
            }

            @Override
            public void handlerError(int errMsg) {

                ToastUtil.showToast(context, "" + errMsg);
            }

        };


        Requester.createProxyRequester(DataAnalystManager.class, requestListener).impeachFloorComment(getCurrentUser(), matchKey, impeachContent, toPid);
    }

    /**
     * Receives the selected comment and flag changes from the adapter and switches the comment bar
     * into reply or report mode. Nothing changes until a comment has been selected.
     */
    class CommentSelectionListener implements BBSXqActivity.ReplyListener {

        @Override
        public void onReplySelected(BBSComment data) {
            // A null selection is ignored, so the previous selection remains the target.
            if (data != null) {
                selectedComment = data;
            }
        }

        @Override
        public void onFlagsChanged(FlagHolder state) {
            // Only reply set: reply mode with the nickname in the prompt. Only report set: report
            // mode. Both set or neither set: the bar is left as it is.
            if (selectedComment != null) {

                // Only reply checked
                if (state.isFlagA && !state.isFlagB) { // 评论
                    commentView.replyTo("publishFloorComment", "评论“" + selectedComment.getNick() + "”……");
                }
                // Only impeach checked
                else if (state.isFlagB && !state.isFlagA) { // 举报
                    commentView.replyTo("impeachFloorComment", "举报“" + selectedComment.getNick() + "”……");
                }
            }
        }
    }

}
