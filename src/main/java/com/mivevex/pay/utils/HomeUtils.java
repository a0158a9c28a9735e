package com.mivevex.pay.utils;

import android.util.Pair;

import product.clicklabs.mivevex.wallet.models.TransactionInfo;
import product.clicklabs.mivevex.wallet.models.TransactionType;

import production.tryprides.customer.R;

/**
 * Texts of pay transactions in the transaction lists: what a transaction was (money received or
 * paid) and where it stands (status 1 successful, 2 pending, 3 failed, 4 declined).
 */
public class HomeUtils {

    /**
     * Status codes as TransactionInfo.getStatus returns them. A code outside 1 to 4 gets no text.
     */
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_PENDING = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_DECLINED = 4;

    /**
     * The type text and its colour (string and colour resources) of a pay transaction: a credit
     * reads as received (green), a debit as paid (grey). (-1, -1) for any other type.
     */
    public Pair<Integer, Integer> getTypeTextAndColor(TransactionInfo transactionInfo) {
        // transactionType holds a number, compared with the enum's getOrdinal values rather than
        // the enum itself.
        if (transactionInfo.transactionType == TransactionType.CREDIT.getOrdinal()) {
            return new Pair<>(R.string.pay_money_received, R.color.green_transaction_type);
        } else if (transactionInfo.transactionType == TransactionType.DEBIT.getOrdinal()) {
            return new Pair<>(R.string.pay_money_paid, R.color.grey_dark);
        }
        // Callers must check for -1 before using either value as a resource.
        return new Pair<>(-1, -1);
    }

    /**
     * The status text (a string resource) of a pay transaction, or -1 for an unknown status.
     */
    public int getStatusText(TransactionInfo transactionInfo) {
        switch (transactionInfo.getStatus()) {
            case STATUS_SUCCESS:
                return R.string.pay_status_successful;
            case STATUS_PENDING:
                return R.string.pay_status_pending;
            case STATUS_FAILED:
                return R.string.pay_status_failed;
            case STATUS_DECLINED:
                return R.string.pay_status_declined;
            default:
                // Any other status, 0 included, gives -1, which is no string resource.
                return -1;
        }
    }
}
