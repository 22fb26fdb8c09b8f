/*
 * A banner view wraps a ViewPager with a row of indicator dots and advances one page every
 * mDelayMills milliseconds. The constructor inflates the layout and reads the styled attributes.
 * setAdapter installs the adapter, builds one dot per data item and starts the timer. The timer is
 * a chain of delayed Handler messages, each turning the page and posting the next, and startSwitch
 * and stopSwitch keep at most one pending. A drag pauses the chain and settling resumes it when
 * mAutoSwitchUserWant allows, while attaching restarts it and detaching cancels it.
 */
package com.zk.carparts.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zk.carparts.R;
import com.zk.carparts.adapter.AutoSwitchAdapter;
import com.zk.carparts.utils.Constants;

public class AutoSwitch extends FrameLayout {
	private AutoSwitchAdapter mAdapter;
	private LinearLayout ll_dots;
	private ViewPager mViewPager;
	/**
	 * Index of the highlighted dot in data positions, from 0 to getDataSize()-1, so onPageSelected
	 * can reset it before highlighting the new one.
	 */
	private int mPositionPre = 0;
	/**
	 * Whether the timer runs right now; a drag clears it for a while, and mAutoSwitchUserWant
	 * holds the setting chosen through setAutoSwitch and restores it after settling.
	 */
	private boolean mAutoSwitch;
	private boolean mAutoSwitchUserWant = true;
	private int mDelayMills;
	public static final int MESSAGE_SWITCH = 0;
	private int mCommonCircleResId;
	private int mSelectedCircleResId;
	private int mIndicatorSize;
	private int mIndicatorSpace;
	private int mIndicatorMarginBottom;
	//===========================================================
	//	构造函数
	//===========================================================
	public AutoSwitch(Context context) {
		this(context, null);
	}
	public AutoSwitch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public AutoSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflate(getContext(), R.layout.image_auto_switch, this);
		mViewPager = findViewById(R.id.vp_image_container);
		ll_dots = findViewById(R.id.ll_dots);

