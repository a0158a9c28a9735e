package product.clicklabs.jugnoo.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A spinner that can also report a pick of the row that is already selected: a plain Spinner
 * tells its OnItemSelectedListener only when the selection changes.
 */
public class MySpinner extends AppCompatSpinner {

	private OnItemSelectedListener listener;

	public MySpinner(Context context) {
		super(context);
	}

	public MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySpinner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The listener hears every pick, the already selected row included.
	 */
	public void setOnItemSelectedEvenIfUnchangedListener(OnItemSelectedListener listener) {
		this.listener = listener;
		// Set on the plain listener too, so changed picks arrive through the normal Spinner path.
		setOnItemSelectedListener(listener);
	}

	@Override
	public void setSelection(int position) {
		// Compared before super, because afterwards the position always equals the selection.
		boolean sameSelected = position == getSelectedItemPosition();
		super.setSelection(position);
		if (sameSelected && listener != null) {
			// Spinner calls the listener itself only on a change, so this call covers the
			// unchanged case alone and no pick is reported twice.
			listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
		}
	}

	@Override
	public void setSelection(int position, boolean animate) {
		boolean sameSelected = position == getSelectedItemPosition();
		super.setSelection(position, animate);
		if (sameSelected && listener != null) {
			listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
		}
	}
}
