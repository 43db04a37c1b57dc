// Stand-in for com.aspsine.swipetoloadlayout.SwipeToLoadLayout (SwipeToLoadLayout), which the
// registry does not serve. A ViewGroup holding a refresh header, the scrolling target and a
// load-more footer: the children with ids swipe_refresh_header, swipe_target and
// swipe_load_more_footer (looked up by name in the app's resources), or else, by order, header /
// target / footer. The header waits above the target and the footer below it, out of sight.
// Pulling the target down past the header's height (when it is at its top) starts a refresh:
// the header stays shown and OnRefreshListener.onRefresh is called. Pulling up past the footer's
// height at the end, or a RecyclerView target scrolled to its end, starts loading more: the
// footer stays shown and OnLoadMoreListener.onLoadMore is called. setRefreshing(false) /
// setLoadingMore(false) end them; setRefreshing(true) refreshes from code.
package com.aspsine.swipetoloadlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeToLoadLayout extends ViewGroup {

    private static final float DRAG_RATE = 0.5f;
    private static final int DEFAULT_TRIGGER_DP = 64;
    private static final int ANIMATION_DURATION = 200;
    private static final int INVALID_POINTER = -1;

    private static final int STATE_IDLE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_REFRESH_COMPLETE = 2;
    private static final int STATE_LOADING_MORE = 3;

    private View header;
    private View target;
    private View footer;
    private RecyclerView watchedList;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    private int refreshCompleteDelayDuration;
    private int state = STATE_IDLE;

    /** Vertical shift of the target: > 0 shows the header, < 0 shows the footer. */
    private int offset;
    private ValueAnimator animator;

    private final int touchSlop;
    private final int defaultTrigger;
    private int activePointerId = INVALID_POINTER;
    private float initialY;
    private float dragStartY;
    private boolean dragging;
    private boolean draggingDown;
    private boolean listScrolledDown;

    private final Runnable endRefreshComplete = () -> {
        if (state == STATE_REFRESH_COMPLETE) {
            state = STATE_IDLE;
            animateTo(0);
        }
    };

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultTrigger = Math.round(DEFAULT_TRIGGER_DP * context.getResources().getDisplayMetrics().density);
    }

    // ---- API used by the screens ----

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean enable) {
        this.loadMoreEnabled = enable;
    }

    /** How long (ms) the header stays shown after a refresh ends. */
    public void setRefreshCompleteDelayDuration(int duration) {
        this.refreshCompleteDelayDuration = Math.max(0, duration);
    }

    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    /**
     * true: starts a refresh (shows the header and calls onRefresh) unless one is already under
     * way; a load-more in progress is ended first. false: ends the refresh; the
     * header hides after the refresh-complete delay.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (state == STATE_REFRESHING) return;
            removeCallbacks(endRefreshComplete);
            state = STATE_REFRESHING;
            animateTo(restingOffset());
            if (refreshListener != null) refreshListener.onRefresh();
        } else {
            if (state != STATE_REFRESHING) return;
            if (refreshCompleteDelayDuration > 0) {
                state = STATE_REFRESH_COMPLETE;
                postDelayed(endRefreshComplete, refreshCompleteDelayDuration);
            } else {
                state = STATE_IDLE;
                animateTo(0);
            }
        }
    }

    public boolean isLoadingMore() {
        return state == STATE_LOADING_MORE;
    }

    /**
     * true: starts loading more (shows the footer and calls onLoadMore) unless loading more is
     * disabled, or a refresh or load-more is under way. false: ends it and hides the footer.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (!loadMoreEnabled || state != STATE_IDLE) return;
            state = STATE_LOADING_MORE;
            animateTo(restingOffset());
            if (loadMoreListener != null) loadMoreListener.onLoadMore();
        } else {
            if (state != STATE_LOADING_MORE) return;
            state = STATE_IDLE;
            animateTo(0);
        }
    }

    // ---- children ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        header = target = footer = null;
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        header = target = footer = null;
    }

    private void findChildren() {
        // Any number of children is accepted here. SwipeToLoadLayout itself throws an
        // IllegalStateException when it is inflated with more than three children.
        if (target != null || getChildCount() == 0) return;
        View h = childByIdName("swipe_refresh_header");
        View t = childByIdName("swipe_target");
        View f = childByIdName("swipe_load_more_footer");
        // When no child has the id swipe_target, this stub falls back to taking the children by
        // their order. SwipeToLoadLayout itself looks them up only by its id resources and then
        // works without a target.
        if (t == null) {
            int n = getChildCount();
            if (n == 1) {
                t = getChildAt(0);
            } else {
                h = getChildAt(0);
                t = getChildAt(1);
                f = n > 2 ? getChildAt(2) : null;
            }
        }
        header = h;
        target = t;
        footer = f;
        watchList();
    }

    private View childByIdName(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        if (id == 0) return null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == id) return child;
        }
        return null;
    }

    /** A RecyclerView target that is scrolled down to its end starts loading more. */
    private void watchList() {
        if (!(target instanceof RecyclerView) || target == watchedList) return;
        watchedList = (RecyclerView) target;
        watchedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) listScrolledDown = true;
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && listScrolledDown
                        && recyclerView == target && !recyclerView.canScrollVertically(1)) {
                    listScrolledDown = false;
                    setLoadingMore(true);
                }
            }
        });
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findChildren();
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int contentWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int contentHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidthSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(0, contentWidth - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY);
            int childHeightSpec;
            if (child == target) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(
                        Math.max(0, contentHeight - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = getChildMeasureSpec(
                        MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST),
                        lp.topMargin + lp.bottomMargin, lp.height);
            }
            child.measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        findChildren();
        if (!dragging && (animator == null || !animator.isRunning())) offset = restingOffset();
        layoutChildren();
    }

    private void layoutChildren() {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cl = left + lp.leftMargin;
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            int ct;
            if (child == header) {
                ct = top + offset - ch - lp.bottomMargin;
            } else if (child == footer) {
                ct = bottom + offset + lp.topMargin;
            } else if (child == target) {
                ct = top + lp.topMargin + offset;
            } else {
                ct = top + lp.topMargin; // any other child stays where it is
            }
            child.layout(cl, ct, cl + cw, ct + ch);
        }
    }

    private int headerDistance() {
        int h = header != null && header.getVisibility() != GONE ? header.getMeasuredHeight() : 0;
        return h > 0 ? h : defaultTrigger;
    }

    private int footerDistance() {
        int h = footer != null && footer.getVisibility() != GONE ? footer.getMeasuredHeight() : 0;
        return h > 0 ? h : defaultTrigger;
    }

    /** Where the target rests in the current state. */
    private int restingOffset() {
        switch (state) {
            case STATE_REFRESHING:
            case STATE_REFRESH_COMPLETE:
                return header != null ? header.getMeasuredHeight() : 0;
            case STATE_LOADING_MORE:
                return footer != null ? -footer.getMeasuredHeight() : 0;
            default:
                return 0;
        }
    }

    /**
     * Moves the header, target and footer to the offset without laying them out again, so that a
     * layout the target has asked for still comes with its measuring.
     */
    private void setOffset(int value) {
        if (offset == value) return;
        if (isLaidOut()) {
            for (View child : new View[] {header, target, footer}) {
                if (child != null) child.offsetTopAndBottom(value - offset);
            }
        }
        offset = value;
        invalidate();
    }

    private void animateTo(int to) {
        if (animator != null) animator.cancel();
        if (!isLaidOut() || getHeight() == 0 || offset == to) {
            setOffset(to);
            return;
        }
        animator = ValueAnimator.ofInt(offset, to);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> setOffset((Integer) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && !dragging) setOffset(restingOffset());
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        removeCallbacks(endRefreshComplete);
        if (state == STATE_REFRESH_COMPLETE) state = STATE_IDLE;
        super.onDetachedFromWindow();
    }

    // ---- touch ----

    private boolean canPullDown() {
        return state == STATE_IDLE && target != null
                && !target.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return loadMoreEnabled && state == STATE_IDLE && target != null
                && !target.canScrollVertically(1);
    }

    /** Starts a drag once the pointer has moved past the touch slop in a direction that can pull. */
    private void maybeStartDrag(float y) {
        float dy = y - initialY;
        if (dy > touchSlop && canPullDown()) {
            dragging = true;
            draggingDown = true;
            dragStartY = initialY + touchSlop;
        } else if (dy < -touchSlop && canPullUp()) {
            dragging = true;
            draggingDown = false;
            dragStartY = initialY - touchSlop;
        }
        if (dragging && animator != null) animator.cancel();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        findChildren();
        if (!isEnabled() || target == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                initialY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) return false;
                if (!dragging) maybeStartDrag(ev.getY(index));
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                activePointerId = INVALID_POINTER;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        findChildren();
        if (!isEnabled() || target == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                initialY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) return false;
                float y = ev.getY(index);
                if (!dragging) {
                    maybeStartDrag(y);
                    if (!dragging) return true;
                }
                int distance = Math.round((y - dragStartY) * DRAG_RATE);
                setOffset(draggingDown ? Math.max(0, distance) : Math.min(0, distance));
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = ev.getActionIndex();
                float shift = ev.getY(index) - ev.getY(ev.findPointerIndex(activePointerId));
                activePointerId = ev.getPointerId(index);
                initialY += shift;
                dragStartY += shift;
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                dragging = false;
                activePointerId = INVALID_POINTER;
                return true;
            default:
                return true;
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int index = ev.getActionIndex();
        if (ev.getPointerId(index) != activePointerId) return;
        int newIndex = index == 0 ? 1 : 0;
        float shift = ev.getY(newIndex) - ev.getY(index);
        activePointerId = ev.getPointerId(newIndex);
        initialY += shift;
        dragStartY += shift;
    }

    /** On release past the header's (footer's) height a refresh (load-more) starts; else back. */
    private void release(boolean up) {
        dragging = false;
        if (up && draggingDown && offset >= headerDistance()) {
            setRefreshing(true);
        } else if (up && !draggingDown && -offset >= footerDistance()) {
            setLoadingMore(true);
        } else {
            animateTo(restingOffset());
        }
    }

    // ---- layout params (margins honoured) ----

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
