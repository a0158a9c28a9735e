/*
 * Builds one payment-mode configuration from server-supplied values. It turns the configuration
 * name, compared case-insensitively, into a PaymentOption ordinal. For the corporate name and the
 * card-type names it also parses the matching JSON array into a list of Corporate or
 * StripeCardData objects through Gson. The corporate branch writes the first corporate's id into
 * CorporatesAdapter's companion, so building an instance changes state that other code shares. Any
 * name not in the chain leaves the ordinal at 0 and both lists null.
 */
package product.clicklabs.mivevex.wallet.models;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import product.clicklabs.mivevex.adapters.CorporatesAdapter;
import product.clicklabs.mivevex.datastructure.PaymentOption;
import product.clicklabs.mivevex.retrofit.model.Corporate;
import product.clicklabs.mivevex.stripe.model.StripeCardData;

public class PaymentModeConfigData{

	/**
	 * Filled only for the five card-type names when cardArray is non-null, otherwise null;
	 * setStripeCards can replace it later.
	 */
	private ArrayList<StripeCardData> stripeCards;
	/**
	 * Filled only for "corporate" with a non-null array, otherwise null; nothing outside the
	 * constructor sets it.
	 */
	private ArrayList<Corporate> corporates;

	/**
	 * Shared by every instance; each array element is turned back into a string, re-parsed into a
	 * JsonElement here, then mapped by the shared Gson below.
	 */
	private static JsonParser jsonParser = new JsonParser();
	private String iconUrl;
	private static Gson gson = new Gson();
	private int enabled;
	private String code, name, description, note;
	/**
	 * Stays 0 when the name matches no branch, including a null name, because every test calls
	 * equalsIgnoreCase on a literal.
	 */
	private int paymentOptionOrdinal;

	public PaymentModeConfigData(String configurationName, int enabled, String name, String iconUrl, String description, String code, String note, JSONArray cardArray, JSONArray corporatesArray){
		this.enabled = enabled;
		this.name = name;
		this.iconUrl = iconUrl;
		this.code = code;
		this.description = description;
		if("paytm".equalsIgnoreCase(configurationName)){
			this.paymentOptionOrdinal = PaymentOption.PAYTM.getOrdinal();
		}
		else if("mobikwik".equalsIgnoreCase(configurationName)){
			this.paymentOptionOrdinal = PaymentOption.MOBIKWIK.getOrdinal();
		}
		else if("freecharge".equalsIgnoreCase(configurationName)){
			this.paymentOptionOrdinal = PaymentOption.FREECHARGE.getOrdinal();
		}
		else if("mivevex_cash".equalsIgnoreCase(configurationName)){
			this.paymentOptionOrdinal = PaymentOption.CASH.getOrdinal();
		}
		else if("pay".equalsIgnoreCase(configurationName)){
			this.paymentOptionOrdinal = PaymentOption.MIVEVEX_PAY.getOrdinal();
		}
		else if("razorpay".equalsIgnoreCase(configurationName)){
			this.paymentOptionOrdinal = PaymentOption.RAZOR_PAY.getOrdinal();
		}
		else if("upi_razorpay".equalsIgnoreCase(configurationName)){
			this.paymentOptionOrdinal = PaymentOption.UPI_RAZOR_PAY.getOrdinal();
		}
		else if("upi_icici".equalsIgnoreCase(configurationName)){
			this.paymentOptionOrdinal = PaymentOption.ICICI_UPI.getOrdinal();

		}
		else if("mpesa".equalsIgnoreCase(configurationName)){
			this.paymentOptionOrdinal = PaymentOption.MPESA.getOrdinal();
		} else if("pos".equalsIgnoreCase(configurationName)){
			this.paymentOptionOrdinal = PaymentOption.POS.getOrdinal();
		}
		else if("corporate".equalsIgnoreCase(configurationName)){
			this.paymentOptionOrdinal = PaymentOption.CORPORATE.getOrdinal();
            // A null array leaves the list null, while an empty array gives an empty list, so
            // callers may see either.
            if (corporatesArray != null) {
                corporates = new ArrayList<>();
                for (int i = 0; i < corporatesArray.length(); i++) {
                    try {
                        // A non-object element throws JSONException, which is only logged, so that
                        // element is skipped but still uses up its index.
                        JsonElement mJson =  jsonParser.parse(corporatesArray.getJSONObject(i).toString());
                        Corporate cardData = gson.fromJson(mJson, Corporate.class);
                        // Only index 0 is marked selected; if element 0 fails to parse, no
                        // corporate is selected and the adapter's selected id is never set.
                        cardData.setSelected(i == 0);
                        if(i == 0)
                            CorporatesAdapter.Companion.setSelectedId(cardData.getId());
                        this.corporates.add(cardData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
		else if("stripe_cards".equalsIgnoreCase(configurationName) || "accept_cards".equalsIgnoreCase(configurationName) ||
                "paystack_cards".equalsIgnoreCase(configurationName) || "charge_savvy_cards".equalsIgnoreCase(configurationName) ||
                "nmi".equalsIgnoreCase(configurationName)){
			// Safe to call on configurationName here because the outer test already matched a
			// literal; "accept_cards" is the only name that reaches the final else.
			if(configurationName.equalsIgnoreCase("stripe_cards")){
				this.paymentOptionOrdinal = PaymentOption.STRIPE_CARDS.getOrdinal();
			} else if (configurationName.equalsIgnoreCase("paystack_cards")) {
                this.paymentOptionOrdinal = PaymentOption.PAY_STACK_CARD.getOrdinal();
            }
            else if (configurationName.equalsIgnoreCase("charge_savvy_cards")) {
                this.paymentOptionOrdinal = PaymentOption.SAVVY.getOrdinal();
            }
            else if (configurationName.equalsIgnoreCase("nmi")) {
                this.paymentOptionOrdinal = PaymentOption.NMI.getOrdinal();
            }
			else{
				this.paymentOptionOrdinal = PaymentOption.ACCEPT_CARD.getOrdinal();
			}
			// Same null-versus-empty rule as the corporate list; bad elements are logged and
			// skipped.
			if(cardArray != null) {
                stripeCards = new ArrayList<>();
                for (int i = 0; i < cardArray.length(); i++) {
                    try {
                        JsonElement mJson = jsonParser.parse(cardArray.getJSONObject(i).toString());
                        StripeCardData cardData = gson.fromJson(mJson, StripeCardData.class);
                        stripeCards.add(cardData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

		}
		// The note is kept for every configuration name, whichever branch ran.
		this.note = note;
	}



	public ArrayList<StripeCardData> getStripeCards() {
		return stripeCards;
	}

    public ArrayList<Corporate> getCorporates() {
        return corporates;
    }

	public String getIconUrl() {
		return iconUrl;
	}

	public int getEnabled() {
		return enabled;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Name, code, enabled flag and lists are ignored here. Two configs with unmatched names both
	 * hold 0, so they compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PaymentModeConfigData) {
			// Two configs parsed from "stripe_cards" with different cards or enabled flags still
			// compare equal here.
			if(this.paymentOptionOrdinal == ((PaymentModeConfigData) obj).paymentOptionOrdinal){
				return true;
			}
		}
		return false;
	}

	public String getName() {
		return name;
	}

	public int getPaymentOptionOrdinal() {
		return paymentOptionOrdinal;
	}

	public String getNote() {
		return note;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Replaces the reference outright, which can also give a list to a non-card configuration.
	 */
	public void setStripeCards(ArrayList<StripeCardData> stripeCards) {
		this.stripeCards = stripeCards;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}
}
