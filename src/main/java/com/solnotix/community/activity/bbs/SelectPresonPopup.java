/*
 * Builds its rows in code: one tagged row per PERSONS label and an untagged cancel row, all
 * handled by onClick. The window sits at the bottom, full width and as tall as its rows, and
 * closes on a touch outside. A tapped label returns RESULT_OK with that label in the "person"
 * extra. Cancel, back or an outside touch finish without setResult, so the caller gets
 * RESULT_CANCELED.
 */
package com.solnotix.community.activity.bbs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom popup (an activity) that picks who may grab a red packet. The choice goes back in the
 * "person" extra as its label; cancelling returns no data.
 */
public class SelectPresonPopup extends Activity implements View.OnClickListener {

    /**
     * RedPacketActivity maps these exact labels to the packet type.
     */
    private static final String[] PERSONS = {"所有人", "我关注的", "我的粉丝"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        for (String person : PERSONS) {
            TextView item = createItem(person, Color.BLACK);
            // The tag is the label itself, read back in onClick.
            item.setTag(person);
            content.addView(item);
        }
        content.addView(createItem("取消", Color.GRAY));
        setContentView(content);

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFinishOnTouchOutside(true);
    }

    private TextView createItem(String text, int color) {
        TextView item = new TextView(this);
        // 15dp in pixels, e.g. 30 at density 2.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        item.setPadding(0, padding, 0, padding);
        item.setGravity(Gravity.CENTER);
        // TextView.setTextSize(float) takes sp.
        item.setTextSize(16);
        item.setTextColor(color);
        item.setText(text);
        item.setOnClickListener(this);
        return item;
    }

    @Override
    public void onClick(View v) {
        // Only the person rows carry a tag; the cancel row just closes.
        if (v.getTag() != null) {
            Intent data = new Intent();
            data.putExtra("person", (String) v.getTag());
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
