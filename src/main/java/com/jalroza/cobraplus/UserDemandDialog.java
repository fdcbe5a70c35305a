/*
 * Shows a dialog with one text field and an OK button. OK sends the trimmed text as a GET request
 * to the demand URL from ServerConfig, together with the session code, the serial number and a MAC
 * address found through a chain of fallbacks. The server's "message" field is then shown in a
 * toast, and request failures are only logged.
 */
package com.jalroza.cobraplus;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDemandDialog extends DialogFragment {

    final ServerConfig config = new ServerConfig();
    private void sendDemand(String demand) {
        // Only the demand title is URL-encoded; the code, the serial number and the MAC address go
        // into the query exactly as they are returned.
        String DemandTitle = Uri.encode(demand);
        String macAddress = MyApplication.getWifiMacAddress();
        // Fall back to the wlan0 interface when no usable address was returned
        if (macAddress == null || macAddress.equals("02:00:00:00:00:00")) {
            macAddress = MyApplication.getInterfaceMacAddress("wlan0");
        }
        if (macAddress == "") {
            // Fall back to the ethernet interface
            macAddress = MyApplication.getInterfaceMacAddress("eth0");
        }

        String demandUrl = config.getDemandUrl()+"?mode=demand&code="+
                UserSession.getInstance().code+"&sn="+MyApplication.getSerialNumber()+
                "&mac="+macAddress+"&title="+DemandTitle;

        Log.i("User Demand URL", demandUrl);

        // A GET request with no body. The listener runs only after Volley has parsed the reply as
        // a JSON object, so a reply that is not a JSON object goes to the error listener instead.
        JsonObjectRequest demandRequest = new JsonObjectRequest(Request.Method.GET, demandUrl,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A reply without a "message" string throws JSONException, which is
                            // printed, and the reply is still logged afterwards.
                            Toast.makeText(MyApplication.getAppContext(), ""+response.getString("message"),
                                    Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("ADD COMMENT RES", response.toString());

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("ADD COMMENT ERR", "" + error.getMessage());
            }
        });
        // Add the request to the volley requests queue
        VolleyManager.getInstance().getRequestQueue().add(demandRequest);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflates the layout with a null parent, because the builder attaches the view through
        // setView.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.fragment_user_demands, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final EditText nameInput = (EditText)view.findViewById(R.id.txt_name);

        builder.setView(view)
                // Add action button
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The input is trimmed but not checked, so an empty field still sends a
                        // demand with an empty title.
                        sendDemand(nameInput.getText().toString().trim());

                    }
                });

        // Together these keep the dialog open against back presses and taps outside it, so the OK
        // button is the only way shown here to close it.
        builder.setCancelable(false);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

}
