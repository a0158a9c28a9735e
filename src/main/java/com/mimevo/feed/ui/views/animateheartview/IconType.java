package com.mimevo.feed.ui.views.animateheartview;

/**
 * The kinds of like icon a LikeButton can show; the feed uses the heart.
 */
public enum IconType {
	/**
	 * The only type; LikeButton always shows the first of Utils.getIcons().
	 */
	Heart
}
