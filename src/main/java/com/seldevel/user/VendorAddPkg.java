/*
 * Activity screen for creating or editing a vendor package. onCreate binds the form, fills a type
 * spinner from a fixed JSON list, and pre-fills the fields either from intent extras (when an "id"
 * extra is present) or with defaults of the current time and a date fifteen days ahead. Date and
 * time pickers write formatted text into the expiry fields and update the year, month, day, hour
 * and minute fields, so the next picker opens at the last chosen value. On submit, action()
 * gathers the field text, stored credentials, the selected type id and intent extras into a map
 * and posts it to "vendor_package_edit/". A reply status of 1 finishes any open VendorPackageMain
 * and starts a new one with the same extras.
 */
package com.seldevel.user;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorAddPkg extends AppCompatActivity {

    /**
     * Set in onCreate. Its extras (code, service, sname, ssname, submenu) are read again in
     * action() and in the response handler.
     */
    public Intent intent;
    /**
     * Reply status that means failure. It makes the response handler show the server message.
     */
    public static final int STATUS_ERROR = 0;
    public TextView  errorText;

    /**
     * Overwritten by each element of a submit reply and read later by the UI-thread lambda.
     */
    public int status = STATUS_ERROR;
    public Spinner typeSpinner;
    public EditText pinField;
    public EditText pkgNameField;
    public EditText priceField;
    public EditText commField;
    public EditText imageField;
    public EditText expiryDateField;
    public EditText expiryTimeField;
    /**
     * The initial 2000 is replaced in onCreate before any picker can open. The month is zero-based
     * like Calendar.MONTH (0 is January), and the hour is 0 to 23.
     */
    public int year = 2000, month, day, hour, minute;

    /**
     * Parallel to typeNames: typeIds[i] is the id sent for the name shown at spinner position i.
     */
    public String[] typeIds;
    public String[] typeNames;
    /**
     * Set only by the spinner listener and sent as "type"; it stays null until a selection is
     * reported.
     */
    public String selectedType;
    public final String smsFlag = "0";
    /**
     * Kept in a field so the error listener can call dismissProgress on the same request.
     */
    public CustomVolleyJsonRequest request;


    /**
     * Skips null, empty and the literal text "null". For example, a price extra of "null" leaves
     * priceField unchanged, so its hint or earlier text stays.
     */
    public static void setTextIfNotEmpty(EditText editText, String value) {
        if (value != null && !value.isEmpty() && !value.equals("null")) {
            editText.setText(value);
        }
    }

    /**
     * Click handler for the form. Only the view with id submit does anything; other ids fall
     * through.
     */
    public void action(View view) {
        int id = view.getId();
        if (id == R.id.submit) {
            // A pin shorter than 3 characters gets a toast and no request. For example, "12" is
            // rejected and "123" goes on.
            if (pinField.length() < 3) {
                Toast.makeText(getApplicationContext(), "Please Enter pin", Toast.LENGTH_LONG).show();
                return;
            }
            HashMap<String, String> hashMap = new HashMap<>();
            // Credentials come from preferences under the keys "password" and "phone" and are sent
            // as "password" and "mobile".
            hashMap.put("password", VendorActivity.getPrefString(getApplicationContext(), "password"));
            hashMap.put("mobile", VendorActivity.getPrefString(getApplicationContext(), "phone"));

            // The id is added only when the screen was opened for an existing package. A new
            // package is sent without an "id" key.
            if (intent.hasExtra("id")) {
                hashMap.put("id",intent.getExtras().getString("id"));

            }
            // Each field's current text is sent, so an empty field goes out as an empty string.
            if (pinField.getText().toString() != null) hashMap.put("pin",pinField.getText().toString());
            if (pkgNameField.getText().toString() != null) hashMap.put("name",pkgNameField.getText().toString());
            if (priceField.getText().toString() != null) hashMap.put("price",priceField.getText().toString());
            if (commField.getText().toString() != null) hashMap.put("comm",commField.getText().toString());

            if (imageField.getText().toString() != null) hashMap.put("img",imageField.getText().toString());
            if (expiryDateField.getText().toString() != null) hashMap.put("exp",expiryDateField.getText().toString());
            if (expiryTimeField.getText().toString() != null) hashMap.put("time",expiryTimeField.getText().toString());

            // "code" and "service" are copied from the launching intent. "type" is whatever the
            // spinner last reported.
            hashMap.put("code",intent.getExtras().getString("code"));
            hashMap.put("type", selectedType);
            hashMap.put("sms", "" + smsFlag);
            hashMap.put("service",intent.getExtras().getString("service"));


            // The listener receives the raw reply as a String. The error listener handles network
            // failures separately.
            request = new CustomVolleyJsonRequest(VendorAddPkg.this, "vendor_package_edit/", hashMap,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.d("devuser",response);
                                if(response != null){
                                    try {

                                        // The reply must be a JSON array of objects, each with
                                        // "message" and "status". Any other shape throws
                                        // JSONException, which is only printed, so nothing changes
                                        // on screen.
                                        JSONArray jsonArray = new JSONArray(response);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject obj = jsonArray.getJSONObject(i);
                                            String message = obj.getString("message");
                                            status = obj.getInt("status");
                                            // The lambda runs on the main thread. It captures
                                            // message but reads the status field when it runs, so
                                            // it sees whatever value is in the field at that time.
                                            runOnUiThread(() -> {
                                                // Status 0 shows the server message. Any other
                                                // status hides the error text.
                                                if (status == STATUS_ERROR) {
                                                    errorText.setText(message);
                                                    errorText.setVisibility(View.VISIBLE);
                                                } else {
                                                    errorText.setVisibility(View.GONE);
                                                }
                                                // On success, any existing package list is closed
                                                // and a new VendorPackageMain starts with the same
                                                // extras before this screen finishes, so the list
                                                // reloads.
                                                if (status == 1) {
                                                    // Static reference to an open list screen. When it
                                                    // is null, nothing needs finishing.
                                                    if (VendorPackageMain.instance != null)
                                                        VendorPackageMain.instance.finish();
                                                    Intent vendorPackageIntent = new Intent(VendorAddPkg.this, VendorPackageMain.class);
                                                    vendorPackageIntent.putExtra("code", intent.getExtras().getString("code"));
                                                    vendorPackageIntent.putExtra("sname", intent.getExtras().getString("sname"));
                                                    vendorPackageIntent.putExtra("ssname", intent.getExtras().getString("ssname"));
                                                    vendorPackageIntent.putExtra("service", intent.getExtras().getString("service"));
                                                    vendorPackageIntent.putExtra("submenu", intent.getExtras().getString("submenu"));
                                                    startActivity(vendorPackageIntent);
                                                    finish();
                                                }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On network failure, the progress indicator started by the request is
                    // dismissed and a generic toast is shown.
                    VolleyLog.d("TAG", "Error: " + error.getMessage());
                    request.dismissProgress();
                    Toast.makeText(VendorAddPkg.this, "An error occurred", Toast.LENGTH_LONG).show();
                }
            });
            // DefaultRetryPolicy with one retry and a backoff multiplier of 1.0 adds the current
            // timeout to itself. The first attempt waits 20 s and the retry waits 40 s before the
            // error listener runs.
            int socketTimeout = 20000; // 20 seconds
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0F);
            request.setRetryPolicy(policy);
            // The request is passed to its own addToRequestQueue method.
            request.addToRequestQueue(request);
        }
    }

    /**
     * Views are bound first, then the type list is built, then the fields are pre-filled, and the
     * listeners are attached last. The listeners read year, month, day, hour and minute, which
     * must already hold the defaults or the parsed values.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_package);
        errorText = findViewById(R.id.error);
        pinField = findViewById(R.id.pin);

        // Read before setTitle because the title appends the "code" extra.
        intent = getIntent();
        setTitle(getString(R.string.packages)+" / "+ intent.getExtras().getString("code"));
        typeSpinner = findViewById(R.id.type);
        pkgNameField = findViewById(R.id.pkgname);
        priceField = findViewById(R.id.price);
        commField = findViewById(R.id.comm);
        imageField = findViewById(R.id.img);
        expiryDateField = findViewById(R.id.expdate);
        expiryTimeField = findViewById(R.id.exptime);

        // Default picker position is fifteen days from now at the current time. For example,
        // picking from January 20 starts at February 4, stored as month 1.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 15);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        // Locale.ENGLISH keeps the digits and the AM/PM markers in English whatever the device
        // language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);


        try {
            // The package types come from a fixed literal of five entries with ids 1 to 5. The
            // status values are not read.
            JSONArray jsonArray = new JSONArray("[\n" +
                    "{\"id\":\"1\",\"name\":\"Minutes\",\"status\":\"1\"},\n" +
                    "{\"id\":\"2\",\"name\":\"Internet\",\"status\":\"1\"},\n" +
                    "{\"id\":\"3\",\"name\":\"Bundles\",\"status\":\"1\"},\n" +
                    "{\"id\":\"4\",\"name\":\"Call Rate\",\"status\":\"1\"},\n" +
                    "{\"id\":\"5\",\"name\":\"Others\",\"status\":\"1\"}\n" +
                    "]");
            typeIds = new String[jsonArray.length()];
            typeNames = new String[jsonArray.length()];

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String id = jsonObject.getString("id");
                String name = jsonObject.getString("name");
                typeIds[i] = id;
                typeNames[i] = name;
            }

            // The adapter shows typeNames, so spinner positions line up with indexes into typeIds.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, typeNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            typeSpinner.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Edit mode: the fields are filled from the values the caller passed for the existing
        // package.
        if (intent.hasExtra("id")) {
            String id = intent.getExtras().getString("id");
            String extra = intent.getExtras().getString("extra");
            String name = intent.getExtras().getString("name");
            String price = intent.getExtras().getString("price");
            String comm = intent.getExtras().getString("comm");
            String icon = intent.getExtras().getString("iconf");
            // "exp" holds date and time in one string, in the form day-month-year, then 12-hour
            // time and AM/PM.
            String combinedDateTime = intent.getExtras().getString("exp");

            setTextIfNotEmpty(pkgNameField, name);
            setTextIfNotEmpty(priceField, price);
            setTextIfNotEmpty(commField, comm);
            setTextIfNotEmpty(imageField, icon );

            // If parsing fails, the expiry fields stay empty and the pickers keep the
            // fifteen-days-ahead defaults.
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
            try {
                Date combinedDateTimeDate = inputFormat.parse(combinedDateTime);

                String expanddate = dateFormat.format(combinedDateTimeDate);
                String exptime = timeFormat.format(combinedDateTimeDate);

                setTextIfNotEmpty(expiryDateField, expanddate);
                setTextIfNotEmpty(expiryTimeField, exptime);


                Date dateObj = null;
                Date timeObj = null;

                // The split strings are parsed back to set the picker position. The time-only
                // parse has no real date, but only its hour and minute are read.
                try {
                    dateObj = dateFormat.parse(expanddate);
                    timeObj = timeFormat.parse(exptime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar dateCalendar = Calendar.getInstance();
                if (dateObj != null) {
                    dateCalendar.setTime(dateObj);
                }
                // If dateObj is null, these fall back to today's date, because getInstance starts
                // at the current moment.
                year = dateCalendar.get(Calendar.YEAR);
                month = dateCalendar.get(Calendar.MONTH);
                day = dateCalendar.get(Calendar.DAY_OF_MONTH);

                Calendar timeCalendar = Calendar.getInstance();
                if (timeObj != null) {
                    timeCalendar.setTime(timeObj);
                }
                // HOUR_OF_DAY turns 12-hour text into 0 to 23. For example, "02:30 PM" gives hour
                // 14 and minute 30.
                hour = timeCalendar.get(Calendar.HOUR_OF_DAY);
                minute = timeCalendar.get(Calendar.MINUTE);

            } catch (ParseException e) {
                e.printStackTrace();
            }



            // Finds the spinner position whose id equals the "type" extra. If none matches, the
            // index stays -1 and the spinner keeps its default first item.
            int typeIndex = -1;
            for (int i = 0; i < typeIds.length; i++) {
                if (typeIds[i].equals(intent.getExtras().getString("type"))) {
                    typeIndex = i;
                    break;
                }
            }

            if (typeIndex != -1) {
                typeSpinner.setSelection(typeIndex);
            }


        }else{
            // New package: the time field shows the current time and the date field shows fifteen
            // days ahead, matching the defaults set above.
            String formattedTime = timeFormat.format(new Date());
            setTextIfNotEmpty(expiryTimeField, formattedTime);
            Date currentDate = new Date();
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(currentDate);
            calendar2.add(Calendar.DAY_OF_MONTH, 15);
            Date newDate = calendar2.getTime();
            String expanddate2 = dateFormat.format(newDate);
            expiryDateField.setText(expanddate2);


        }



        // The picker opens at the stored year, month and day, which are the last chosen, parsed or
        // default values.
        expiryDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(VendorAddPkg.this, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, so one is added for display. Choosing
                        // month index 2, day 5 of year y shows "05-03-y".
                        expiryDateField.setText(String.format(Locale.ENGLISH, "%02d-%02d-%d", dayOfMonth, monthOfYear + 1, year));
                        VendorAddPkg.this.year = year;
                        VendorAddPkg.this.month = monthOfYear;
                        VendorAddPkg.this.day = dayOfMonth;
                    }
                }, year, month, day);
                // Clears the dialog window's own background so the Holo dialog theme's appearance
                // shows alone.
                datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                datePickerDialog.show();
            }
        });

        expiryTimeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog timePickerDialog = new TimePickerDialog(VendorAddPkg.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(android.widget.TimePicker timePicker, int hour, int minute) {
                        // Converts 24-hour to 12-hour text: 0 shows as "12 AM", 12 as "12 PM", and
                        // 13:05 as "01:05 PM".
                        String time = String.format("%02d:%02d %s", hour % 12 == 0 ? 12 : hour % 12, minute,
                                hour >= 12 ? "PM" : "AM");
                        expiryTimeField.setText(time);
                        VendorAddPkg.this.hour = hour;
                        VendorAddPkg.this.minute = minute;
                    }
                }, hour, minute, false);

                timePickerDialog.show();
            }
        });

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the chosen position to its id. For example, position 1 ("Internet") sets
                // selectedType to "2".
                selectedType = typeIds[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }





    /**
     * Date listener whose callback always throws a NullPointerException, because throwing null
     * raises one.
     */
    static class ExpiryDateSetListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
            throw null;
        }
    }
}
