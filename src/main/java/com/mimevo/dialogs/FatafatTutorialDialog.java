/*
 * Shows a dimmed, full-width dialog that lists tutorial entries in a vertical RecyclerView. The
 * constructor builds the dialog before the list, because setupRecyclerView uses the RecyclerView
 * that setupDialog looks up in the inflated layout. Closing by the cross image, the back key or a
 * touch outside all go through the dismiss listener. That listener notifies the callback only if
 * one has been set.
 */
package com.mimevo.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.adapters.FatafatTutorialAdapter;
import com.mimevo.datastructure.FatafatTutorialData;

import java.util.ArrayList;

import production.tryprides.customer.R;

public class FatafatTutorialDialog {

    private Context context;
    private Dialog dialog;
    private DialogCallback callback;
    /**
     * The constructor replaces this empty list with its argument, and that same list object is
     * handed to the adapter.
     */
    private ArrayList<FatafatTutorialData> tutorials = new ArrayList<>();


    private RecyclerView recyclerView;


    public FatafatTutorialDialog(Context context, ArrayList<FatafatTutorialData> tutorials) {

        this.context = context;
        this.tutorials = tutorials;
        setupDialog();
        // This must run after setupDialog. Before that, recyclerView is still null.
        setupRecyclerView();

    }

    private void setupDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_fatafat_tutorial);
        // lp is the window's own attribute object, so the width and dim values are changed on it
        // in place.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0.60f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ImageView imageView = dialog.findViewById(R.id.imgVwCross);
        recyclerView = dialog.findViewById(R.id.rvHowItWorks);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // Runs for every way the dialog closes, not only for the cross image.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onDismissed();
                }
            }
        });
    }

    private void setupRecyclerView() {

        FatafatTutorialAdapter adapter = new FatafatTutorialAdapter(context, tutorials);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

    }

    public void show() {
        // Calling show while the dialog is already visible does nothing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    interface DialogCallback {
        void onDismissed();
    }

}
