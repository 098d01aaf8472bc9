/*
 * Binds a list of vendor history records, each a HashMap of string fields, into RecyclerView rows,
 * and lets the user open a record in a details popup, copy its number and package text, and
 * complete, cancel or resend it through an action popup. onCreateViewHolder looks up each row's
 * views once, and onBindViewHolder fills them through setTextOrHide and setStatusBackground, which
 * the details popup reuses so both places show and hide fields by the same rules. Every action
 * button, on a row or in the details popup, ends in showActionDialog, which posts the action to
 * the server with the stored phone and password and sends a local broadcast once a response
 * arrives. The operator and route arrays and selectedCode and selectedRoute are adapter fields
 * written by the most recent action popup, and checkedStates keeps one mark flag per row, indexed
 * by position.
 */
package com.seldevel.user;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.mazidcart.user.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RecyclerView adapter whose rows come from untyped HashMaps; every value is read with a cast to
 * String.
 */
public class VendorPkgHistoryAdaptar extends RecyclerView.Adapter<VendorPkgHistoryAdaptar.ViewHolder> {

    /**
     * Raw list of HashMap records; a row's position in the RecyclerView is its index here.
     */
    public final ArrayList items;
    public final Context context;
    public CustomVolleyJsonRequest request;
    /**
     * One mark flag per record, aligned by index with items; it is filled only in the constructor,
     * so it covers the records present at that moment.
     */
    public final ArrayList<Boolean> checkedStates;
    /**
     * Operator codes and display names are parallel arrays: a spinner position is used directly as
     * an index into opCodes.
     */
    public String[] opCodes;
    public String[] opNames;
    /**
     * Route ids and names are parallel arrays in the same way, indexed by the route spinner's
     * position.
     */
    public String[] routeIds;
    public String[] routeNames;
    /**
     * Operator code and route id last picked in a resend popup; they are read when that popup's
     * submit button is pressed.
     */
    public String selectedCode;
    public String selectedRoute;

