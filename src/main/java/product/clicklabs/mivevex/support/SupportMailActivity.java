/*
 * Collects a free-text support message and hands it to a mail app through Utils.openMailIntent.
 * The recipient and subject come from Prefs and fall back to string resources. Both the back image
 * and the submit button are handled in onClick, and any editor action on the message field
 * triggers the same submit.
 */
package product.clicklabs.mivevex.support;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import product.clicklabs.mivevex.BaseAppCompatActivity;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

public class SupportMailActivity extends BaseAppCompatActivity implements View.OnClickListener {

	private EditText etMessage;
	private Button bSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_support_mail);

		((ImageView) findViewById(R.id.imageViewBack)).setOnClickListener(this);

		((TextView) findViewById(R.id.textViewTitle)).setTypeface(Fonts.regular(this), Typeface.BOLD);
		((TextView) findViewById(R.id.tvSendUsMail)).setTypeface(Fonts.regular(this));
		etMessage = (EditText) findViewById(R.id.etMessage);
		etMessage.setTypeface(Fonts.regular(this));
		bSubmit = (Button) findViewById(R.id.bSubmit);
		bSubmit.setTypeface(Fonts.regular(this));

		bSubmit.setOnClickListener(this);

		// any editor action submits the message
		etMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				bSubmit.performClick();
				// Returning true consumes the action, so the keyboard's default handling does not
				// also run.
				return true;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageViewBack:
				onBackPressed();
				break;
			case R.id.bSubmit:
				// The text is trimmed, so a message of only spaces, such as "   ", counts as empty
				// and shows the toast.
				String msg = etMessage.getText().toString().trim();

				if(msg.length() == 0){
					Utils.showToast(SupportMailActivity.this, getString(R.string.please_enter_something));
				} else{
					// When Data.userData is null nothing happens: no mail, no toast, and the text
					// is kept.
					if (Data.userData != null) {
						// The fallback subject is the support_mail_subject string formatted with
						// the app name.
						Utils.openMailIntent(SupportMailActivity.this, new String[]{Prefs.getInstance(SupportMailActivity.this).getString("customer_support_email", getString(R.string.default_support_email))},
								Prefs.getInstance(SupportMailActivity.this).getString("customer_support_email_subject", getString(R.string.support_mail_subject, getString(production.tryprides.customer.R.string.app_name))), etMessage.getText().toString().trim());
						// The field is cleared only after the mail intent has been opened.
						etMessage.setText("");
					}
				}
				break;
		}
	}

}
