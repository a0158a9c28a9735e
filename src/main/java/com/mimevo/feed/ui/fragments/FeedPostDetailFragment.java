/*
 * newInstance packs its arguments into a Bundle, and onCreateView unpacks them. When a post was
 * passed, it seeds the one-element posts list so FeedHomeAdapter can draw it at once. postId keys
 * every request: fetchPostDetail, likePost and sendComment all build on postParams. Each hands the
 * server's FeedPostDetailResponse to showPost, which replaces the shown post and the whole comment
 * list. The post is fetched even when one was passed; the loader shows only when nothing is on
 * screen yet.
 */
package com.mimevo.feed.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.feed.models.FeedComment;
import com.mimevo.feed.models.FeedPostDetailResponse;
import com.mimevo.feed.ui.adapters.FeedCommentsAdapter;
import com.mimevo.feed.ui.adapters.FeedHomeAdapter;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.feed.generatefeed.FeedDetail;

import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

/**
 * One feed post with its comments: the post card (like it, open its photos), the comment list
 * and a box to add a comment. Opened with the post itself (from the feed) or with only its id
 * (from a notification), in which case the post is fetched. A like or a comment marks the feed
 * for reloading.
 */
public class FeedPostDetailFragment extends Fragment {

	/**
	 * Bundle keys shared by newInstance, which writes the arguments, and onCreateView, which reads
	 * them.
	 */
	private static final String KEY_FEED_DETAIL = "feed_detail";
	private static final String KEY_POSITION = "position";
	private static final String KEY_FOR_LIKES = "for_likes";
	private static final String KEY_POST_ID = "post_id";

	private FreshActivity activity;
	private FeedDetail feedDetail;
	private int postId;
	private boolean forLikes;
	private final ArrayList<FeedDetail> posts = new ArrayList<>();
	private FeedHomeAdapter postAdapter;
	private FeedCommentsAdapter commentsAdapter;
	private TextView tvNoComments;
	private EditText etComment;

	/**
	 * feedDetail: the post, or null to fetch post postIdToAdd. position: the post's place in the
	 * feed list. forLikes: opened to look at the post's likes, so the comment box is not focused.
	 */
	public static FeedPostDetailFragment newInstance(FeedDetail feedDetail, int position, boolean forLikes, int postIdToAdd) {
		FeedPostDetailFragment fragment = new FeedPostDetailFragment();
		Bundle bundle = new Bundle();
		// A null post is left out, so getSerializable in onCreateView returns null and the post is
		// fetched.
		if (feedDetail != null) {
			bundle.putSerializable(KEY_FEED_DETAIL, feedDetail);
		}
		bundle.putInt(KEY_POSITION, position);
		bundle.putBoolean(KEY_FOR_LIKES, forLikes);
		bundle.putInt(KEY_POST_ID, postIdToAdd);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_feed_post_detail, container, false);
		activity = (FreshActivity) getActivity();
		Bundle args = getArguments();
		if (args != null) {
			feedDetail = (FeedDetail) args.getSerializable(KEY_FEED_DETAIL);
			// Defaults to -1 when the key is missing; with no arguments at all, postId stays 0.
			// Either way fetchPostDetail sends nothing.
			postId = args.getInt(KEY_POST_ID, -1);
			forLikes = args.getBoolean(KEY_FOR_LIKES, false);
		}
		if (feedDetail != null) {
			// A passed post's own id overrides the postIdToAdd argument, which is why callers with
			// a post can pass -1.
			postId = feedDetail.getPostId();
			posts.add(feedDetail);
		}

		RecyclerView rvPost = rootView.findViewById(R.id.rvFeedPost);
		rvPost.setLayoutManager(new LinearLayoutManager(activity));
		rvPost.setNestedScrollingEnabled(false);
		postAdapter = new FeedHomeAdapter(activity, posts, new FeedHomeAdapter.Callback() {
			@Override
			public void onLikeClick(int position, FeedDetail post) {
				// Asks for the opposite of the card's current state. The card changes only after
				// the server answers.
				likePost(!post.isLiked());
			}

			@Override
			public void onCommentClick(int position, FeedDetail post) {
				etComment.requestFocus();
				// This Utils is a different class from the imported one used for the toast and for
				// hiding the keyboard.
				com.mimevo.utils.Utils.showKeyboard(activity, etComment);
			}

			@Override
			public void onPostClick(int position, FeedDetail post) {
				// Opens the post's images starting from the first, and only when it has any.
				if (post.getReviewImages() != null && post.getReviewImages().size() > 0) {
					FeedHomeAdapter.showReviewImages(0, post.getReviewImages(), activity);
				}
			}
		});
		rvPost.setAdapter(postAdapter);

