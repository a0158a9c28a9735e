package com.mimevo.feed.ui.views.animateheartview;

/**
 * A like icon: the drawable shown when liked (on), the one shown when not (off), and its type.
 */
public class Icon {

	/**
	 * Drawable resource ids: on is shown while liked, off while not. They are fixed at
	 * construction.
	 */
	private final int onIconResourceId;
	private final int offIconResourceId;
	private final IconType iconType;

	public Icon(int onIconResourceId, int offIconResourceId, IconType iconType) {
		this.onIconResourceId = onIconResourceId;
		this.offIconResourceId = offIconResourceId;
		this.iconType = iconType;
	}

	public int getOnIconResourceId() {
		return onIconResourceId;
	}

	public int getOffIconResourceId() {
		return offIconResourceId;
	}

	public IconType getIconType() {
		return iconType;
	}
}
