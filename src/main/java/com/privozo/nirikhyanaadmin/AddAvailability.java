/*
 * Lets the user whose id is stored in shared preferences add dated availability entries to the
 * Firestore collection "dctdrzav" and see their upcoming ones. onCreate reads that id, fills a
 * consultation-type spinner, sets a default date and builds a list query filtered by the id and by
 * dates from that default on. The date picker sets dayName, and the spinner sets consultationType.
 * The done button saves both, with the date, category and ticket size, as one document named by
 * the save time. The list adapter listens only between onStart and onStop.
 */
package com.privozo.nirikhyanaadmin;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AddAvailability  extends AppCompatActivity implements DoczavRecyclerViewAdapter.OnRestaurantpSelectedListener{

    private InputMethodManager inputManager;
    /**
     * Key under the "UnDetails" preferences whose value becomes ownerId, used both as the list
     * filter and as the saved "id" field, so the list shows entries this screen saved for the same
     * id.
     */
    public static final String UN_ID = "unqId";
    /**
     * Key under the "EmDetails" preferences; its value is read into userId.
     */
    public static final String EMAIL_ID = "eMailId";


    public static final String ONC_N = "ONeNam";


    private Calendar calendar;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    private Calendar myCalendar;
    private Date targetDate;

    private String statusValue = "";

    private int hour, minute, year, month, dayOfMonth, yearDefault, monthDefault, dayDefault, minValue;
    private String dateManaged, dateString, dateText, dayText, monthText, minuteString, hourString, meridian, dayName, categoryValue, timeManaged, dateStatus, slotValue, dateStatusCopy, dayCopy, tempDate,deliveryChannel ;
    private int exchangeCount = 0;
    private int checkUpdate = 0;

    /**
     * Built once in onCreate from the default date; picking another date does not rebuild it, so
     * the list always starts from the default date.
     */
    private Query query;
    private String category,consultationType,feePrice;
    private int ticketSize = 0;
    private String formattedDate,clinicVisitSlot;
    private RecyclerView dateList;
    private AppCompatButton doneButton;
    private EditText dateEdit,categoryEdit,ticketSizeEdit;
    private  String ticketSizeText;
    private Spinner consultationSpinner;

    /**
     * Order matters: index 0 is a placeholder label that the done button refuses to save, and the
     * other labels are stored verbatim as "typy".
     */
    private List<String> consultationList;

    private Toolbar toolbar;


     private FirebaseFirestore mDatabase;
    private DoczavRecyclerViewAdapter mAdapter;
    /**
     * Assigned later in onCreate than the click listener that passes it to the dialog; this works
     * because the click reads the field when tapped, after onCreate has finished.
     */
    private DatePickerDialog.OnDateSetListener mOnDateSetListener;

    private ProgressDialog pDialog;

    private String locationId,planKey,ownerId,userType,paymentMethod,extra104, extra105,extra106,userId,paymentMode,txnId,optionType,serviceType;

    private int seats;




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow set in toolBarData arrives here as android.R.id.home and closes the
            // screen.
            case android.R.id.home:
                // Respond to the action bar's Up/Home button

                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_avlbl);
        // Must follow setContentView, because toolBarData looks up the toolbar and title views in
        // that layout.
        toolBarData();

        mDatabase = FirebaseFirestore.getInstance();



        // Falls back to an empty string when nothing is stored, and that value is then used as the
        // query filter.
        ownerId = getSharedPreferences("UnDetails", MODE_PRIVATE).getString(UN_ID, "");

        SharedPreferences preferenceso = getSharedPreferences("EmDetails",
                MODE_PRIVATE);
        userId = preferenceso.getString(EMAIL_ID, "");


        dateEdit              = (EditText) findViewById(R.id.fned);
        categoryEdit          = (EditText) findViewById(R.id.scat);
        ticketSizeEdit        = (EditText) findViewById(R.id.tktsz);
        doneButton            = (AppCompatButton) findViewById(R.id.don);
        dateList              = (RecyclerView) findViewById(R.id.dtcon);

        // Two columns, scrolling vertically; the entries fill the columns in a staggered grid.
        StaggeredGridLayoutManager layoutManager
                = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        dateList.setLayoutManager(layoutManager);






        // Spinner element
        consultationSpinner              = (Spinner) findViewById(R.id.cnstyp);

        // Spinner Drop down elements
        consultationList = new ArrayList<String>();
        consultationList.add("Consultation Type?");
        consultationList.add("From Your Home");
        consultationList.add("Visit Clinic");
        consultationList.add("Both");

        // Creating adapter for spinner
        ArrayAdapter<String> channelAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, consultationList);

        // Drop down layout style - list view with radio button
        channelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        consultationSpinner.setAdapter(channelAdapter);

        consultationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Stores the label text itself, not the index, so the check on the done button
                // compares against the placeholder string.
                consultationType = consultationList.get(i).toString();


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        myCalendar = Calendar.getInstance();

        dateSetListener = new DatePickerDialog.OnDateSetListener() {


            @Override

            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            }

        };


        inputManager =
                (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);


        calendar = new GregorianCalendar();


        Calendar mcurrentTimes = Calendar.getInstance();
        // Taken once here; both the default date below and the picker's limits use this hour, not
        // the hour at the moment of the tap.
        int hours = mcurrentTimes.get(Calendar.HOUR_OF_DAY);

        // Before 13:00 the default date moves to tomorrow. From 13:00 on it stays today, matching
        // the earliest day the picker allows.
        if (hours < 13 || hours >= 24) {

            calendar.add(GregorianCalendar.DATE, 1);

            targetDate = calendar.getTime();

        } else {
            targetDate = calendar.getTime();
        }


        hour = calendar.get(Calendar.HOUR_OF_DAY) + 1;

        minute = calendar.get(Calendar.MINUTE);

        if (hour <= 9) {

            hour = Integer.parseInt("0" + String.valueOf(hour));

            hourString = String.valueOf(hour);
        } else {
            hourString = String.valueOf(hour);
        }

        if (minute <= 9) {

            minute = Integer.parseInt("0" + String.valueOf(minute));

            minuteString = String.valueOf(minute);
        } else {

            minuteString = String.valueOf(minute);

        }


        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        yearDefault = calendar.get(Calendar.YEAR);
        monthDefault = calendar.get(Calendar.MONTH);
        dayDefault = calendar.get(Calendar.DAY_OF_MONTH);

        dateManaged = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(dayOfMonth);
        dayText = String.valueOf(dayOfMonth);
        monthText = String.valueOf(month);

        if (dayOfMonth <= 9) {

            dayOfMonth = Integer.parseInt("0" + String.valueOf(dayOfMonth));
            dayText = String.valueOf(dayOfMonth);
        }


        if (Integer.parseInt(monthText) <= 9) {

            month = Integer.parseInt("0" + String.valueOf(monthText));
            monthText = String.valueOf(month);
        }

        dateManaged = year + "-" + month + "-" + dayOfMonth;
        java.text.SimpleDateFormat displayFormat3 = new java.text.SimpleDateFormat("yyyy-MM-dd");

        yearDefault = year;
        monthDefault = Integer.parseInt(monthText);
        dayDefault = Integer.parseInt(dayText);



        dateEdit.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {

                // calender class's instance and get current date , month and year from calender
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day


                // date picker dialog

                DatePickerDialog dialog = new DatePickerDialog(AddAvailability.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        mOnDateSetListener, mYear, mMonth, mDay);
                // The transparent window background lets the Holo dialog theme draw without the
                // default window frame behind it.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                if ( hours >= 13 && hours < 24) {

                    // Subtracting a second puts the minimum just before now, so today stays
                    // selectable when the screen opened at 13:00 or later.
                    dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

                } else {
                    // Adds 24 hours, so before 13:00 the earliest selectable day is tomorrow.
                    dialog.getDatePicker().setMinDate(System.currentTimeMillis() + (1000 * 60 * 60 * 24));
                }

                // c still holds now, so the latest selectable day is seven days ahead.
                c.add(Calendar.DATE, 7);
                long maxDate = c.getTimeInMillis();

                dialog.getDatePicker().setMaxDate(maxDate);
                dialog.show();

            }
        });


        mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

                // DatePicker months are zero-based, so index 2 becomes 3 before padding.
                monthOfYear = monthOfYear + 1;

                String month = String.valueOf(monthOfYear);
                String day = String.valueOf(dayOfMonth);

                // Zero-padding keeps the text in yyyy-MM-dd form, e.g. month 3 becomes "03" and
                // day 5 becomes "05", so it matches the format the list query compares against.
                if (month.length() == 1) {
                    month = "0" + month;
                }
                if (day.length() == 1) {
                    day = "0" + day;
                }

                String pickedDate = year + "-" + month + "-" + day;

                dateEdit.setText(pickedDate);

                // "EEEE" gives the full weekday name in English. It becomes "typ" on save.
                SimpleDateFormat formatter = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                SimpleDateFormat endFormat = new SimpleDateFormat("yyyy-MM-dd");

                try {
                    Date date1 = endFormat.parse(pickedDate);
                    System.out.println(date1);
                    System.out.println(endFormat.format(date1));

                    // Only updated when parsing succeeds; on a ParseException dayName keeps its
                    // previous value.
                    dayName = String.valueOf(formatter.format(date1));

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                dateStatus = pickedDate;

                // Cleared whenever a new date is picked.
                slotValue = "";




            }

        };


        final int hourValue = mcurrentTimes.get(Calendar.HOUR_OF_DAY);

        SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd");

        String dateI = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        String date_id = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());

        Calendar.getInstance().getTime();


            // Shows the default date, which is tomorrow before 13:00. dateStatus below is always
            // today's date.
            formattedDate = displayFormat.format(calendar.getTime());
            dateEdit.setText(formattedDate);
            dateStatus = dateI;

         dateStatusCopy = dateI;



            slotValue = "";

            SimpleDateFormat formatter = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            SimpleDateFormat endFormat = new SimpleDateFormat("yyyy-MM-dd");


             // Dates are zero-padded yyyy-MM-dd strings, so text order equals date order ("…-03-…"
             // sorts before "…-11-…") and the >= filter keeps entries from the default date on.
             // The whereIn keeps only documents whose "typ" is a full English weekday name, which
             // is what the done button saves, ascending by date, seven at most.
             query = mDatabase.collection("dctdrzav")
                    .whereGreaterThanOrEqualTo("dt", formattedDate)
                    .whereEqualTo("id", ownerId)
                     .whereIn("typ", Arrays.asList("Monday","Tuesday","Wednesday","Thursday","Friday","Saturday","Sunday"))
                    .orderBy("dt", Query.Direction.ASCENDING)
                    .limit(7);

            // RecyclerView
            mAdapter = new DoczavRecyclerViewAdapter(query, this, this) {
                @Override
                protected void onDataChanged() {
                    // Hide content if the query returns empty.
                    if (getItemCount() == 0) {
                        dateList.setVisibility(View.GONE);

                    } else {
                        dateList.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                protected void onError(FirebaseFirestoreException e) {
                    // Show a snackbar on errors
                    Snackbar.make(findViewById(android.R.id.content),
                            "Sorry there was a minor glitch", Snackbar.LENGTH_LONG).show();
                }
            };

            dateList.setAdapter(mAdapter);




        // dayName comes from the default date shown in dateEdit (formattedDate). It changes
        // only when a date is picked.
        try {
            // endFormat and formatter here are the ones declared just above the query, not the
            // ones inside the date listener.
            Date date1 = endFormat.parse(formattedDate);

            dayName = String.valueOf(formatter.format(date1));
        } catch (ParseException e) {
            e.printStackTrace();
        }







        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dateText           = dateEdit.getText().toString().trim();
                category           = categoryEdit.getText().toString().trim();
                ticketSizeText     = ticketSizeEdit.getText().toString().trim();

                // All three text fields must be non-blank after trimming, and the spinner must not
                // be on its placeholder; otherwise nothing is written.
                if ( !TextUtils.isEmpty(dateText) && !TextUtils.isEmpty(category) && !TextUtils.isEmpty(ticketSizeText) &&  !TextUtils.equals(consultationType,"Consultation Type?")) {

                    String currentTimeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    // Used as both the document id and the "cuds" field. A save at 14:05:09 gives
                    // an id ending in 140509, so ids differ only from one second to the next.
                    String dayCol = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

                    // Created per save and dismissed in both the success and failure callbacks, so
                    // it never stays on screen after the write finishes.
                    pDialog = new ProgressDialog(AddAvailability.this);
                    pDialog.setMessage("Almost Done Please Wait...");

                    pDialog.show();


                    Map<String,Object> pD = new HashMap<>();
                    // "dt" is the date text as shown, "scat" is the ticket size text, and "typ" is
                    // the weekday name the list query filters on.
                    pD.put("dt",dateText);
                    pD.put("cat",category);
                    pD.put("id",ownerId);
                    pD.put("scat",ticketSizeText);
                    pD.put("typ",dayName);
                    pD.put("typy",consultationType);
                    pD.put("cuds", dayCol);

                    // set() writes the whole map under the chosen id rather than merging it into
                    // an existing document.
                    mDatabase.collection("dctdrzav").document(dayCol).set(pD).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                            pDialog.dismiss();

                            Toast.makeText(AddAvailability.this,"Successfully Added",Toast.LENGTH_SHORT).show();
                        }
                    })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {

                                    pDialog.dismiss();
                                    Toast.makeText(AddAvailability.this,"Could not save, please try again",Toast.LENGTH_SHORT).show();
                                }
                            });
                }else{
                    Toast.makeText(AddAvailability.this,"Fill All The Fields Correctly",Toast.LENGTH_SHORT).show();
                }



            }
        });
    }

    private void toolBarData() {

        toolbar                      = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Fill Details");
        TextView mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("Fill Your Details");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        // Replaces the default Up arrow with a custom drawable; taps still arrive in
        // onOptionsItemSelected as the home item.
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this,
                R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onStart() {
        // mAdapter is built in onCreate, which runs before onStart, so listening begins as soon as
        // the screen becomes visible.
        super.onStart();

        // Start listening for Firestore updates
        if (mAdapter != null) {
            mAdapter.startListening();
        }
    }

    @Override
    public void onStop() {
        // Pairs with onStart: the adapter listens for Firestore updates only while the screen is
        // visible.
        super.onStop();

        if (mAdapter != null) {
            mAdapter.stopListening();
        }
    }

    /**
     * Required by the adapter's selection interface, since onCreate passes this activity to the
     * adapter; the body is empty, so tapping an entry does nothing.
     */
    @Override
    public void onRestaurantpSelected(DocumentSnapshot doc) {

    }
}