		RecyclerView rvComments = rootView.findViewById(R.id.rvFeedComments);
		rvComments.setLayoutManager(new LinearLayoutManager(activity));
		rvComments.setNestedScrollingEnabled(false);
		commentsAdapter = new FeedCommentsAdapter(activity, new ArrayList<FeedComment>());
		rvComments.setAdapter(commentsAdapter);
		tvNoComments = rootView.findViewById(R.id.tvFeedNoComments);

		etComment = rootView.findViewById(R.id.etFeedComment);
		rootView.findViewById(R.id.tvFeedSendComment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendComment();
			}
		});

		// When opened for likes, the comment box is left unfocused.
		if (!forLikes) {
			etComment.requestFocus();
		}
		setupTopBar();
		fetchPostDetail();
		return rootView;
	}

	private void setupTopBar() {
		activity.setupFragmentUI(this);
		activity.getTopBar().titleText.setText(R.string.feed_post);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			setupTopBar();
		}
	}

	private HashMap<String, String> postParams() {
		HashMap<String, String> params = new HashMap<>();
		params.put("post_id", String.valueOf(postId));
		return params;
	}

	private void fetchPostDetail() {
		// With no valid id there is nothing to request; a passed post stays as it was given.
		if (postId <= 0) {
			return;
		}
		ApiCommon<FeedPostDetailResponse> apiCommon = new ApiCommon<>(activity);
		// When the post was passed in, the refresh runs quietly behind the card already on screen.
		apiCommon.showLoader(feedDetail == null);
		apiCommon.execute(postParams(), ApiName.FEED_FETCH_POST_DETAIL, new APICommonCallback<FeedPostDetailResponse>() {
			@Override
			public void onSuccess(FeedPostDetailResponse response, String message, int flag) {
				showPost(response);
			}
		});
	}

	private void likePost(boolean like) {
		HashMap<String, String> params = postParams();
		// "1" likes and "0" unlikes, the same encoding FeedHomeFragment uses.
		params.put("is_liked", like ? "1" : "0");
		new ApiCommon<FeedPostDetailResponse>(activity).execute(params, ApiName.FEED_LIKE_POST,
				new APICommonCallback<FeedPostDetailResponse>() {
					@Override
					public void onSuccess(FeedPostDetailResponse response, String message, int flag) {
						activity.getRefreshFlags().setRefreshFeed(true);
						showPost(response);
					}

					@Override
					public void onFinish() {
						// Redraws the card once the request ends.
						postAdapter.notifyDataSetChanged();
					}
				});
	}

	private void sendComment() {
		final String text = etComment.getText().toString().trim();
		// Whitespace-only text is refused with a toast, and no request is sent.
		if (TextUtils.isEmpty(text)) {
			Utils.showToast(activity, getString(R.string.please_enter_something));
			return;
		}
		HashMap<String, String> params = postParams();
		params.put("comment_text", text);
		ApiCommon<FeedPostDetailResponse> apiCommon = new ApiCommon<>(activity);
		apiCommon.showLoader(true);
		apiCommon.execute(params, ApiName.FEED_COMMENT_POST, new APICommonCallback<FeedPostDetailResponse>() {
			@Override
			public void onSuccess(FeedPostDetailResponse response, String message, int flag) {
				// The box is cleared and the keyboard hidden only after the server accepted the
				// comment, so a failed send keeps the text.
				activity.getRefreshFlags().setRefreshFeed(true);
				etComment.setText("");
				Utils.hideSoftKeyboard(activity, etComment);
				showPost(response);
			}
		});
	}

	private void showPost(FeedPostDetailResponse response) {
		if (getView() == null) {
			return;
		}
		// When the response carries no post, the current card stays, but the comments are still
		// replaced.
		if (response.getPostDetails() != null) {
			feedDetail = response.getPostDetails();
			posts.clear();
			posts.add(feedDetail);
			postAdapter.notifyDataSetChanged();
		}
		// Null comments become an empty list, which shows the no-comments label.
		ArrayList<FeedComment> comments = response.getComments() == null ? new ArrayList<FeedComment>() : response.getComments();
		commentsAdapter.setComments(comments);
		tvNoComments.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
