/*
 * Defines the gift set as three parallel arrays, where index i gives the name, price and picture
 * of one gift. getEmojiList builds Gift objects from those arrays. decodeSampledBitmapFromResource
 * loads pictures scaled down by a power of two. handlerEmojiText draws a gift's picture inside a
 * chat line. All members are static, and the arrays are public and mutable, so changes to them
 * affect every later call.
 */
package com.velroren.ycloudlive.gift;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.util.DensityUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * @Description 礼物工具: the gift set (name, price, picture at the same index) and how gift
 * pictures are loaded and shown in chat.
 */
public class GiftUtil {
    /**
     * Gift names. They travel in ':'-separated chat markers, so none may contain ':'.
     */
    public static String[] EmojiTextArray = {"鲜花", "啤酒", "足球", "球衣", "奖杯", "金球", "跑车", "游艇"};
    /**
     * Prices in 彩豆. From 30 up a gift plays an animation; 300 drives the car and 500 sails the
     * ship (LiveActivity.loadAnimation).
     */
    public static double[] GiftMoneyArray = {1, 5, 10, 20, 30, 100, 300, 500};
    /**
     * Drawable ids of the pictures. All three arrays are read at the same index, so they must keep
     * the same length and order.
     */
    public static int[] EmojiResArray = {R.drawable.gift_flower, R.drawable.gift_beer, R.drawable.gift_football,
            R.drawable.gift_jersey, R.drawable.gift_cup, R.drawable.gift_goldball, R.drawable.gift_car,
            R.drawable.gift_ship};

    /**
     * A new list each call; ids run from 1 in panel order.
     */
    public static ArrayList<Gift> getEmojiList() {
        ArrayList<Gift> list = new ArrayList<Gift>();
        for (int i = 0; i < EmojiTextArray.length; i++) {
            // For example, index 0 gives id 1, "鲜花", price 1, and gift_flower. Index 7 gives id 8,
            // "游艇", price 500.
            list.add(new Gift(i + 1, EmojiTextArray[i], GiftMoneyArray[i], EmojiResArray[i]));
        }
        return list;
    }

    /**
     * Decodes the picture at the largest power-of-two reduction that still covers the size asked.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int sampleSize = 1;
        // The sample size doubles while the picture would still cover the requested size at the
        // next halving. For example, a 400x400 picture with a request of 90x90 goes 1 to 2 (200 ≥
        // 90) to 4 (100 ≥ 90), then stops because 50 < 90. It decodes at 100x100.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        // The first decode read only the bounds; this second one reads the pixels at the chosen
        // sample size.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static int dip2px(Context context, int dp) {
        return DensityUtil.dip2px(context, dp);
    }

    /**
     * Shows a gift chat line ("送出一个跑车") with the picture of the first gift named in it right
     * after the name. Callers fall back to plain text on IOException.
     */
    public static void handlerEmojiText(TextView tv, String text, Context context) throws IOException {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        for (int i = 0; i < EmojiTextArray.length; i++) {
            // Gifts are checked in array order, not text order. Only the first array entry found
            // gets a picture, at its first occurrence. A line naming both 跑车 and 鲜花 shows only the
            // flower.
            int start = text.indexOf(EmojiTextArray[i]);
            if (start >= 0) {
                int end = start + EmojiTextArray[i].length();
                Drawable drawable = context.getResources().getDrawable(EmojiResArray[i]);
                int size = dip2px(context, 20);
                // Bounds are set by hand to 20dp square, because ImageSpan draws a drawable within
                // its bounds.
                drawable.setBounds(0, 0, size, size);
                // The picture goes on a space inserted after the name, so the name stays readable.
                // start and end index the original text, and they are used before the insertion
                // shifts anything past end.
                ssb.insert(end, " ");
                ssb.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), end, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            }
        }
        tv.setText(ssb);
    }
}
