/*
 * Builds list dialogs with AlertDialog.Builder on the stored context and reports the tapped row as
 * an index. showOptions adds firstIndex to the row's position, so callers get fixed option numbers
 * even when a row is left out. getInstance makes a new object on every call, so nothing is shared
 * between dialogs.
 */
package com.cmstopcloud.librarys.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.zsha.activity.R;

/**
 * Option dialogs shown on the context given to getInstance.
 */
public class DialogUtils {
    private final Context context;

    private DialogUtils(Context context) {
        this.context = context;
    }

    public static DialogUtils getInstance(Context context) {
        return new DialogUtils(context);
    }

    /**
     * Shows the two options and reports the tapped one as index 0 or 1.
     */
    public void showAlertDialogOption(String option0, String option1, boolean cancelable,
                                      OnAlertDialogOptionListener listener) {
        // Cancelling with back or an outside tap, when allowed, closes the dialog without calling
        // the listener.
        showOptions(new String[]{option0, option1}, 0, cancelable, listener);
    }

    /**
     * Shows delete (only when canDelete), report and reply. The indices stay 0 delete, 1 report,
     * 2 reply whether or not delete is listed.
     */
    public void createReportOrCommentDialog(boolean canDelete, OnAlertDialogOptionListener listener) {
        String delete = context.getString(R.string.comment_delete);
        String report = context.getString(R.string.comment_report);
        String reply = context.getString(R.string.comment_reply);
        if (canDelete) {
            showOptions(new String[]{delete, report, reply}, 0, true, listener);
        } else {
            // Starting at 1 keeps the numbers fixed: tapping report (row 0) reports 1 and reply
            // (row 1) reports 2.
            showOptions(new String[]{report, reply}, 1, true, listener);
        }
    }

    private void showOptions(String[] items, final int firstIndex, boolean cancelable,
                             final OnAlertDialogOptionListener listener) {
        new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row's position in items, counted from 0.
                        listener.onClickOption(firstIndex + which);
                    }
                })
                .setCancelable(cancelable)
                .show();
    }

    public interface OnAlertDialogOptionListener {
        void onClickOption(int index);
    }

    public interface OnAlertDialogListener {
        void onPositiveClick(Dialog dialog, View view);

        void onNegativeClick(Dialog dialog, View view);
    }
}
