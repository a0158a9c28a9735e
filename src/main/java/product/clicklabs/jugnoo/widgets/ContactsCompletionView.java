package product.clicklabs.jugnoo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tokenautocomplete.TokenCompleteTextView;

import product.clicklabs.jugnoo.emergency.models.ContactBean;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

/**
 * The token field of the emergency contacts screen: each picked contact shows as a chip with its
 * name; text typed and completed without a suggestion becomes a contact with that text as name
 * and number.
 */
public class ContactsCompletionView extends TokenCompleteTextView<ContactBean> {

	public ContactsCompletionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View getViewForObject(ContactBean contactBean) {
		// Each token gets a new TextView, which the library shows as the chip.
		TextView token = new TextView(getContext());
		token.setText(contactBean.getName());
		token.setTypeface(Fonts.regular(getContext()));
		token.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
		token.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.theme_color));
		// Padding here is in pixels, not dp, so the chip looks smaller on denser screens.
		token.setPadding(12, 4, 12, 4);
		return token;
	}

	@Override
	protected ContactBean defaultObject(String completionText) {
		// The typed text is both name and number; the other fields stay empty or null.
		return new ContactBean(completionText, completionText, "", "", ContactBean.ContactBeanViewType.CONTACT, null, null);
	}
}
