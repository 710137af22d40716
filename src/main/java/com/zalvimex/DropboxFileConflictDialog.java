/*
 * Asks the user to settle a Dropbox sync conflict by choosing upload or download, then forwards
 * the choice to the hosting activity. The database name and a string naming the host activity are
 * kept in the fragment arguments, so they survive the fragment being recreated. Each click handler
 * casts getActivity() to the class that string names.
 */
package com.zalvimex;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class DropboxFileConflictDialog extends DialogFragment {

    /**
     * The title is stored as "dbName" and later passed to uploadFile or downloadFile. className
     * must be exactly "DatabaseChangesActivity" or "DropboxSyncActivity"; any other value makes
     * both buttons do nothing. A matching name shown from a different activity type throws
     * ClassCastException on the cast.
     */
    public static DropboxFileConflictDialog newInstance(String title, String className) {
        DropboxFileConflictDialog frag = new DropboxFileConflictDialog();
        Bundle args = new Bundle();
        args.putString("dbName", title);
        args.putString("className", className);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String dbName = getArguments().getString("dbName");
        final String className = getArguments().getString("className");

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.important))
                .setMessage(getString(R.string.conflict_error_msg))
                .setPositiveButton(R.string.upload, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (className.equals("DatabaseChangesActivity"))
                            ((DatabaseChangesActivity) getActivity()).uploadFile(dbName);
                        else if (className.equals("DropboxSyncActivity"))
                            ((DropboxSyncActivity) getActivity()).uploadFile(dbName);
                    }
                })
                .setNegativeButton(R.string.download, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (className.equals("DatabaseChangesActivity"))
                            ((DatabaseChangesActivity) getActivity()).downloadFile(dbName);
                        else if (className.equals("DropboxSyncActivity"))
                            ((DropboxSyncActivity) getActivity()).downloadFile(dbName);
                    }
                })
                .create();
        // Back-press cancelling and outside-touch dismissal are both turned off, so the dialog
        // closes only through the upload or download button.
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
