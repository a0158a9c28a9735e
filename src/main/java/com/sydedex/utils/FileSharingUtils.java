/*
 * Shows an attachment picker as a transparent dialog anchored to the bottom of the screen, with a
 * three-column grid, and turns each choice into either a picker activity started for result or a
 * callback. show builds a new dialog on each call, accepts at most one call per second, and picks
 * the layout according to keyboardMode. Opening and closing use a circular reveal whose centre is
 * worked out from anchorView's position. Picker results return to the Activity passed as context
 * under the request codes set in onAttach, so that Activity's onActivityResult must handle those
 * codes.
 */
package com.sydedex.utils;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import production.tryprides.customer.R;
import com.sydedex.activity.HippoPaymentActivity;
import com.sydedex.adapter.FuguAttachmentAdapter;
import com.sydedex.constant.FuguAppConstant;
import com.sydedex.utils.filepicker.activity.AudioPickActivity;
import com.sydedex.utils.filepicker.activity.ImagePickActivity;
import com.sydedex.utils.filepicker.activity.NormalFilePickActivity;
import com.sydedex.utils.filepicker.activity.VideoPickActivity;

public class FileSharingUtils implements FuguAppConstant{
    /**
     * Must be an Activity: onAttach casts it to start pickers for result, and any other Context
     * fails with ClassCastException.
     */
    private Context context;
    /**
     * Elapsed-realtime milliseconds of the last accepted show. Because it starts at 0, the first
     * call goes through once that clock reads more than one second.
     */
    private Long lastShownTime = 0l;
    /**
     * Replaced on each accepted show; the listeners created inside show dismiss the dialog through
     * this field.
     */
    private Dialog dialog;
    private View anchorView, bottomSheetView;
    /**
     * keyboardMode chooses the sheet layout and the closing reveal centre; cameraEnabled is only
     * passed on to FuguAttachmentAdapter.
     */
    private boolean keyboardMode,cameraEnabled;
    /**
     * Receives the one grid choice that starts no activity (type 514).
     */
    public interface FileSharingListner {
        public void onAttachmentSelected();
    }

    public FileSharingUtils(Context context, View anchorView, boolean keyboardMode,FuguImageUtils fuguImageUtils, boolean cameraEnabled) {
        this.context = context;
        this.anchorView = anchorView;
        this.keyboardMode = keyboardMode;
        this.cameraEnabled = cameraEnabled;
    }

    /**
     * Runs a 450 ms circular reveal on the R.id.dialog layout. Opening grows it from radius 0;
     * closing shrinks it to 0 and then hides the layout. The end radius is the layout's diagonal,
     * so a 300 by 400 layout gives 500.
     */
    private void animateReveal(View v, boolean isOpen, Dialog dialog) {
        final LinearLayout linearLayout = v.findViewById(R.id.dialog);

        final float finalRadius = (float) Math.hypot(linearLayout.getWidth(), linearLayout.getHeight());
        // The base centre is the anchor's horizontal midpoint, 56 px below its bottom edge. For
        // example, x 100, width 60, y 800 and height 50 give (130, 906), and opening shifts that
        // to (170, 1306).
        int cx = (int) (anchorView.getX() + (anchorView.getWidth() / 2));
        int cy = (int) anchorView.getY() + anchorView.getHeight() + 56;
        if (isOpen) {
            cx += 40;
            cy += 400;
            Animator animator = ViewAnimationUtils.createCircularReveal(linearLayout, cx, cy, 0, finalRadius);
            linearLayout.setVisibility(View.VISIBLE);
            animator.setDuration(450);
            animator.start();
        } else {
            Animator animator;
            // Closing in keyboard mode moves the centre up instead of down, so the example base
            // becomes (170, 806).
            if (keyboardMode) {
                cx += 40;
                cy -= 100;
                animator = ViewAnimationUtils.createCircularReveal(linearLayout, cx, cy, finalRadius, 0);
            } else {
                cx += 40;
                cy += 400;
                animator = ViewAnimationUtils.createCircularReveal(linearLayout, cx, cy, finalRadius, 0);
            }
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The layout is hidden only when the shrink ends, so the animation stays
                    // visible while it runs.
                    linearLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            animator.setDuration(450);
            animator.start();
        }
    }

