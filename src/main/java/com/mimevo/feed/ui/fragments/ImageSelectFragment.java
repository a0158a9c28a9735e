/*
 * Base fragment for composing a feed post with a caption and up to a capped number of images.
 * Subclasses supply the review fields, the caption box and whether picking is allowed.
 * openImagePicker checks the cap, asks for storage permission, and on grant launches a multi-image
 * picker. The chosen paths come back through onActivityResult, are appended to imageList, and are
 * shown in a horizontal list. getReviewData gathers the current state into one reusable post
 * payload. feedDetail has to be set before onCreate runs for an edited post's images to be loaded
 * and counted.
 */
package com.mimevo.feed.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.picker.image.util.Picker;
import com.mimevo.adapters.EditReviewImagesAdapter;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.feed.generatefeed.FeedDetail;

import java.util.ArrayList;

import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.permission.PermissionCommon;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

public abstract class ImageSelectFragment extends Fragment {

    protected FreshActivity activity;
    /**
     * Holds both image paths returned by the picker and the review images of an edited post, hence
     * the Object element type.
     */
    public ArrayList<Object> imageList;
    protected RecyclerView imageRecyclerView;
    protected EditReviewImagesAdapter imageAdapter;
    protected ScrollView scrollView;
    protected Picker picker;
    protected FeedDetail feedDetail;
    /**
     * Set in onCreate; from then on it stays at least as large as the edited post's image count.
     */
    protected int maxImageCount;

    public abstract boolean isReadyToPost();

    public abstract boolean isAnonymousPost();

    public abstract boolean isSubmitEnabled();

    public abstract Integer getRestaurantId();

    protected abstract Integer getStarCount();

    public abstract boolean canPickImages();

    public abstract EditText getCaptionEditText();

    public abstract String getReviewText();

    private PermissionCommon permissionHelper;

