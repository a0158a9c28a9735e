/*
 * Drives a RecyclerView in the promo coupon dialog that mixes ordinary coupon rows with a row for
 * typing a promo code; isPromoCodeInput() tells the two apart. Each view holder forwards clicks on
 * its root, its terms link or its apply button to onItemAction. That method maps the row back to
 * an adapter position and branches on the clicked view's id. Selection is owned by
 * PromoCouponDialog.Callback: rows read it through getSelectedCoupon() when bound and change it
 * through setSelectedCoupon, onCouponApplied and applyPromoCode, after which the adapter redraws.
 * Switching away from an entered code, or removing it, first goes through a yes/no dialog.
 */
package product.clicklabs.mivevex.home.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.adapters.ItemListener;
import com.mimevo.utils.Utils;

import java.util.ArrayList;

import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.mivevex.datastructure.PromoCoupon;
import product.clicklabs.mivevex.datastructure.PromotionInfo;
import product.clicklabs.mivevex.home.dialogs.PromoCouponDialog;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

public class PromoCouponsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements ItemListener {

	private ArrayList<PromoCoupon> coupons = new ArrayList<>();
	private Activity activity;
	private int layoutResId;
	/**
	 * Must be non-null; every bind and every click reads the selection from it.
	 */
	private PromoCouponDialog.Callback callback;
	private LayoutInflater inflater;
	/**
	 * Used to turn a clicked row's itemView into an adapter position and to fetch that row's view
	 * holder.
	 */
	private RecyclerView recyclerView;

