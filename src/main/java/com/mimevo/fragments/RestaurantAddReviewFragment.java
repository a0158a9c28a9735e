/*
 * Lets the user write or edit a restaurant review with a star score, free text and a limited
 * number of photos, then posts it as one multipart request. onCreateView reads the fragment
 * arguments, binds the views, wires the camera, star and text listeners, then pre-fills from the
 * hosting activity's stored review if there is one. Photos picked in the picker come back through
 * onActivityResult into the shared images list, which holds both new local picks and photos
 * already on the server. On submit, submitReview compresses the new picks asynchronously and hands
 * a single MultipartTypedOutput to postFeedback, which adds the form fields and calls either the
 * submit or the edit endpoint, depending on whether the activity holds a review.
 */
package com.mimevo.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.picker.image.model.ImageEntry;
import com.picker.image.util.Picker;
import com.mimevo.adapters.EditReviewImagesAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.commoncalls.SendFeedbackQuery;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.OrderHistoryResponse;
import com.mimevo.retrofit.model.menus.FetchFeedbackResponse;
import com.mimevo.utils.ImageCompression;
import com.mimevo.utils.RatingBarMenuFeedback;

import java.util.ArrayList;

import org.json.JSONArray;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.mivevex.permission.PermissionCommon;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.KeyboardLayoutListener;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * Must be hosted by FreshActivity: onCreateView casts getActivity() to it, and almost every method
 * reads state, handlers or refresh flags through freshActivity.
 */
public class RestaurantAddReviewFragment extends Fragment {

    private View rootView;
    private View ratingLine;
    RatingBarMenuFeedback ratingBar;
    private EditText etFeedback;
    private EditReviewImagesAdapter imagesAdapter;
    /**
     * Mixed list: ImageEntry objects for newly picked local photos and
     * FetchFeedbackResponse.ReviewImage objects for photos already uploaded. Submission tells them
     * apart with instanceof. The same list instance is handed to the adapter, so a delete in the
     * adapter also removes the photo from what gets submitted.
     */
    ArrayList<Object> images;
    private RecyclerView rvImages;
    private RelativeLayout rlRoot;
    private ScrollView scrollView;

    private ImageButton ibAccessStar;
    private View ibAccessCamera;

    private Gson gson;
    private KeyboardLayoutListener.KeyBoardStateHandler keyboardStateHandler;
    /**
     * Starts true and is then kept current by keyboardStateHandler. isKeyboardOpen returns true
     * before the first keyboard callback arrives.
     */
    private boolean keyboardOpen = true;
    private Animation openAnimation, closeAnimation;
    FreshActivity freshActivity;
    private Handler handler;
    private Runnable enableStarRunnable;
    private ImageCompression imageCompression;
    private Picker picker;
    /**
     * Holds 5 only until onCreateView overwrites it with freshActivity.getMaxReviewImages(). It
     * bounds both the picker limit and whether the camera button is enabled.
     */
    private int maxImages = 5;
    private SendFeedbackQuery sendFeedbackQuery;
    private Button btnSubmit;
    private PermissionCommon mPermissionCommon;
    /**
     * Boxed score taken from the arguments. onCreateView applies it only when it is above zero.
     */
    private Float rating;
    private int restaurantId;
    private ArrayList<FetchFeedbackResponse.ReviewImage> existingImages;
    private TextView tvCharCount;
    /**
     * Read from an integer resource and used only for the remaining-characters counter. The submit
     * click checks its own fixed 500-character limit.
     */
    private int maxLength;

