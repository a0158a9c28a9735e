/*
 * Holds one wallet transaction, with each field bound to its JSON key through SerializedName and
 * marked with Expose for Gson setups that include only exposed fields. The constructor sets all
 * fields, and equality depends only on transactionId.
 */
package product.clicklabs.mivevex.wallet.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionInfo {
	@Expose
	@SerializedName("transactionId")
	public int transactionId;
	@Expose
	@SerializedName("transactionType")
	public int transactionType;
	@Expose
	@SerializedName("time")
	public String time;
	@Expose
	@SerializedName("date")
	public String date;

	@Expose
	@SerializedName("transactionText")
	public String transactionText;
	@Expose
	@SerializedName("amount")
	public double amount;
	/**
	 * Public with no getter, while the other provider flags are private and read through getters.
	 */
	@Expose
	@SerializedName("paytm")
	public int paytmFlag;
	@Expose
	@SerializedName("mobikwik")
	private int mobikwikFlag;
	@Expose
	@SerializedName("freecharge")
	private int freechargeFlag;
	@Expose
	@SerializedName("mpesa")
	private int mpesaFlag;
	@Expose
	@SerializedName("pay")
	private int payFlag;
	@Expose
	@SerializedName("status")
	private int status;
	@Expose
	@SerializedName("name")
	private String name;

	@Expose
	@SerializedName("currency")
	private String currency;


	public TransactionInfo(int transactionId, int transactionType, String time, String date, String transactionText, double amount, int paytmFlag, int mobikwikFlag, int freechargeFlag, int mpesaFlag, int payFlag, int status, String name, String currency) {
		this.transactionId = transactionId;
		this.transactionType = transactionType;
		this.time = time;
		this.date = date;
		this.transactionText = transactionText;
		this.amount = amount;
		this.paytmFlag = paytmFlag;
		this.mobikwikFlag = mobikwikFlag;
		this.freechargeFlag = freechargeFlag;
		this.mpesaFlag = mpesaFlag;
		this.payFlag = payFlag;
		this.status = status;
		this.name = name;
        this.currency = currency;
	}

    public String getCurrency() {
        return currency;
    }

    public int getFreechargeFlag() {
		return freechargeFlag;
	}

	public int getMobikwikFlag() {
		return mobikwikFlag;
	}

	public int getMpesaFlag() {
		return mpesaFlag;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object obj) {
		// A non-TransactionInfo argument throws ClassCastException and a null argument throws
		// NullPointerException on the field read; the empty catch turns both into false.
		try {
			TransactionInfo otherTransaction = (TransactionInfo) obj;
			// Two records with the same id but different amounts or status count as equal.
			if (otherTransaction.transactionId == this.transactionId) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	public int getPayFlag() {
		return payFlag;
	}

	public int getStatus() {
		return status;
	}
}
