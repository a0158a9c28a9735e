package product.clicklabs.jugnoo.widgets.FAB;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import production.tryprides.customer.R;

/**
 * The floating offering menu: a round menu button at the bottom end, with the menu's buttons
 * ({@link FloatingActionButton} children from the layout) stacked above it. A tap on the menu
 * button opens the menu (its buttons show) or closes it (they hide). The menu counts as open or
 * closed once its icon animation (when one is set) has played, so the animation's listeners still
 * see the state from before the tap. In toggle mode the menu button opens nothing: it only tells
 * the toggle listener about the tap.
 */
public class FloatingActionMenu extends LinearLayout {

	public interface OnMenuToggleListener {
		void onMenuToggle(boolean opened);
	}

	private final ImageView menuButton;
	private boolean opened, stateAfterIconAnimation;
	private boolean toggleModeOn, iconAnimated, closedOnTouchOutside;
	private AnimatorSet iconToggleSet;
	private int colorNormal, colorPressed, colorRipple;
	private OnMenuToggleListener toggleListener;

	public FloatingActionMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Bottom and end gravity keeps the stack pressed against the menu button in the bottom end
		// corner.
		setGravity(Gravity.BOTTOM | Gravity.END);
		menuButton = new ImageView(context);
		menuButton.setScaleType(ImageView.ScaleType.CENTER);
		menuButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In toggle mode the listener only hears the current state; open() also returns
				// early in this mode, so the menu never opens here.
				if (toggleModeOn) {
					if (toggleListener != null) {
						toggleListener.onMenuToggle(opened);
					}
				} else if (opened) {
					close(true, false);
				} else {
					open(true);
				}
			}
		});
		// All three colours start as the theme colour, so a menu with no colours set still shows a
		// filled round button, with a ripple of the same colour.
		colorNormal = colorPressed = colorRipple = ContextCompat.getColor(context, R.color.theme_color);
		updateMenuButtonBackground();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added here rather than in the constructor so the menu button comes after the inflated
		// children and sits below them in this vertical layout.
		int size = getResources().getDimensionPixelSize(R.dimen.fab_menu_button_size);
		LayoutParams params = new LayoutParams(size, size);
		// The gap above the menu button is a quarter of its size; a 56px button gets a 14px gap.
		params.topMargin = size / 4;
		addView(menuButton, params);
	}

	/** Opens the menu and tells the toggle listener. */
	public void open(boolean animate) {
		if (opened || toggleModeOn) {
			return;
		}
		// The buttons show before the state changes, so they appear while the icon animation is
		// still playing.
		showButtons(true);
		changeState(true, animate);
		if (toggleListener != null) {
			toggleListener.onMenuToggle(true);
		}
	}

	/**
	 * Closes the menu, telling the toggle listener unless silent; true when the menu was open.
	 */
	public boolean close(boolean animate, boolean silent) {
		// Not blocked by toggle mode, so close() can still hide a menu opened before toggle mode
		// was switched on.
		if (!opened) {
			return false;
		}
		showButtons(false);
		changeState(false, animate);
		if (!silent && toggleListener != null) {
			toggleListener.onMenuToggle(false);
		}
		return true;
	}

	/** Whether the menu is open. */
	public boolean isOpened() {
		return opened;
	}

	/**
	 * With an animation, opened changes only in the end listener added by
	 * setIconToggleAnimatorSet; until then isOpened() and clicks see the old state. Without one,
	 * it changes at once.
	 */
	private void changeState(boolean open, boolean animate) {
		if (animate && iconAnimated && iconToggleSet != null) {
			stateAfterIconAnimation = open;
			iconToggleSet.start();
		} else {
			opened = open;
		}
	}

	private void showButtons(boolean show) {
		for (int index = 0; index < getChildCount(); index++) {
			View child = getChildAt(index);
			// GONE buttons stay GONE, so a button a screen hid never comes back. Hidden buttons
			// become INVISIBLE and keep their space, so the menu's size stays the same.
			if (child instanceof FloatingActionButton && child.getVisibility() != GONE) {
				child.setVisibility(show ? VISIBLE : INVISIBLE);
			}
		}
	}

	/** While open, a tap beside the buttons closes the menu. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While open with this set, every touch on the menu's own area is consumed, and only
		// ACTION_UP closes it, so down and move events never reach super.
		if (opened && closedOnTouchOutside) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				close(true, false);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	public void setFABToggleModeOn(boolean toggleModeOn) {
		this.toggleModeOn = toggleModeOn;
	}

	public void setIconAnimated(boolean iconAnimated) {
		this.iconAnimated = iconAnimated;
	}

	public void setClosedOnTouchOutside(boolean closedOnTouchOutside) {
		this.closedOnTouchOutside = closedOnTouchOutside;
	}

	public void setOnMenuToggleListener(OnMenuToggleListener toggleListener) {
		this.toggleListener = toggleListener;
	}

	public void setIconToggleAnimatorSet(AnimatorSet iconToggleSet) {
		// This end listener is what commits opened after an animated toggle; the given set gets
		// the listener itself.
		iconToggleSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				opened = stateAfterIconAnimation;
			}
		});
		this.iconToggleSet = iconToggleSet;
	}

	public ImageView getMenuIconView() {
		return menuButton;
	}

	public void setMenuIcon(Drawable icon) {
		menuButton.setImageDrawable(icon);
	}

	public void setMenuButtonColorNormal(int color) {
		colorNormal = color;
		updateMenuButtonBackground();
	}

	public void setMenuButtonColorPressed(int color) {
		colorPressed = color;
		updateMenuButtonBackground();
	}

	public void setMenuButtonColorRipple(int color) {
		colorRipple = color;
		updateMenuButtonBackground();
	}

	private void updateMenuButtonBackground() {
		GradientDrawable circle = new GradientDrawable();
		circle.setShape(GradientDrawable.OVAL);
		// Pressed comes first because a ColorStateList takes the first matching state set; the
		// empty set matches every state, so it serves as the normal colour.
		circle.setColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}},
				new int[]{colorPressed, colorNormal}));
		// With no mask, the ripple is bounded by the oval content.
		menuButton.setBackground(new RippleDrawable(ColorStateList.valueOf(colorRipple), circle, null));
	}
}
