/*
 * Holds one inflated row view and caches its child views by id, so findViewById runs once per id
 * per holder. get creates a holder for a null convertView and otherwise returns the holder stored
 * in the view's tag. The setters look views up through getView and return the holder so calls can
 * be chained.
 */
package com.solnotix.community.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public class CommonViewHolder {

    private final SparseArray<View> views;
    private View convertView;
    private int position;

    private CommonViewHolder(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        this.views = new SparseArray<View>();
        // With the parent supplied and attachToRoot false, the root gets LayoutParams of the
        // parent's type without being added; the adapter view adds it.
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.position = position;
        // The tag is how get finds this holder again when the view is recycled.
        this.convertView.setTag(this);
    }

    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        CommonViewHolder holder = null;
        if (convertView == null) {
            holder = new CommonViewHolder(context, convertView, parent, layoutId, position);
        } else {
            // The view must have been created by this class, since its tag is cast to
            // CommonViewHolder.
            holder = (CommonViewHolder) convertView.getTag();
        }
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public CommonViewHolder setText2(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public CommonViewHolder setText(int viewId, String text) {
        return setText2(viewId, text);
    }

    public CommonViewHolder setText3(int viewId, CharSequence value) {
        TextView textView = getView(viewId);
        textView.setText(value);
        return this;
    }

    public CommonViewHolder setColoredText(int viewId, String text, String color) {
        CharSequence spanned = toColoredSpanned(text, color);
        return setText3(viewId, spanned);
    }

    public CommonViewHolder setWebData(int viewId, String data) {
        WebView webView = getView(viewId);
        // Loads the string with a null base URL as text/html in UTF-8.
        webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        return this;
    }

    public CommonViewHolder setImageResource2(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public CommonViewHolder setImageResource(int viewId, int resId) {
        return setImageResource2(viewId, resId);
    }

    public Spanned toColoredSpanned(String text, String color) {
        String tag = buildColorTag(text, color);
        Spanned spanned = Html.fromHtml(tag);
        return spanned;
    }


    /**
     * For text "5" and color "#ff0000" this gives <font color='#ff0000'>5</font>; the text is not
     * escaped, so markup inside it is parsed by Html.fromHtml.
     */
    public String buildColorTag(String text, String color) {
        StringBuilder sb = new StringBuilder("<font color='");
        sb.append(color).append("'>");
        sb.append(text).append("</font>");
        return sb.toString();
    }
}
