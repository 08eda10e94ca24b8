package com.garlatia.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.garlatia.data.ImageSelection;
import com.solnotix.community.R;

import java.io.IOException;

public class ShowPhotoActivity extends Activity implements View.OnClickListener {

    private String photoPath;
    private ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_took_photo);
        initViews();

        Intent intent = getIntent();
        if(intent != null){
            photoPath = intent.getStringExtra("photo_path");
            // The bounds are a quarter of the screen; for example, a 1080x1920 screen gives
            // 270x480.
            int maxWidth  = getResources().getDisplayMetrics().widthPixels / 4;
            int maxHeight = getResources().getDisplayMetrics().heightPixels / 4;
            imageView.setImageBitmap(decodeSampledBitmap(photoPath, maxWidth, maxHeight));
        }
        // This default means both the system back key and back_text return canceled; only
        // finish_button sets RESULT_OK.
        setResult(RESULT_CANCELED);
    }

    private void initViews(){

        findViewById(R.id.back_text).setOnClickListener(this);
        findViewById(R.id.finish_button).setOnClickListener(this);
        imageView = (ImageView) findViewById(R.id.img);
    }
    

    private Bitmap decodeSampledBitmap(String filePath, int maxWidth, int maxHeight){
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath , options);

        options.inSampleSize = computeSampleSize(options, maxWidth, maxHeight);

        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        // The decode yields null when the file is missing or can't be decoded, and that null goes
        // on to setImageBitmap.
        if (bitmap == null) {
            return null;
        }

        // Rotation comes after decoding, because the sampled bitmap still has the file's stored
        // orientation.
        int orientation = readExifRotation(filePath);
        bitmap = rotateBitmap(bitmap, orientation);
        return bitmap;
    }

    private int computeSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
         int sourceWidth = options.outWidth;
         int sourceHeight = options.outHeight;

        int sampleSize = 1;
        if (sourceHeight > maxHeight||sourceWidth>maxWidth) {
            // Example: a 4000x3000 source against 270x480 gives a height ratio of 6.25, rounded to
            // 6, and a width ratio of 14.8, rounded to 15, so 6 is used. A small result of 0 is
            // treated as no subsampling by BitmapFactory.
            sampleSize = Math.round((float) sourceHeight / (float) maxHeight);
            int sampleSizeWidth = Math.round((float) sourceWidth/(float) maxWidth);
            // Use the smaller of the two ratios
            if (sampleSize >= sampleSizeWidth)
                sampleSize = sampleSizeWidth;
        }
        return sampleSize;
    }


    private int readExifRotation(String photoPath) {
        int exifRotation = 0;
        try {
            final ExifInterface exif = new ExifInterface(photoPath);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Any other orientation, including the mirrored ones, stays 0, and so does a file
            // whose EXIF can't be read.
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    exifRotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    exifRotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    exifRotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return exifRotation;
    }

    public static Bitmap rotateBitmap(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap scaleBitmap = null;
        try {
            // When nothing changes, createBitmap can return the source itself. An OutOfMemoryError
            // leaves the result null, so the unrotated source is kept.
            scaleBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } catch (OutOfMemoryError error) {
        }
        if (scaleBitmap == null) {
            scaleBitmap = source;
        }
        // The source is recycled only when a separate rotated bitmap was made, so the returned
        // bitmap is never recycled.
        if (source != scaleBitmap) {
            source.recycle();
        }
        return scaleBitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_text:
                finish();

                break;

            case R.id.finish_button:
                String filePath = "file://"+photoPath;
            Log.d("TAG", "finish_button:"+filePath);
                ImageSelection.selectedImages.add(filePath);
                setResult(Activity.RESULT_OK);
                finish();

                break;
            default:
                break;
        }

    }


}
