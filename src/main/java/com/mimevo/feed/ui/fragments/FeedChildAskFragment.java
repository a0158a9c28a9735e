/*
 * Fragment for an anonymous "ask" post made of one text field plus the photo picker inherited from
 * ImageSelectFragment. It gives fixed answers to the parent's queries: -1 star count, -1
 * restaurant id, anonymous, and images always pickable. An optional FeedDetail passed through the
 * arguments is read in onCreate, and onCreateView then prefills the text and photo list so an
 * existing post can be edited. A post may be sent when it has text or at least one image, but the
 * submit state follows the text alone.
 */
package com.mimevo.feed.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.feed.generatefeed.FeedDetail;

import product.clicklabs.mivevex.Data;

import production.tryprides.customer.R;

public class FeedChildAskFragment extends ImageSelectFragment {

    private EditText contentEditText;

    /**
     * Arguments are set only for a non-null feedDetail; with null, getArguments() stays null and
     * onCreate leaves feedDetail unset, giving an empty new post.
     */
    public static FeedChildAskFragment newInstance(FeedDetail feedDetail){
        FeedChildAskFragment askFragment = new FeedChildAskFragment();
        if(feedDetail!=null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("feed_detail", feedDetail);
            askFragment.setArguments(bundle);
        }
        return askFragment;
    }

    @Override
    protected Integer getStarCount() {
        // A fixed -1 for every ask post; no rating is read from any view.
        return -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_child_feed_review, container, false);
        activity = (FreshActivity) getActivity();


        contentEditText = (EditText) view.findViewById(R.id.etContent);
        // A placeholder from Data's feed data wins; when feed data is missing or its placeholder
        // is empty, the local string is used.
        if(Data.getFeedData()!=null && !TextUtils.isEmpty(Data.getFeedData().getAskSomethingPlaceholder())){
            contentEditText.setHint(Data.getFeedData().getAskSomethingPlaceholder());
        }else{
            contentEditText.setHint(R.string.looking_for_something);
        }
        // The watcher is attached before the prefill below, so setting an existing post's text
        // also passes through it.
        contentEditText.addTextChangedListener(captionWatcher);
        imageRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_photos);
        scrollView = (ScrollView)view.findViewById(R.id.scroll_view);
        onCaptionTextChanged(false);
        if(feedDetail!=null){
            contentEditText.setText(feedDetail.getContent());
            // Puts the cursor after the prefilled text.
            contentEditText.setSelection(contentEditText.getText().length());
            refreshImageList();
        }
        return view;
    }

    @Override
    public EditText getCaptionEditText() {
        return contentEditText;
    }

    @Override
    public Integer getRestaurantId() {
        return -1;
    }

    @Override
    public String getReviewText() {
        return contentEditText.getText().toString().trim();
    }

    @Override
    public boolean canPickImages() {
        return true;
    }

    @Override
    public boolean isReadyToPost() {
        // Example: text "   " with 2 images passes because of the images; empty text with a null
        // or empty imageList shows the toast and returns false.
        if(!TextUtils.isEmpty(contentEditText.getText().toString().trim()) || (imageList!=null && imageList.size()>0))
            return true;

        Toast.makeText(activity, R.string.please_enter_something, Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public boolean isAnonymousPost() {
        return true;
    }

    @Override
    public boolean isSubmitEnabled() {
        // Unlike isReadyToPost, images alone do not count: empty text with 3 images gives false.
        return contentEditText.getText().toString().trim().length()>0;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // feedDetail is read before super.onCreate, so it is already set when the parent's
        // onCreate runs.
        if(getArguments() !=null && getArguments().containsKey("feed_detail"))
            feedDetail = (FeedDetail) getArguments().getSerializable("feed_detail");
        super.onCreate(savedInstanceState);
    }
}
