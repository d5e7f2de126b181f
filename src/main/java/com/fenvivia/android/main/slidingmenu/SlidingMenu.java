/*
 * A ViewGroup with two children: the menu at index 0, behind, and the activity's content on top. A
 * single fraction from 0 to 1 drives the content's translationX, the menu's fade and the shadow at
 * the content's edge. slideTo animates fraction with a ValueAnimator. onInterceptTouchEvent and
 * onTouchEvent share down and checkDrag to turn a sideways drag into direct changes of fraction,
 * then snap on release. open is the target state and fraction the current position, so the two
 * differ during an animation or a drag.
 */
package com.fenvivia.android.main.slidingmenu;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.fenvivia.android.R;

/**
 * 侧滑菜单: the menu lies behind the activity's content, and the content slides sideways to show it.
 * <p>
 * Set-up calls, in the order MainActivity makes them:
 * <ul>
 * <li>{@code setSide(int side)}: {@link #LEFT} = menu on the left (content slides right, as the menu icon
 * at the top left suggests), {@link #RIGHT} = menu on the right (content slides left);</li>
 * <li>{@code setTouchMode(int touchMode)}: where a swipe may start while the menu is closed:
 * {@link #TOUCHMODE_MARGIN} = only within 48dp of the menu's edge of the screen, {@link #TOUCHMODE_FULLSCREEN} =
 * anywhere on the screen;</li>
 * <li>{@code setShadowWidth()}: 10dp; {@code setShadowDrawable()}: {@code R.drawable.sliding_menu_shadow}, drawn
 * beside the content's edge;</li>
 * <li>{@code setBehindOffset()}: 60dp of content stay in view when the menu is open;</li>
 * <li>{@code setFadeDegree(float)}: how dark the menu is while it is closed (0 = no fading, 1 = black);</li>
 * <li>{@code attachToActivity(Activity)} wraps the activity's content; {@code setMenu()} puts in the menu
 * {@code R.layout.sliding_menu_frame}.</li>
 * </ul>
 * Use: {@code showMenu()} opens, {@code showContent()} closes, {@code isMenuShowing()} tells whether the menu is
 * (or is becoming) open, {@code setSlidingEnabled(boolean)} turns swiping on or off. A tap on the content strip
 * left in view closes the menu.
 */
public final class SlidingMenu extends ViewGroup {

	public static final int LEFT = 1, RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0, TOUCHMODE_FULLSCREEN = 1;

	/**
	 * Pixels per dp, used by dp for the shadow width, the behind offset and the 48dp edge margin.
	 */
	private final float density;
	private final int touchSlop;
	/**
	 * Black paint whose alpha is set on each draw to darken the menu.
	 */
	private final Paint fadePaint = new Paint();

	private int side = LEFT;
	private int touchMode = TOUCHMODE_MARGIN;
	private int shadowWidth;
	private Drawable shadow;
	private int behindOffset;
	/**
	 * setFadeDegree keeps this within 0..1; the default of 0 skips the fade entirely.
	 */
	private float fadeDegree;
	private boolean slidingEnabled = true;

	private View menu;
	private View content;

	/** How far the menu is open, 0 (closed) to 1 (open). */
	private float fraction;
	/** The state the menu is in or animating to. */
	private boolean open;
	private ValueAnimator animator;

	/**
	 * tracking means the gesture went down where a slide may start. dragging means it has since
	 * crossed the slop sideways and now moves fraction.
	 */
	private boolean tracking, dragging;
	/**
	 * downX and downY feed the slop test. dragStartX and dragStartFraction anchor the drag at the
	 * point where it began.
	 */
	private float downX, downY, dragStartX, dragStartFraction;

	public SlidingMenu(Activity activity) {
		super(activity);
		this.density = activity.getResources().getDisplayMetrics().density;
		this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		this.fadePaint.setColor(Color.BLACK);
	}

	/** 菜单所在的一侧: {@link #LEFT} or {@link #RIGHT}. */
	public final void setSide(int side) {
		this.side = side;
		// The menu's horizontal position depends on side, so layout must run again.
		requestLayout();
	}

	/** 触摸模式: {@link #TOUCHMODE_MARGIN} or {@link #TOUCHMODE_FULLSCREEN}. */
	public final void setTouchMode(int touchMode) {
		this.touchMode = touchMode;
	}

	/** 阴影宽度 */
	public final void setShadowWidth() {
		this.shadowWidth = dp(10);
		invalidate();
	}

	/** 阴影图片 */
	public final void setShadowDrawable() {
		this.shadow = getContext().getResources().getDrawable(R.drawable.sliding_menu_shadow, null);
		invalidate();
	}

