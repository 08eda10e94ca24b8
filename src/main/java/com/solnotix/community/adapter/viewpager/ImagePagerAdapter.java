/*
 * Supplies the image pages of an ad carousel that seems endless: getCount reports
 * Integer.MAX_VALUE while there are ads, and each page position maps to an ad by position modulo
 * the list size. Pages removed in destroyItem go into a recycle queue, and instantiateItem takes
 * from that queue before it builds any new ImageView. Each page, new or reused, has its image
 * reloaded and gets a click listener that routes to its ad's mode and par.
 */
package com.solnotix.community.adapter.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnotix.community.R;
import com.solnotix.community.network.bean.HomeAD;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.util.IntentRouter;

import java.util.LinkedList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    /**
     * Filled by destroyItem and drained from the front by instantiateItem, so views are reused in
     * the order they were released.
     */
    private LinkedList<ImageView> recycledViews;
    private Context context;
    private List<HomeAD> ads;

    public ImagePagerAdapter(Context context, List<HomeAD> ads) {
        super();

        this.context = context;
        this.ads = ads;
        recycledViews = new LinkedList<ImageView>();
    }

    @Override
    public int getCount() {
        // 返回int最大值以实现无限循环轮播; no ads, no pages
        return ads.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast to ImageView holds because instantiateItem only ever returns ImageView objects.
        container.removeView((View) object);
        // 把不再显示的view加入回收队列
        recycledViews.add((ImageView) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = null;
        // 如果当前没有可回收的view，则新创建一个view并设置相应的imageloader
        if (recycledViews.size() == 0) {
            imageView = new ImageView(context);

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            ImageTag tag = new ImageTag();
            tag.view = imageView;
            imageView.setTag(tag);
        } else {
            // 如果有可回收的view，则复用之
            imageView = recycledViews.removeFirst();

            ImageTag tag = (ImageTag) imageView.getTag();
        }
        // Example: with 3 ads, position 7 shows ads.get(7 % 3), which is ads.get(1); a reused view
        // is reloaded here every time, with vp_default as the fallback resource.
        ImageLoader2.loadImageOrResource(context, ads.get(position % ads.size()).getImgUrl(), imageView,
                R.drawable.vp_default);

        // Add the newly created View to the ViewPager.
        container.addView(imageView);

        // The listener is replaced on every instantiation, so a recycled view navigates for its
        // current position and not for the one it first showed.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String mode = ads.get(position % ads.size()).getMode();
                String par = ads.get(position % ads.size()).getPar();
                IntentRouter.navigate(context, mode, par);
            }
        });
        return imageView;
    }

    /**
     * Holder stored as each new view's tag; only its view field is ever set.
     */
    class ImageTag {
        public ImageView view;
    }
}
