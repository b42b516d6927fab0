/*
 * A ListView with a pull-down header and a load-more footer. setUp measures the header and hides
 * it with a top padding of minus its height. onTouchEvent then moves that padding as the finger
 * pulls and steps the header through its states: DONE (hidden), PULL (partly shown), RELEASE
 * (pulled past its full height, so lifting starts a refresh) and REFRESHING (fully shown until
 * onRefreshComplete). The footer is either IDLE or LOADING: callLoad sets LOADING and calls the
 * load listener, and onLoadMoreComplete sets it back. A refresh and a load never start while the
 * other is running. Scroll events go to the page's listeners before the list records its own
 * positions.
 */
package frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * ListView with pull-to-refresh (a header pulled down from the top) and load-more (a footer at the end, loading
 * when the list is scrolled to it or the footer is tapped).
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * The values only tell the states apart; updateHeader maps each state to what the header
	 * shows.
	 */
	private static final int HEAD_RELEASE = 0;
	private static final int HEAD_PULL = 1;
	private static final int HEAD_REFRESHING = 2;
	private static final int HEAD_DONE = 3;

	private static final int FOOT_LOADING = 1;
	private static final int FOOT_IDLE = 2;

	private LayoutInflater inflater;
	private LinearLayout headerLayout;
	private TextView headerText;
	private ImageView arrowImage;
	private ProgressBar headProgress;
	private RotateAnimation rotateUp;
	private RotateAnimation rotateDown;
	/**
	 * The header's natural height: hiding the header uses minus this value as its top padding, and
	 * the pull distance is compared against it.
	 */
	private int headerHeight;

	private View footerView;
	private TextView footerText;
	private ProgressBar footerProgress;

	/**
	 * Set when a pull goes back from RELEASE to PULL, so that updateHeader plays rotateDown once
	 * and clears the flag; finger up and reset clear it too.
	 */
	private boolean flipArrow;
	/**
	 * True while a pull gesture is being followed; it starts only when the first row is visible,
	 * and touchStartY is where it started.
	 */
	private boolean isTracking;
	private int touchStartY;
	/**
	 * The three positions below are written by onScroll and count the header and footer rows as
	 * items, as ListView does.
	 */
	private int firstVisibleItem;
	private int lastVisibleItem;
	private int lastItemIndex;
	private int headState = HEAD_DONE;
	private int footerState = FOOT_IDLE;

	/**
	 * Both stay off until a listener is set or setCanRefresh or setCanLoadMore turns them on.
	 */
	private boolean canRefresh = false;
	private boolean canLoadMore = false;

	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;
	private AbsListView.OnScrollListener scrollListener;
	private OnMyScrollListener myScrollListener;
	private OnMyScrollStateChangedListener myScrollStateListener;

	public RefreshListView(Context context) {
		super(context);
		setUp(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUp(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setUp(context);
	}

	/**
	 * The header is measured before its height is read and given its hiding padding before it is
	 * added, so it never shows at first layout. The footer is not added here; setCanLoadMore adds
	 * it.
	 */
	private void setUp(Context context) {
		inflater = LayoutInflater.from(context);
		headerLayout = (LinearLayout) inflater.inflate(R.layout.refresh_list_header, null);
		arrowImage = (ImageView) headerLayout.findViewById(R.id.refresh_header_arrow);
		headProgress = (ProgressBar) headerLayout.findViewById(R.id.refresh_header_progress);
		headerText = (TextView) headerLayout.findViewById(R.id.refresh_header_text);
		// UNSPECIFIED lets the header report its natural height before any layout pass has run.
		headerLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerLayout.getMeasuredHeight();
		headerLayout.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(headerLayout, null, false);

		footerView = inflater.inflate(R.layout.listfooter_more, null);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
		footerText = (TextView) footerView.findViewById(R.id.tv_load_more);
		// A tap on the footer loads under the same conditions as reaching the end by scrolling.
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canLoadMore && footerState != FOOT_LOADING && headState != HEAD_REFRESHING) {
					callLoad();
				}
			}
		});

		LinearInterpolator interpolator = new LinearInterpolator();
		// Turns the arrow half a turn about its centre in 250 ms; fillAfter keeps it turned once
		// the animation ends, until clearAnimation.
		rotateUp = new RotateAnimation(0.0F, -180.0F, RotateAnimation.RELATIVE_TO_SELF, 0.5F,
				RotateAnimation.RELATIVE_TO_SELF, 0.5F);
		rotateUp.setInterpolator(interpolator);
		rotateUp.setDuration(250);
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(-180.0F, 0.0F, RotateAnimation.RELATIVE_TO_SELF, 0.5F,
				RotateAnimation.RELATIVE_TO_SELF, 0.5F);
		rotateDown.setInterpolator(interpolator);
		rotateDown.setDuration(250);
		rotateDown.setFillAfter(true);

		// The list listens to its own scrolling to find the end. Calling setOnScrollListener from
		// outside would replace this listener and stop load-more, so pages use
		// setOnMyScrollListener, which is forwarded to.
		super.setOnScrollListener(this);
		updateHeader();
	}

	// ---- settings

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		if (canLoadMore) {
			// Adds the footer only if no footer is there yet, so calling this twice does not add
			// it twice.
			if (getFooterViewsCount() == 0) {
				addFooterView(footerView, null, false);
			}
			footerState = FOOT_IDLE;
			updateFooter();
		} else if (getFooterViewsCount() > 0) {
			removeFooterView(footerView);
		}
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		// A listener turns refreshing on, but passing null does not turn it off.
		if (refreshListener != null) {
			canRefresh = true;
		}
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		this.loadListener = loadListener;
		if (loadListener != null) {
			setCanLoadMore(true);
		}
	}

	/** Scroll listener of the page: gets the list's scroll events as well. */
	public void setOnMyScrollListener(AbsListView.OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public void setOnMyScroll(OnMyScrollListener listener) {
		this.myScrollListener = listener;
	}

	public void setOnMyScrollStateChanged(OnMyScrollStateChangedListener listener) {
		this.myScrollStateListener = listener;
	}

	// ---- ends of a refresh or a load

	/** The refresh is over: the header goes back up. */
	public void onRefreshComplete() {
		// Must follow each onRefresh; until then the header stays shown and more pulls are
		// ignored.
		headState = HEAD_DONE;
		updateHeader();
	}

	/** The load is over: the footer waits for the next one. */
	public void onLoadMoreComplete() {
		footerState = FOOT_IDLE;
		updateFooter();
	}

	public void onLoadComplete() {
		onLoadMoreComplete();
	}

	public void stopRefresh() {
		onRefreshComplete();
	}

	public void finishRefresh() {
		onRefreshComplete();
	}

	public void stopLoadMore() {
		onLoadMoreComplete();
	}

	public void finishLoadMore() {
		onLoadMoreComplete();
	}

	/** Starts a refresh from code: the header shows it and the refresh listener is called. */
	public void refresh() {
		// Guards against a second onRefresh while one is running.
		if (headState == HEAD_REFRESHING) {
			return;
		}
		headState = HEAD_REFRESHING;
		updateHeader();
		callRefresh();
	}

	public void startRefresh() {
		refresh();
	}

	/** Back to the first state: header hidden, no refresh or load going on. */
	public void reset() {
		// Resets the views only; no listener is called.
		isTracking = false;
		flipArrow = false;
		headState = HEAD_DONE;
		updateHeader();
		footerState = FOOT_IDLE;
		updateFooter();
	}

	public void prepare() {
		reset();
	}

	public void init() {
		reset();
	}

	// ---- scrolling

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Forwarded first, before this list updates its own positions.
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if (myScrollListener != null) {
			myScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		this.firstVisibleItem = firstVisibleItem;
		// Example: firstVisibleItem 5 and visibleItemCount 4 give lastVisibleItem 8; with
		// totalItemCount 9, lastItemIndex is also 8, so the end is in view.
		this.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		this.lastItemIndex = totalItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		if (myScrollStateListener != null) {
			myScrollStateListener.onScrollStateChanged(view, scrollState);
		}
		// A load starts only when scrolling comes to rest with the last row in view, no load is
		// running and no refresh is running.
		if (canLoadMore && scrollState == SCROLL_STATE_IDLE && lastVisibleItem >= lastItemIndex
				&& footerState != FOOT_LOADING && headState != HEAD_REFRESHING) {
			callLoad();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While a load runs, or when refreshing is off, touches go straight to the plain ListView.
		if (!canRefresh || footerState == FOOT_LOADING) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Tracking starts only if the first row is visible when the finger goes down.
			if (firstVisibleItem == 0 && !isTracking) {
				isTracking = true;
				touchStartY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On lift, PULL means not pulled far enough, so the header hides; RELEASE starts the
			// refresh; in REFRESHING the header stays as it is.
			if (headState == HEAD_PULL) {
				headState = HEAD_DONE;
				updateHeader();
			} else if (headState == HEAD_RELEASE) {
				headState = HEAD_REFRESHING;
				updateHeader();
				callRefresh();
			}
			isTracking = false;
			flipArrow = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int moveY = (int) event.getY();
			// A move can also start tracking when the list reaches its top in the middle of a
			// gesture.
			if (!isTracking && firstVisibleItem == 0) {
				isTracking = true;
				touchStartY = moveY;
			}
			if (isTracking && headState != HEAD_REFRESHING) {
				// The header moves one pixel for each three of finger travel. Example:
				// headerHeight 60 and a 150 px drag give 50, so the state is PULL and the padding
				// is -10; a 180 px drag gives 60, which reaches RELEASE.
				int pulled = (moveY - touchStartY) / 3;
				if (headState == HEAD_RELEASE) {
					// Keeps the list at its top while the header is being pulled, so the rows do
					// not scroll instead.
					setSelection(0);
					if (pulled < headerHeight && pulled > 0) {
						headState = HEAD_PULL;
						flipArrow = true;
						updateHeader();
					} else if (pulled <= 0) {
						headState = HEAD_DONE;
						updateHeader();
					}
				} else if (headState == HEAD_PULL) {
					setSelection(0);
					if (pulled >= headerHeight) {
						headState = HEAD_RELEASE;
						updateHeader();
					} else if (pulled <= 0) {
						headState = HEAD_DONE;
						updateHeader();
					}
				} else if (headState == HEAD_DONE && pulled > 0) {
					headState = HEAD_PULL;
					updateHeader();
				}
				// Only PULL and RELEASE follow the finger; for DONE and REFRESHING, updateHeader
				// sets the padding.
				if (headState == HEAD_PULL || headState == HEAD_RELEASE) {
					headerLayout.setPadding(0, pulled - headerHeight, 0, 0);
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	private void callRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * Without a listener, the footer does not change and no load is recorded.
	 */
	private void callLoad() {
		if (loadListener != null) {
			// LOADING is set before onLoad runs, so a listener that finishes at once and calls
			// onLoadMoreComplete is not overwritten.
			footerState = FOOT_LOADING;
			updateFooter();
			loadListener.onLoad();
		}
	}

	/**
	 * RELEASE plays rotateUp each time it is entered; PULL plays rotateDown only when flipArrow is
	 * set. REFRESHING sets the padding to 0 to show the whole header, and DONE hides it again and
	 * restores the arrow image.
	 */
	private void updateHeader() {
		switch (headState) {
		case HEAD_RELEASE:
			arrowImage.setVisibility(View.VISIBLE);
			headProgress.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(rotateUp);
			headerText.setText(R.string.p2refresh_release_refresh);
			break;
		case HEAD_PULL:
			headProgress.setVisibility(View.GONE);
			arrowImage.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			if (flipArrow) {
				flipArrow = false;
				arrowImage.startAnimation(rotateDown);
			}
			headerText.setText(R.string.p2refresh_pull_to_refresh);
			break;
		case HEAD_REFRESHING:
			headerLayout.setPadding(0, 0, 0, 0);
			headProgress.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			headerText.setText(R.string.p2refresh_doing_head_refresh);
			break;
		case HEAD_DONE:
		default:
			headerLayout.setPadding(0, -headerHeight, 0, 0);
			headProgress.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.arrow);
			headerText.setText(R.string.p2refresh_pull_to_refresh);
			break;
		}
	}

	/**
	 * Shows the progress bar and loading text only while a load runs.
	 */
	private void updateFooter() {
		if (footerState == FOOT_LOADING) {
			footerText.setText(R.string.p2refresh_doing_end_refresh);
			footerProgress.setVisibility(View.VISIBLE);
		} else {
			footerText.setText(R.string.p2refresh_end_load_more);
			footerProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * Each onRefresh needs an onRefreshComplete call afterwards, or the header stays shown.
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * Each onLoad needs an onLoadMoreComplete call afterwards; until then no further loads start
	 * and pulls to refresh are ignored.
	 */
	public interface OnLoadListener {
		void onLoad();
	}

	public interface OnMyScrollListener {
		void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	public interface OnMyScrollStateChangedListener {
		void onScrollStateChanged(AbsListView view, int scrollState);
	}
}
