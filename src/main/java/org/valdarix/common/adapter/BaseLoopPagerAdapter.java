package org.valdarix.common.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter whose pages go round: with more than one page the pager can be swiped on past
 * the last page to the first one and back past the first to the last. Subclasses give the real
 * page count (getPagerCount), the data of a page (getItem) and its view (getView, which gets a
 * recycled view to reuse when there is one), and hear of the real page selected
 * (onPageItemSelected).
 *
 * Written in Java on purpose: Kotlin subclasses override getPagerCount() and also read it as the
 * property pagerCount, which only a Java getter allows.
 */
public abstract class BaseLoopPagerAdapter<T> extends PagerAdapter {

    /**
     * How many rounds of pages the pager holds. The pager starts in the middle round, so a user
     * would have to swipe thousands of pages to reach either end.
     */
    private static final int LOOP_ROUNDS = 2000;

    protected ViewPager mViewPager;

    /** Views currently shown by the pager, by pager position. */
    protected final SparseArray<View> mViews = new SparseArray<>();

    /** Views the pager has let go of, handed to getView again as its convertView. */
    protected final List<View> mList = new ArrayList<>();

    /** Pager position of the page last reported to onPageItemSelected; -1 for none yet. */
    private int mLastPrimary = -1;

    public BaseLoopPagerAdapter(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    /** The number of real pages. */
    public abstract int getPagerCount();

    /** The data of the real page at position (0 until getPagerCount()). */
    public abstract T getItem(int position);

    /**
     * The view of the real page at position. convertView, when not null, is a page view no longer
     * shown that may be filled again instead of building a new one.
     */
    public abstract View getView(int position, View convertView, ViewGroup parent);

    /** Called when the page at real position becomes the pager's current page. */
    public void onPageItemSelected(int position) {
    }

    /** Maps a pager position to the real page position. */
    public int getRealPosition(int pagerPosition) {
        int count = getPagerCount();
        return count <= 0 ? 0 : pagerPosition % count;
    }

    @Override
    public int getCount() {
        int count = getPagerCount();
        return count <= 1 ? count : count * LOOP_ROUNDS;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View convertView = mList.isEmpty() ? null : mList.remove(mList.size() - 1);
        View view = getView(getRealPosition(position), convertView, container);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        mViews.put(position, view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        if (mViews.get(position) == view) {
            mViews.remove(position);
        }
        mList.add(view);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /** Every page is built again after a data change. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        if (position != mLastPrimary && getPagerCount() > 0) {
            mLastPrimary = position;
            onPageItemSelected(getRealPosition(position));
        }
    }

    /**
     * Rebuilds the pages and, with more than one page, moves the pager to the first page of the
     * middle round so it can be swiped both ways.
     */
    @Override
    public void notifyDataSetChanged() {
        mLastPrimary = -1;
        super.notifyDataSetChanged();
        int count = getPagerCount();
        if (mViewPager != null && mViewPager.getAdapter() == this && count > 1) {
            int current = mViewPager.getCurrentItem();
            int middle = count * (LOOP_ROUNDS / 2);
            int target = middle + getRealPosition(current);
            if (current < count || current >= getCount() - count) {
                mViewPager.setCurrentItem(target, false);
            }
        }
    }
}
