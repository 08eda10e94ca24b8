/*
 * Entry screen that tags analytics with the channel from ChannelManager, then branches on the
 * isFirstRun preference. On a first run it shows a swipeable guide of four images, and the last
 * page carries an enter button. Otherwise it shows the splash layout and, after a one-second
 * delay, sends message 1 to its handler. Both paths open TabMainActivity and then finish, passing
 * isPopWindow as true from the guide and false from the delay; the guide's button also records
 * isFirstRun as false.
 */
package com.solnotix.community;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.solnotix.community.util.ChannelManager;
import com.solnotix.community.util.SharedPrefs;

public class SplashActivity extends Activity {

    private ChannelManager channelConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        channelConfig = ChannelManager.getInstance(this.getApplicationContext());
        StatService.setAppChannel(this, channelConfig.channel, true);

        // 首次运行时显示引导页，否则延时进入主页面
        SharedPreferences preferences = getApplicationContext().getSharedPreferences(
                "com.solnotix.f.preferences", Activity.MODE_PRIVATE);
        // A missing key counts as a first run, so a fresh install sees the guide.
        boolean isFirst = preferences.getBoolean("isFirstRun", true);

        if (isFirst) {
            ViewPager mViewPager = new ViewPager(getApplicationContext());
            mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            setContentView(mViewPager);
            int[] imageIds = {R.drawable.hwguide1, R.drawable.hwguide2,
                    R.drawable.hwguide3, R.drawable.hwguide4};
            mViewPager.setAdapter(new GuidePagerAdapter(imageIds));

        } else {
            setContentView(R.layout.splash);
            // The delayed runnable only forwards to the handler, where message 1 is the only case
            // that acts.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            }, 1000);
        }
    }

    /**
     * Created along with the activity on the main thread, so its messages run there and can call
     * startActivity and finish.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this, TabMainActivity.class);
                    // The two entry paths differ only in this extra: false here, and true from the
                    // guide's enter button.
                    intent.putExtra("isPopWindow", false);
                    startActivity(intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * Builds each page on demand and returns the page view itself as the key from instantiateItem.
     * That is why isViewFromObject compares by identity and destroyItem casts the key back to a
     * View.
     */
    class GuidePagerAdapter extends PagerAdapter implements View.OnClickListener {

        private int[] imageIds;

        public GuidePagerAdapter(int[] imageIds) {
            this.imageIds = imageIds;
        }

        @Override
        public int getCount() {
            return imageIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ImageView iv = null;
            View layout = null;

            // Every page except the last is a plain image. With the four ids, positions 0 to 2 get
            // an ImageView and position 3 gets the splash_item layout with the enter button.
            if (position != imageIds.length - 1) {
                iv = new ImageView(getApplicationContext());
                iv.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

                iv.setBackgroundResource(imageIds[position]);
                container.addView(iv);
                return iv;

            } else {
                layout = View.inflate(
                        getApplicationContext(), R.layout.splash_item,
                        null);
                layout.setBackgroundResource(imageIds[position]);

                ImageView enterButton = (ImageView) layout
                        .findViewById(R.id.iv_splash_item_btn);
                enterButton.setOnClickListener(this);
                container.addView(layout);
                return layout;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void onClick(View v) {
            // 打开主页面并记录已非首次运行
            Intent intent = new Intent();
            intent.setClass(SplashActivity.this, TabMainActivity.class);
            intent.putExtra("isPopWindow", true);
            startActivity(intent);

            // Only this button clears the flag, so leaving the guide any other way shows it again
            // at the next launch.
            SharedPrefs.putBoolean(getApplicationContext(), "isFirstRun", false);
            SplashActivity.this.finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }
}
