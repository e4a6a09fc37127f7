/*
 * Base for pager-hosted fragments that turns visibility-hint changes into onVisible and
 * onInvisible calls, where onVisible by default runs the subclass's lazyLoad. It also offers empty
 * hooks for back handling, refresh and load-more, plus two static helpers that fade a view in or
 * out over 300 ms.
 */
package com.calnolio.smokeandroid.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 *
 * fragment基类；
 */

public abstract class BaseFragment extends Fragment {

	// 标识fragment当前是否对用户可见
	protected boolean isVisible;

	/**
	 * Reads the hint back after super stores it, keeps isVisible in step, then calls the matching
	 * hook; a subclass that overrides this must call super to keep that flow.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	protected void onVisible() {
		lazyLoad();
	};

	protected abstract void lazyLoad();

	protected void onInvisible() {
	};

	/**
	 * 是否响应返回键操作
	 */
	public boolean isBackEnable() {
		return true;
	}

	/**
	 * 返回事件处理
	 */
	public void goBack() {

	}

	/*
	 * 点击下拉刷新时执行
	 */
	public abstract void onRefresh(); // 下拉刷新接口

	public void refreshView(String yearAddmounth) {

	}

	public void onLoadMore() {

	}

	// 逐渐显示动画（只启动透明度动画）
	public static void setAnimIn(View v) {

		AnimationSet set = new AnimationSet(true);

		ScaleAnimation scaleAnim = new ScaleAnimation(0.98f, 1.1f, 0.98f, 1.24f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim.setDuration(300);
		set.addAnimation(scaleAnim);

		AlphaAnimation alphaAnim = new AlphaAnimation(0.05f, 1.00f);
		alphaAnim.setDuration(300);

		set.addAnimation(alphaAnim);
		// Only the alpha animation is started, so v goes from 5% to full opacity over 300 ms.
		v.startAnimation(alphaAnim);

	}

	// 逐渐消失动画（只启动透明度动画）

	public static void setAnimOut(View v) {
		AnimationSet set = new AnimationSet(true);

		ScaleAnimation scaleAnim2 = new ScaleAnimation(0.98f, 1.1f, 0.98f, 1.24f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		scaleAnim2.setDuration(300);
		set.addAnimation(scaleAnim2);

		AlphaAnimation alphaAnim2 = new AlphaAnimation(1.00f, 0.00f);
		alphaAnim2.setDuration(300);
		set.addAnimation(alphaAnim2);

		v.startAnimation(alphaAnim2);

	}
}