    /**
     * Every flag starts unchecked, so a new adapter shows no marked rows.
     */
    public VendorPkgHistoryAdaptar(Context context, ArrayList items) {
        this.items = items;
        this.context = context;
        checkedStates = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            checkedStates.add(false);
        }
    }

    /**
     * Shows a popup for one record and action word, fills the resend spinners from the record's
     * JSON lists when the action is resend, and posts the action to the server on submit. The
     * action word is used three ways: as the submit button's label, as the title prefix, and
     * lower-cased as a URL path segment.
     */
    public static void showActionDialog(VendorPkgHistoryAdaptar vendorPkgHistoryAdaptar, HashMap item, String action) {
        Context context = vendorPkgHistoryAdaptar.context;
        // only a resend dialog's own choices go with its action
        vendorPkgHistoryAdaptar.selectedCode = null;
        vendorPkgHistoryAdaptar.selectedRoute = null;
        // A fresh Dialog is built on every call, so no view state carries over from an earlier
        // popup.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.vendor_popup_request_overivew);
        Window window = dialog.getWindow();
        // Transparent background and a full-width, content-high window let the layout's own shape
        // show as the popup.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        TextView TextName = dialog.findViewById(R.id.name);
        EditText TextNote = dialog.findViewById(R.id.note);
        LinearLayout resendLayout = dialog.findViewById(R.id.resend);
        ImageButton backBtn = dialog.findViewById(R.id.btn_close);
        Spinner operatorSpinner = dialog.findViewById(R.id.operator);
        Spinner providerSpinner = dialog.findViewById(R.id.provider);
        // Compared lower-cased, so "Resend" and "resend" both reveal the operator and route
        // spinners and hide the note field.
        if (action.toLowerCase().equals("resend")) {
            resendLayout.setVisibility(View.VISIBLE);
            TextNote.setVisibility(View.GONE);
            try {
                // The "op" value is a JSON array string of objects with "code" and "name"; a
                // missing key or malformed text goes to the catch below and leaves the operator
                // spinner without entries from this record.
                JSONArray jsonArray = new JSONArray((String) item.get("op"));
                vendorPkgHistoryAdaptar.opCodes = new String[jsonArray.length()];
                vendorPkgHistoryAdaptar.opNames = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String code = jsonObject.getString("code");
                    String name = jsonObject.getString("name");

                    vendorPkgHistoryAdaptar.opCodes[i] = code;
                    vendorPkgHistoryAdaptar.opNames[i] = name;
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, vendorPkgHistoryAdaptar.opNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                operatorSpinner.setAdapter(adapter);
                // Preselects the record's current operator: for op
                // [{"code":"A","name":"Alpha"},{"code":"B","name":"Beta"}] and sop "B", the loop
                // stops at index 1 and the spinner shows Beta. With no match the index stays -1
                // and the spinner keeps its default position.
                int selectedIndex = -1;
                for (int i = 0; i < vendorPkgHistoryAdaptar.opCodes.length; i++) {
                    if (vendorPkgHistoryAdaptar.opCodes[i].equals((String) item.get("sop"))) {
                        selectedIndex = i;
                        break;
                    }
                }
                if (selectedIndex != -1) {
                    operatorSpinner.setSelection(selectedIndex);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // Same parse as for operators, but from "route_list", whose objects carry "id" and
                // "name"; a parse failure is printed and the route spinner keeps whatever it had.
                JSONArray jsonArray = new JSONArray((String) item.get("route_list"));
                vendorPkgHistoryAdaptar.routeIds = new String[jsonArray.length()];
                vendorPkgHistoryAdaptar.routeNames = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    String name = jsonObject.getString("name");
                    vendorPkgHistoryAdaptar.routeIds[i] = id;
                    vendorPkgHistoryAdaptar.routeNames[i] = name;
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, vendorPkgHistoryAdaptar.routeNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                providerSpinner.setAdapter(adapter);
                // Preselects the route whose id equals the record's "now_route", with -1 meaning
                // no match, as in the operator loop above.
                int selectedIndex = -1;
                for (int i = 0; i < vendorPkgHistoryAdaptar.routeIds.length; i++) {
                    if (vendorPkgHistoryAdaptar.routeIds[i].equals((String) item.get("now_route"))) {
                        selectedIndex = i;
                        break;
                    }
                }
                if (selectedIndex != -1) {
                    providerSpinner.setSelection(selectedIndex);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The listener is attached after setSelection, and writes into the shared adapter
            // field rather than a local, because the submit handler reads the choice from the
            // adapter.
            operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Maps the spinner position back to the code through the parallel array;
                    // opNames and opCodes were filled in the same loop, so the indices line up.
                    vendorPkgHistoryAdaptar.selectedCode = vendorPkgHistoryAdaptar.opCodes[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            providerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Position-to-id lookup in routeIds, relying on routeNames having been built
                    // in the same order.
                    vendorPkgHistoryAdaptar.selectedRoute = vendorPkgHistoryAdaptar.routeIds[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        Button submit = dialog.findViewById(R.id.submit);
        submit.setText(action);
        // Title reads, for example, "Cancel Number: 0170 Amount: 50" for action "Cancel", number
        // "0170" and amount "50".
        VendorPkgHistoryAdaptar.setTextOrHide(TextName, action + " Number: " + (String) item.get("number") + " Amount: " + (String) item.get("amount"));

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record's "id" is sent as the last path segment, so this action applies to
                // that one record on the server.
                String id = (String) item.get("id");
                // For a resend the note field is hidden, so "number" carries whatever text it
                // still holds, usually an empty string.
                String note = TextNote.getText().toString();
                String code = vendorPkgHistoryAdaptar.selectedCode;
                String route = vendorPkgHistoryAdaptar.selectedRoute;
                // Builds the relative endpoint path: action "Resend" with id "42" gives
                // "vendor_history_action/resend/42".
                String url = "vendor_history_action/" + action.toLowerCase() + "/" + id;
                HashMap<String, String> parms = new HashMap<String, String>();
                // Credentials are read from stored preferences on each submit, so a changed login
                // takes effect without reopening the popup.
                parms.put("password", VendorActivity.getPrefString(context, "password"));
                parms.put("mobile", VendorActivity.getPrefString(context, "phone"));
                if (note != null) {
                    parms.put("number", note);
                }
                // route and code are only non-null after a resend popup's spinners reported a
                // choice, since both fields are reset to null when any popup opens; complete and
                // cancel therefore send neither key.
                if (route != null) {
                    parms.put("route", route);
                }
                if (code != null) {
                    parms.put("code", code);
                }
                // The request is kept in an adapter field so the error listener below can reach it
                // to dismiss its progress indicator.
                vendorPkgHistoryAdaptar.request = new CustomVolleyJsonRequest(context, url, parms, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Context context = vendorPkgHistoryAdaptar.context;
                        try {
                            // The popup is closed and the broadcast sent before the body is
                            // parsed, so both happen even when the body is not valid JSON.
                            dialog.dismiss();
                            // Local broadcast with action "MAP_SETTINGS_HISTORY" and extras id "1"
                            // and act "in"; whichever receiver is registered for it inside this
                            // app reacts, and nothing leaves the process.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("MAP_SETTINGS_HISTORY").putExtra("id", "1").putExtra("act", "in"));
                            if (response != null) {
                                try {
                                    // The body is expected to be a JSON array of objects with
                                    // integer "status" and string "msg"; a toast appears for each
                                    // entry whose status is 1, and other statuses show nothing.
                                    JSONArray array = new JSONArray(response);
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject json = array.getJSONObject(i);
                                        int status = json.getInt("status");
                                        String msg = json.getString("msg");
                                        if (status == 1) {
                                            Toast.makeText(context, "Successfully", Toast.LENGTH_SHORT).show();
                                        }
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
                        // On failure the popup stays open, so the user can press submit again with
                        // the same inputs.
                        VolleyLog.d("TAG", "Error: " + error.getMessage());
                        vendorPkgHistoryAdaptar.request.dismissProgress();
                        Toast.makeText(vendorPkgHistoryAdaptar.context, "An error occurred", Toast.LENGTH_LONG).show();
                    }
                });
                // 20000 ms initial timeout, one retry, backoff multiplier 1.0; Volley grows the
                // timeout by timeout times multiplier per retry, so the retry waits 20000 + 20000
                // × 1.0 = 40000 ms.
                vendorPkgHistoryAdaptar.request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
                vendorPkgHistoryAdaptar.request.addToRequestQueue(vendorPkgHistoryAdaptar.request);
            }
        });
    }

    /**
     * Colours the status label by status text and shows or hides the three action layouts; used
     * for list rows and the details popup alike.
     */
    public static void setStatusBackground(TextView statusView, String status, LinearLayout completeLayout, LinearLayout resendLayout, LinearLayout cancelLayout) {
        int background;
        // All three layouts are made visible first because rows are recycled: a row that last
        // showed a finished record would otherwise keep its buttons hidden.
        completeLayout.setVisibility(View.VISIBLE);
        resendLayout.setVisibility(View.VISIBLE);
        cancelLayout.setVisibility(View.VISIBLE);
        switch (status) {
            // Finished records ("Complete", "Failed", "Cancel") get no action buttons; "Pending",
            // "Processing" and any other text keep all three visible. Matching is exact and
            // case-sensitive, so "complete" falls to the default drawable.
            case "Complete":
                background = R.drawable.success_h;
                completeLayout.setVisibility(View.GONE);
                resendLayout.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.GONE);
                break;
            case "Failed":
            case "Cancel":
                background = R.drawable.cancel_h;
                resendLayout.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.GONE);
                completeLayout.setVisibility(View.GONE);
                break;
            case "Pending":
                background = R.drawable.pending;
                break;
            case "Processing":
                background = R.drawable.proccess_h;
                break;
            default:
                background = R.drawable.waiting_h;
                break;
        }
        statusView.setBackgroundResource(background);
    }

    /**
     * Shows text only when it is non-null, non-empty and not the literal string "null", and hides
     * the view otherwise; setting visibility in both branches keeps recycled rows from showing
     * stale text.
     */
    public static void setTextOrHide(TextView textView, String text) {
        if (text != null && !text.isEmpty() && !text.equals("null")) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Puts plain text on the system clipboard under the label "Copied Text"; if the clipboard
     * service is unavailable nothing is copied and no toast appears.
     */
    public static void copyToClipboard(VendorPkgHistoryAdaptar vendorPkgHistoryAdaptar, String text) {
        Context context = vendorPkgHistoryAdaptar.context;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Copied Successfully", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, while checkedStates was sized once in the constructor.
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        HashMap map = (HashMap) items.get(i);

        TextView textView = viewHolder.number;
        CheckBox checkBox = viewHolder.markCheckBox;

        // Each field goes through setTextOrHide, so a record missing a key, or holding "null" for
        // it, shows no empty label.
        VendorPkgHistoryAdaptar.setTextOrHide(textView, (String) map.get("number"));
        VendorPkgHistoryAdaptar.setTextOrHide(viewHolder.amount, (String) map.get("amount"));
        VendorPkgHistoryAdaptar.setTextOrHide(viewHolder.time, (String) map.get("update_time"));
        VendorPkgHistoryAdaptar.setTextOrHide(viewHolder.cost, (String) map.get("charge"));
        VendorPkgHistoryAdaptar.setTextOrHide(viewHolder.response, (String) map.get("response"));
        VendorPkgHistoryAdaptar.setTextOrHide(viewHolder.pkg, (String) map.get("pkg"));
        VendorPkgHistoryAdaptar.setTextOrHide(viewHolder.service, (String) map.get("service"));
        VendorPkgHistoryAdaptar.setTextOrHide(viewHolder.operator, (String) map.get("operator"));
        VendorPkgHistoryAdaptar.setTextOrHide(viewHolder.trnx, (String) map.get("trnx"));
        VendorPkgHistoryAdaptar.setTextOrHide(viewHolder.status, (String) map.get("history_status"));
        VendorPkgHistoryAdaptar.setTextOrHide(viewHolder.customer, (String) map.get("customer"));
        String comm = (String) map.get("comm");
        // The "Comm: " prefix is added only for a real value; null or "null" passes null through
        // so the label is hidden instead of reading "Comm: null".
        VendorPkgHistoryAdaptar.setTextOrHide(viewHolder.comm, comm == null || comm.equals("null") ? null : "Comm: " + comm);

        // Only records that carry "history_status" get a status background and button rule; others
        // keep whatever the recycled view last had.
        if (map.containsKey("history_status")) {
            VendorPkgHistoryAdaptar.setStatusBackground(viewHolder.status, (String) map.get("history_status"), viewHolder.completeLayout, viewHolder.resendLayout, viewHolder.cancelLayout);
        }

        // Payment records hide the package section, and the else branch restores it on recycled
        // rows.
        if (((String) map.get("service")).equals("payment")) {
            viewHolder.packageLayout.setVisibility(View.GONE);
        } else {
            viewHolder.packageLayout.setVisibility(View.VISIBLE);
        }

        // The mark checkbox is offered only when "serv" equals "pending".
        if (((String) map.get("serv")).equals("pending")) {
            viewHolder.markCheckBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.markCheckBox.setVisibility(View.GONE);
        }

        // Restores the stored flag before attaching the listener; an OnClickListener fires only on
        // user taps, so this programmatic setChecked does not toggle the stored flag.
        checkBox.setChecked((Boolean) checkedStates.get(i));
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList arrayList = checkedStates;
                // Flips the flag at this row's index so the mark survives scrolling and view
                // recycling.
                arrayList.set(i, !(Boolean) arrayList.get(i));
            }
        });

        // Tapping the row body opens the details popup for this same record map.
        viewHolder.itemView.setOnClickListener(new ShowDetailsClickListener(VendorPkgHistoryAdaptar.this, map));

        viewHolder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies three labelled lines; for number "0170", operator "X" and pkg "P1" the
                // clipboard gets "Number: 0170\n Operator: X\n Package: P1".
                copyToClipboard(VendorPkgHistoryAdaptar.this, "Number: " + (String) map.get("number") + "\n Operator: " + (String) map.get("operator") + "\n Package: " + (String) map.get("pkg"));
            }
        });

        viewHolder.copyPkgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same text as the copy button, followed by a fourth line "\n Code: " with nothing
                // after the label.
                copyToClipboard(VendorPkgHistoryAdaptar.this, "Number: " + (String) map.get("number") + "\n Operator: " + (String) map.get("operator") + "\n Package: " + (String) map.get("pkg") + "\n Code: ");
            }
        });

        viewHolder.completeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action layout passes its own action word, which becomes the popup's button
                // label and the URL segment ("complete", "cancel", "resend").
                VendorPkgHistoryAdaptar.showActionDialog(VendorPkgHistoryAdaptar.this, map, "Complete");
            }
        });

        viewHolder.cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VendorPkgHistoryAdaptar.showActionDialog(VendorPkgHistoryAdaptar.this, map, "Cancel");
            }
        });


        viewHolder.resendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VendorPkgHistoryAdaptar.showActionDialog(VendorPkgHistoryAdaptar.this, map, "Resend");
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent for layout params but not attached (attachToRoot false), since
        // RecyclerView attaches row views itself.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vendor_history_list, viewGroup, false));

        // Views are looked up once per holder here, not on every bind, and stored in the holder's
        // public fields.
        viewHolder.number = viewHolder.itemView.findViewById(R.id.number);
        viewHolder.amount = viewHolder.itemView.findViewById(R.id.amount);
        viewHolder.time = viewHolder.itemView.findViewById(R.id.time);
        viewHolder.cost = viewHolder.itemView.findViewById(R.id.cost);
        viewHolder.response = viewHolder.itemView.findViewById(R.id.response);
        viewHolder.pkg = viewHolder.itemView.findViewById(R.id.pkg);
        viewHolder.service = viewHolder.itemView.findViewById(R.id.service);
        viewHolder.operator = viewHolder.itemView.findViewById(R.id.operator);
        viewHolder.trnx = viewHolder.itemView.findViewById(R.id.trnx);
        viewHolder.status = viewHolder.itemView.findViewById(R.id.status);
        viewHolder.customer = viewHolder.itemView.findViewById(R.id.customer);
        viewHolder.comm = viewHolder.itemView.findViewById(R.id.comm);
        viewHolder.markCheckBox = viewHolder.itemView.findViewById(R.id.mark);
        viewHolder.completeLayout = viewHolder.itemView.findViewById(R.id.complete);
        viewHolder.resendLayout = viewHolder.itemView.findViewById(R.id.resend);
        viewHolder.cancelLayout = viewHolder.itemView.findViewById(R.id.cancel);
        viewHolder.copyButton = viewHolder.itemView.findViewById(R.id.copy);
        viewHolder.copyPkgButton = viewHolder.itemView.findViewById(R.id.copy_pkg);
        viewHolder.packageLayout = viewHolder.itemView.findViewById(R.id.ln);

        return viewHolder;
    }

    /**
     * Plain holder of one row's views; the constructor sets none of them, so each field is filled
     * by onCreateViewHolder right after construction.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView amount;
        public TextView comm;
        public TextView cost;
        public LinearLayout cancelLayout;
        public LinearLayout completeLayout;
        public ImageView copyButton;
        public ImageView copyPkgButton;
        public TextView customer;
        public TextView number;
        public TextView operator;
        public LinearLayout packageLayout;
        public TextView pkg;
        public TextView response;
        public LinearLayout resendLayout;
        public TextView service;
        public TextView status;

        public CheckBox markCheckBox;
        public TextView time;
        public TextView trnx;


        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Opens a fuller popup for one record, showing extra keys such as "customer_number" and "data"
     * beside the row's fields, with its own copy and action buttons.
     */
    static class ShowDetailsClickListener implements View.OnClickListener {
        public final HashMap details;
        public final VendorPkgHistoryAdaptar adapter;

        public ShowDetailsClickListener(VendorPkgHistoryAdaptar adapter, HashMap hashMap) {
            this.adapter = adapter;
            this.details = hashMap;
        }

        @Override
        public final void onClick(View v) {
            // A new Dialog per tap, so hiding the package section below needs no else branch.
            Dialog dialog = new Dialog(this.adapter.context);
            dialog.setContentView(R.layout.vendor_popup_history);

            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            }

            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            TextView number = (TextView) dialog.findViewById(R.id.number);
            final TextView amount = (TextView) dialog.findViewById(R.id.amount);
            final TextView time = (TextView) dialog.findViewById(R.id.time);
            final TextView cost = (TextView) dialog.findViewById(R.id.cost);
            final TextView response = (TextView) dialog.findViewById(R.id.response);
            final TextView pkg = (TextView) dialog.findViewById(R.id.pkg);
            final TextView service = (TextView) dialog.findViewById(R.id.service);
            final TextView operatorText = (TextView) dialog.findViewById(R.id.operator);
            final TextView trnx = (TextView) dialog.findViewById(R.id.trnx);
            final TextView status = (TextView) dialog.findViewById(R.id.status);
            final TextView customerNumber = (TextView) dialog.findViewById(R.id.customer_number);
            final TextView customer = (TextView) dialog.findViewById(R.id.customer);
            final TextView oldbal = (TextView) dialog.findViewById(R.id.oldbal);
            final TextView source = (TextView) dialog.findViewById(R.id.source);
            final TextView comm = (TextView) dialog.findViewById(R.id.comm);
            final TextView newbal = (TextView) dialog.findViewById(R.id.newbal);
            final TextView ip = (TextView) dialog.findViewById(R.id.ip);
            final TextView modemNumber = (TextView) dialog.findViewById(R.id.modemnumber);
            final TextView data = (TextView) dialog.findViewById(R.id.data);

            final LinearLayout complete = dialog.findViewById(R.id.complete);
            LinearLayout resend = dialog.findViewById(R.id.resend);
            LinearLayout cancel = dialog.findViewById(R.id.cancel);

            LinearLayout ln = dialog.findViewById(R.id.ln);
            ImageButton closeButton = dialog.findViewById(R.id.btn_close);
            ImageView copy = dialog.findViewById(R.id.copy);
            ImageView copyPkg = dialog.findViewById(R.id.copy_pkg);

            // Unchecked view of the same map as typed String values, letting the lookups below
            // skip casts.
            HashMap<String, String> details = this.details;

            VendorPkgHistoryAdaptar.setTextOrHide(number, details.get("number"));
            VendorPkgHistoryAdaptar.setTextOrHide(amount, details.get("amount"));
            VendorPkgHistoryAdaptar.setTextOrHide(time, details.get("update_time"));
            VendorPkgHistoryAdaptar.setTextOrHide(cost, details.get("charge"));
            VendorPkgHistoryAdaptar.setTextOrHide(response, details.get("response"));
            VendorPkgHistoryAdaptar.setTextOrHide(pkg, details.get("pkg"));
            VendorPkgHistoryAdaptar.setTextOrHide(service, details.get("service"));
            VendorPkgHistoryAdaptar.setTextOrHide(operatorText, details.get("operator"));
            VendorPkgHistoryAdaptar.setTextOrHide(trnx, details.get("trnx"));
            VendorPkgHistoryAdaptar.setTextOrHide(status, details.get("history_status"));
            VendorPkgHistoryAdaptar.setTextOrHide(customer, details.get("customer"));
            VendorPkgHistoryAdaptar.setTextOrHide(customerNumber, details.get("customer_number"));
            VendorPkgHistoryAdaptar.setTextOrHide(data, details.get("data"));
            // Unlike the row, the prefix is always added here, so this label is never hidden by
            // setTextOrHide.
            VendorPkgHistoryAdaptar.setTextOrHide(comm, "Comm: " + details.get("comm"));

            if (details.containsKey("history_status")) {
                // Same status rules as a list row: a finished record hides the popup's complete,
                // resend and cancel buttons.
                VendorPkgHistoryAdaptar.setStatusBackground(status, details.get("history_status"), complete, resend, cancel);
            }
            if (details.get("service").equals("payment")) {
                ln.setVisibility(View.GONE);
            }
            // Each button gets a small listener class holding only the adapter, dialog and map it
            // needs.
            closeButton.setOnClickListener(new DetailsCloseClickListener(dialog));
            copy.setOnClickListener(new DetailsCopyNumberClickListener(this.adapter, details));
            copyPkg.setOnClickListener(new DetailsCopyPackageClickListener(this.adapter, details));
            complete.setOnClickListener(new DetailsCompleteClickListener(this.adapter, dialog, details));
            cancel.setOnClickListener(new DetailsCancelClickListener(this.adapter, dialog, details));
            resend.setOnClickListener(new DetailsResendClickListener(this.adapter, dialog, details));
        }
    }

    /**
     * Copies only the record's number, with no label.
     */
    static class RowCopyNumberClickListener implements View.OnClickListener {
        public final HashMap details;
        public final VendorPkgHistoryAdaptar adapter;

        public RowCopyNumberClickListener(VendorPkgHistoryAdaptar adapter, HashMap hashMap) {
            this.adapter = adapter;
            this.details = hashMap;
        }

        @Override
        public final void onClick(View v) {
            VendorPkgHistoryAdaptar.copyToClipboard(this.adapter, (String) this.details.get("number"));
        }
    }

    /**
     * Copies the three labelled lines number, operator and package, matching the row's copy button
     * without the trailing code line.
     */
    static class RowCopyPackageClickListener implements View.OnClickListener {
        public final HashMap details;
        public final VendorPkgHistoryAdaptar adapter;

        public RowCopyPackageClickListener(VendorPkgHistoryAdaptar adapter, HashMap hashMap) {
            this.adapter = adapter;
            this.details = hashMap;
        }

        @Override
        public final void onClick(View v) {
            HashMap<String, String> hashMap = this.details;
            VendorPkgHistoryAdaptar.copyToClipboard(this.adapter, "Number: " + hashMap.get("number") + "\n Operator: " + hashMap.get("operator") + "\n Package: " + hashMap.get("pkg"));
        }
    }

    /**
     * Opens the action popup for this record with the word "Complete".
     */
    static class RowCompleteClickListener implements View.OnClickListener {
        public final HashMap details;
        public final VendorPkgHistoryAdaptar adapter;

        public RowCompleteClickListener(VendorPkgHistoryAdaptar adapter, HashMap hashMap) {
            this.adapter = adapter;
            this.details = hashMap;
        }

        @Override
        public final void onClick(View v) {
            VendorPkgHistoryAdaptar.showActionDialog(this.adapter, this.details, "Complete");
        }
    }

    /**
     * Opens the action popup for this record with the word "Cancel".
     */
    static class RowCancelClickListener implements View.OnClickListener {
        public final HashMap details;
        public final VendorPkgHistoryAdaptar adapter;

        public RowCancelClickListener(VendorPkgHistoryAdaptar adapter, HashMap hashMap) {
            this.adapter = adapter;
            this.details = hashMap;
        }

        @Override
        public final void onClick(View v) {
            VendorPkgHistoryAdaptar.showActionDialog(this.adapter, this.details, "Cancel");
        }
    }

    /**
     * Opens the action popup for this record with the word "Resend", which fills the operator and
     * route spinners.
     */
    static class RowResendClickListener implements View.OnClickListener {
        public final HashMap details;
        public final VendorPkgHistoryAdaptar adapter;

        public RowResendClickListener(VendorPkgHistoryAdaptar adapter, HashMap hashMap) {
            this.adapter = adapter;
            this.details = hashMap;
        }

        @Override
        public final void onClick(View v) {
            VendorPkgHistoryAdaptar.showActionDialog(this.adapter, this.details, "Resend");
        }
    }

    /**
     * Closes the details popup it was built with.
     */
    static class DetailsCloseClickListener implements View.OnClickListener {
        public final Dialog dialog;

        public DetailsCloseClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View v) {
            this.dialog.dismiss();
        }
    }

    /**
     * Copies only the record's number from the details popup, with no label.
     */
    static class DetailsCopyNumberClickListener implements View.OnClickListener {
        public final HashMap details;
        public final VendorPkgHistoryAdaptar adapter;

        public DetailsCopyNumberClickListener(VendorPkgHistoryAdaptar adapter, HashMap hashMap) {
            this.adapter = adapter;
            this.details = hashMap;
        }

        @Override
        public final void onClick(View v) {
            VendorPkgHistoryAdaptar.copyToClipboard(this.adapter, (String) this.details.get("number"));
        }
    }

    /**
     * Copies number, operator and package as labelled lines, the same text the row's copy button
     * produces.
     */
    static class DetailsCopyPackageClickListener implements View.OnClickListener {
        public final VendorPkgHistoryAdaptar adapter;
        public final HashMap details;

        public DetailsCopyPackageClickListener(VendorPkgHistoryAdaptar adaptar, HashMap map) {
            this.adapter = adaptar;
            this.details = map;
        }

        @Override
        public final void onClick(View view) {
            HashMap details = this.details;
            VendorPkgHistoryAdaptar.copyToClipboard(adapter, "Number: " + ((String) details.get("number")) + "\n Operator: " + ((String) details.get("operator")) + "\n Package: " + ((String) details.get("pkg")));
        }
    }

    /**
     * Closes the details popup first, then opens the complete popup, so only one popup is on
     * screen at a time.
     */
    static class DetailsCompleteClickListener implements View.OnClickListener {
        public final VendorPkgHistoryAdaptar adapter;
        public final Dialog dialog;
        public final HashMap details;

        public DetailsCompleteClickListener(VendorPkgHistoryAdaptar adaptar, Dialog dialog, HashMap map) {
            this.adapter = adaptar;
            this.dialog = dialog;
            this.details = map;
        }

        @Override
        public final void onClick(View view) {
            dialog.dismiss();
            HashMap details = this.details;
            VendorPkgHistoryAdaptar.showActionDialog(adapter, details, "Complete");
        }
    }

    /**
     * Same dismiss-then-open order as the complete listener, with the action word "Cancel".
     */
    static class DetailsCancelClickListener implements View.OnClickListener {
        public final VendorPkgHistoryAdaptar adapter;
        public final Dialog dialog;
        public final HashMap details;

        public DetailsCancelClickListener(VendorPkgHistoryAdaptar adaptar, Dialog dialog, HashMap map) {
            this.adapter = adaptar;
            this.dialog = dialog;
            this.details = map;
        }

        @Override
        public final void onClick(View view) {
            dialog.dismiss();
            HashMap details = this.details;
            VendorPkgHistoryAdaptar.showActionDialog(adapter, details, "Cancel");
        }
    }

    /**
     * Same dismiss-then-open order, with "Resend", so the new popup shows the operator and route
     * spinners.
     */
    static class DetailsResendClickListener implements View.OnClickListener {
        public final VendorPkgHistoryAdaptar adapter;
        public final Dialog dialog;
        public final HashMap details;

        public DetailsResendClickListener(VendorPkgHistoryAdaptar adaptar, Dialog dialog, HashMap map) {
            this.adapter = adaptar;
            this.dialog = dialog;
            this.details = map;
        }

        @Override
        public final void onClick(View view) {
            dialog.dismiss();
            HashMap details = this.details;
            VendorPkgHistoryAdaptar.showActionDialog(adapter, details, "Resend");
        }
    }
}
