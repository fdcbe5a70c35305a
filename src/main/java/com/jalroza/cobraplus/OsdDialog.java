/*
 * Shows message in a plain alert whose OK button only closes it; message is read in
 * onCreateDialog, so it must be set before the dialog is shown.
 */
package com.jalroza.cobraplus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Shows the on-screen message that the server sent.
 */
public class OsdDialog extends DialogFragment {
    public String message;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.btn_ok, null)
                .create();
    }
}