	/** 菜单打开时内容留在屏幕上的宽度 */
	public final void setBehindOffset() {
		// This changes the menu's width and the slide distance: on a 1080 px view at density 3,
		// the menu becomes 1080 - 180 = 900 px.
		this.behindOffset = dp(60);
		requestLayout();
	}

	/** 菜单的渐变程度 */
	public final void setFadeDegree(float fadeDegree) {
		this.fadeDegree = Math.max(0f, Math.min(1f, fadeDegree));
		invalidate();
	}

	/**
	 * 挂到界面上: the activity's content view moves into this menu, which takes its place in the
	 * window's content frame.
	 */
	public final void attachToActivity(Activity activity) {
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		// setContentView must have run first: the first child of the window's content frame is
		// taken as the content.
		View view = contentParent.getChildAt(0);
		contentParent.removeView(view);
		// the content must hide the menu behind it
		if (view.getBackground() == null) {
			// The theme's windowBackground resource is reused. A value with no resource id gives 0
			// and is skipped.
			TypedArray attrs = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
			int background = attrs.getResourceId(0, 0);
			attrs.recycle();
			if (background != 0) {
				view.setBackgroundResource(background);
			}
		}
		this.content = view;
		addView(view);
		// This view takes the content's place and fills the frame, so onMeasure and onLayout now
		// size both children.
		contentParent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 设置菜单布局: R.layout.sliding_menu_frame, which holds R.id.menu_frame. */
	public final void setMenu() {
		if (this.menu != null) {
			removeView(this.menu);
		}
		this.menu = LayoutInflater.from(getContext()).inflate(R.layout.sliding_menu_frame, this, false);
		// Index 0 puts the menu first in drawing order, so the content covers it.
		addView(this.menu, 0);
		// The menu starts invisible while closed, matching what setFraction would set.
		this.menu.setVisibility(fraction > 0 ? VISIBLE : INVISIBLE);
	}

	/** 显示菜单 */
	public final void showMenu() {
		slideTo(true);
	}

	/** 显示内容 */
	public final void showContent() {
		slideTo(false);
	}

	/** @return true when the menu shows or is sliding in */
	public final boolean isMenuShowing() {
		return open;
	}

	/** 是否允许滑动 */
	public final void setSlidingEnabled(boolean enabled) {
		this.slidingEnabled = enabled;
	}

	private int dp(int value) {
		// Rounds to the nearest pixel: 10dp at density 2.625 is 26.25 + 0.5, which truncates to
		// 26.
		return (int) (value * density + 0.5f);
	}

	/** +1 when opening moves the content right, -1 when it moves it left. */
	private int direction() {
		return side == LEFT ? 1 : -1;
	}

	private int menuWidth() {
		// At least 1, so the division in onTouchEvent never uses 0 or a negative width before
		// layout, when getWidth is 0.
		return Math.max(1, getWidth() - behindOffset);
	}

	private void slideTo(boolean open) {
		// open changes at once, so isMenuShowing reports the target while the animation runs.
		this.open = open;
		if (animator != null) {
			// Canceling lets the new animation start from the current fraction, so reversing
			// midway does not jump.
			animator.cancel();
		}
		if (open && menu != null) {
			// The menu is made visible before it slides in; on closing, setFraction hides it once
			// fraction reaches 0.
			menu.setVisibility(VISIBLE);
		}
		animator = ValueAnimator.ofFloat(fraction, open ? 1f : 0f);
		// The duration scales with the remaining distance: from 0.5 to 1 it is 125 + 1 = 126 ms,
		// and an animation already at its target lasts 1 ms.
		animator.setDuration((long) (250 * Math.abs(fraction - (open ? 1f : 0f))) + 1);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setFraction((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void setFraction(float value) {
		// Clamping stops a drag past either end at fully closed or fully open.
		this.fraction = Math.max(0f, Math.min(1f, value));
		if (content != null) {
			// Example: with LEFT, width 1080, behindOffset 180 and fraction 0.5, the content moves
			// 450 px right; with RIGHT, it moves 450 px left.
			content.setTranslationX(direction() * fraction * menuWidth());
		}
		if (menu != null) {
			// a hidden menu can't catch touches that fall through the content
			menu.setVisibility(fraction > 0 || open ? VISIBLE : INVISIBLE);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the size the parent offers. The content fills it, and the menu gets the width
		// minus behindOffset, both at full height.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (content != null) {
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		}
		if (menu != null) {
			menu.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY), heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		if (content != null) {
			content.layout(0, 0, width, height);
		}
		if (menu != null) {
			// The menu sits flush against its own side, where the sliding content uncovers it.
			int left = side == LEFT ? 0 : width - menu.getMeasuredWidth();
			menu.layout(left, 0, left + menu.getMeasuredWidth(), height);
		}
		// the open width follows the size
		setFraction(fraction);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = super.drawChild(canvas, child, drawingTime);
		if (child == menu && fadeDegree > 0 && fraction < 1) {
			// Alpha falls as the menu opens: fadeDegree 0.6 at fraction 0.5 gives 255 * 0.3, about
			// 76.
			fadePaint.setAlpha((int) (255 * fadeDegree * (1 - fraction)));
			// Only the menu's bounds are darkened, right after the menu is drawn and before the
			// content covers part of it.
			canvas.drawRect(menu.getLeft(), 0, menu.getRight(), getHeight(), fadePaint);
		} else if (child == content && shadow != null && shadowWidth > 0 && fraction > 0) {
			// the drawable darkens at its left edge: it lies right of the content as drawn,
			// and mirrored left of it
			int edge = (int) (content.getTranslationX() + (side == LEFT ? content.getLeft() : content.getRight()));
			canvas.save();
			if (side == LEFT) {
				canvas.scale(-1, 1, edge, 0);
			}
			shadow.setBounds(edge, 0, edge + shadowWidth, getHeight());
			shadow.draw(canvas);
			// save and restore confine the mirroring to the shadow, so later drawing is not
			// flipped.
			canvas.restore();
		}
		return more;
	}

	/** Whether x lies on the content left in view. */
	private boolean onContent(float x) {
		float left = content.getLeft() + content.getTranslationX();
		// This uses the translated position: with the content moved 900 px right on a 1080 px
		// view, only x from 900 on counts.
		return x >= left && x < left + content.getWidth();
	}

	/** Whether a touch going down at x may slide the menu. */
	private boolean mayStart(float x) {
		// No slide can start while sliding is disabled or before both children exist.
		if (!slidingEnabled || content == null || menu == null) {
			return false;
		}
		// While open, only the visible strip of content can start a close; touches on the menu
		// itself go to the menu.
		if (open) {
			return onContent(x);
		}
		if (touchMode == TOUCHMODE_FULLSCREEN) {
			return true;
		}
		int margin = dp(48);
		// 48dp at density 3 is 144 px. With LEFT the touch must go down at x ≤ 144; with RIGHT, at
		// x ≥ width - 144.
		return side == LEFT ? x <= margin : x >= getWidth() - margin;
	}

	/** Starts a drag once the touch has moved far enough sideways towards the other state. */
	private void checkDrag(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		// Only motion towards the other state counts: with LEFT and closed, dx must be positive;
		// with LEFT and open, negative.
		boolean towardsOther = open ? direction() * dx < 0 : direction() * dx > 0;
		// The move must exceed the slop and be more horizontal than vertical, so vertical
		// scrolling in the content keeps working.
		if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && towardsOther) {
			dragging = true;
			dragStartX = ev.getX();
			// Anchoring at the point where the slop was crossed, not at downX, keeps the content
			// from jumping by the slop distance.
			dragStartFraction = fraction;
			if (animator != null) {
				// The drag takes over from any running animation at the current fraction.
				animator.cancel();
			}
			menu.setVisibility(VISIBLE);
			if (getParent() != null) {
				// Stops ancestors from intercepting the rest of this gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
	}

	/** A touch going down: whether this gesture may slide the menu. */
	private boolean down(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		dragging = false;
		// tracking is decided once per gesture; a touch that goes down outside the allowed area is
		// ignored until the next down.
		tracking = mayStart(downX);
		return tracking;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// while open, every touch on the content is the menu's: a tap or a drag closes it
				return down(ev) && open;
			case MotionEvent.ACTION_MOVE:
				if (tracking && !dragging) {
					checkDrag(ev);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				tracking = false;
				dragging = false;
				break;
		}
		// Once dragging, interception sends the child a cancel, and the rest of the gesture comes
		// to onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Reached on a down when no child took the touch, or when it was intercepted while
				// open. Returning tracking asks for later events only when a slide may start.
				return down(ev);
			case MotionEvent.ACTION_MOVE:
				if (!tracking) {
					return false;
				}
				if (!dragging) {
					checkDrag(ev);
				}
				if (dragging) {
					// Example: with LEFT, dragStartFraction 0 and menuWidth 900, moving 450 px
					// right from dragStartX gives fraction 0.5; RIGHT reverses the sign.
					setFraction(dragStartFraction + direction() * (ev.getX() - dragStartX) / menuWidth());
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					// past half way it snaps open, else back
					slideTo(fraction > 0.5f);
				} else if (tracking && open && ev.getActionMasked() == MotionEvent.ACTION_UP && onContent(ev.getX())) {
					// A tap without a drag on the visible content strip closes the open menu; a
					// CANCEL does not.
					showContent();
				}
				boolean handled = tracking;
				tracking = false;
				dragging = false;
				return handled;
		}
		// Any other action keeps the gesture only while it is being tracked.
		return tracking;
	}
}
