/*
 * Supplies the fragments for the add-post pager. With no FeedDetail it shows two pages, ask then
 * review. With a FeedDetail it shows a single page built from that detail: the ask fragment for
 * POST feeds and the review fragment otherwise.
 */
package com.mimevo.feed.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mimevo.feed.ui.fragments.FeedChildAskFragment;
import com.mimevo.feed.ui.fragments.FeedChildReviewFragment;
import com.mimevo.retrofit.model.feed.generatefeed.FeedDetail;

public class FeedAddPostPagerAdapter extends FragmentStatePagerAdapter {

    private FeedChildReviewFragment reviewFragment;
    private FeedChildAskFragment askFragment;
    private Fragment fragment;

    /**
     * Defaults to two pages; the constructor lowers it to one when a FeedDetail is given.
     */
    private int count = 2;

    public FeedAddPostPagerAdapter(FragmentManager fm, FeedDetail feedDetail) {
        super(fm);
        if(feedDetail!=null){
            count=1;
            if(feedDetail.getFeedType()==FeedDetail.FeedType.POST)
                fragment = FeedChildAskFragment.newInstance(feedDetail);
            else
                fragment = FeedChildReviewFragment.newInstance(feedDetail);
        }else {
            reviewFragment = new FeedChildReviewFragment();
            askFragment = new FeedChildAskFragment();
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments are created once in the constructor, so getItem returns the same instances
        // each time instead of new ones.
        if(count==1)
            return fragment;
        if(position==0)
            return askFragment;
        else
            return reviewFragment;
    }


}
