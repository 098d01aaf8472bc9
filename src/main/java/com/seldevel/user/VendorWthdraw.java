/*
 * Screen where a vendor requests a withdrawal. On creation it posts the stored phone and password
 * to "vendor_withdraw_query/", and when the reply's status is 1 it shows the balance, stores the
 * withdrawable limit and fills the type spinner. The submit handler checks the typed amount
 * against that limit and the pin length, then posts the form to "vendor_withdraw/". If that
 * reply's status is 1, it opens VendorPkgReport and closes. Both requests share the request,
 * status and limit fields, so submitting only works as intended after the query reply has filled
 * maxWithdrawable and typeIds.
 */
package com.seldevel.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.mazidcart.user.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorWthdraw extends AppCompatActivity
{
    /**
     * Holds whichever request was built last, either the query or the submit. The error listeners
     * call dismissProgress on this field, so they act on the most recent request.
     */
    public CustomVolleyJsonRequest request;

    /**
     * Both response handlers overwrite this from each reply's "status". Their UI runnables read
     * the field when they run, not a copy taken at parse time.
     */
    public int status =STATUS_ERROR;
    public static  final  int STATUS_ERROR=0;
    public EditText amountInput, pinInput, noteInput, numberInput;
    /**
     * Stays null until the spinner reports a selection, and is then sent as the "type" parameter.
     */
    public String selectedType;
    public TextView errorView,withdrawableView,balanceView;
    public Spinner typeSpinner;
    /**
     * Parallel to typeNames: index j of each array holds the same entry, so a spinner position
     * maps directly to the id sent to the server.
     */
    public String[] typeIds;
    public String[] typeNames;
    /**
     * Stays 0.0 until the query reply sets it, so any positive amount entered before then fails
     * the limit check. For example, 50 > 0.0 shows "You can withdraw up to ৳0.0".
     */
    public double maxWithdrawable;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vendor_withdraw);


        errorView = (TextView)findViewById(R.id.error);


        pinInput = (EditText) findViewById(R.id.pin);

         setTitle(getString(R.string.withdrawal));
        typeSpinner = (Spinner) findViewById(R.id.type);
        amountInput = (EditText)findViewById(R.id.amount);
        numberInput = (EditText)findViewById(R.id.number);
        noteInput = (EditText)findViewById(R.id.note);
        withdrawableView = (TextView) findViewById(R.id.withraw);
        balanceView = (TextView) findViewById(R.id.balance);
        // The query starts before the spinner listener is attached. Its reply arrives
        // asynchronously, so the listener is in place before the adapter is set.
        try {
            fetchWithdrawInfo();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the server id for the shown name through the shared index, e.g.
                // position 1 gives typeIds[1].
                selectedType = typeIds[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });


    }

    /**
     * The last element of the query reply array. The nested UI runnable reads balance,
     * withdrawable and type from it.
     */
    public JSONObject responseObject;

    /**
     * Acts only for the view with id submit. Each failed check shows its message in errorView and
     * returns before any request is built.
     */
    public void action(View v) {
        if (v.getId() == R.id.submit) {
            Map<String, String> params = new HashMap<>();

            String amount = amountInput.getText().toString().trim();
            if (amount.isEmpty()) {
                errorView.setText("Enter amount");
                errorView.setVisibility(View.VISIBLE);
                return;
            }

            float amountValue = 0;
            try {
                // Text that is not a number leaves amountValue at 0, so it falls through to the
                // "Invalid amount" branch. For example, "abc" becomes 0, which is <= 0.
                amountValue = Float.parseFloat(amount);
            } catch (NumberFormatException e) {
                // not a number: refused below as an invalid amount
            }
            // The limit check comes before the zero check. With a limit of 1000, "1500" is refused
            // as over the limit, and "0" is refused as invalid.
            if (amountValue > maxWithdrawable) {
                errorView.setText("You can withdraw up to " + "৳" + maxWithdrawable);
                errorView.setVisibility(View.VISIBLE);
                return;
            } else if (amountValue <= 0) {
                errorView.setText("Invalid amount");
                errorView.setVisibility(View.VISIBLE);
                return;
            }

            // Counts the characters in the pin field, so a pin of one or two characters is
            // refused.
            if (pinInput.length() < 3) {
                errorView.setText("Please Enter pin");
                errorView.setVisibility(View.VISIBLE);
                return;
            }

            // The phone and password come from preferences read through VendorActivity, the same
            // values the query sends.
            params.put("password", VendorActivity.getPrefString(getApplicationContext(), "password"));
            params.put("mobile", VendorActivity.getPrefString(getApplicationContext(), "phone"));

            if (pinInput.getText().toString() != null) {
                params.put("pin", pinInput.getText().toString());
            }

            if (noteInput.getText().toString() != null) {
                params.put("note", noteInput.getText().toString());
            }

            if (amountInput.getText().toString() != null) {
                // Sends the field's raw text, not the trimmed string that was validated.
                params.put("amount", amountInput.getText().toString());
            }

            if (numberInput.getText().toString() != null) {
                params.put("number", numberInput.getText().toString());
            }

            // Add selected withdrawal type
            params.put("type", selectedType);


            request = new CustomVolleyJsonRequest(this, "vendor_withdraw/", params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("jdoe", response);
                        if (response != null) {
                            try {
                                // The reply is expected to be a JSON array whose objects each
                                // carry "message" and "status". A reply that is not an array lands
                                // in the JSONException handler and changes nothing on screen.
                                JSONArray vArray = new JSONArray(response);
                                for (int i = 0; i < vArray.length(); i++) {

                                    JSONObject obj = vArray.getJSONObject(i);
                                    final String message = obj.getString("message");
                                    status = obj.getInt("status");
                                    VendorWthdraw.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Status 0 shows the server's message. Any other
                                            // status hides errorView.
                                            if (status == STATUS_ERROR) {
                                                errorView.setText(message);
                                                errorView.setVisibility(View.VISIBLE);
                                            } else {
                                                errorView.setVisibility(View.GONE);
                                            }

                                            // Only status 1 moves on. It opens VendorPkgReport
                                            // with type "withdraw" and finishes this screen so
                                            // Back does not return to the filled form. Other
                                            // nonzero statuses just hide the error.
                                            if (status == 1) {
                                                Intent intent = new Intent(VendorWthdraw.this, VendorPkgReport.class);
                                                intent.putExtra("type", "withdraw");
                                                VendorWthdraw.this.startActivity(intent);
                                                VendorWthdraw.this.finish();
                                            }
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("TAG", "Error: " + error.getMessage());
                    // Dismisses progress on the request currently held in the shared field, then
                    // shows a generic toast.
                    request.dismissProgress();
                    Toast.makeText(VendorWthdraw.this, "An error occurred", Toast.LENGTH_LONG).show();
                }
            });

            // 20000 ms timeout, one retry, backoff multiplier 1.0, so the timeout stays 20000 ms
            // on the retry.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            request.addToRequestQueue(request);
        }
    }


    /**
     * Sends only the stored credentials. The reply fills the balance, the limit and the type
     * choices that action relies on.
     */
    public final void fetchWithdrawInfo() throws JSONException {
        Map<String, String> params = new HashMap<>();

        params.put("password", VendorActivity.getPrefString(getApplicationContext(), "password"));
        params.put("mobile", VendorActivity.getPrefString(getApplicationContext(), "phone"));

        request = new CustomVolleyJsonRequest(this, "vendor_withdraw_query/", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("jdoe", response);
                    if (response != null) {

                        try {
                            JSONArray vArray = new JSONArray(response);
                            for (int i = 0; i < vArray.length(); i++) {

                                JSONObject obj = vArray.getJSONObject(i);

                                // Each element replaces the previous one, so with several elements
                                // the runnables end up reading the last one.
                                responseObject = obj;

                                final String message = obj.getString("message");
                                status = obj.getInt("status");
                                VendorWthdraw.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (status == STATUS_ERROR) {
                                            errorView.setText(message);
                                            errorView.setVisibility(View.VISIBLE);
                                        } else {
                                            errorView.setVisibility(View.GONE);
                                        }

                                        // This inner runnable is queued behind the current one on
                                        // the UI thread. It reads the status field and
                                        // responseObject when it runs.
                                        VendorWthdraw.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (status == 1) {
                                                    try {
                                                        balanceView.setText("Balance: " + responseObject.getString("balance"));

                                                        withdrawableView.setText("withdrawable:" + responseObject.getString("withdrawable"));
                                                        // The limit is parsed from the same "withdrawable"
                                                        // field that is shown as text. For example,
                                                        // "2500.50" gives 2500.5 for the amount check.
                                                        maxWithdrawable = responseObject.getDouble("withdrawable");

                                                        // Update type spinner
                                                        JSONArray typeArray = new JSONArray(responseObject.getString("type"));
                                                        typeIds = new String[typeArray.length()];
                                                        typeNames = new String[typeArray.length()];
                                                        for (int j = 0; j < typeArray.length(); j++) {
                                                            JSONObject typeObj = typeArray.getJSONObject(j);
                                                            String id = typeObj.getString("id");
                                                            String name = typeObj.getString("name");
                                                            typeIds[j] = id;
                                                            typeNames[j] = name;
                                                        }

                                                        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(VendorWthdraw.this, android.R.layout.simple_spinner_item, typeNames);
                                                        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                        // Setting the adapter lets the spinner report a
                                                        // selection through the listener from onCreate,
                                                        // which fills selectedType from the new typeIds. An
                                                        // empty type array leaves nothing to select.
                                                        typeSpinner.setAdapter(typeAdapter);
                                                    } catch (JSONException e) {
                                                        // A missing or malformed field here becomes an
                                                        // unchecked exception thrown on the UI thread. It is
                                                        // outside the response handler's catch blocks, which
                                                        // have already returned.
                                                        throw new RuntimeException(e);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                request.dismissProgress();
                Toast.makeText(VendorWthdraw.this, "An error occurred", Toast.LENGTH_LONG).show();
            }
        });

        // Same policy as submit: 20000 ms timeout, one retry, multiplier 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        request.addToRequestQueue(request);
    }

}
