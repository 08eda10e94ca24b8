/*
 * Turns post text into a SpannableString for a TextView. @mentions and #topics# become
 * ClickableSpans that report their matched text to a LinkClickListener, and [face] tokens become
 * images from FaceManager. All three entry points scan with linkPattern. They differ in which
 * mentions and topics become links, in the colors used and in the movement method installed. A
 * movement method is set only when the text has a match; it is what makes the spans respond to
 * taps.
 */
package com.solnotix.community.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.network.bean.BBSSpecialJump;
import com.solnotix.community.util.face.FaceManager;
import com.solnotix.community.view.TextViewFixTouchConsume;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文字产生超链接
 */
public class TextLinkifier{

	/** 处理文本，@和#标签仅在列表中存在时可点击，表情转为图片 */
    public static void linkifyWithTags(final Context context, String text, final List<BBSSpecialJump> items, TextViewFixTouchConsume tv, final LinkClickListener listener){
        
    	// null text is treated as empty, which matches nothing and leaves the movement method
    	// unchanged.
    	if(text==null){
            text = "";
        }
        SpannableString ss = new SpannableString(text);
        Pattern pattern = Pattern.compile(linkPattern);
        Matcher matcher = pattern.matcher(ss);
        // This first find only tests whether anything matches. reset rewinds the matcher so the
        // loop below also sees the first match.
        if (matcher.find()) {
            tv.setMovementMethod(TextViewFixTouchConsume.FixLinkMovementMethod.getInstance());
            matcher.reset();
        }

        while(matcher.find()){

            // linkPattern is an alternation, so each match sets exactly one group and the other
            // two are null. In "hi @Tom #Cup# [abc]" the first match is group 1, "@Tom", spanning
            // 3..7. The next is group 2, "#Cup#" with both hashes, and the last is group 3,
            // "[abc]".
            String at = matcher.group(1);
            String sharp = matcher.group(2);
            String face = matcher.group(3);
            
            if(at!=null) {
                int start = matcher.start(1);
                // start plus the group length equals matcher.end(1), so the span covers the whole
                // token, @ included.
                final int end = start + at.length();
                final String matchString = at;
                // The span captures matchString, so the listener receives the full token, such as
                // "@Tom". A null listener makes the click do nothing.
                ClickableSpan clickableSpan = new ClickableSpan(){
                    @Override
                    public void onClick(View widget) {
                        if(listener != null) listener.onLinkClick(matchString);
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // The default link look is applied first; then the color is replaced and
                        // the underline removed.
                        super.updateDrawState(ds);
                        //设置文字颜色
	                    ds.setColor(context.getResources().getColor(R.color.blue_5f7ea3));
						// 去掉下划线
						ds.setUnderlineText(false);
                    }
                };
                // A mention becomes a link only when some item's getLetter() equals the whole
                // token, @ included. With null or empty items every mention stays plain and
                // uncolored, because the color lives in the span.
                for(int i=0;items!=null && i<items.size();i++)
                {
                	if(at.equals(items.get(i).getLetter()))
                		ss.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if(sharp!=null){
                int start = matcher.start(2);
                final int end = start + sharp.length();
                final String matchString = sharp;
                ClickableSpan clickableSpan = new ClickableSpan(){
                    @Override
                    public void onClick(View widget) {
                        if(listener != null) listener.onLinkClick(matchString);
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        //设置文字颜色
                        ds.setColor(context.getResources().getColor(R.color.red_ee7526));
                        // 去掉下划线
                        ds.setUnderlineText(false);
                    }
                };
                // Same rule for topics: the comparison uses the full token with both # signs.
                for(int i=0;items!=null && i<items.size();i++)
                {
                    if(sharp.equals(items.get(i).getLetter()))
                    	ss.setSpan(clickableSpan, start, end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if(face!=null){
                int start = matcher.start(3);
                int end = start + face.length();
                ImageSpan imageSpan = FaceManager.getInstance(context).createImageSpan(context, face);
                // When FaceManager returns null, the bracketed text stays as typed.
                if(imageSpan != null){
                    ss.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // The finished SpannableString replaces the view's text, spans included.
        tv.setText(ss);
    }

    public static void linkifyToConsume(Context context, String text, TextViewFixTouchConsume tv, final LinkClickListener listener){
    	if(text==null){
            text = "";
        }
        SpannableString ss = new SpannableString(text);
        Pattern pattern = Pattern.compile(linkPattern);
        Matcher matcher = pattern.matcher(ss);
        if (matcher.find()) {
            tv.setMovementMethod(TextViewFixTouchConsume.FixLinkMovementMethod.getInstance());
            matcher.reset();
        }

        while(matcher.find()){

            String at = matcher.group(1);
            String sharp = matcher.group(2);
            String face = matcher.group(3);
            
            if(at!=null) {
                int start = matcher.start(1);
                final int end = start + at.length();
                final String matchString = at;
                ClickableSpan clickableSpan = new ClickableSpan(){
                    @Override
                    public void onClick(View widget) {
                        if(listener != null) listener.onLinkClick(matchString);
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        //设置文字颜色
                        ds.setColor(Color.BLUE);
						// 去掉下划线
						ds.setUnderlineText(false);
                    }
                };
                // Set unconditionally, so every mention is a link.
                ss.setSpan(clickableSpan, start, end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if(sharp!=null){
                int start = matcher.start(2);
                final int end = start + sharp.length();
                final String matchString = sharp;
                ClickableSpan clickableSpan = new ClickableSpan(){
                    @Override
                    public void onClick(View widget) {
                        if(listener != null) listener.onLinkClick(matchString);
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        //设置文字颜色
                        ds.setColor(context.getResources().getColor(R.color.orange_ff9329));
						// 去掉下划线
						ds.setUnderlineText(false);
                    }
                };
                ss.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if(face!=null){
                int start = matcher.start(3);
                int end = start + face.length();
                ImageSpan imageSpan = FaceManager.getInstance(context).createImageSpan(context, face);
                if(imageSpan != null){
                    ss.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        tv.setText(ss);
    }
    
    /**
     * Applies the same rules as linkifyToConsume to any TextView. It installs the standard
     * LinkMovementMethod instead of FixLinkMovementMethod.
     */
    public static void linkifyToTextView(Context context, String text, TextView tv, final LinkClickListener listener ) {
        if(text==null){
            text = "";
        }
        SpannableString ss = new SpannableString(text);
        Pattern pattern = Pattern.compile(linkPattern);
        Matcher matcher = pattern.matcher(ss);

        if (matcher.find()) {
            // Without a match, nothing is installed and the view keeps its previous movement
            // method.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            matcher.reset();
        }

        while(matcher.find()){

            String at = matcher.group(1);
            String sharp = matcher.group(2);
            String face = matcher.group(3);
            
            if(at!=null) {
                int start = matcher.start(1);
                final int end = start + at.length();
                final String matchString = at;
                ClickableSpan clickableSpan = new ClickableSpan(){
                    @Override
                    public void onClick(View widget) {
                        if(listener != null) listener.onLinkClick(matchString);
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        //设置文字颜色
                        ds.setColor(Color.BLUE);
						// 去掉下划线
						ds.setUnderlineText(false);
                    }
                };
                ss.setSpan(clickableSpan, start, end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if(sharp!=null){
                int start = matcher.start(2);
                final int end = start + sharp.length();
                final String matchString = sharp;
                ClickableSpan clickableSpan = new ClickableSpan(){
                    @Override
                    public void onClick(View widget) {
                        if(listener != null) listener.onLinkClick(matchString);
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        //设置文字颜色
                        ds.setColor(context.getResources().getColor(R.color.orange_ff9329));
						// 去掉下划线
						ds.setUnderlineText(false);
                    }
                };
                ss.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if(face!=null){
                int start = matcher.start(3);
                int end = start + face.length();
                ImageSpan imageSpan = FaceManager.getInstance(context).createImageSpan(context, face);
                if(imageSpan != null){
                    ss.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        tv.setText(ss);
    }

    /**
     * Group 1 is @ followed by CJK ideographs (U+4E00 to U+9FA5) or word characters. Group 2 is
     * everything between two # signs, spaces and line breaks included, but never another #. Group
     * 3 is a bracketed name made of the same characters as group 1. The field is set at class
     * load, before any method can use it.
     */
    private static String linkPattern ="(@[\u4E00-\u9FA5\\w]+)|(#[^#]+#)|(\\[[\u4E00-\u9FA5\\w]+\\])";
    
    /**
     * Receives the exact matched token, with its leading @ or enclosing # signs; only mention and
     * topic spans call it.
     */
    public interface LinkClickListener {
        void onLinkClick(String content);
    }
}
