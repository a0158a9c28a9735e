package product.clicklabs.mivevex.utils;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * Checks soft keyboard visibility on each layout pass. While the keyboard is open, target's height
 * follows the keypad height.
 */
public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

    private ViewGroup container;
    private TextView target;
    private KeyBoardStateHandler handler;
    private boolean resizeEnabled;

    private final static int KEYBOARD_OPENED = 1;
    private final static int KEYBOARD_CLOSED = 0;
    private int keyboardState;
    private int lastScreenHeight = -1;
    private int baseBottomInset;

    /**
     * handler is called without a null check, so it must not be null. target may be null.
     */
    public KeyboardLayoutListener(ViewGroup container, TextView target, KeyBoardStateHandler handler){
        this.container = container;
        this.target = target;
        this.handler = handler;
        this.keyboardState = KEYBOARD_CLOSED;
        this.resizeEnabled = true;
    }

    public void setResizeEnabled(boolean enabled){
        this.resizeEnabled = enabled;
        // Turning resize off collapses target to 0 at once, without waiting for the next layout
        // pass.
        if(this.target != null && !this.resizeEnabled){
            ViewGroup.LayoutParams params = this.target.getLayoutParams();
            params.height = 0;
            this.target.setLayoutParams(params);
            this.target.requestLayout();
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        this.container.getWindowVisibleDisplayFrame(r);
        int screenHeight = this.container.getRootView().getHeight();

        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        int bottomInset = screenHeight - r.bottom;
        // The smallest inset seen at this root height is taken as the device bars alone.
        if (screenHeight != this.lastScreenHeight || bottomInset < this.baseBottomInset) {
            this.lastScreenHeight = screenHeight;
            this.baseBottomInset = bottomInset;
        }
        int keypadHeight = bottomInset - this.baseBottomInset;

        // Heights above 100 px count as open. For example, a root height of 1920 with no bars and
        // a visible frame from 0 to 1100 gives 820, which is open.
        if (keypadHeight > 100) {
            // keyboard is opened
            if(this.target != null && this.resizeEnabled) {
                ViewGroup.LayoutParams params = this.target.getLayoutParams();
                params.height = keypadHeight;
                this.target.setLayoutParams(params);
            }
            // Handlers fire only when the state changes, not on every layout pass. Because the
            // state starts CLOSED, no close callback fires before the first open.
            if(this.keyboardState != KEYBOARD_OPENED){
                this.handler.onKeyboardOpened();
                this.keyboardState = KEYBOARD_OPENED;
            }
        } else {
            // keyboard is closed
            if (this.target != null) {
                ViewGroup.LayoutParams params = this.target.getLayoutParams();
                params.height = 0;
                this.target.setLayoutParams(params);
                this.target.requestLayout();
            }
            if(this.keyboardState == KEYBOARD_OPENED){
                this.handler.onKeyboardClosed();
                this.keyboardState = KEYBOARD_CLOSED;
            }
        }
    }

    public interface KeyBoardStateHandler{
        void onKeyboardOpened();
        void onKeyboardClosed();
    }
}