    /**
     * The "restaurant_id" and "rating" keys must match the ones readArguments reads.
     */
    public static RestaurantAddReviewFragment newInstance(int restaurantId, float rating) {
        Bundle args = new Bundle();
        args.putInt("restaurant_id", restaurantId);
        args.putFloat("rating", rating);
        RestaurantAddReviewFragment fragment = new RestaurantAddReviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Assumes the fragment was created through newInstance. Without arguments, getArguments
     * returns null and the first getInt call throws. A missing id falls back to 0, and
     * postFeedback then leaves restaurant_id out.
     */
    private void readArguments() {
        Bundle extras = getArguments();
        restaurantId = extras.getInt("restaurant_id", 0);
        rating = extras.getFloat("rating", 0f);
    }

    /**
     * Pre-fills the text, photos and score from freshActivity's review when one exists.
     * onCreateView calls this after it applies the argument rating, so a stored rating of 1 or
     * more replaces the one passed to newInstance.
     */
    private void loadExistingFeedback() {
        if (freshActivity.getReview() != null) {
            if (!TextUtils.isEmpty(freshActivity.getReview().getReviewDesc())) {
                etFeedback.setText(freshActivity.getReview().getReviewDesc());
            }
            existingImages = null;
            if (freshActivity.getReview().getReviewImages() != null && freshActivity.getReview().getReviewImages().size() != 0) {
                // The cast assumes the review keeps its images in an ArrayList. These server
                // images are appended to images further down, so they count toward maxImages just
                // like new picks.
                existingImages = (ArrayList<FetchFeedbackResponse.ReviewImage>) freshActivity.getReview().getReviewImages();
            }

            if (freshActivity.getReview().getRating() != null && freshActivity.getReview().getRating() >= 1) {
                ratingBar.setScore(freshActivity.getReview().getRating().floatValue(), true);
            }
        }

        if (existingImages != null) {
            images.addAll(existingImages);
        }
    }

    /**
     * The trimmed text is written back into the field before the picker opens.
     */
    private void pickImages() {
        etFeedback.setText(etFeedback.getText().toString().trim());
        int currentImageCount = images == null ? 0 : images.size();
        if (picker == null) {
            picker = new Picker.Builder(freshActivity, R.style.AppThemePicker_NoActionBar)
                    .setPickMode(Picker.PickMode.MULTIPLE_IMAGES)
                    .build();
        }
        // Asks for only the remaining slots. For example, with maxImages 5 and 2 photos already
        // shown, the picker limit is 3.
        picker.setLimit(maxImages - currentImageCount);
        // Request code 99 must match the case handled in onActivityResult, or the picked photos
        // are never added.
        picker.startActivity(this, freshActivity, 99);
    }

    /**
     * Builds the horizontal adapter on the first non-empty call and reuses it afterwards through
     * setList. An empty list only hides the row, so the adapter does not exist until the list
     * first has something in it.
     */
    private void showImages(final ArrayList<Object> list) {
        if (list == null || list.size() == 0) {
            rvImages.setVisibility(View.GONE);
        } else {
            if (imagesAdapter == null) {
                imagesAdapter = new EditReviewImagesAdapter(freshActivity, list, new EditReviewImagesAdapter.Callback() {
                    @Override
                    public void onImageClick(Object object) {
                    }

                    @Override
                    public void onDelete(Object object) {
                        // list is the fragment's images list, so this removal also drops the photo
                        // from the next submission.
                        list.remove(object);
                        if (list.size() == 0) {
                            rvImages.setVisibility(View.GONE);
                        }
                        // The camera button follows maxImages, which onCreateView replaces with
                        // the server value.
                        ibAccessCamera.setEnabled(list.size() < maxImages);
                        updateSubmitState();
                    }
                }, rvImages);
                rvImages.setLayoutManager(new LinearLayoutManager(freshActivity, LinearLayoutManager.HORIZONTAL, false));
                rvImages.setAdapter(imagesAdapter);
            } else {
                imagesAdapter.setList(list);
            }

            if (rvImages.getVisibility() != View.VISIBLE) {
                rvImages.setVisibility(View.VISIBLE);
            }

            // The camera stays usable only below the cap. For example, 5 photos with maxImages 5
            // disables it, and deleting one enables it again.
            ibAccessCamera.setEnabled(list.size() < maxImages);

            updateSubmitState();

            // Scrolls the row toward its end so the newest photos are in view.
            if (list.size() > 0)
                rvImages.smoothScrollToPosition(list.size());
        }
    }

    private void setupCameraClick() {
        ibAccessCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks for storage permission here. pickImages runs from the
                // permissionGranted callback set up in onCreateView, so a denial leaves the picker
                // closed.
                mPermissionCommon.requestPermissions(1002, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
    }

    /**
     * Shows or hides the rating bar with an animation. Hiding it does not reset the score:
     * postFeedback and the submit check still read ratingBar.getScore().
     */
    private void setupStarToggle() {
        // Starts selected because the rating bar is visible when the layout first shows.
        ibAccessStar.setSelected(true);
        ibAccessStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ratingBar.getVisibility() == View.VISIBLE) {
                    if (closeAnimation == null)
                        closeAnimation = AnimationUtils.loadAnimation(freshActivity, R.anim.rating_review_close_anim);
                    ibAccessStar.setSelected(false);
                    ratingBar.setVisibility(View.GONE);
                    ratingLine.setVisibility(View.GONE);
                    ratingBar.startAnimation(closeAnimation);
                } else {
                    if (openAnimation == null)
                        openAnimation = AnimationUtils.loadAnimation(freshActivity, R.anim.rating_review_open_anim);
                    ratingBar.setVisibility(View.VISIBLE);
                    ibAccessStar.setSelected(true);
                    ratingLine.setVisibility(View.VISIBLE);
                    ratingBar.startAnimation(openAnimation);
                }

                // The activity's handler and the re-enable runnable are created lazily on the
                // first tap and reused on every later tap.
                if (handler == null) {
                    handler = freshActivity.getHandler();
                }
                if (enableStarRunnable == null) {
                    enableStarRunnable = new Runnable() {
                        @Override
                        public void run() {
                            ibAccessStar.setEnabled(true);
                        }
                    };
                }

                // The star button is disabled here and re-enabled 400 ms later by the posted
                // runnable, so a second tap cannot toggle the bar again before then.
                ibAccessStar.setEnabled(false);

                handler.postDelayed(enableStarRunnable, 400);
            }
        });
    }

    private void setupTextWatcher() {
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Every edit re-evaluates both the submit button state and the
                // remaining-characters counter.
                updateSubmitState();
                updateCharCount();
            }
        });
    }

    /**
     * Entry point for sending. Both the offline dialog and the connection-lost dialog in
     * postFeedback call back into this method with the same text. This means photos are compressed
     * again and a new body is built on each retry.
     */
    private void submitReview(final String reviewText) {
        if (!MyApplication.getInstance().isOnline()) {
            DialogPopup.showErrorDialog(freshActivity, DialogErrorType.NO_NET, new Utils.AlertCallBackWithButtonsInterface() {
                @Override
                public void positiveClick(View dialogView) {
                    submitReview(reviewText);
                }

                @Override
                public void negativeClick(View dialogView) {

                }
            });
            return;
        }
        // This progress dialog is closed by postFeedback's callbacks, by its catch block, or by
        // the compression onError handler.
        DialogPopup.showProgressDialog(freshActivity, "");

        if (null == sendFeedbackQuery)
            sendFeedbackQuery = new SendFeedbackQuery();

        // One multipart body is built per submission. A failure retry re-enters this method, so
        // a fresh body is built.
        final MultipartTypedOutput output = new MultipartTypedOutput();

        // Only the paths of ImageEntry picks are collected for compression. ReviewImage entries
        // are skipped here because postFeedback sends them as JSON in the "images" part.
        if (images != null && images.size() > 0) {
            ArrayList<String> list = null;
            for (Object object : images) {
                if (object instanceof ImageEntry) {
                    if (list == null)
                        list = new ArrayList<>();
                    list.add(((ImageEntry) object).path);
                }
            }
            if (list != null) {
                // Compression runs asynchronously. The request is sent only from onCompressed,
                // after each non-null compressed file has been added as a "review_images" part of
                // the same body.
                imageCompression = new ImageCompression(new ImageCompression.AsyncResponse() {
                    @Override
                    public void onCompressed(final ImageCompression.CompressedImageModel[] compressedImageModelArr) {
                        if (compressedImageModelArr != null) {
                            for (ImageCompression.CompressedImageModel model : compressedImageModelArr) {
                                if (model != null)
                                    output.addPart("review_images", new TypedFile("image/*", model.getFile()));
                            }
                        }

                        postFeedback(reviewText, output);
                    }

                    @Override
                    public void onError() {
                        DialogPopup.dismissProgressDialog();
                    }
                }, freshActivity);
                String[] arr = new String[list.size()];
                imageCompression.execute(list.toArray(arr));
            } else {
                postFeedback(reviewText, output);
            }
        } else {
            postFeedback(reviewText, output);
        }
    }

    /**
     * Submit is enabled when the trimmed text is non-empty or at least one photo is shown. The
     * score is not considered here; the click handler in onCreateView rejects scores below 1. For
     * example, text of only spaces and no photos leaves the button disabled.
     */
    private void updateSubmitState() {
        if (etFeedback.getText().toString().trim().length() > 0 || (images != null && images.size() > 0)) {
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setEnabled(false);
        }
    }

    private void updateCharCount() {
        // Shows the characters remaining and counts the untrimmed text. For example, with
        // maxLength 500 and 120 typed characters, the counter reads 380.
        tvCharCount.setText(String.valueOf(maxLength - etFeedback.getText().toString().length()));
    }

    /**
     * Adds the form fields to the body that submitReview prepared, which may already hold
     * compressed photo parts, and then sends it.
     */
    final void postFeedback(final String reviewText, final MultipartTypedOutput output) {
        try {
            if (!MyApplication.getInstance().isOnline()) {
                return;
            }
            // Clears the pending-feedback count for whichever client id was last opened. If the id
            // matches none of the five, no count is changed.
            if (Config.getLastOpenedClientId(freshActivity).equals(Config.getAutosClientId())) {
                Data.getAutoData().setPendingFeedback(0);
            } else if (Config.getLastOpenedClientId(freshActivity).equals(Config.getFreshClientId())) {
                Data.getFreshData().setPendingFeedback(0);
            } else if (Config.getLastOpenedClientId(freshActivity).equals(Config.getMealsClientId())) {
                Data.getMealsData().setPendingFeedback(0);
            } else if (Config.getLastOpenedClientId(freshActivity).equals(Config.getMenusClientId())) {
                Data.getMenusData().setPendingFeedback(0);
            } else if (Config.getLastOpenedClientId(freshActivity).equals(Config.getDeliveryCustomerClientId())) {
                Data.getDeliveryCustomerData().setPendingFeedback(0);
            }

            // Every request carries the user's access token plus the fixed values "1" for
            // rating_type and integrated.
            output.addPart("access_token", new TypedString(Data.userData.accessToken));
            output.addPart("rating_type", new TypedString("1"));
            output.addPart("integrated", new TypedString("1"));

            // Math.round rounds half up, so a score of 3.5 is sent as 4 and 2.4 as 2. Below 1 the
            // rating part is left out entirely.
            int score = Math.round(ratingBar.getScore());

            if (score >= 1)
                output.addPart("rating", new TypedString(String.valueOf(score)));

            // Optional parts are omitted rather than sent empty: the description when the text is
            // empty, and the restaurant id when it is 0 or negative.
            if (!TextUtils.isEmpty(reviewText))
                output.addPart("review_desc", new TypedString(reviewText));

            if (restaurantId > 0)
                output.addPart("restaurant_id", new TypedString(String.valueOf(restaurantId)));

            // Reads the client id from preferences and falls back to the autos client id if none
            // is stored.
            output.addPart("client_id", new TypedString("" + Prefs.with(freshActivity).getString("last_opened_client_id", Config.getAutosClientId())));

            JSONArray imagesArray = new JSONArray();
            if (gson == null) {
                gson = new Gson();
            }
            // Only already uploaded ReviewImage objects are collected here. New picks went into
            // the body as files during submitReview.
            if (images != null && images.size() > 0) {
                for (Object object : images) {
                    if (object instanceof FetchFeedbackResponse.ReviewImage) {
                        imagesArray.put(object);
                    }
                }
            }
            // Already uploaded images are sent as the JSON of the array's internal "values" list
            output.addPart("images", new TypedString(gson.toJson(gson.toJsonTree(imagesArray).getAsJsonObject().get("values"))));

            retrofit.Callback<OrderHistoryResponse> callback = new retrofit.Callback<OrderHistoryResponse>() {
                @Override
                public void success(OrderHistoryResponse orderHistoryResponse, Response response) {
                    DialogPopup.dismissProgressDialog();
                    try {
                        // Only the ACTION_COMPLETE flag counts as success. Any other flag shows
                        // the server's message and leaves the screen open so the user can try
                        // again.
                        if (orderHistoryResponse.getFlag().intValue() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                            // Whether freshActivity has a review decides if the analytics record a
                            // new review (with separate text, photo and rating events) or an edit.
                            if (freshActivity.getReview() == null) {
                                if (!TextUtils.isEmpty(reviewText))
                                    GAUtils.trackEvent(freshActivity.getGaCategory(), "Add Feed ", "Text Added ");
                                if (images != null && images.size() > 0)
                                    GAUtils.trackEvent(freshActivity.getGaCategory(), "Add Feed ", "Photo Added ");
                                int score = Math.round(ratingBar.getScore());
                                if (score >= 1)
                                    GAUtils.trackEvent(freshActivity.getGaCategory(), "Add Feed Rating Added ", String.valueOf(score));
                                GAUtils.trackEvent(freshActivity.getGaCategory(), "Add Feed ", "Feed Added ");
                            } else {
                                GAUtils.trackEvent(freshActivity.getGaCategory(), "Add Feed ", "Feed Edited ");
                            }

                            // The feed is always marked for refresh. The edited-review flag is set
                            // only when an existing review was changed.
                            freshActivity.getRefreshFlags().setRefreshFeed(true);
                            if (freshActivity.getReview() != null) {
                                freshActivity.getRefreshFlags().setRefreshEditedReview(true);
                            }

                            freshActivity.performBackPressed(false);

                            Utils.showToast(freshActivity, freshActivity.getString(R.string.thanks_for_your_valuable_feedback));

                            RestaurantReviewsListFragment restaurantReviewsListFragment = freshActivity.getRestaurantReviewsListFragment();

                            if (restaurantReviewsListFragment != null) {
                                // Reloads the reviews list, if that fragment exists, so the new or
                                // edited review appears.
                                restaurantReviewsListFragment.loadFeedback(true);
                            }
                        } else {
                            DialogPopup.showPopupOnUi(freshActivity, "", orderHistoryResponse.getMessage());
                        }
                    } catch (Exception e) {
                        DialogPopup.dismissProgressDialog();
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    DialogPopup.dismissProgressDialog();
                    DialogPopup.showErrorDialog(freshActivity, DialogErrorType.CONNECTION_LOST, new Utils.AlertCallBackWithButtonsInterface() {
                        @Override
                        public void positiveClick(View dialogView) {
                            submitReview(reviewText);
                        }

                        @Override
                        public void negativeClick(View dialogView) {

                        }
                    });
                }
            };
            // The activity's default parameters are added after all review fields and before the
            // body is sent.
            new HomeUtil().putDefaultParams(output);
            // With no review in the activity this creates a new review. Otherwise it edits that
            // review and adds its feedback_id.
            if (freshActivity.getReview() == null)
                RestClient.getMenusApiService().submitRestaurantReview(output, callback);
            else {
                output.addPart("feedback_id", new TypedString("" + freshActivity.getReview().getFeedbackId()));
                RestClient.getMenusApiService().editRestaurantReview(output, callback);
            }
        } catch (Exception e) {
            // Any exception while building or sending the request closes the progress dialog, so
            // the screen does not stay blocked.
            DialogPopup.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    public View getFeedbackView() {
        return etFeedback;
    }

    public boolean isKeyboardOpen() {
        return keyboardOpen;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 99:
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null || data.getSerializableExtra("imagesList") == null) {
                        return;
                    }
                    ArrayList<ImageEntry> list = (ArrayList<ImageEntry>) data.getSerializableExtra("imagesList");
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    images.addAll(list);
                    showImages(images);
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }

                break;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_restaurant_add_review, container, false);

        // The permission result reaches this helper through onRequestPermissionsResult below. Its
        // granted callback is the only path that opens the picker.
        mPermissionCommon = new PermissionCommon(this);
        mPermissionCommon.setPermissionListener(new PermissionCommon.PermissionListener() {
            @Override
            public void permissionGranted(int requestCode) {
                pickImages();
            }

            @Override
            public void onRationalRequestIntercepted(int requestCode) {

            }

            @Override
            public boolean permissionDenied(int requestCode, boolean neverAskedAgain) {
                return true;
            }
        });

        readArguments();

        freshActivity = (FreshActivity) getActivity();
        freshActivity.setupFragmentUI(this);

        maxImages = freshActivity.getMaxReviewImages();

        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);

        rlRoot = (RelativeLayout) rootView.findViewById(R.id.rlRoot);
        if (rlRoot != null) {
            try {
                new ASSL(freshActivity, rlRoot, 1134, 720, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        GAUtils.trackPromotion(freshActivity.getGaCategory() + "Add Feed ");

        maxLength = getResources().getInteger(R.integer.edt_add_review_max_length);

        etFeedback = (EditText) rootView.findViewById(R.id.etFeedback);
        // Restaurant-specific hint for the menus client, and a generic experience prompt for every
        // other client.
        if (Config.getLastOpenedClientId(freshActivity).equals(Config.getMenusClientId())) {
            etFeedback.setHint(R.string.what_you_love_about_restaurant);
        } else {
            etFeedback.setHint(R.string.tell_us_about_exp);
        }
        btnSubmit = (Button) rootView.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reviewText = etFeedback.getText().toString().trim();
                // Trimmed text over 500 characters is rejected with an error on the field. A score
                // below 1 blocks submission with a toast. Only when both checks pass is the review
                // sent and the keyboard hidden.
                if (reviewText.length() > 500) {
                    etFeedback.requestFocus();
                    etFeedback.setError(freshActivity.getString(R.string.feedback_must_be_in_500));
                } else if (ratingBar.getScore() < 1) {
                    Utils.showToast(freshActivity, getString(R.string.error_no_rating));
                } else {
                    submitReview(reviewText);
                    Utils.hideSoftKeyboard(freshActivity, etFeedback);
                }
            }
        });

        // Tracks keyboard visibility for isKeyboardOpen. onHiddenChanged registers and unregisters
        // this same handler as the fragment is shown and hidden.
        keyboardStateHandler = new KeyboardLayoutListener.KeyBoardStateHandler() {

            @Override
            public void onKeyboardOpened() {
                keyboardOpen = true;
            }

            @Override
            public void onKeyboardClosed() {
                keyboardOpen = false;
            }
        };
        freshActivity.registerKeyboardStateHandler(keyboardStateHandler);

        // Focuses the text field and opens the keyboard through a 10 ms post, after onCreateView
        // has returned.
        freshActivity.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                etFeedback.requestFocus();
                Utils.showSoftKeyboard(freshActivity, etFeedback);
            }
        }, 10);

        tvCharCount = (TextView) rootView.findViewById(R.id.tv_char_count);
        ratingLine = rootView.findViewById(R.id.line_below_rating);
        ratingBar = (RatingBarMenuFeedback) rootView.findViewById(R.id.rating_bar);
        rvImages = (RecyclerView) rootView.findViewById(R.id.rvFeedImages);
        ibAccessStar = (ImageButton) rootView.findViewById(R.id.ib_access_star);
        ibAccessCamera = rootView.findViewById(R.id.ib_access_camera);


        // Starts disabled; updateSubmitState re-evaluates the button once text and photos have
        // been loaded.
        btnSubmit.setEnabled(false);

        // A list kept from an earlier view of this same fragment instance is reused rather than
        // replaced.
        if (null == images)
            images = new ArrayList<>();

        setupCameraClick();
        setupStarToggle();
        setupTextWatcher();

        if (rating != null && rating > 0) {
            ratingBar.setScore(rating, true);
        }

        loadExistingFeedback();
        showImages(images);
        updateCharCount();

        // Puts the cursor after any pre-filled review text.
        etFeedback.setSelection(etFeedback.length());

        updateSubmitState();

        // Registered after the initial setScore calls, and re-checks the submit state whenever the
        // user changes the score.
        ratingBar.setOnScoreChanged(new RatingBarMenuFeedback.IRatingBarCallbacks() {
            @Override
            public void scoreChanged(float score) {
                updateSubmitState();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a compression that is still running when the view goes away.
        if (imageCompression != null && !imageCompression.isCancelled()) {
            imageCompression.cancel(true);
        }
        ASSL.releaseViews(rlRoot);
        System.gc();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, re-registers the keyboard handler and re-applies the activity's UI for
        // this fragment. While hidden, the activity's keyboard handler is unregistered.
        if (!hidden) {
            freshActivity.registerKeyboardStateHandler(keyboardStateHandler);
            freshActivity.setupFragmentUI(this);
        } else {
            freshActivity.unregisterKeyboardStateHandler();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so PermissionCommon can call the listener set in onCreateView, which
        // opens the picker when storage permission is granted.
        mPermissionCommon.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
