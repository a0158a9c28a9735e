/*
 * Connects a card-entry screen's fields to the views in its layout, and sends clicks on the
 * add-card button and the back image to the screen's single click handler. The constructor looks
 * up every view under the given root, stores each one on the target, and keeps the two clickable
 * views. Call unbind once, when the views go away, to drop those references and detach both
 * listeners.
 */
package product.clicklabs.mivevex.stripe;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stripe.android.view.CardNumberEditText;
import com.stripe.android.view.ExpiryDateEditText;
import com.stripe.android.view.StripeEditText;

import production.tryprides.customer.R;

public class StripeAddCardFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; once it is null the bindings count as cleared, so a second unbind
   * throws.
   */
  private StripeAddCardFragment target;

  /**
   * Kept so unbind can later remove the click listener from this same view.
   */
  private View btnAddCardView;

  private View imageViewBackView;

  public StripeAddCardFragment_ViewBinding(final StripeAddCardFragment target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error raised when the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.btn_add_card, "field 'btnAddCard' and method 'onViewClicked'");
    target.btnAddCard = Utils.castView(view, R.id.btn_add_card, "field 'btnAddCard'", Button.class);
    btnAddCardView = view;
    // Debouncing ignores taps that arrive in quick succession, so a fast double tap reaches the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.edtCardNumber = Utils.findRequiredViewAsType(source, R.id.edt_card_number, "field 'edtCardNumber'", CardNumberEditText.class);
    target.edtDate = Utils.findRequiredViewAsType(source, R.id.edt_date, "field 'edtDate'", ExpiryDateEditText.class);
    target.edtCvv = Utils.findRequiredViewAsType(source, R.id.edt_cvv, "field 'edtCvv'", StripeEditText.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    target.edtCardHolderName = Utils.findRequiredViewAsType(source, R.id.edtCardHolderName, "field 'edtCardHolderName'", EditText.class);
    target.edtCardHolderNameLastName = Utils.findRequiredViewAsType(source, R.id.edtCardHolderNameLastName, "field 'edtCardHolderNameLastName'", EditText.class);
    target.tvBillingAddress = Utils.findRequiredViewAsType(source, R.id.tvBillingAddress, "field 'tvBillingAddress'", TextView.class);
    target.etAddress2 = Utils.findRequiredViewAsType(source, R.id.etAddress2, "field 'etAddress2'", EditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.etCity, "field 'etCity'", EditText.class);
    target.etState = Utils.findRequiredViewAsType(source, R.id.etState, "field 'etState'", EditText.class);
    target.etZipcode = Utils.findRequiredViewAsType(source, R.id.etZipcode, "field 'etZipcode'", EditText.class);
    target.etCountry = Utils.findRequiredViewAsType(source, R.id.etCountry, "field 'etCountry'", EditText.class);
    // Only the click is bound for the back image; no field on the target holds this view.
    view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'onViewClicked'");
    imageViewBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the target's fields be cleared after this.target has already been set to
    // null.
    StripeAddCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAddCard = null;
    target.edtCardNumber = null;
    target.edtDate = null;
    target.edtCvv = null;
    target.textViewTitle = null;
    target.edtCardHolderName = null;
    target.edtCardHolderNameLastName = null;
    target.tvBillingAddress = null;
    target.etAddress2 = null;
    target.etCity = null;
    target.etState = null;
    target.etZipcode = null;
    target.etCountry = null;

    // The anonymous listeners capture the target, so removing them stops these views from keeping
    // the screen reachable.
    btnAddCardView.setOnClickListener(null);
    btnAddCardView = null;
    imageViewBackView.setOnClickListener(null);
    imageViewBackView = null;
  }
}
