/*
 * Shows a one-field dialog built on the title request layout and, on OK, saves the trimmed text
 * under USERNAME in the sp preferences.
 */
package com.jalroza.cobraplus;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

/**
 * Asks for the user's name, which comments are sent under, and stores it as USERNAME.
 */
public class NameDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only the txt_name field of that layout is used; its hint is replaced so the field asks
        // for a name.
        View view = View.inflate(getActivity(), R.layout.fragment_user_demands, null);
        final EditText nameInput = (EditText) view.findViewById(R.id.txt_name);
        nameInput.setHint("Your name");

        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Trimming removes surrounding spaces, so an all-blank entry is saved as
                        // an empty string; leaving the dialog any other way saves nothing.
                        getActivity().getSharedPreferences("sp", Context.MODE_APPEND).edit()
                                .putString("USERNAME", nameInput.getText().toString().trim()).apply();
                    }
                })
                .create();
    }
}
