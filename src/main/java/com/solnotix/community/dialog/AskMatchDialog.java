/*
 * Lets the user review and pick options on five rows of one match item and hands the edited item
 * to a listener on confirm. onCreate reads the AskMatchItem from the arguments, fills in the team
 * names and wires the buttons. It then inflates the row content on a separate thread and posts a
 * message. One second later, that message runs refreshContent on the handler's thread, which
 * attaches the content and fills in odds texts, sell states and earlier selections. Rows are
 * handled in the fixed order frq, rq, bf, zjq, bqc everywhere, so index i in wksViews, arrowViews
 * and the sell-mode codes means the same row.
 */
package com.solnotix.community.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.network.bean.AskMatchItem;
import com.solnotix.community.util.HtmlUtil;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.view.TwoLineTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * @description 设置问答赛程参数对话框
 */
public class AskMatchDialog extends DialogFragment {

    private TextView hostText, guestText;
    private ScrollView scrollView;

    private View rootView, contentView;
    private AskMatchItem item;

    private RelativeLayout frqLayout;
    private RelativeLayout rqLayout;
    private RelativeLayout bfLayout;
    private RelativeLayout zjqLayout;
    private RelativeLayout bqcLayout;

    /**
     * Holds one marker view per row, added in the order frq, rq, bf, zjq, bqc; showSellMode
     * indexes it by position in the sell-mode code list.
     */
    private List<View> wksViews = new ArrayList<>();
    private List<TwoLineTextView> fspfViews = new ArrayList<>();
    private List<TwoLineTextView> spfViews = new ArrayList<>();
    private List<TwoLineTextView> bfViews = new ArrayList<>();
    private List<TwoLineTextView> zjqViews = new ArrayList<>();
    private List<TwoLineTextView> bqcViews = new ArrayList<>();

    /**
     * Filled by collectRows with the ImageView children of each row layout, in the same row order
     * as the calls in collectRowViews, so one arrow per layout keeps it aligned with wksViews.
     */
    private List<ImageView> arrowViews = new ArrayList<>();

    private OnConfirmListener listener;

    /**
     * Created on the thread that constructs the fragment and bound to that thread's looper, so
     * refreshContent runs there.
     */
    private RefreshHandler refreshHandler = new RefreshHandler(this);

    /**
     * Set only at the end of refreshContent; until then OK leaves the item's playing values as
     * they were and passes the item on unchanged.
     */
    private boolean contentShown;

    /**
     * Returns null for a null item, so callers must check the result before showing it.
     */
    public static AskMatchDialog newInstance(AskMatchItem item) {
        AskMatchDialog dialog = null;
        if (item != null) {
            Bundle args = new Bundle();
            args.putSerializable("askMatchItem", item);
            dialog = new AskMatchDialog();
            dialog.setArguments(args);
        }

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            item = (AskMatchItem) bundle.getSerializable("askMatchItem");
        }
        // The view is built here because onCreateDialog only wraps the existing rootView in an
        // AlertDialog.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ask_match_layout, null);

        findViews();
        // showTeamNames reads item, so the arguments must carry an AskMatchItem.
        showTeamNames();
        bindButtons();

