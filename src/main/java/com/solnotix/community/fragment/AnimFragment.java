/*
 * Abstract fragment base that lets subclasses supply the content view and lays a looping loading
 * animation over it. onCreateView calls createContentView, bindContent and initViews in that
 * order, then adds the loading layout to the content's fram_anim FrameLayout and starts its frame
 * animation, so subclass layouts need that container. stopLoading stops the animation and removes
 * the overlay.
 */
package com.solnotix.community.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solnotix.community.R;
import com.solnotix.community.util.DensityUtil;

//内容+加载动画（加载中显示动画，内容你实现）
public abstract class AnimFragment extends BaseFragment {

  private View contentView;

  private FrameLayout container;
  private ViewGroup loadingView;
  private AnimationDrawable loadingAnim;
  private boolean loading;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView = createContentView(inflater, container, savedInstanceState);
    bindContent(contentView);
    initViews();
    setupLoadingView();
    return contentView;
  }

  private void setupLoadingView() {
    container = (FrameLayout) contentView.findViewById(R.id.fram_anim);
    loadingView = (ViewGroup) View.inflate(context, R.layout.base_loaddata_anim, null);
    FrameLayout.LayoutParams lp =
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
    // The 44dp top margin leaves that strip of the content uncovered.
    lp.setMargins(0, DensityUtil.dip2px(context, 44.0F), 0, 0);
    loadingView.setLayoutParams(lp);
    container.addView(loadingView);
    ImageView iv_refresh_anim = (ImageView) loadingView.findViewById(R.id.iv_refresh_anim);
    // The animation image's background must be an AnimationDrawable for this cast.
    loadingAnim = (AnimationDrawable) iv_refresh_anim.getBackground();
    loadingAnim.start();
    loading = false;
  }

  public void stopLoading() {
    // Guards calls made before onCreateView, when the animation and container are not set yet.
    if (loadingAnim != null) {
      loadingAnim.stop();
      container.removeView(loadingView);
    }
  }

  public void startLoading() {
    loading = true;
    container.setVisibility(View.VISIBLE);
  }

  public abstract View createContentView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState);

  public abstract void initViews();

  public abstract void bindContent(View contentView);
}