	public PromoCouponsRecyclerAdapter(Activity activity, int layoutResId,
									   ArrayList<PromoCoupon> coupons,
									   PromoCouponDialog.Callback callback,
									   RecyclerView recyclerView) {
		this.activity = activity;
		this.recyclerView = recyclerView;
		this.layoutResId = layoutResId;
		this.coupons = coupons;
		this.callback = callback;
		this.inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Selects by index and notifies the owner at once. It does not redraw by itself; onItemAction
	 * calls notifyDataSetChanged after it.
	 */
	private void selectCoupon(int position) {
		callback.setSelectedCoupon(position);
		callback.onCouponApplied();
	}

	/**
	 * Clears the selection with -1 and redraws, so the row that was highlighted is rebound as
	 * unselected.
	 */
	private void deselectCoupon() {
		callback.setSelectedCoupon(-1);
		notifyDataSetChanged();
	}

	/**
	 * Renders the code entry row in one of three states: an applied code that is still the
	 * selection, a code that is no longer selected, or no coupon at all.
	 */
	private void bindReferalView(PromoCoupon coupon, ReferalViewHolder holder) {
		if (coupon != null) {
			// Applied and still selected: the field is locked showing the code, the message is
			// shown in green and the button offers removal.
			if (coupon.isCodeApplied() && callback.getSelectedCoupon() !=null && callback.getSelectedCoupon().matches(coupon)) {
				holder.codeInput.setEnabled(false);
				holder.codeInput.setText(coupon.getPromoCode());
				holder.errorText.setVisibility(View.VISIBLE);
				holder.errorText.setText(coupon.getMessage());
				holder.errorText.setTextColor(ContextCompat.getColor(activity, R.color.text_green_color));
				holder.applyButton.setText(R.string.label_remove);
			} else {
				// The code was applied but the selection has moved elsewhere. Binding therefore
				// resets the coupon's own applied flag and code, writing to the coupon object
				// itself, and empties the field.
				if (coupon.isCodeApplied()) {
					coupon.setCodeApplied(false);
					coupon.setPromoCode(null);
					holder.codeInput.setText(null);
				}
				holder.codeInput.setEnabled(true);
				holder.errorText.setVisibility(View.VISIBLE);
				holder.errorText.setText(coupon.getMessage());
				holder.errorText.setTextColor(ContextCompat.getColor(activity, R.color.red_dark));
				// The message is shown in red only when present; a null message hides the line,
				// overriding the VISIBLE set just above.
				if(coupon.getMessage()!=null) {
					holder.errorText.setVisibility(View.VISIBLE);
				} else{
					holder.errorText.setVisibility(View.GONE);
				}
				holder.applyButton.setText(R.string.label_apply);
			}
		} else {
			// A null item still gets an editable, empty field with no message.
			holder.codeInput.setEnabled(true);
			holder.codeInput.setText(null);
			holder.errorText.setVisibility(View.GONE);
		}
	}

	/**
	 * Called by the view holders with the clicked child view and the row's itemView.
	 */
	@Override
	public void onItemAction(View view, View frame) {
        // A row that is being removed or is not yet laid out has NO_POSITION, and its click is
        // dropped.
        int pos = recyclerView.getChildAdapterPosition(frame);
        if(pos != RecyclerView.NO_POSITION) {
            switch (view.getId()) {
                case R.id.relative:
                    try {

                        PromoCoupon coupon = coupons.get(pos);
                        // Three outcomes: tapping the chosen coupon clears it; if the current
                        // choice is an entered code, the switch waits for the confirmation dialog;
                        // otherwise the tapped coupon is selected and applied at once.
                        if (callback.getSelectedCoupon() != null && callback.getSelectedCoupon().matches(coupon)) {
                            callback.setSelectedCoupon(-1);
                        } else if (callback.getSelectedCoupon() != null && callback.getSelectedCoupon().isPromoCodeInput()) {
                            // an entered code is active; confirm its removal before switching
                            showRemoveConfirmation(pos);
                        } else {
                            selectCoupon(pos);
                        }
                        // Redraws all rows after each branch; in the dialog branch the selection
                        // has not changed yet, so this only repaints the current state.
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.textViewTNC:
                    try {

                        PromoCoupon coupon = coupons.get(pos);
                        // Same popup rule as the list adapter: CouponInfo shows its description,
                        // PromotionInfo its terms, and other types show nothing.
                        if (coupon instanceof CouponInfo) {
                            DialogPopup.alertPopup(activity, "",
                                    ((CouponInfo) coupon).description, true, true, false);
                        } else if (coupon instanceof PromotionInfo) {
                            DialogPopup.alertPopup(activity, "",
                                    ((PromotionInfo) coupon).terms, true, true, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.tv_apply: {
                    // The entry row's holder is fetched from the RecyclerView because the typed
                    // code lives in its EditText, not in the list.
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(frame);
                    if (holder instanceof ReferalViewHolder) {
                        ReferalViewHolder referalViewHolder = (ReferalViewHolder) holder;
                        // The button acts as Remove when this row's coupon has an applied code. A
                        // null position in the confirmation means the code is removed without
                        // another coupon being selected.
                        boolean remove = coupons.get(pos).isCodeApplied();
                        if (remove) {
                            showRemoveConfirmation(null);
                        } else {
                            String code = referalViewHolder.codeInput.getText().toString().trim();
                            if (code.length() > 0 ) {
                                // A visible error line blocks a new request until the text
                                // changes, because PromoTextWatcher hides the error on any edit.
                                // For example, once a code is rejected and its message is shown,
                                // tapping Apply again does nothing until a character is typed.
                                if(referalViewHolder.errorText.getVisibility() == View.VISIBLE) {
                                    //do nothing
                                }else {
                                    callback.applyPromoCode(code);
                                }
                            } else {
                                Utils.showToast(activity, activity.getString(R.string.please_enter_code));
                            }
                        }
                    }
                    break;
                }
            }
        }
	}


	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return coupons == null ? 0 : coupons.size();
	}

	@Override
	public int getItemViewType(int position) {
		// 1 = promo code entry row, 0 = regular coupon row
		if(coupons.get(position) != null && coupons.get(position).isPromoCodeInput()) {
			return 1;
		}
		return 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The view type is recomputed from the item here; it matches the type onCreateViewHolder
		// used for this holder as long as the item has not changed type.
		switch (getItemViewType(position)) {
			case 0: {
				PromoViewHolder mHolder = (PromoViewHolder) holder;
				PromoCoupon coupon = coupons.get(position);

				mHolder.offerNameView.setText(coupon.getTitle());
				mHolder.offerNameView.setTypeface(Fonts.primaryTypeface(activity), Typeface.NORMAL);
				// Two row styles share view type 0. With list_item_promo_coupon the selection
				// shows as a bordered background and a bold title. With any other layout it shows
				// as the radio icon, and the title color follows validity.
				if(layoutResId == R.layout.list_item_promo_coupon) {
					if (callback.getSelectedCoupon() !=null && callback.getSelectedCoupon().matches(coupon)) {
						mHolder.container.setBackgroundResource(R.drawable.background_white_theme_color_rounded_bordered);
						mHolder.offerNameView.setTypeface(Fonts.primaryTypeface(activity), Typeface.BOLD);
					} else {
						mHolder.container.setBackgroundColor(activity.getResources().getColor(R.color.offer_popup_item_color));
						mHolder.offerNameView.setTypeface(Fonts.primaryTypeface(activity), Typeface.NORMAL);
					}
				} else{
					if (callback.getSelectedCoupon() !=null && callback.getSelectedCoupon().matches(coupon)) {
						mHolder.radioImage.setImageResource(R.drawable.ic_radio_button_selected);
					} else {
						mHolder.radioImage.setImageResource(R.drawable.ic_radio_button_normal);
					}
					// getIsValid() == 1 keeps the normal color; any other value uses the hint
					// color.
					mHolder.offerNameView.setTextColor(ContextCompat.getColor(activity, coupon.getIsValid() == 1 ?
							R.color.text_color : R.color.text_color_hint));
				}
			}
			break;

			case 1: {
				bindReferalView(coupons.get(position), (ReferalViewHolder) holder);
			}
			break;
		}
	}

	/**
	 * Type 0 uses the layout passed to the constructor and type 1 uses the fixed code entry
	 * layout; any other type throws IllegalArgumentException.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
													  int viewType) {
		RecyclerView.ViewHolder holder;
		View v;
		switch (viewType) {
			case 0: {
				v = inflater.inflate(layoutResId, parent, false);
				holder = new PromoViewHolder(v, this);
				((PromoViewHolder) holder).root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				// The root is given full width and wrapped height before ASSL.scaleView is applied
				// to it.
				ASSL.scaleView(((PromoViewHolder) holder).root);
				break;
			}
			case 1: {
				v = inflater.inflate(R.layout.order_place_referal, parent, false);
				holder = new ReferalViewHolder(v, this);
				// The entry row is created VISIBLE, and binding does not change its visibility.
				holder.itemView.setVisibility(View.VISIBLE);
				break;
			}
			default:
				throw new IllegalArgumentException();
		}
		return holder;
	}

	/**
	 * Yes clears the current choice and, when a position is given, then selects that coupon; No
	 * leaves everything as it was. Either outcome runs only when the user taps a dialog button,
	 * after this method has returned.
	 */
	public void showRemoveConfirmation(final Integer position) {
		DialogPopup.showTwoButtonDialog(activity, "",
				activity.getString(R.string.remove_popup_message),
				activity.getString(R.string.yes),
				activity.getString(R.string.no),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deselectCoupon();
						if (position != null) {
							selectCoupon(position);
						}
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// do nothing
					}
				}, true, false);
	}

	/**
	 * Replaces the list reference without copying it and redraws every row.
	 */
	public void setList(ArrayList<PromoCoupon> list) {
		this.coupons = list;
		notifyDataSetChanged();
	}

	/**
	 * The apply button listener and the text watcher are wired once per created holder, not on
	 * every bind.
	 */
	class ReferalViewHolder extends RecyclerView.ViewHolder {
		public EditText codeInput;
		Button applyButton;
		TextView errorText;

		ReferalViewHolder(View view, final ItemListener listener) {
			super(view);
			codeInput = (EditText) view.findViewById(R.id.edtPromo);
			applyButton = (Button) view.findViewById(R.id.tv_apply);
			errorText = (TextView) view.findViewById(R.id.tv_promo_error);
			Utils.addAllCapsFilter(codeInput);
			applyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Passes itemView so that onItemAction can find the row's position.
					listener.onItemAction(view, itemView);
				}
			});
			// Each holder gets its own watcher, tied to that holder's error line and button.
			codeInput.addTextChangedListener(new PromoTextWatcher(errorText, applyButton));
		}
	}

	/**
	 * The root receives row clicks and the layout params; the container carries the selected
	 * background.
	 */
	class PromoViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout container, root;
		TextView offerNameView, tncView;
		ImageView radioImage;

		PromoViewHolder(View convertView, final ItemListener listener) {
			super(convertView);
			root = (RelativeLayout) convertView.findViewById(R.id.relative);
			this.container = (RelativeLayout) convertView.findViewById(R.id.rlContainer);
			offerNameView = (TextView) convertView.findViewById(R.id.textViewOfferName);
			offerNameView.setTypeface(Fonts.primaryTypeface(activity));
			tncView = (TextView) convertView.findViewById(R.id.textViewTNC);
			tncView.setTypeface(Fonts.secondaryTypeface(activity));
			radioImage = (ImageView) convertView.findViewById(R.id.imageViewRadio);
			tncView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.onItemAction(view, itemView);
				}
			});
			root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.onItemAction(view, itemView);
				}
			});
		}
	}

	/**
	 * Keeps the error line and the apply button in step with what is typed.
	 */
	private class PromoTextWatcher implements TextWatcher {

		private TextView errorText;
		private Button applyButton;
		PromoTextWatcher(TextView errorText, Button applyButton){
			this.errorText = errorText;
			this.applyButton = applyButton;
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			// empty callback
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			// empty callback
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Any edit hides the previous message, which lets onItemAction send the code again.
			if(errorText.getVisibility() == View.VISIBLE){
				errorText.setVisibility(View.GONE);
			}
			// Empty text disables the button and any non-empty text enables it. For example,
			// deleting the last character disables it, and typing one character enables it again.
			if(editable.length() == 0 && applyButton.isEnabled()){
				applyButton.setEnabled(false);
			} else {
				if(!applyButton.isEnabled()){
					applyButton.setEnabled(true);
				}
			}

		}
	}
}