    /**
     * Reports only whether the caption has non-blank text, so a caption of just spaces trims to
     * length 0 and yields false.
     */
    TextWatcher captionWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            onCaptionTextChanged(s.toString().trim().length() > 0);
        }
    };
    private FeedAddPostFragment.PostReviewAPIData reviewData;

    /**
     * Builds the payload on first call and, on each later call, overwrites its fields from the
     * subclass's current values, so callers always get the same instance with fresh data.
     */
    public FeedAddPostFragment.PostReviewAPIData getReviewData() {
        if (reviewData == null) {
            reviewData = new FeedAddPostFragment.PostReviewAPIData(getRestaurantId(), imageList, getReviewText(), getStarCount(), isAnonymousPost());
        } else {
            reviewData.setPostText(getReviewText());
            reviewData.setImages(imageList);
            reviewData.setRestaurantId(getRestaurantId());
            reviewData.setStarCount(getStarCount());
            reviewData.setAnonymous(isAnonymousPost());
        }
        return reviewData;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.hideSoftKeyboard(getActivity());
        if (requestCode == 106 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (data.getSerializableExtra("imagesList") != null) {
                    ArrayList<String> pathList = (ArrayList<String>) data.getSerializableExtra("imagesList");
                    // An empty selection changes nothing. Otherwise the new paths are appended
                    // after any existing images, the list is redrawn, and the scroll view is moved
                    // to the bottom so the images stay visible.
                    if (pathList != null && pathList.size() != 0) {
                        if (imageList == null) {
                            imageList = new ArrayList<>();
                        }
                        imageList.addAll(pathList);
                        refreshImageList();
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                }
            }
        }

    }

    /**
     * Does nothing when the subclass disallows picking. With a cap of 5 and 5 images already
     * present it only shows a toast; with 3 it requests permission under code 1004, and the picker
     * continues in permissionGranted.
     */
    public void openImagePicker() {
        if (!canPickImages()) return;

        if (this.imageList != null && this.imageList.size() >= maxImageCount) {
            Toast.makeText(activity, getString(R.string.cannot_upload_more_images), Toast.LENGTH_SHORT).show();
        } else {
            permissionHelper.requestPermissions(1004,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    public void onCaptionTextChanged(boolean isTextNotEmpty) {
        // The add-post fragment is looked up each time and must have a view, so caption edits
        // before that screen is laid out or after it is gone are ignored.
        if (activity.findFeedAddPostFragment() != null && activity.findFeedAddPostFragment().getView() != null) {
            activity.findFeedAddPostFragment().setSubmitActivated(isTextNotEmpty);
        }
    }


    /**
     * A null or empty list hides the recycler and skips the adapter entirely. The adapter is
     * created once, on the first non-empty list, and later calls only hand it the current list.
     */
    public void refreshImageList() {
        if (this.imageList == null || this.imageList.size() == 0) {
            imageRecyclerView.setVisibility(View.GONE);
            return;
        }
        if (imageAdapter == null) {
            imageAdapter = new EditReviewImagesAdapter(activity,
                    imageList, new EditReviewImagesAdapter.Callback() {
                @Override
                public void onDelete(Object object) {
                    // Deleting the last image hides the list again, the same state an empty list
                    // gives in refreshImageList.
                    imageList.remove(object);
                    if (imageList.size() == 0) {
                        imageRecyclerView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onImageClick(Object object) {

                }


            }, imageRecyclerView);
            imageRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            imageRecyclerView.setAdapter(imageAdapter);
        } else {
            imageAdapter.setList(imageList);
        }
        if (imageRecyclerView.getVisibility() != View.VISIBLE) {
            imageRecyclerView.setVisibility(View.VISIBLE);
        }
        if (imageList.size() > 0) {
            imageRecyclerView.smoothScrollToPosition(imageList.size());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FreshActivity; any other context makes this cast throw
        // ClassCastException.
        activity = (FreshActivity) context;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionHelper = new PermissionCommon(this);
        // The listener is only invoked through onRequestPermissionsResult below, so that
        // forwarding must stay in place for the picker to open.
        permissionHelper.setPermissionListener(new PermissionCommon.PermissionListener() {
            @Override
            public void permissionGranted(int requestCode) {
                // The picker is built lazily once and reused. Its limit is reset on every grant to
                // the remaining room: with a cap of 5 and 2 images already present, it allows 3
                // more.
                if (picker == null) {
                    picker = new Picker.Builder(activity, R.style.AppThemePicker_NoActionBar)
                            .setPickMode(Picker.PickMode.MULTIPLE_IMAGES).build();
                }
                picker.setLimit(imageList != null ? maxImageCount - imageList.size() : maxImageCount);
                picker.startActivity(ImageSelectFragment.this, activity, 106);
            }

            @Override
            public boolean permissionDenied(int requestCode, boolean showAskAgainDialog) {
                return true;
            }

            @Override
            public void onRationalRequestIntercepted(int requestCode) {
            }
        });

        // A positive server-side limit wins; zero, a negative value or missing user data falls
        // back to 5.
        if (Data.getUserData() != null && Data.getUserData().getFeedMaxImages() > 0) maxImageCount = Data.getUserData().getFeedMaxImages();
        else maxImageCount = 5;

        // existing images of an edited post count towards the limit
        if (feedDetail != null && feedDetail.getReviewImages() != null && feedDetail.getReviewImages().size() > 0) {
            if (imageList == null) imageList = new ArrayList<>();
            imageList.addAll(feedDetail.getReviewImages());
            // An edited post with 7 images under a cap of 5 raises the cap to 7. This keeps the
            // remaining-room limit from going negative, and the picker then shows the full-cap
            // toast instead of opening.
            if (feedDetail.getReviewImages().size() > maxImageCount) {
                maxImageCount = feedDetail.getReviewImages().size();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the helper can call permissionGranted or permissionDenied for
        // code 1004.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