        // The content layout is inflated and its views collected off the calling thread; the
        // delayed message then hands display back to refreshHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ask_match_content_layout, null);
                findContentViews();
                collectRowViews();
                refreshHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }).start();

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setView(rootView)
                .create();
    }

    private void findViews() {
        hostText = (TextView) rootView.findViewById(R.id.tv_host);
        guestText = (TextView) rootView.findViewById(R.id.tv_guest);

        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);

    }

    private void findContentViews() {
        frqLayout = (RelativeLayout) contentView.findViewById(R.id.rl_frq);
        rqLayout = (RelativeLayout) contentView.findViewById(R.id.rl_rq);
        bfLayout = (RelativeLayout) contentView.findViewById(R.id.rl_bf);
        zjqLayout = (RelativeLayout) contentView.findViewById(R.id.rl_zjq);
        bqcLayout = (RelativeLayout) contentView.findViewById(R.id.rl_bqc);

        wksViews.add(contentView.findViewById(R.id.tv_frq_wks));
        wksViews.add(contentView.findViewById(R.id.tv_rq_wks));
        wksViews.add(contentView.findViewById(R.id.tv_bf_wks));
        wksViews.add(contentView.findViewById(R.id.tv_zjq_wks));
        wksViews.add(contentView.findViewById(R.id.tv_bqc_wks));

    }

    /**
     * Each name gets a small grey suffix marking host or guest.
     */
    private void showTeamNames() {
        hostText.setText(HtmlUtil.fromHtml(item.getHost() + HtmlUtil.smallText(HtmlUtil.colorText(" (主)", "#505A64"))));
        guestText.setText(HtmlUtil.fromHtml(item.getGuest() + HtmlUtil.smallText(HtmlUtil.colorText(" (客)", "#505A64"))));
    }

    private void bindButtons() {
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rootView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each row's selections are written back under its own row code from "1" to "5";
                // an unselected row becomes "".
                if (contentShown) {
                    item.setPlayingFspf(joinSelection("1", fspfViews));
                    item.setPlayingSpf(joinSelection("2", spfViews));
                    item.setPlayingBF(joinSelection("3", bfViews));
                    item.setPlayingZjq(joinSelection("4", zjqViews));
                    item.setPlayingBqc(joinSelection("5", bqcViews));
                }

                if (listener != null) {
                    listener.onConfirm(item);
                }

                dismiss();
            }
        });

    }

    private void collectRowViews() {
        collectRows(frqLayout, fspfViews);
        collectRows(rqLayout, spfViews);
        collectRows(bfLayout, bfViews);
        collectRows(zjqLayout, zjqViews);
        collectRows(bqcLayout, bqcViews);
    }

    private void showSpValues() {
        setSpValues(item.getSpFspf(), fspfViews);
        setSpValues(item.getSpSpf(), spfViews);
        setSpValues(item.getSpBf(), bfViews);
        setSpValues(item.getSpZjq(), zjqViews);
        setSpValues(item.getSpBqc(), bqcViews);
    }

    /**
     * 根据售卖状态切换每行标志的显示
     */
    private void showSellMode() {
        // Code i controls row i. "0" shows the marker and hides the arrow, "1" hides both, "2"
        // shows only the arrow, and any other value leaves the row untouched; for example "2|0"
        // gives row 0 an arrow and row 1 a marker.
        String[] array = splitCodes(item.getSellMode());
        for (int i = 0; i < array.length; i++) {
            switch (array[i]) {
                case "0":
                    arrowViews.get(i).setVisibility(View.GONE);
                    wksViews.get(i).setVisibility(View.VISIBLE);
                    break;
                case "1":
                    arrowViews.get(i).setVisibility(View.GONE);
                    wksViews.get(i).setVisibility(View.GONE);
                    break;
                case "2":
                    arrowViews.get(i).setVisibility(View.VISIBLE);
                    wksViews.get(i).setVisibility(View.GONE);
                    break;
            }
        }
    }

    private void showPlayingValues() {
        setPlayingValues(item.getPlayingFspf(), fspfViews);
        setPlayingValues(item.getPlayingSpf(), spfViews);
        setPlayingValues(item.getPlayingBF(), bfViews);
        setPlayingValues(item.getPlayingZjq(), zjqViews);
        setPlayingValues(item.getPlayingBqc(), bqcViews);
    }

    /**
     * Builds one code per selected view: the row code followed by a two-digit index, joined with
     * "|". For example, row "3" with views 2 and 11 selected gives "302|311", and no selection
     * gives "".
     */
    private String joinSelection(String rowCode, List<TwoLineTextView> rowViews) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < rowViews.size(); i++) {
            if (rowViews.get(i).isSelected()) {
                // Indexes below 10 get a leading zero, so every code has a fixed length of row
                // code plus two digits.
                if (i < 10) {
                    result.append(rowCode + "0" + i + "|");
                } else if (i >= 10){
                    result.append(rowCode + i + "|");
                }

            }
        }

        String code = "";

        if (result.length() > 0) {
            // Drops the trailing "|" left by the loop.
            result.setLength(result.length() - 1);
            LogUtil.debug("AskMatchDialog", "第" + rowCode + "行选择结果：" + result.toString());
            code = result.toString();
        }

        return code;
    }

    /**
     * Looks only one level deep: TwoLineTextViews inside each child ViewGroup go to the row list
     * in layout order, and direct ImageView children go to the shared arrowViews.
     */
    private void collectRows(ViewGroup parent, List<TwoLineTextView> wrapper) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = parent.getChildAt(i);
            if (v instanceof ViewGroup) {
                int childCount = ((ViewGroup) v).getChildCount();
                for (int j = 0; j < childCount; j++) {
                    View childView = ((ViewGroup) v).getChildAt(j);
                    if (childView instanceof TwoLineTextView) {
                        wrapper.add((TwoLineTextView) childView);
                    }
                }
            } else if (v instanceof ImageView) {
                arrowViews.add((ImageView) v);
            }
        }
    }

    private void setSpValues(String codes, List<TwoLineTextView> rowViews) {
        if (TextUtils.isEmpty(codes)) return;
        String[] array = splitCodes(codes);
        setRowTexts(array, rowViews);
    }

    /**
     * The codes array must have at least as many entries as the row has views, since it is indexed
     * by view position.
     */
    private void setRowTexts(String[] codes, List<TwoLineTextView> rowViews) {
        for (int l = 0; l < rowViews.size(); l++) {
            rowViews.get(l).setBelowText(codes[l]);
        }
    }

    private void setPlayingValues(String codes, List<TwoLineTextView> rowViews) {
        if (TextUtils.isEmpty(codes)) return;
        String[] array = splitCodes(codes);
        selectItems(array, rowViews);
    }

    /**
     * Code modulo 100 recovers the index written by joinSelection, so "311" selects view 11.
     * Indexes past the row's size are ignored, and each code must parse as an integer.
     */
    private void selectItems(String[] codes, List<TwoLineTextView> rowViews) {
        if (codes.length > 0) {
            for (int k = 0; k < codes.length; k++) {
                int pos = Integer.valueOf(codes[k]) % 100;
                if (pos < rowViews.size()) {
                    rowViews.get(pos).setSelected(true);
                }
            }
        }
    }

    /**
     * The pipe is escaped because split takes a regular expression, in which "|" means
     * alternation.
     */
    private String[] splitCodes(String codes) {
        return codes.split("\\|");
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public AskMatchDialog setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public void refreshContent() {
        // A ScrollView holds one child, so any placeholder is removed before the content is added.
        scrollView.removeAllViews();
        scrollView.addView(contentView);
        showSpValues();
        showSellMode();
        showPlayingValues();
        // Set last, so OK reads the row views only after they are shown and filled.
        contentShown = true;
    }

    /**
     * Holds the dialog through a WeakReference so a pending message does not keep a released
     * fragment alive; if it has been collected, the message does nothing.
     */
    private static class RefreshHandler extends Handler {

        private WeakReference<AskMatchDialog> dialogRef;

        public RefreshHandler(AskMatchDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            AskMatchDialog dialog = dialogRef.get();
            if (dialog != null) {
                dialog.refreshContent();
            }
        }
    }

    public interface OnConfirmListener {
        void onConfirm(AskMatchItem item);
    }
}
