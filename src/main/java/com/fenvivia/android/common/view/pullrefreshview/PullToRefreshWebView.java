/*
 * A vertical LinearLayout holding a 50dp text header above a WebView that fills the rest. Touch
 * events reach track both through onInterceptTouchEvent and through onTouchEvent. track turns a
 * downward drag that begins while the page is scrolled to its top into a pull. The header grows
 * with half the pull distance. A release past the full header height sets refreshing, pins the
 * header and calls the listener, while a shorter release or a cancel hides the header. A static
 * list of weak references lets refresh reload every live view's page.
 */
package com.fenvivia.android.common.view.pullrefreshview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 下拉刷新的WebView: a header over one WebView. Pulling down while the page is at its top shows the
 * header; released past the header's height it shows "正在刷新..." and calls the listener, until
 * {@link #onRefreshComplete()}.
 */
public class PullToRefreshWebView extends LinearLayout {

	/** Every view alive, for {@link #refresh()}; used on the main thread only. */
	private static final List<WeakReference<PullToRefreshWebView>> instances = new ArrayList<WeakReference<PullToRefreshWebView>>();

	private final TextView header;
	private final WebView webView;
	/**
	 * 50dp converted to pixels, which is 150 px at density 3. It is both the header's full height
	 * and the release threshold.
	 */
	private final int headerHeight;
	/**
	 * The smallest downward movement, in pixels, that counts as a pull, so taps and small jitters
	 * still reach the WebView.
	 */
	private final int touchSlop;
	private OnRefreshListener onRefreshListener = null;
	private boolean pullEnabled = false;
	private boolean pulling = false;
	/**
	 * Set on a far-enough release and cleared only by onRefreshComplete; while it is set, no new
	 * pull can start.
	 */
	private boolean refreshing = false;
	private float downX, downY;

	public PullToRefreshWebView(Context context) {
		this(context, null);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		this.headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		this.header = new TextView(context);
		this.header.setGravity(Gravity.CENTER);
		this.header.setTextColor(Color.GRAY);
		this.header.setVisibility(GONE);
		addView(this.header, new LayoutParams(LayoutParams.MATCH_PARENT, this.headerHeight));
		this.webView = new WebView(context);
		// Height 0 with weight 1 makes the WebView take all the space below the header and shrink
		// while the header is visible.
		addView(this.webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		// Collected entries are pruned on each construction so the list does not grow with every
		// view ever made.
		for (Iterator<WeakReference<PullToRefreshWebView>> it = instances.iterator(); it.hasNext();) {
			if (it.next().get() == null) {
				it.remove();
			}
		}
		instances.add(new WeakReference<PullToRefreshWebView>(this));
	}

	/**
	 * 初始化: turns JavaScript on and lets a pull refresh the page.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public final void initPullRefresh() {
		this.webView.getSettings().setJavaScriptEnabled(true);
		// Until this runs, track never starts a pull, because it tests pullEnabled.
		this.pullEnabled = true;
	}

	public final WebView getRefreshableView() {
		return this.webView;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		this.onRefreshListener = listener;
	}

	/**
	 * 刷新结束，隐藏刷新头
	 */
	public final void onRefreshComplete() {
		this.refreshing = false;
		this.header.setVisibility(GONE);
	}

	/**
	 * 重新加载所有的网页, e.g. after the user logged in.
	 */
	public static void refresh() {
		// An explicit iterator lets collected entries be removed while the rest reload.
		// WebView.reload must be called on the main thread.
		for (Iterator<WeakReference<PullToRefreshWebView>> it = instances.iterator(); it.hasNext();) {
			PullToRefreshWebView view = it.next().get();
			if (view == null) {
				it.remove();
			} else {
				view.webView.reload();
			}
		}
	}

	/**
	 * Follows one gesture, whether it reaches this view through interception or directly.
	 * 
	 * @return true while the gesture is a pull
	 */
	private boolean track(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// The down position anchors both dy and the horizontal test. pulling is reset so
				// that a new gesture never inherits an old pull.
				this.downX = ev.getX();
				this.downY = ev.getY();
				this.pulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - this.downY;
				// A pull starts only for a downward move beyond the slop that is more vertical
				// than horizontal, with the page at scroll 0. With slop 24, dx 10 and dy 30 start
				// a pull; dx 40 and dy 30 do not.
				if (!this.pulling && this.pullEnabled && !this.refreshing && dy > this.touchSlop
						&& dy > Math.abs(ev.getX() - this.downX) && this.webView.getScrollY() == 0) {
					this.pulling = true;
				}
				if (this.pulling) {
					// the header follows half the pull, up to its height
					int shown = (int) Math.max(0, Math.min(this.headerHeight, dy / 2));
					// With headerHeight 150, a dy of 200 gives a 100 px header reading 下拉刷新. A dy
					// of 300 or more gives 150 px reading 松开刷新. The height never drops below 1.
					this.header.getLayoutParams().height = Math.max(1, shown);
					this.header.setText(shown < this.headerHeight ? "下拉刷新" : "松开刷新");
					this.header.setVisibility(VISIBLE);
					this.header.requestLayout();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (this.pulling) {
					this.pulling = false;
					// This uses the release position with the same halving: with headerHeight 150,
					// the finger must end at least 300 px below where it went down.
					boolean farEnough = (ev.getY() - this.downY) / 2 >= this.headerHeight;
					// A CANCEL never refreshes, even past the threshold; it only hides the header.
					if (ev.getActionMasked() == MotionEvent.ACTION_UP && farEnough) {
						this.refreshing = true;
						// While refreshing, the header is pinned at full height, whatever height
						// the drag reached.
						this.header.getLayoutParams().height = this.headerHeight;
						this.header.setText("正在刷新...");
						this.header.requestLayout();
						if (this.onRefreshListener != null) {
							this.onRefreshListener.onRefresh();
						}
					} else {
						this.header.setVisibility(GONE);
					}
					// From onInterceptTouchEvent, returning true on the ending event makes the
					// WebView get a cancel instead of the release, so the pull is not taken as a
					// tap.
					return true;
				}
				break;
		}
		// While pulling is true, interception takes the gesture from the WebView, and later events
		// arrive in onTouchEvent, which calls track again.
		return this.pulling;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The WebView keeps every gesture until track reports that it has become a pull.
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// also reached when the WebView takes no touches: keep the gesture to see a pull
		track(ev);
		return true;
	}
}
