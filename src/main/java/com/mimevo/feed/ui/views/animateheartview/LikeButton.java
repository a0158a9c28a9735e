package com.mimevo.feed.ui.views.animateheartview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A heart that toggles between liked and not liked when tapped: the liked heart pops in with a
 * short scale animation. The icons are the heart of Utils.getIcons(). A listener hears each tap's
 * new state; setLiked changes the state without animating or telling the listener.
 */
public class LikeButton extends FrameLayout implements View.OnClickListener {

	/**
	 * Hears the state a tap leaves the button in.
	 */
	public interface OnLikeListener {
		void liked(LikeButton likeButton);

		void unLiked(LikeButton likeButton);
	}

	private ImageView icon;
	private Icon currentIcon;
	private boolean liked;
	private OnLikeListener onLikeListener;

	public LikeButton(Context context) {
		this(context, null);
	}

	public LikeButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		icon = new ImageView(context);
		addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Utils.getIcons() must hold at least one icon, or get(0) fails while the view is being
		// built.
		currentIcon = Utils.getIcons().get(0);
		showState();
		setOnClickListener(this);
	}

	public void setOnLikeListener(OnLikeListener onLikeListener) {
		this.onLikeListener = onLikeListener;
	}

	/**
	 * Shows the state as given; null reads as not liked.
	 */
	public void setLiked(Boolean liked) {
		this.liked = liked != null && liked;
		// A pop still running is stopped and the scale reset, so a programmatic change never
		// leaves the heart shrunk.
		icon.animate().cancel();
		icon.setScaleX(1f);
		icon.setScaleY(1f);
		showState();
	}

	public boolean isLiked() {
		return liked;
	}

	/**
	 * A tap: the state flips, a new like animates, and the listener hears the new state.
	 */
	@Override
	public void onClick(View v) {
		// While disabled, a tap changes nothing and the listener is not told.
		if (!isEnabled()) {
			return;
		}
		liked = !liked;
		showState();
		if (liked) {
			// A new like restarts from 30% and overshoots past full size (tension 4) before
			// settling at 1 within 300 ms.
			icon.animate().cancel();
			icon.setScaleX(0.3f);
			icon.setScaleY(0.3f);
			icon.animate().scaleX(1f).scaleY(1f).setDuration(300)
					.setInterpolator(new OvershootInterpolator(4f)).start();
		}
		// The listener hears the state after the flip: liked() after a like, unLiked() after an
		// unlike.
		if (onLikeListener != null) {
			if (liked) {
				onLikeListener.liked(this);
			} else {
				onLikeListener.unLiked(this);
			}
		}
	}

	private void showState() {
		icon.setImageResource(liked ? currentIcon.getOnIconResourceId() : currentIcon.getOffIconResourceId());
	}
}