    /**
     * Builds and shows the picker. The listener may be null, in which case a type 514 choice only
     * closes the dialog.
     */
    public void show( FileSharingListner fileSharingListner) {

        // Ignore repeated calls within one second
        if (SystemClock.elapsedRealtime() - lastShownTime < 1000) {
            return;
        }

        if (keyboardMode) {
            bottomSheetView = View.inflate(context, R.layout.hippo_bottom_sheet_with_keyboard, null);
        } else {
            bottomSheetView = View.inflate(context, R.layout.hippo_bottom_sheet, null);
        }
        // The timestamp is set only after the throttle check passes, so ignored calls do not
        // extend the one-second window.
        lastShownTime = SystemClock.elapsedRealtime();

        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(bottomSheetView);
        Window window = dialog.getWindow();
        // These flags report touches outside the window and change how it relates to the input
        // method. With dimming cleared and a transparent background, only the sheet's own views
        // cover the screen.
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Bottom gravity, with full width and wrap-content height, pins the sheet to the bottom
        // edge of the screen.
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        RecyclerView rvAttachment = dialog.findViewById(R.id.rvAttachment);
        View viewBottom = dialog.findViewById(R.id.viewBottom);
        rvAttachment.setLayoutManager(new GridLayoutManager(context, 3));
        FuguAttachmentAdapter fuguAttachmentAdapter = new FuguAttachmentAdapter(context,false,cameraEnabled);
        fuguAttachmentAdapter.setOnAttachListener(new FuguAttachmentAdapter.OnAttachListener() {
            @Override
            public void onAttach(int type) {
                // Each handled type dismisses the dialog. The request codes are 768, 256, 1024,
                // 512 and 1536 for the audio, image, file, video and payment activities. An
                // unhandled type does nothing and leaves the dialog open.
                switch (type) {
                    case 518:
                        Intent mediaFile = new Intent(context, AudioPickActivity.class);
                        // Every picker is limited to one item. Only the image picker turns off the
                        // folder list and turns on the image pager, and camera capture is off for
                        // both image and video.
                        mediaFile.putExtra("IsNeedRecorder", false);
                        mediaFile.putExtra("MaxNumber", 1);
                        mediaFile.putExtra("isNeedFolderList", true);
                        ((Activity) context).startActivityForResult(mediaFile, 768);
                        dialog.dismiss();
                        break;

                    case 515:

                        Intent photo_pick_intent = new Intent(context, ImagePickActivity.class);
                        photo_pick_intent.putExtra("IsNeedCamera", false);
                        photo_pick_intent.putExtra("IsNeedImagePager", true);
                        photo_pick_intent.putExtra("MaxNumber", 1);
                        photo_pick_intent.putExtra("isNeedFolderList", false);
                        ((Activity) context).startActivityForResult(photo_pick_intent, 256);
                        dialog.dismiss();
                        break;

                    case 516:
                        Intent file_intent = new Intent(context, NormalFilePickActivity.class);
                        file_intent.putExtra("MaxNumber", 1);
                        file_intent.putExtra("isNeedFolderList", true);
                        String[] suffix = {"txt", "xlsx", "xls", "doc", "docX", "ppt", ".pptx", "pdf", "ODT", "apk", "zip", "CSV", "SQL", "PSD"};
                        file_intent.putExtra("Suffix", suffix);
                        ((Activity) context).startActivityForResult(file_intent, 1024);
                        dialog.dismiss();
                        break;
                    case 519:
                        Intent video_pick_intent = new Intent(context, VideoPickActivity.class);
                        video_pick_intent.putExtra("IsNeedCamera", false);
                        video_pick_intent.putExtra("MaxNumber", 1);
                        video_pick_intent.putExtra("isNeedFolderList", true);
                        ((Activity) context).startActivityForResult(video_pick_intent, 512);
                        dialog.dismiss();
                        break;
                    case 514:
                        if (fileSharingListner != null) {
                            fileSharingListner.onAttachmentSelected();
                        }
                        dialog.dismiss();
                        break;
                    case 520:
                        // Payment is started for result like the pickers, so its outcome also
                        // reaches the host Activity, under code 1536.
                        Intent intent = new Intent(context, HippoPaymentActivity.class);
                        ((Activity) context).startActivityForResult(intent, 1536);
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        rvAttachment.setAdapter(fuguAttachmentAdapter);

        // Tapping viewBottom closes the sheet: the shrink animation starts and the dialog is
        // dismissed at once.
        viewBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateReveal(bottomSheetView, false, null);
                dialog.dismiss();
            }
        });
        // The grow animation starts only once the dialog is showing.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                animateReveal(bottomSheetView, true, null);
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {

                // Back is consumed (returns true), so the dialog's default back handling does not
                // also run. Other keys return false and keep their default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    animateReveal(bottomSheetView, false, dialog);
                    dialog.dismiss();
                    return true;
                }

                return false;
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // An outside touch or a cancel also closes the dialog, but without the closing animation.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

}
