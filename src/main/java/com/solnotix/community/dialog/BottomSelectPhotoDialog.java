/*
 * Builds its whole layout in code in onCreate: a vertical column with the tip picture at full
 * width and the button centred below it. It then sizes and anchors its own window. Both views
 * share one listener that dismisses, and a touch outside the window cancels, so closing is the
 * only thing the dialog does.
 */
package com.solnotix.community.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solnotix.community.R;

/**
 * Full-width dialog at the bottom of the screen showing the profit-plan explanation picture with a
 * "know" button under it. Tapping the picture or the button closes it.
 */
public class BottomSelectPhotoDialog extends Dialog {

    /**
     * The theme goes straight to Dialog, so the window's styling, such as its background and
     * animations, comes from it.
     */
    public BottomSelectPhotoDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);

        // A single listener instance serves both the picture and the button.
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        ImageView tipImage = new ImageView(getContext());
        // Keeps the picture's aspect ratio, so at full width the view's height follows the
        // drawable's proportions.
        tipImage.setAdjustViewBounds(true);
        tipImage.setImageResource(R.drawable.bg_profit_plan_tip);
        tipImage.setOnClickListener(dismissListener);
        content.addView(tipImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView knowButton = new ImageView(getContext());
        knowButton.setImageResource(R.drawable.iv_know);
        knowButton.setOnClickListener(dismissListener);
        content.addView(knowButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);

        // These window settings are applied after setContentView. Full width with wrap-content
        // height keeps the dialog flush with the bottom edge, sized to the picture plus the
        // button.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }
}