		// Attributes left unset fall back to the defaults below: auto-switch on, 3333 ms, 8dp dots
		// spaced 4dp, placed 10dp above the bottom and centered.
		TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.AutoSwitch, 0, 0);
		if (array != null) {
			mAutoSwitch = array.getBoolean(R.styleable.AutoSwitch_autoSwitch, true);
			mCommonCircleResId = array.getResourceId(R.styleable.AutoSwitch_commonCircle, R.drawable.circle_common);
			mSelectedCircleResId = array.getResourceId(R.styleable.AutoSwitch_selectedCircle, R.drawable.circle_selected);
			mDelayMills = array.getInt(R.styleable.AutoSwitch_delayMills, 3333);//自动滚动时间,单位毫秒
			mIndicatorSize = array.getDimensionPixelSize(R.styleable.AutoSwitch_indicatorSize, (int) (8 * Constants.dp));//指示器相关--大小
			mIndicatorSpace = array.getDimensionPixelSize(R.styleable.AutoSwitch_indicatorSpace, (int) (4 * Constants.dp));//指示器相关--间距
			mIndicatorMarginBottom = array.getDimensionPixelSize(R.styleable.AutoSwitch_indicatorMarginBottom, (int) (10 * Constants.dp));//指示器相关--距离底部距离
			ll_dots.setGravity(array.getInt(R.styleable.AutoSwitch_indicatorGravity, Gravity.CENTER));//指示器相关--位置
		}
	}

	//===========================================================
	//	自动滚动的Handler
	//===========================================================
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Each message advances by one and posts the next, so pages keep turning until
			// stopSwitch removes the pending message or mAutoSwitch goes false.
			if (msg.what == MESSAGE_SWITCH) {
				if (mAutoSwitch) {
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
					startSwitch();
				}
			}
			return false;
		}
	});

	//===========================================================
	//	设置适配器
	//===========================================================
	public void setAdapter(AutoSwitchAdapter adapter) {
		// clearOnPageChangeListeners removes every listener on the pager, including any added from
		// outside through getViewPager, so those must be added again after swapping adapters.
		if (mAdapter != null) {
			mViewPager.clearOnPageChangeListeners();
		}
		ll_dots.removeAllViews();//移除所有的指示器
		mAdapter = adapter;
		mViewPager.setAdapter(mAdapter);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				if (ll_dots.getVisibility() == View.VISIBLE) {
					// The pager position maps onto a dot by modulo; with 3 items, page 7 gives 7 %
					// 3 = 1, the second dot. Nothing is repainted while the dots are hidden.
					int realCurrentPosition = position % mAdapter.getDataSize();
					ll_dots.getChildAt(mPositionPre).setBackgroundResource(mCommonCircleResId);
					ll_dots.getChildAt(realCurrentPosition).setBackgroundResource(mSelectedCircleResId);
					mPositionPre = realCurrentPosition;

				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
					// A drag cancels the pending turn and clears mAutoSwitch, so neither the
					// handler nor startSwitch acts while the finger is down.
					case ViewPager.SCROLL_STATE_DRAGGING://按下时,停止自动滚动
						if (mAutoSwitch) {
							stopSwitch();
						}
						mAutoSwitch = false;
						break;
					case ViewPager.SCROLL_STATE_IDLE:
						break;
					case ViewPager.SCROLL_STATE_SETTLING://放手滑动到停止后,开启自动滚动
						// After release the timer restarts from a full delay, but only if the
						// remembered setting allows it.
						mAutoSwitch = mAutoSwitchUserWant;//恢复自动滚动设置
						if (mAutoSwitch) {
							startSwitch();
						}
						break;
				}
			}
		});

		// The padding adds one gap before the first dot and after the last; with the left margins
		// below, three 8dp dots spaced 4dp take 4+8+4+8+4+8+4 = 40dp.
		ll_dots.setPadding(mIndicatorSpace, 0, mIndicatorSpace, 0);//分割前后
		FrameLayout.LayoutParams layoutParams = (LayoutParams) ll_dots.getLayoutParams();
		layoutParams.bottomMargin = mIndicatorMarginBottom;
		ll_dots.setLayoutParams(layoutParams);
		//初始化圆点
		for (int i = 0; i < mAdapter.getDataSize(); i++) {
			View view = new View(getContext());
			view.setBackground(getDrawable(mCommonCircleResId));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mIndicatorSize, mIndicatorSize);
			if (i != 0) {
				params.leftMargin = mIndicatorSpace;
			}
			view.setLayoutParams(params);
			ll_dots.addView(view);
		}
		// This guards the modulo and getChildAt against an empty adapter, and the default dot
		// follows whatever page the pager is already on.
		if (mAdapter.getDataSize() != 0) {
			mPositionPre = mViewPager.getCurrentItem() % mAdapter.getDataSize();
			ll_dots.getChildAt(mPositionPre).setBackgroundResource(mSelectedCircleResId);//设置默认焦点
		}
		// Returns at once if auto switching is off.
		startSwitch();
	}

	private Drawable getDrawable(int resId) {
		return ContextCompat.getDrawable(getContext(), resId);
	}

	//===========================================================
	//	自动滚动间隔设置
	//===========================================================
	public void setDelayMills(int delayMills) {
		// Only affects messages posted afterwards; a message already pending keeps its old delay.
		mDelayMills = delayMills;
	}

	/**
	 * Sets both the running flag and the remembered setting, so a later drag and release keeps
	 * this choice.
	 */
	public void setAutoSwitch(boolean autoSwitch) {
		mAutoSwitch = autoSwitch;
		mAutoSwitchUserWant = autoSwitch;
		if (autoSwitch) {
			startSwitch();
		} else {
			stopSwitch();
		}
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	//===========================================================
	//	指示器相关
	//===========================================================

	/**
	 * 自定义指示器资源
	 *
	 * @param commonId   普通位置指示器
	 * @param selectedId 选中位置指示器
	 */
	public void customizeIndicator(int commonId, int selectedId) {
		// The ids are only stored; dots already on screen keep their backgrounds until a page
		// change or the next setAdapter repaints them.
		mCommonCircleResId = commonId;
		mSelectedCircleResId = selectedId;
	}

	public LinearLayout getIndicator() {
		return this.ll_dots;
	}

	//===========================================================
	//	自动滚动相关
	//===========================================================
	private void startSwitch() {
		if (!mAutoSwitch) {
			return;
		}
		// Clearing before posting keeps a single pending MESSAGE_SWITCH even when the handler, the
		// settle callback and attach all call this in quick succession, so pages never turn faster
		// than mDelayMills.
		stopSwitch();
		mHandler.sendEmptyMessageDelayed(MESSAGE_SWITCH, mDelayMills);
	}

	private void stopSwitch() {
		mHandler.removeMessages(MESSAGE_SWITCH);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Without an adapter there are no pages to turn, so the timer waits for setAdapter.
		if (mAdapter != null) {
			startSwitch();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the chain so no pending message turns the pager while the view is off screen.
		stopSwitch();
		super.onDetachedFromWindow();
	}
}
