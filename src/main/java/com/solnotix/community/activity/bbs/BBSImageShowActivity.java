/*
 * Shows the images of a BBS post full-screen in a pager, opening at the index passed as
 * "image_index". The image list is read from CacheManager under AppState.BBS_IMAGE_LIST and turned
 * into one URL string per image. Each page is a fragment built from one of those URLs. A text
 * indicator shows the current page number against the total, and the current page is kept across
 * recreation through the saved state bundle.
 */
package com.solnotix.community.activity.bbs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.solnotix.community.R;
import com.solnotix.community.network.bean.BBSImage;
import com.solnotix.community.util.AppState;
import com.solnotix.community.util.CacheManager;

import java.util.ArrayList;

public class BBSImageShowActivity extends FragmentActivity {

    private HackyViewPager viewPager;
    private int currentPosition;

    private static final String STATE_POSITION = "STATE_POSITION";
    private TextView indicatorText;
    private ArrayList<String> imageUrls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);
        currentPosition = getIntent().getIntExtra("image_index", 0);

        //获取保存的大图URL的集合
        images = CacheManager.getInstance().getObject(AppState.BBS_IMAGE_LIST, ArrayList.class);
        for (int i = 0; i < images.size(); i++) {
            // imageUrls is created only inside the loop, so an empty cached list leaves it null
            // and getCount reports 0 pages.
            if (imageUrls == null) {
                imageUrls = new ArrayList<String>();
            }
            // An entry without a full image ID falls back to its thumbnail ID, so every image
            // still gets a page.
            if(images.get(i).getImgID() == null){
                imageUrls.add(images.get(i).getThumbnailID());
            }else{
                imageUrls.add(images.get(i).getImgID());
            }
        }
        viewPager = (HackyViewPager) findViewById(R.id.pager);
        ImagePagerAdapter2 adapter = new ImagePagerAdapter2(getSupportFragmentManager(), imageUrls);
        viewPager.setAdapter(adapter);

        indicatorText = (TextView) findViewById(R.id.indicator);
        // The indicator starts at 1 of the total. onPageSelected rewrites it with the zero-based
        // index plus one, so selecting index 2 of 5 images shows 3 of 5.
        CharSequence text = getString(R.string.viewpager_indicator, 1, viewPager.getAdapter().getCount());
        indicatorText.setText(text);
        // 更新下标
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, viewPager.getAdapter()
                        .getCount());
                indicatorText.setText(text);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });
        // A saved position overrides the intent extra, so after recreation the pager returns to
        // the page that was showing instead of the opening image.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        viewPager.setCurrentItem(currentPosition);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_POSITION, viewPager.getCurrentItem());
    }

    /**
     * FragmentStatePagerAdapter keeps only the fragments near the current page and saves the state
     * of the ones it removes. This suits a list of full-size images.
     */
    private class ImagePagerAdapter2 extends FragmentStatePagerAdapter {

        public ArrayList<String> imageUrls;

        public ImagePagerAdapter2(FragmentManager fm, ArrayList<String> imageUrls) {
            super(fm);
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public Fragment getItem(int position) {
            return ImageDetailFragment.newInstance(imageUrls.get(position));
        }
    }

    private ArrayList<BBSImage> images;

}
