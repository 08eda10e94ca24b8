/*
 * Builds a three-row menu in code, starts the camera or the gallery for the chosen row, and in
 * onActivityResult turns the reply into this activity's own result before always finishing. A
 * camera reply is passed on as it came. A gallery reply is decoded from its content URI by
 * decodeScaled and wrapped in a new intent. A reply that is not OK or has no data, or a gallery
 * picture that cannot be read, ends the activity with no result set.
 */
package com.solnotix.community.activity.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bottom popup (an activity) for a new avatar: take a photo or pick one from the gallery. The
 * picture goes back as a Bitmap in the "data" extra with result code 200; cancelling returns no
 * data.
 */
public class SelectPicPopupWindow extends Activity implements View.OnClickListener {

    /**
     * This is a custom code rather than RESULT_OK, so the caller has to check for 200
     * specifically.
     */
    private static final int RESULT_PICTURE = 200;

    /**
     * The request codes tell onActivityResult which path a reply came from.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    /**
     * Gallery pictures are scaled down until neither side exceeds this, to stay small enough for
     * an intent extra.
     */
    private static final int MAX_SIDE = 300;

    private TextView cameraItem;
    private TextView galleryItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call has to come before setContentView, because the framework rejects window
        // features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        cameraItem = createItem("拍照", Color.BLACK);
        galleryItem = createItem("从相册选择", Color.BLACK);
        content.addView(cameraItem);
        content.addView(galleryItem);
        // The cancel row is not kept in a field, so onClick reaches its else branch and just
        // finishes.
        content.addView(createItem("取消", Color.GRAY));
        setContentView(content);

        // Anchored to the bottom at full width, the window is only as tall as the three rows.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A touch outside the window finishes with no result, the same as the cancel row.
        setFinishOnTouchOutside(true);
    }

    private TextView createItem(String text, int color) {
        TextView item = new TextView(this);
        // Converts 15dp of vertical padding to pixels; e.g. at density 2.0 this is 30 px.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        item.setPadding(0, padding, 0, padding);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(16);
        item.setTextColor(color);
        item.setText(text);
        // All rows share this activity as their listener, and onClick tells them apart by
        // identity.
        item.setOnClickListener(this);
        return item;
    }

    @Override
    public void onClick(View v) {
        if (v == cameraItem) {
            // Without an output file the camera returns a thumbnail in the "data" extra.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } else if (v == galleryItem) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                    REQUEST_GALLERY);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED or a null intent skips both branches, so no result is set before finish.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CAMERA) {
                // The camera's own intent is returned as it is, so its "data" thumbnail reaches
                // the caller under the same key the gallery path uses.
                setResult(RESULT_PICTURE, data);
            } else if (requestCode == REQUEST_GALLERY) {
                Bitmap bitmap = decodeScaled(data.getData());
                // A picture that cannot be read sets no result, so the caller sees a cancel.
                if (bitmap != null) {
                    Intent result = new Intent();
                    result.putExtra("data", bitmap);
                    setResult(RESULT_PICTURE, result);
                }
            }
        }
        // Finishing on every reply means the menu never stays open after the camera or the gallery
        // returns.
        finish();
    }

    /**
     * Reads the picture twice: first its size only, then decoded at the power-of-two sample that
     * brings both sides to MAX_SIDE or less. Null if it cannot be read.
     */
    private Bitmap decodeScaled(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            // Doubling goes on until both sides fit. For a 1200x800 picture: 1200/1 and 1200/2=600
            // are too big, 1200/4=300 and 800/4=200 pass, so sample is 4 and the result is about
            // 300x200. If the bounds pass failed, both sizes are -1 and sample stays 1.
            int sample = 1;
            while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
                sample *= 2;
            }
            // The second pass decodes real pixels. The first stream has already been read, which
            // is why it is opened again.
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
