/*
 * Builds and shows a styled two-button alert dialog and routes the taps to a caller-supplied
 * Callback; nothing is returned, so the caller learns the outcome only through that callback.
 */
package com.sydedex.agent.Util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import production.tryprides.customer.R;

public class DialogPop {

    public interface Callback {
        void onNegativeClick();

        void onPositiveClick();
    }

    public void showDialog(Context context,String title,String msg,String positiveText,String negativeText,Callback callback){
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.FuguAppCompatAlertDialogStyle);
        // One listener serves both buttons and tells them apart by the which code, so the callback
        // must be non-null or a tap throws.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any other button code, such as neutral, reaches neither method; no neutral
                // button is set here.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        callback.onPositiveClick();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        callback.onNegativeClick();
                }
            }
        };
        // A null or empty title leaves the dialog without a title, while the message and both
        // button labels are always set.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        builder.setPositiveButton(positiveText, listener);
        builder.setNegativeButton(negativeText,listener);
        Dialog dialog = builder.create();
        dialog.show();
        TextView message = (TextView) dialog.getWindow().findViewById(android.R.id.message);
        Button buttonPositive = (Button) dialog.getWindow().findViewById(android.R.id.button1);
        Button buttonNegative = (Button) dialog.getWindow().findViewById(android.R.id.button2);
    }
}
