package com.mimevo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import production.tryprides.customer.R;

/**
 * A row of five stars the user taps to give a whole-star score from 1 to 5 (0 is no score). The
 * score can also be set from code; listeners hear every change of it. A bar with its rating
 * disabled shows its score but ignores taps.
 */
public class RatingBarMenuFeedback extends LinearLayout {

	private static final int STAR_COUNT = 5;

	/**
	 * Told when the score changes, by a tap or from code.
	 */
	public interface IRatingBarCallbacks {
		void scoreChanged(float score);
	}

	private final ImageView[] stars = new ImageView[STAR_COUNT];
	private float score;
	private boolean ratingDisabled;
	private IRatingBarCallbacks onScoreChanged;

	public RatingBarMenuFeedback(Context context) {
		super(context);
		init(context);
	}

	public RatingBarMenuFeedback(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RatingBarMenuFeedback(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// 6 dp converted to pixels for this screen.
		int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < STAR_COUNT; i++) {
			final int starScore = i + 1;
			ImageView star = new ImageView(context);
			star.setPadding(padding, padding, padding, padding);
			star.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps are ignored both when rating is disabled and when the view itself is
					// disabled.
					if (!ratingDisabled && isEnabled()) {
						setScore(starScore, true);
					}
				}
			});
			stars[i] = star;
			addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		// Draws five empty stars before any score is set.
		showScore(false);
	}

	public float getScore() {
		return score;
	}

	/**
	 * Shows score (0 to 5, rounded to whole stars); with animate the newly lit stars pop in.
	 */
	public void setScore(float score, boolean animate) {
		// Math.round rounds halves up, then the value is clamped: 2.5 -> 3, 7 -> 5, -1 -> 0.
		float newScore = Math.max(0, Math.min(STAR_COUNT, Math.round(score)));
		// Scores are whole numbers, so float equality is exact. Setting the same score redraws
		// without notifying.
		boolean changed = newScore != this.score;
		this.score = newScore;
		showScore(animate);
		if (changed && onScoreChanged != null) {
			onScoreChanged.scoreChanged(newScore);
		}
	}

	public void setOnScoreChanged(IRatingBarCallbacks onScoreChanged) {
		this.onScoreChanged = onScoreChanged;
	}

	/**
	 * With true the stars stop taking taps and are drawn faded.
	 */
	public void setRatingDisabled(boolean ratingDisabled) {
		this.ratingDisabled = ratingDisabled;
		setAlpha(ratingDisabled ? 0.5f : 1f);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (ImageView star : stars) {
			star.setEnabled(enabled);
		}
	}

	private void showScore(boolean animate) {
		for (int i = 0; i < STAR_COUNT; i++) {
			// Star i is lit when i < score: score 3 lights stars 0, 1 and 2.
			boolean lit = i < score;
			stars[i].setImageResource(lit ? R.drawable.ic_rating_star_filled : R.drawable.ic_rating_star_empty);
			if (animate && lit) {
				stars[i].setScaleX(0.6f);
				stars[i].setScaleY(0.6f);
				// A 40 ms delay per star makes lit stars pop left to right. Stars that were
				// already lit animate again too.
				stars[i].animate().scaleX(1f).scaleY(1f).setStartDelay(i * 40L).setDuration(150).start();
			}
		}
	}
}
