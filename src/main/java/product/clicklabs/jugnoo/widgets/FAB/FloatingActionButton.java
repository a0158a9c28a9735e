package product.clicklabs.jugnoo.widgets.FAB;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One button of the floating menu: its label with the offering's round icon at its end (the
 * layout gives both, as text and end drawable). The menu shows it only while it is open.
 */
public class FloatingActionButton extends AppCompatTextView {

	public FloatingActionButton(Context context) {
		super(context);
	}

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLabelTextColor(int color) {
		setTextColor(color);
	}

	/**
	 * Shows label as the button's label, at labelTextSizeSp.
	 */
	public void setLabelText(String label, int labelTextSizeSp) {
		setText(label);
		// Sp units, so the size follows the user's font scale setting; a labelTextSizeSp of 14
		// gives 14sp.
		setTextSize(TypedValue.COMPLEX_UNIT_SP, labelTextSizeSp);
	}
}
