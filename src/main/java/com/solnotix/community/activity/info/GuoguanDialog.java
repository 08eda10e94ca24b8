/*
 * Lets the user pick how the chosen matches are combined, single or N-match parlays, and then
 * hands the whole pick back to the hosting activity. onCreate sizes the option row with
 * getDisplayCount and picks the label set with areAllItemsValid; each checkbox tag is an index
 * into the code array that getPassMode reads back. On confirm a deadline, the price, an HTML
 * summary from buildContent and a Base64 JSON of the picks from encodeSelections go into a bundle
 * on the activity's own intent with result code 100, and the activity finishes.
 */
package com.solnotix.community.activity.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.solnotix.community.R;
import com.solnotix.community.network.bean.AskMatchItem;
import com.solnotix.community.network.bean.AskMatchPage;
import com.solnotix.community.network.bean.MatchSelectDetail;
import com.solnotix.community.network.bean.SolutionTitle;
import com.solnotix.community.util.DateUtil;
import com.solnotix.community.util.DisplayUtil;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.ItemContainer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuoguanDialog extends WindowDialog implements View.OnClickListener {

    private List<AskMatchItem> matches;
    private AskMatchPage matchPage;
    private Context context4;
    private Activity activity;
    private ItemContainer container;

    /**
     * The long arrays start with the single option and the short ones at 2串1; index i of each
     * label array pairs with index i of its code array.
     */
    private String[] passModeLabels = {"单关", "2串1", "3串1", "4串1", "5串1", "6串1", "7串1", "8串1"};
    private String[] passModeLabelsShort = {"2串1", "3串1", "4串1", "5串1", "6串1", "7串1", "8串1"};
    private String[] passModeCodes = {"1", "2", "3", "4", "5", "6", "7", "8"};
    private String[] passModeCodesShort = {"2", "3", "4", "5", "6", "7", "8"};
    /**
     * Number of pass options, set in onCreate; onClick and getPassMode loop over it to reach the
     * checkboxes by child index.
     */
    private int checkCount = 0;
    /**
     * These label arrays are indexed by selection code modulo 100 in joinSelections, so their
     * order must match the codes stored on each match.
     */
    private String[] notWinLabels = {"非让胜", "非让平", "非让负"};
    private String[] winLabels = {"让胜", "让平", "让负"};
    private String[] scoreLabels = {"1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0", "4:1", "4:2", "5:0", "5:1", "5:2", "胜其它", "0:0", "1:1", "2:2", "3:3", "平其它", "0:1", "0:2", "1:2", "0:3", "1:3", "2:3", "0:4", "1:4", "2:4", "0:5", "1:5", "2:5", "负其它"};
    private String[] goalLabels = {"0球", "1球", "2球", "3球", "4球", "5球", "6球", "7+球"};
    private String[] halfFullLabels = {"胜胜", "胜平", "胜负", "平胜", "平平", "平负", "负胜", "负平", "负负"};
    private Button cancelButton;
    private Button confirmButton;

    public GuoguanDialog(Context context, int theme, List<AskMatchItem> items, AskMatchPage mAskMatchPage) {
        super(context, theme);
        this.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setGravity(Gravity.CENTER);
        this.context4 = context;
        this.matches = items;
        this.matchPage = mAskMatchPage;
        // context has to be an Activity, since the cast fails otherwise and confirm sets that
        // activity's result.
        activity = (Activity) context4;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(context4).inflate(R.layout.guoguan, null);
        setContentView(contentView);

        cancelButton = (Button) findViewById(R.id.bt_cancel);
        confirmButton = (Button) findViewById(R.id.bt_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        container = (ItemContainer) findViewById(R.id.itemContainer);

        checkCount = getDisplayCount();
        if (matches.size() == 1) {

        }

        // When some match does not allow single, options start at 2串1 and checkCount - 1 boxes are
        // shown: 3 matches give 2串1 and 3串1. A lone box (checkCount 2) is pre-checked, and with
        // one match no box is added.
        if (!areAllItemsValid(matches)) {
            for (int i = 0; i < (checkCount - 1); i++) {
                CheckBox checkBox = createCheckBox(passModeLabelsShort[i]);
                // The tag is both the index into the short code array and the value the default
                // click branch reads.
                checkBox.setTag(i);
                container.addView(checkBox);
                if (checkCount == 2) {
                    checkBox.setChecked(true);
                }
            }
        } else {
            // Every match allows single, so checkCount boxes start with 单关: 3 matches give 单关,
            // 2串1, 3串1, and one match shows only 单关, pre-checked.
            for (int i = 0; i < checkCount; i++) {
                CheckBox checkBox = createCheckBox(passModeLabels[i]);
                checkBox.setTag(i);
                container.addView(checkBox);
                if (checkCount == 1) {
                    checkBox.setChecked(true);
                }
            }
        }
    }

    public CheckBox createCheckBox(final String passModeLabel) {
        CheckBox checkBox = (CheckBox) LayoutInflater.from(
                context4).inflate(R.layout.checkbox, null);
        checkBox.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DisplayUtil.dpToPx(context4, 40)));
        checkBox.setText(passModeLabel);
        checkBox.setGravity(Gravity.CENTER);
        checkBox.setBackgroundResource(R.drawable.guoguan_selector);
        checkBox.setTextSize(13);
        checkBox.setTextColor(Color.argb(0xff, 0x2f, 0x4f, 0x4f));
        // Box clicks are handled in onClick's default branch, which reads the tag.
        checkBox.setOnClickListener(this);
        return checkBox;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                dismiss();
                break;
            case R.id.bt_confirm:
                getDisplayCount();
                String deadline = getDeadline();
                String dou = getTotalMoney(matches.size());
                String guoguan = getPassMode();
                // With no option checked the dialog stays open and nothing is returned.
                if (TextUtils.isEmpty(guoguan)) {
                    ToastUtil.showToast(context4, "请选择过关方式！");
                    return;
                }
                String content = buildContent();
                List<MatchSelectDetail> selectDetails = new ArrayList<>();
                for (int i = 0; i < matches.size(); i++) {
                    selectDetails.add(toMatchSelectDetail(matches.get(i)));
                }
                String base64String = encodeSelections();
                // The result rides on the activity's own intent, with the bundle under the key
                // bundle and result code 100.
                Intent intent = activity.getIntent();
                Bundle bundle = new Bundle();
                bundle.putString("deadline", deadline);
                bundle.putString("dou", dou);
                bundle.putString("content", content);
                bundle.putSerializable("mAskMatchPage", matchPage);
                bundle.putInt("matchSelectNum", matches.size());
                bundle.putString("guoguan", guoguan);
                bundle.putString("base64String", base64String);
                intent.putExtra("bundle", bundle);
                activity.setResult(100, intent);
                activity.finish();
                dismiss();

                break;
            default:
                int index = (Integer) v.getTag();
                // With the single option shown it is exclusive: picking any parlay clears box 0,
                // and clicking box 0 clears every other box. Without it, parlays combine freely.
                if (areAllItemsValid(matches)) {
                    if (index > 0) {
                        ((CheckBox) container.getChildAt(0)).setChecked(false);
                    }
                    if (index == 0) {
                        for (int i = 1; i < checkCount; i++) {
                            ((CheckBox) container.getChildAt(i)).setChecked(false);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Emits one JSON object per match with matchKey and only the non-empty play fields, then
     * Base64-encodes the array text; the total-goals play goes under the key zjq. Base64.DEFAULT
     * wraps lines and ends with a newline. An empty match list yields an empty string.
     */
    public String encodeSelections() {
        List<MatchSelectDetail> selectDetails = new ArrayList<>();
        for (int i = 0; i < matches.size(); i++) {
            selectDetails.add(toMatchSelectDetail(matches.get(i)));
        }
        String passCont = "";

        if (selectDetails != null && selectDetails.size() != 0) {
            JSONArray arr = new JSONArray();
            JSONObject objMain = new JSONObject();
            for (int i = 0; i < selectDetails.size(); i++) {
                JSONObject obj = new JSONObject();
                try {
                    if (!TextUtils.isEmpty(selectDetails.get(i).getMatchKey())) {
                        obj.put("matchKey", selectDetails.get(i).getMatchKey());
                    }
                    if (!TextUtils.isEmpty(selectDetails.get(i).getFspf())) {
                        obj.put("fspf", selectDetails.get(i).getFspf());
                    }
                    if (!TextUtils.isEmpty(selectDetails.get(i).getSpf())) {
                        obj.put("spf", selectDetails.get(i).getSpf());
                    }
                    if (!TextUtils.isEmpty(selectDetails.get(i).getBf())) {
                        obj.put("bf", selectDetails.get(i).getBf());
                    }
                    if (!TextUtils.isEmpty(selectDetails.get(i).getJqs())) {
                        obj.put("zjq", selectDetails.get(i).getJqs());
                    }
                    if (!TextUtils.isEmpty(selectDetails.get(i).getBqc())) {
                        obj.put("bqc", selectDetails.get(i).getBqc());
                    }
                    arr.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            passCont = Base64.encodeToString(arr.toString().getBytes(), Base64.DEFAULT);
        }
        return passCont;
    }

    /**
     * Reads the checked boxes back as codes joined by |. If 单关 is shown and checked the result is
     * just 1, whatever else is checked. 2串1 and 4串1 checked give 2|4 in either mode, since each
     * mode uses its own code array. Nothing checked gives an empty string.
     */
    private String getPassMode() {
        String passMode = "";

        if (areAllItemsValid(matches)) {
            for (int i = 0; i < checkCount; i++) {
                CheckBox checkBox = (CheckBox) container.getChildAt(i);
                if (i == 0 && checkBox.isChecked()) {
                    return "1";
                }
                passMode = checkBox.isChecked() ? passMode += passModeCodes[i] + "|" : passMode;
            }
        } else {
            for (int i = 0; i < checkCount - 1; i++) {
                CheckBox checkBox = (CheckBox) container.getChildAt(i);
                passMode = checkBox.isChecked() ? passMode += passModeCodesShort[i] + "|" : passMode;
            }
        }

        if (!TextUtils.isEmpty(passMode)) {
            passMode = passMode.substring(0, passMode.length() - 1);
        }
        return passMode;
    }

    /**
     * Builds an HTML fragment with two font spans per match, the getHost text in black and the
     * chosen labels in parentheses in orange. One match with spf code 0 and bf codes 0|1 gives the
     * host text, then (让胜 1:02:0 ). Plays with no selection add nothing.
     */
    public String buildContent() {
        List<SolutionTitle> list = new ArrayList<>();

        for (int i = 0; i < matches.size(); i++) {
            AskMatchItem match = matches.get(i);
            String rqspfLabel = "";
            String angleLabel = "";
            String bfLabel = "";
            String goalCountLabel = "";
            String halfFullCountLabel = "";

            String sfc = match.getPlayingFspf();
            String spfCont = match.getPlayingSpf();
            String bf = match.getPlayingBF();
            String jqs = match.getPlayingZjq();
            String bqc = match.getPlayingBqc();

            // An empty play string splits into one empty element, which joinSelections turns into
            // an empty label.
            rqspfLabel = joinSelections(sfc.split("\\|"), notWinLabels);
            angleLabel = joinSelections(spfCont.split("\\|"), winLabels);
            bfLabel = joinSelections(bf.split("\\|"), scoreLabels);
            goalCountLabel = joinSelections(jqs.split("\\|"), goalLabels);
            halfFullCountLabel = joinSelections(bqc.split("\\|"), halfFullLabels);

            String content = "";
            // Labels are appended in the fixed order fspf, spf, bf, zjq, bqc, each followed by one
            // space.
            if (!TextUtils.isEmpty(rqspfLabel)) {
                content = rqspfLabel + " ";
            }
            if (!TextUtils.isEmpty(angleLabel)) {
                content += angleLabel + " ";
            }
            if (!TextUtils.isEmpty(bfLabel)) {
                content += bfLabel + " ";
            }
            if (!TextUtils.isEmpty(goalCountLabel)) {
                content += goalCountLabel + " ";
            }
            if (!TextUtils.isEmpty(halfFullCountLabel)) {
                content += halfFullCountLabel + " ";
            }

            SolutionTitle title = new SolutionTitle();
            title.setStr(match.getHost());
            title.setColor("ff000000");

            SolutionTitle detailTitle = new SolutionTitle();
            detailTitle.setStr("(" + content + ")");
            detailTitle.setColor("F39F4B");
            list.add(title);
            list.add(detailTitle);
        }

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            SolutionTitle title = list.get(i);
            buffer.append("<font color= #" + title.getColor() + ">" + title.getStr() + "</font> ");
        }

        return buffer.toString();
    }

    // Maps each selection code (taken modulo 100) to its label and concatenates them
    private String joinSelections(String[] selections, String[] labels) {
        String label = "";
        // Labels are joined with no separator: codes 0 and 2 with winLabels give 让胜让负, and code
        // 103 maps to index 3. A non-numeric code throws NumberFormatException.
        if (selections != null && !TextUtils.isEmpty(selections[0]) && labels.length > 0) {
            for (int j = 0; j < selections.length; j++) {
                label += labels[Integer.valueOf(selections[j]) % 100];
            }
        } else {
            label = "";
        }
        return label;
    }

    /**
     * Copies the match key and each non-empty play string; empty plays stay unset on the detail,
     * so encodeSelections leaves them out.
     */
    private MatchSelectDetail toMatchSelectDetail(AskMatchItem match) {
        String matchKey = match.getMatchKey();

        String rqspfCont = match.getPlayingFspf();
        String spfCont = match.getPlayingSpf();
        String bf = match.getPlayingBF();
        String jqs = match.getPlayingZjq();
        String bqc = match.getPlayingBqc();
        MatchSelectDetail detail = new MatchSelectDetail();
        detail.setMatchKey(matchKey);

        if (!TextUtils.isEmpty(rqspfCont)) {
            detail.setFspf(rqspfCont);
        }

        if (!TextUtils.isEmpty(spfCont)) {
            detail.setSpf(spfCont);
        }
        if (!TextUtils.isEmpty(bf)) {
            detail.setBf(bf);
        }
        if (!TextUtils.isEmpty(jqs)) {
            detail.setJqs(jqs);
        }
        if (!TextUtils.isEmpty(bqc)) {
            detail.setBqc(bqc);
        }
        return detail;
    }

    /**
     * Caps the option count by the plays chosen: a score pick in any match limits it to 4,
     * otherwise a total-goals pick limits it to 6, otherwise 8, and a smaller match count is used
     * as is. 5 matches with one score pick give 4; 5 matches with only spf picks give 5.
     */
    public int getDisplayCount() {
        boolean containBF = false;
        boolean containJqs = false;
        for (int i = 0; i < matches.size(); i++) {
            String bf = matches.get(i).getPlayingBF();
            String jqs = matches.get(i).getPlayingZjq();

            if (!TextUtils.isEmpty(bf)) {
                containBF = true;
                // Stopping early is enough, since a score pick overrides the goals cap.
                break;
            } else if (!TextUtils.isEmpty(jqs)) {
                containJqs = true;
            }
        }

        if (containBF) {
            return matches.size() < 4 ? matches.size() : 4;
        } else if (containJqs) {
            return matches.size() < 6 ? matches.size() : 6;
        }
        return matches.size() < 8 ? matches.size() : 8;
    }

    /**
     * sellMode is split on | into per-play flags in the order fspf, spf, bf, zjq, bqc. A match
     * passes only if every play it has a selection in has flag 2; plays without a selection are
     * ignored, and a match with none passes. sellMode 2|1|2|2|2 with an spf pick fails. sellMode
     * needs an entry at each selected play's position.
     */
    public boolean isItemValid(AskMatchItem match) {
        List<String> check = new ArrayList<>();
        check.add(match.getPlayingFspf());
        check.add(match.getPlayingSpf());
        check.add(match.getPlayingBF());
        check.add(match.getPlayingZjq());
        check.add(match.getPlayingBqc());
        String[] type = match.getSellMode().split("\\|");
        List<Boolean> cont = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            if (!TextUtils.isEmpty(check.get(i))) {
                if (type[i].equals("2")) {
                    cont.add(true);
                } else {
                    cont.add(false);
                }
            }
        }
        return !cont.contains(false);
    }

    /**
     * True for an empty list; one failing match is enough to hide the single option.
     */
    public boolean areAllItemsValid(List<AskMatchItem> matches) {
        for (int i = 0; i < matches.size(); i++) {
            if (!isItemValid(matches.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Takes the first deadline in the order DateUtil.sortByTime returns and passes it, with
     * matchPage's time buckets, to DateUtil.minusHours. Needs at least one match.
     */
    public String getDeadline() {
        List<String> deadlines = new ArrayList<>();
        for (int i = 0; i < matches.size(); i++) {
            deadlines.add(matches.get(i).getAnswerDeadline());
        }
        List<?> sorted = DateUtil.sortByTime(deadlines);
        return DateUtil.minusHours(DateUtil.parseDate((String) sorted.get(0)), matchPage.getTimeBuckets());
    }

    /**
     * Base price plus the per-match price times size, as decimal text: base 10, per-match 5 and 3
     * matches give 25. Both values must parse as ints.
     */
    public String getTotalMoney(int size) {
        return "" + (Integer.parseInt(matchPage.getBaseMoney()) + Integer.parseInt(matchPage.getMoneyPerMatch()) * size);
    }
}
