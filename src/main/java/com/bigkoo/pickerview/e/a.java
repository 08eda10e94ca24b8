/*
 * Slides a content container up from the bottom of the host Activity's content view, and slides it
 * back out on dismissal. The constructor inflates the layout and loads both animations. d()
 * attaches the root view and plays the enter animation. f() plays the exit animation, and only
 * when it ends removes the view and notifies the listener in f. The flags j and g carry the shown
 * and dismissing states between these calls.
 */
package com.bigkoo.pickerview.e;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.solnotix.community.R;

/**
 * 弹出式选择器的基础视图
 */
public class a {
	private ViewGroup e;//选择器布局的根View
	private com.bigkoo.pickerview.b.a f;//监听dialog消失的listener
	private Context c;
	protected ViewGroup b_3;//选择器内容容器
	private ViewGroup d; //activity的内容根View

	/**
	 * Full width, content height, pinned to the bottom of the root frame, where the slide
	 * animations start and end.
	 */
	private final FrameLayout.LayoutParams a_4 = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
			Gravity.BOTTOM);
	private boolean j;//是否正在显示
	private boolean g;//是否正在执行消失动画
	private Animation h;//退出动画
	private Animation i;//进入动画
	private int k = Gravity.BOTTOM;//弹出位置

	/**
	 * 构造函数
	 * @param context
	 */
	public a(Context context) {
		this.c = context;
		a();
		b();
		c();

	}

	/**
	 * 用LayoutInflater把布局解析成view
	 */
	protected void a() {
		// The context is cast to Activity to reach its content root, so any other Context fails
		// here; the layout is inflated against that root but not attached until d().
		LayoutInflater inflater = LayoutInflater.from(c);
		/** 找到Activity的内容根View(android.R.id.content) */
		d = (ViewGroup) ((Activity) c).getWindow().getDecorView().findViewById(android.R.id.content);

		/** 选择器布局的根View**/
		e = (ViewGroup) inflater.inflate(R.layout.layout_basepickerview, d, false);

		e.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		b_3 = (ViewGroup) e.findViewById(R.id.content_container);
		b_3.setLayoutParams(a_4);
	}

	/**
	 * 动画初始化
	 */
	protected void b() {
		i = g();
		h = h();
	}

	protected void c() {
	}

	private void a(View view) {
		d.addView(view);
		b_3.startAnimation(i);
	}



	public void d() {
		if (!e()) {
			j = true;
			a(e);
		}
	}

	/**查看他是否是显示状态*/
	public boolean e() {
		// Needs both conditions: after the posted removal in f() the view is gone and j is false,
		// so this reports false and d() may attach it again.
		return d.findViewById(R.id.outmost_container) != null && j;
	}

	/***
	 * 消失的动画
	 */
	public void f() {
		if (g && !j) {
			return;
		}

		h.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Removal is posted to run after the animation callback returns; j and g are
				// cleared there, so both stay set for the whole exit animation.
				d.post(new Runnable() {
					@Override
					public void run() {
						d.removeView(e);
						j = false;
						g = false;
						if (f != null) {
							f.a(a.this);
						}
					}
				});
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
		});
		b_3.startAnimation(h);

		g = true;
	}

	/***
	 * 创建进入动画
	 */
	public Animation g() {
		int res = com.bigkoo.pickerview.d.a.a(k, true);
		return AnimationUtils.loadAnimation(c, res);
	}

	/***
	 * 创建退出动画
	 */
	public Animation h() {
		int res = com.bigkoo.pickerview.d.a.a(k, false);
		return AnimationUtils.loadAnimation(c, res);
	}


	/** Controller the background is touchable or not */
	public a b(boolean touchable) {
		View outmost = e.findViewById(R.id.outmost_container);
		if (touchable) {
			outmost.setOnTouchListener(l);
		} else {
			outmost.setOnTouchListener(null);
		}
		return this;
	}

	/** 点击事件 */
	private final View.OnTouchListener l = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN ) {
				f();
			}
			return false;
		}
	};



	public View a(int id) {
		return b_3.findViewById(id);
	}
}
