/*
 * Two stateless UI helpers.
 */
package com.jalroza.cobraplus;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class UiUtils {

    public static float dpToPx(Context context, float dp) {
        // density is the pixels per dp, so 8 dp at a density of 2.0 gives 16 px; the result is not
        // rounded.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static void ShowConfirmDialog(Context context, String title, String message,
                                         DialogInterface.OnClickListener yesListener,
                                         DialogInterface.OnClickListener noListener) {
        // Either listener may be null, and that button then just closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Yes", yesListener)
                .setNegativeButton("No", noListener)
                .show();
    }
}
