/*
 * Builds a paged face picker from FaceManager's list when constructed. The faces are split into
 * pages of 20 grids plus a delete key, shown in a ViewPager with a row of page dots under it.
 * Every grid reports clicks to onItemClick, which either inserts the face's name (with an image
 * span when one exists) at the selection or deletes back from the cursor. setEditText has to be
 * called before any face is clicked, because both edit paths use editText directly. Showing and
 * hiding the panel only changes its visibility.
 */
package com.solnotix.community.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solnotix.community.R;
import com.solnotix.community.adapter.FaceAdapter;
import com.solnotix.community.util.face.FaceItem;
import com.solnotix.community.util.face.FaceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板：分页的表情格子（每页3行7列，最后一格是删除），点表情在输入框光标处插入表情，
 * 点删除删掉光标前的一个表情或字符。面板开始时隐藏
 */
public class FaceRelativeLayout extends RelativeLayout implements AdapterView.OnItemClickListener {

    private static final int COLUMNS = 7;
    private static final int ROWS = 3;
    /** Faces on one page; the last cell of a page is the delete key. */
    private static final int FACES_PER_PAGE = COLUMNS * ROWS - 1;

    private EditText editText;
    /**
     * This holds one dot per page, or nothing when there is only one page.
     */
    private final LinearLayout dotLayout;

    public FaceRelativeLayout(Context context) {
        this(context, null);
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int spacing = (int) (8 * density);

        List<FaceItem> faces = FaceManager.getInstance(context).getFaces();
        List<View> pages = new ArrayList<>();
        // The faces are split into chunks of 20, for example 45 faces give pages of 20, 20 and 5.
        // An empty face list gives no pages at all.
        for (int start = 0; start < faces.size(); start += FACES_PER_PAGE) {
            pages.add(createPage(faces.subList(start, Math.min(start + FACES_PER_PAGE, faces.size())), spacing));
        }

        ViewPager pager = new ViewPager(context);
        // The pager gets a generated id so the dot row can be positioned below it.
        pager.setId(View.generateViewId());
        pager.setAdapter(new FacePagerAdapter(pages));
        LayoutParams pagerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (ROWS * 40 * density) + (ROWS + 1) * spacing);
        addView(pager, pagerParams);

        dotLayout = new LinearLayout(context);
        dotLayout.setGravity(Gravity.CENTER);
        LayoutParams dotParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (16 * density));
        dotParams.addRule(BELOW, pager.getId());
        addView(dotLayout, dotParams);
        // Page dots only when there is more than one page.
        if (pages.size() > 1) {
            for (int i = 0; i < pages.size(); i++) {
                View dot = new View(context);
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                shape.setColor(Color.GRAY);
                dot.setBackgroundDrawable(shape);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (6 * density), (int) (6 * density));
                params.leftMargin = params.rightMargin = (int) (3 * density);
                dotLayout.addView(dot, params);
            }
            // The first page starts out selected, so its dot is drawn at full opacity.
            selectDot(0);
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    selectDot(position);
                }
            });
        }
        // The panel starts hidden until showPanel is called.
        setVisibility(GONE);
    }

    /**
     * A grid of the page's faces, padded with blank cells so that the delete key is last.
     */
    private GridView createPage(List<FaceItem> pageFaces, int spacing) {
        // A short page is filled with blank cells up to 20. For example, a page of 5 faces gets 15
        // blanks, so the delete key always lands in the last cell of the 3x7 grid.
        List<FaceItem> cells = new ArrayList<>(pageFaces);
        while (cells.size() < FACES_PER_PAGE) {
            cells.add(new FaceItem("", 0));
        }
        cells.add(new FaceItem("", R.drawable.face_del_icon));
        GridView grid = new GridView(getContext());
        grid.setNumColumns(COLUMNS);
        grid.setVerticalSpacing(spacing);
        grid.setPadding(spacing, spacing, spacing, spacing);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new FaceAdapter(getContext(), cells));
        grid.setOnItemClickListener(this);
        return grid;
    }

    private void selectDot(int position) {
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            // The current page's dot is opaque, and every other dot is drawn at 30% alpha.
            dotLayout.getChildAt(i).setAlpha(i == position ? 1f : 0.3f);
        }
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public boolean isPanelShowing() {
        return getVisibility() == VISIBLE;
    }

    public void showPanel() {
        setVisibility(VISIBLE);
    }

    public void hidePanel() {
        setVisibility(GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FaceItem face = (FaceItem) parent.getItemAtPosition(position);
        // The delete key is recognised by its drawable id, so this check comes before the name
        // check.
        if (face.getResId() == R.drawable.face_del_icon) {
            deleteBeforeCursor();
        } else if (!TextUtils.isEmpty(face.getName())) {
            insertFace(face.getName());
        }
    }

    private void insertFace(String name) {
        SpannableString text = new SpannableString(name);
        // If FaceManager gives no span for this name, the name is inserted as plain text.
        ImageSpan span = FaceManager.getInstance(getContext()).createImageSpan(getContext(), name);
        if (span != null) {
            text.setSpan(span, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Editable editable = editText.getText();
        // The selection ends can be -1 when there is no selection, so they are clamped to 0, and
        // min/max handle a selection made backwards.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // replace overwrites any selected text. With no selection, it simply inserts at the
        // cursor.
        editable.replace(Math.min(start, end), Math.max(start, end), text);
    }

    /**
     * A face drawn as an image ends right before the cursor: the whole "[name]" goes; otherwise
     * one character.
     */
    private void deleteBeforeCursor() {
        Editable editable = editText.getText();
        // Only the selection start is used, so with a range selected, the text before the range is
        // deleted and the range itself is kept.
        int cursor = editText.getSelectionStart();
        if (cursor <= 0) {
            return;
        }
        int start = cursor - 1;
        for (ImageSpan span : editable.getSpans(cursor - 1, cursor, ImageSpan.class)) {
            // Only a span that ends exactly at the cursor counts. For example, with "ab" followed
            // by a 7-character face name and the cursor at 9, a span from 2 to 9 removes
            // characters 2 to 9 in one go.
            if (editable.getSpanEnd(span) == cursor) {
                start = editable.getSpanStart(span);
            }
        }
        editable.delete(start, cursor);
    }

    /**
     * The adapter hands out the ready-built page views instead of creating new ones. Each page is
     * added to the pager when it is needed and removed when it is let go.
     */
    private static class FacePagerAdapter extends PagerAdapter {

        private final List<View> pages;

        FacePagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view object is returned as the key, which is why isViewFromObject can use a
            // plain identity check.
            View page = pages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
