/*
 * Asks for the next page when a linearly laid out list scrolls near its end. A loading flag keeps
 * the request from repeating: it clears only when the adapter's item count grows past the count
 * seen when the last page was requested, and subclasses fetch data in onLoadMore.
 */
package com.privozo.nirikhyanaadmin;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener{


    private int mFirstVisibleItem;

    private int mVisibleItemCount;

    private int mTotalItemCount;

    private int mPreviousTotal = 0;

    /**
     * Starts true, so no load fires until the item count first rises above zero.
     */
    private boolean mLoading = true;

    private int mVisibleThreshold = 2;

    /**
     * Pre-incremented before each call, so the first onLoadMore receives 2.
     */
    private int mCurrentPage = 1;

    private LinearLayoutManager mGridLayoutManager;

    public abstract void onLoadMore(int currentPage);

    public EndlessRecyclerOnScrollListener(LinearLayoutManager gridLayoutManager){
        this.mGridLayoutManager= gridLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx,int dy){
        super.onScrolled(rv, dx,dy);
        mVisibleItemCount = rv.getChildCount();
        mTotalItemCount = mGridLayoutManager.getItemCount();
        mFirstVisibleItem = mGridLayoutManager.findFirstVisibleItemPosition();
        if(mLoading){
            if(mTotalItemCount > mPreviousTotal){
                mLoading = false;
                mPreviousTotal = mTotalItemCount;
            }
        }


        // Fires when the items left past the visible window are within the threshold; for example,
        // total 20, visible 5 and first visible 13 gives 15 <= 15, so page 2 is requested and
        // loading stays true until the total exceeds 20.
        if( !mLoading && (mTotalItemCount - mVisibleItemCount) <= (mFirstVisibleItem + mVisibleThreshold) ){
            onLoadMore(++mCurrentPage);
            mLoading = true;
        }
    }
}
