/*
 * Provides the form screen where a vendor creates a new product or edits an existing one, then
 * posts the form to the server. onCreate binds the views, fills the category spinner from a cached
 * JSON list and, when the launching intent carries an "id" extra, prefills the fields from that
 * intent's extras. action() checks the name and pin, builds a parameter map from the non-empty
 * fields and sends it through CustomVolleyJsonRequest. The response listener either shows the
 * server's message or opens SearchProduct and closes this screen. Back navigation needs a second
 * press before it leaves.
 */
package com.seldevel.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.mazidcart.user.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorProductEdit extends AppCompatActivity {
    // Response status for which the server's message is shown as an error
    public static final int DEFAULT_STATUS = 0;

    /**
     * Written from each element of the server's response array and read in the Runnable posted for
     * that element, where 1 means success and DEFAULT_STATUS means an error to display.
     */
    public int responseStatus;
    /**
     * Filled only by the category spinner's listener and sent as "category_id", so it stays null
     * until the spinner reports a selection.
     */
    public String selectedCategoryId;
    /**
     * Parallel to categoryNames: index i of both arrays describes the same category, and spinner
     * positions index into these arrays.
     */
    public String[] categoryIds;
    public String[] categoryNames;

    /**
     * These three fields seed the expiry date picker: today by default, or the parsed expiry date
     * in edit mode; month is zero-based as in Calendar.
     */
    public int year = Calendar.getInstance().get(Calendar.YEAR);
    public int month = Calendar.getInstance().get(Calendar.MONTH);
    public int dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    public TextView errorText;
    /**
     * Kept from getIntent(); whether it has an "id" extra decides both edit-mode prefilling and
     * the "edit/<id>" request path.
     */
    public Intent launchIntent;

    public EditText nameInput;
    public EditText buyRateInput;
    public EditText sellRateInput;
    public EditText discountInput;
    public EditText extraCostInput;
    public EditText quantityInput;
    public EditText expiryDateInput;
    public EditText icon1Input;
    public EditText icon2Input;
    public EditText icon3Input;
    public EditText sizeInput;
    public EditText colorsInput;
    public EditText pinInput;
    public EditText descriptionInput;
    public EditText weightInput;

    public Spinner categorySpinner;
    public Spinner weightUnitSpinner;
    /**
     * The weight spinner's selected position is used directly as an index here, so the spinner's
     * entries must appear in this same order.
     */
    public final String[] weightUnits = new String[]{"KG", "G", "MG"};

    /**
     * Set by the first back press; only a press made while it is true leaves the screen.
     */
    public boolean backPressedOnce = false;

    /**
     * Leaves the field untouched when the value is null, empty or the literal text "null", so
     * missing extras never overwrite what the field already shows.
     */
    public static void setTextIfPresent(@NonNull final EditText input, @Nullable final String value) {
        if (value != null && !value.isEmpty() && !value.equals("null")) {
            input.setText(value);
        }
    }

    /**
     * Held in a field so the error listener can reach the same request to dismiss its progress
     * indicator.
     */
    public CustomVolleyJsonRequest activeRequest;
    public CheckBox cashOnDeliveryCheckBox;
    /**
     * Click handler that dispatches on the view's id: R.id.reg validates and submits the form, and
     * R.id.all toggles the cash-on-delivery checkbox.
     */
    public void action(View v) {
        if (v.getId() == R.id.reg) {
            // Checks run in order and stop at the first failure. The name needs at least 2
            // characters and the pin at least 4, and the failing message is shown in errorText.
            if (nameInput.length() < 2) {
                errorText.setText("Please Enter Name");
                errorText.setVisibility(View.VISIBLE);
                return;
            }
            if (pinInput.length() < 4) {
                errorText.setText("Self pin require");
                errorText.setVisibility(View.VISIBLE);
                return;
            }
            // Clears any earlier validation message before the request starts.
            errorText.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            // Credentials come from default shared preferences; the stored "phone" value is sent
            // as "mobile", and either one is null when its key was never saved.
            params.put("password", PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("password", null));
            params.put("mobile", PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("phone", null));
            params.put("pin", pinInput.getText().toString());
            // Selects the endpoint: with no "id" extra the path is "vendor_new_product/", and with
            // id "42" it becomes "vendor_new_product/edit/42".
            String id = "";
            if(launchIntent.hasExtra("id")) {
                id = "edit/" + launchIntent.getExtras().getString("id");
            }

            // The checkbox becomes "1" or "0", and "delivery_charge_qty" is always sent as "0".
            params.put("cash_on_delivery_charge", cashOnDeliveryCheckBox.isChecked() ? "1" : "0");
            params.put("category_id", selectedCategoryId);
            params.put("delivery_charge_qty", "0");

            // Each optional field is added only when it has text, so blank fields are left out of
            // the request rather than sent as empty strings.
            if (nameInput.getText() != null && !nameInput.getText().toString().isEmpty()) {
                params.put("name", nameInput.getText().toString());
            }
            if (descriptionInput.getText() != null && !descriptionInput.getText().toString().isEmpty()) {
                params.put("description", descriptionInput.getText().toString());
            }
            if (buyRateInput.getText() != null && !buyRateInput.getText().toString().isEmpty()) {
                params.put("buy_rate", buyRateInput.getText().toString());
            }
            if (sellRateInput.getText() != null && !sellRateInput.getText().toString().isEmpty()) {
                params.put("sell_rate", sellRateInput.getText().toString());
            }
            if (extraCostInput.getText() != null && !extraCostInput.getText().toString().isEmpty()) {
                params.put("extra_cost", extraCostInput.getText().toString());
            }
            if (quantityInput.getText() != null && !quantityInput.getText().toString().isEmpty()) {
                params.put("qty", quantityInput.getText().toString());
            }
            if (expiryDateInput.getText() != null && !expiryDateInput.getText().toString().isEmpty()) {
                params.put("exp_date", expiryDateInput.getText().toString());
            }
            if (discountInput.getText() != null && !discountInput.getText().toString().isEmpty()) {
                params.put("discount", discountInput.getText().toString());
            }
            if (icon1Input.getText() != null && !icon1Input.getText().toString().isEmpty()) {
                params.put("icon", icon1Input.getText().toString());
            }
            if (icon2Input.getText() != null && !icon2Input.getText().toString().isEmpty()) {
                params.put("icon2", icon2Input.getText().toString());
            }
            if (icon3Input.getText() != null && !icon3Input.getText().toString().isEmpty()) {
                params.put("icon3", icon3Input.getText().toString());
            }
            if (sizeInput.getText() != null && !sizeInput.getText().toString().isEmpty()) {
                params.put("size", sizeInput.getText().toString());
            }
            if (colorsInput.getText() != null && !colorsInput.getText().toString().isEmpty()) {
                params.put("colors", colorsInput.getText().toString());
            }
            if (descriptionInput.getText() != null && !descriptionInput.getText().toString().isEmpty()) {
                params.put("description", descriptionInput.getText().toString());
            }
            if (weightInput.getText() != null && !weightInput.getText().toString().isEmpty()) {
                params.put("weight", weightInput.getText().toString());
            }

            // The selected spinner position maps to a unit string, for example position 1 gives
            // "G".
            int selectedWeightUnitIndex = weightUnitSpinner.getSelectedItemPosition();
            String selectedWeightUnit = weightUnits[selectedWeightUnitIndex];
            if (selectedWeightUnit != null && !selectedWeightUnit.toString().isEmpty()) {
                params.put("weight_unit", selectedWeightUnit);
            }

            // The request is built with the path, the parameters and both listeners; the Activity
            // is passed as the first argument.
            activeRequest = new CustomVolleyJsonRequest(this,
                    "vendor_new_product/" + id, params,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("TAG",response);
                            try {
                                Log.d("DevLog", response);
                                // The body is expected to be a JSON array of objects, each
                                // carrying "message" and "status". A status of 0 shows that
                                // message, 1 opens SearchProduct and finishes this screen, and any
                                // other value only hides errorText.
                                if (response != null) {
                                    JSONArray jsonArray = new JSONArray(response);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                                        final String message = jsonObj.getString("message");
                                        responseStatus = jsonObj.getInt("status");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (responseStatus == DEFAULT_STATUS) {
                                                    errorText.setText(message);
                                                    errorText.setVisibility(View.VISIBLE);
                                                } else {
                                                    errorText.setVisibility(View.GONE);
                                                }
                                                if (responseStatus == 1) {
                                                    startActivity(new Intent(VendorProductEdit.this, SearchProduct.class));
                                                    finish();
                                                }
                                            }
                                        });


                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error, the progress indicator is dismissed and a
                    // generic toast is shown.
                    VolleyLog.d("TAG", "Error: " + error.getMessage());
                    activeRequest.dismissProgress();
                    Toast.makeText(VendorProductEdit.this, "An error occurred", Toast.LENGTH_LONG).show();
                }
            });
            // Allows a 20000 ms timeout with one retry and a backoff multiplier of 1.0, so the
            // retry also waits 20000 ms.
            activeRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
            activeRequest.addToRequestQueue(activeRequest);
        }
        // Lets a second view flip the checkbox, so tapping it behaves the same as tapping the
        // checkbox itself.
        if (v.getId() == R.id.all) {
            if (cashOnDeliveryCheckBox.isChecked()) {
                cashOnDeliveryCheckBox.setChecked(false);
            } else {
                cashOnDeliveryCheckBox.setChecked(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The second press within the window defers to the default back handling. The first press
        // only arms the flag and shows a hint.
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }

        backPressedOnce = true;
        Toast.makeText(this, "Press back again to back", Toast.LENGTH_SHORT).show();

        // ResetBackPressTask is posted to run 2000 ms later with the arguments 16 and this
        // Activity.
        new Handler().postDelayed(new ResetBackPressTask(16, this), 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vendor_product_new);
        setTitle(R.string.add_pro);
        // Keeps the soft keyboard hidden when the screen opens, even though the form starts with
        // text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        launchIntent = getIntent();

        errorText = (TextView) findViewById(R.id.error);
        weightUnitSpinner = (Spinner) findViewById(R.id.weight_unit);
        weightInput = (EditText) findViewById(R.id.weight);

        cashOnDeliveryCheckBox = (CheckBox) findViewById(R.id.cashon);
        nameInput = (EditText) findViewById(R.id.name);

        buyRateInput = (EditText) findViewById(R.id.buy_rate);
        sellRateInput = (EditText) findViewById(R.id.sale_rate);
        discountInput = (EditText) findViewById(R.id.discount);
        extraCostInput = (EditText) findViewById(R.id.cost);

        quantityInput = (EditText) findViewById(R.id.pcs);
        expiryDateInput = (EditText) findViewById(R.id.exp);
        icon1Input = (EditText) findViewById(R.id.icon1);
        icon2Input = (EditText) findViewById(R.id.icon2);
        icon3Input = (EditText) findViewById(R.id.icon3);

        sizeInput = (EditText) findViewById(R.id.size);
        colorsInput = (EditText) findViewById(R.id.color);
        pinInput = (EditText) findViewById(R.id.spin);
        descriptionInput = (EditText) findViewById(R.id.description);

        categorySpinner = (Spinner) findViewById(R.id.category);

        // Categories are read from the "categorylist" preference as a JSON array of objects, each
        // with "id" and "name". On JSONException the trace is printed and the spinner gets no
        // adapter.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        try {
            String value = settings.getString("categorylist", null);

            JSONArray ja = new JSONArray(value);
            categoryIds = new String[ja.length()];
            categoryNames = new String[ja.length()];
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jsonObject = ja.getJSONObject(i);
                String categoryId = jsonObject.getString("id");
                String categoryName = jsonObject.getString("name");
                categoryIds[i] = categoryId;
                categoryNames[i] = categoryName;
            }
            // Only the names are shown; the matching id is looked up by position when a category
            // is selected.
            ArrayAdapter adapter = new ArrayAdapter(VendorProductEdit.this, android.R.layout.simple_spinner_item, categoryNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            categorySpinner.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Edit mode: the intent's extras prefill the form. The "cost" extra fills the extra-cost
        // field and "color" fills the colors field, while the request later sends them as
        // "extra_cost" and "colors".
        if(launchIntent.hasExtra("id")){
            setTextIfPresent(nameInput, launchIntent.getExtras().getString("name"));
            setTextIfPresent(buyRateInput, launchIntent.getExtras().getString("buy_rate"));
            setTextIfPresent(sellRateInput, launchIntent.getExtras().getString("sell_rate"));
            setTextIfPresent(discountInput, launchIntent.getExtras().getString("discount"));
            setTextIfPresent(extraCostInput, launchIntent.getExtras().getString("cost"));

            setTextIfPresent(quantityInput, launchIntent.getExtras().getString("qty"));
            setTextIfPresent(expiryDateInput, launchIntent.getExtras().getString("exp_date"));
            setTextIfPresent(icon1Input, launchIntent.getExtras().getString("icon"));
            setTextIfPresent(icon2Input, launchIntent.getExtras().getString("icon2"));
            setTextIfPresent(icon3Input, launchIntent.getExtras().getString("icon3"));


            setTextIfPresent(sizeInput, launchIntent.getExtras().getString("size"));
            setTextIfPresent(colorsInput, launchIntent.getExtras().getString("color"));
            setTextIfPresent(descriptionInput, launchIntent.getExtras().getString("description"));

            // Searches for the category whose id equals the "category_id" extra. It stays -1 when
            // nothing matches, and then the spinner keeps its default position.
            int selectedCategoryIndex = -1;
            for (int i = 0; i < categoryIds.length; i++) {
                if (categoryIds[i].equals(launchIntent.getExtras().getString("category_id"))) {
                    selectedCategoryIndex = i;
                    break;
                }
            }
            if (selectedCategoryIndex != -1) {
                categorySpinner.setSelection(selectedCategoryIndex);
            }

            // The weight unit defaults to "G" when the extra is absent, null or blank. Matching
            // ignores case, so "kg" selects index 0.
            String weightUnit = "G";
            if(launchIntent.hasExtra("weight_unit")) {
                weightUnit = launchIntent.getStringExtra("weight_unit");
            }
            if(weightUnit == null || weightUnit.trim().isEmpty()) {
                weightUnit = "G";
            }
            for (int i = 0; i < weightUnits.length; i++) {
                if (weightUnits[i].equalsIgnoreCase(weightUnit)) {
                    weightUnitSpinner.setSelection(i);
                    break;
                }
            }

            // The prefilled expiry text is parsed as dd-MM-yyyy only to seed the date picker. When
            // parsing fails, date stays null and the picker opens on today.
            String dateString = expiryDateInput.getText().toString();


            DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            Date date = null;
            try {
                date = sdf.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar calendar = Calendar.getInstance();
            if (date != null) {
                calendar.setTime(date);
            }

            // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects, so no
            // adjustment is needed here.
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            // A value of "1" pre-checks the cash-on-delivery box; any other value leaves it as the
            // layout set it.
            String cashOnDeliveryCharge = getIntent().getStringExtra("cash_on_delivery_charge");

            CheckBox cashCheckBox = cashOnDeliveryCheckBox;
            if (cashOnDeliveryCharge.equals("1")) {
                cashCheckBox.setChecked(true);
                if (cashCheckBox.getId() == (R.id.otp)) {

                    cashCheckBox.setClickable(true);
                }
            }
        }


        // Android reports the spinner's initial selection as well, which fills selectedCategoryId
        // with the first or prefilled category without any user tap.
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView parentView, View selectedItemView, int position, long id) {
                selectedCategoryId = categoryIds[position];
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Tapping the expiry field opens a date picker rather than relying on typing, so the text
        // keeps the day-month-year form that onCreate parses.
        expiryDateInput.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                DatePickerDialog datePickerDialog = new DatePickerDialog(VendorProductEdit.this, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        // DatePicker months are zero-based, so 1 is added. Day and month are not
                        // zero-padded, for example day 5 in month index 2 gives "5-3-" followed by
                        // the year, which the dd-MM-yyyy parser still reads.
                        expiryDateInput.setText(selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear);
                    }
                }, year, month, dayOfMonth);
                // Clears the dialog window's background so only the Holo light dialog's own
                // content is drawn.
                datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                datePickerDialog.show();

            }});
    }

    static class ExpiryDateSetListener implements DatePickerDialog.OnDateSetListener {
        @Override
        public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
            throw null;
        }
    }
}
