/*
 * Lets a signed-in owner add an availability entry to the Firestore "srvczav" collection, and
 * shows that owner's upcoming weekday entries in a two-column grid. onCreate reads the owner id
 * from shared preferences and picks a default date: today from 13:00 on, otherwise tomorrow. It
 * then wires a date picker bounded to the next week and a done button that writes the form as one
 * document. The date field and the shared dayName field are set first from the default date and
 * then by the picker, and the done button reads both. The document's "id", "dt" and "typ" fields
 * are the ones the list query filters on, and the list adapter listens only between onStart and
 * onStop.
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

import androidx.annotation.NonNull;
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

public class AddserAvailability extends AppCompatActivity implements DoczavRecyclerViewAdapter.OnRestaurantpSelectedListener {

    /**
     * Key under which the user id is read from the "EmDetails" preferences.
     */
    public static final String EMAIL_ID = "eMailId";
    public static final String ONC_N = "ONeNam";
    /**
     * Key under which the owner id is read from the "UnDetails" preferences; that id is stored
     * with each entry and filters the list query.
     */
    public static final String UN_ID = "unqId";


    private String subtype;
    private int exchangeFlag=0;
    private int checkUpFlag=0;
    private List<String> consultationList;
    private Spinner consultationSpinner;
    private String consultationType;
    private int sessionEnd;
    private String locationId;

    private EditText dateField;
    private EditText categoryField;
    private EditText ticketSizeField;
    private String dateInput;
    private String categoryText;
    private AppCompatButton doneButton;
    private DoczavRecyclerViewAdapter mAdapter;
    private Query query;
    private FirebaseFirestore mDatabase;
    private Toolbar toolbar;
    private RecyclerView dateList;
    private ProgressDialog progressDialog;
    private String userTarget;
    private InputMethodManager inputManager;
    private String merchantId;
    private String ownerId;
    private String userId;
    private String optionType;
    private String deliveryChannel;
    private String paymentDate;
    private String formattedPrefix;
    private String formattedDate;
    private String dateSuffix;
    private String datePrefix;
    private String hourText;
    private String minuteText;
    /**
     * English weekday name of the chosen date, written as "typ" so the entry can match the query's
     * weekday list.
     */
    private String dayName;
    private Date today;
    private int year;
    private int monthOfYear;
    private int dayOfMonth;
    private int hourOfDay;
    private int minute;
    private int yearDefault;
    private int monthDefault;
    private int dayDefault;
    private Calendar calendar;
    private String txnId;
    private String paymentLink;
    private String paymentMethod;
    private String dateMessage;
    private String timeMessage;
    private String dateValue;
    private DatePickerDialog.OnDateSetListener mOnDateSetListener;
    private int minval;
    private int ticketSizeTotal=0;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    private String paymentOne;
    private String paymentTwo;
    private String paymentThree;
    private int retryCount;
    private Calendar myCalendar;
    private String statusValue="";
    private String dateStringCurrent;
    private String dateString;
    private String todayDate;
    private String dayText;
    private String monthText;
    private String dayCopy;
    private String ticketSize;

    /**
     * The up arrow enabled in toolBarData arrives as android.R.id.home and is sent to
     * onBackPressed, which also finishes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_avlbl);
        // Must run after setContentView, because it looks up the toolbar views in the inflated
        // layout.
        toolBarData();
        mDatabase = FirebaseFirestore.getInstance();
        // Missing preferences give an empty owner id and user id rather
        // than null.
        final SharedPreferences unDetails = getSharedPreferences("UnDetails", MODE_PRIVATE);
        ownerId = unDetails.getString(UN_ID, "");
        final SharedPreferences emDetails = getSharedPreferences("EmDetails", MODE_PRIVATE);
        userId = emDetails.getString(EMAIL_ID, "");

        dateField = (EditText) findViewById(R.id.fned);
        categoryField = (EditText) findViewById(R.id.scat);
        ticketSizeField = (EditText) findViewById(R.id.tktsz);
        doneButton = (AppCompatButton) findViewById(R.id.don);
        dateList = (RecyclerView) findViewById(R.id.dtcon);
        // Two vertical columns, so the upcoming entries (at most seven) are shown as a grid.
        final RecyclerView.LayoutManager mLayoutManager =new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        dateList.setLayoutManager(mLayoutManager);

        consultationSpinner= (Spinner) findViewById(R.id.cnstyp);
        consultationList = new ArrayList<String>();
        // Position 0 is a placeholder prompt, and the done button refuses to save while it is
        // still selected.
        consultationList.add("Consultation Type?");
        consultationList.add("Visit Home");
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, consultationList);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        consultationSpinner.setAdapter(dataAdapter1);
        consultationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Holds the spinner text itself, which is saved as "typy" and compared with the
                // placeholder on save.
                consultationType = consultationList.get(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        myCalendar = Calendar.getInstance();
        // Copies a picked date into myCalendar, keeping the month zero-based as DatePicker
        // delivers it.
        dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            }
        };
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        calendar = new GregorianCalendar();
        Calendar currentDate = Calendar.getInstance();
        // This local hour shadows the hourOfDay field for the rest of onCreate, including inside
        // the click listener below, so the picker bounds use the hour at creation time.
        int hourOfDay = currentDate.get(Calendar.HOUR_OF_DAY);
        // Before 13:00 the default date moves to the next day
        if(hourOfDay < 13 || hourOfDay >= 24)
        {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        today = calendar.getTime();
        // Sets the field to the next hour after the default date's time, with the minute copied
        // alongside.
        this.hourOfDay = calendar.get(Calendar.HOUR_OF_DAY)+1;
        minute = calendar.get(Calendar.MINUTE);
        if (this.hourOfDay <= 9) {
            hourText = "0" + String.valueOf(this.hourOfDay);
            this.hourOfDay = Integer.parseInt(hourText);
            hourText = String.valueOf(this.hourOfDay);
        }
        else
        {
            hourText = String.valueOf(this.hourOfDay);
        }

        if (minute <= 9) {
            minuteText = "0" + String.valueOf(minute);
            minute = Integer.parseInt(minuteText);
            minuteText = String.valueOf(minute);
        }
        else
        {
            minuteText=String.valueOf(minute);
        }
        year = calendar.get(Calendar.YEAR);
        monthOfYear = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        yearDefault = calendar.get(Calendar.YEAR);
        monthDefault = calendar.get(Calendar.MONTH);
        dayDefault = calendar.get(Calendar.DAY_OF_MONTH);
        // monthOfYear comes from Calendar.MONTH and is zero-based, so January gives 0 here.
        dateValue=String.valueOf(year)+"-"+String.valueOf(monthOfYear)+"-"+String.valueOf(dayOfMonth);

        // "dt" is stored as a zero-padded yyyy-MM-dd string, so ascending string order is date
        // order. Only entries dated today or later whose "typ" is one of these English weekday
        // names appear, and at most 7 of them. Mixing equality, whereIn and orderBy on another
        // field needs a Firestore composite index.
        query = mDatabase.collection("srvczav").whereEqualTo("id",ownerId).whereIn("typ", Arrays.asList("Monday","Tuesday","Wednesday","Thursday","Friday","Saturday","Sunday")).whereGreaterThanOrEqualTo("dt", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).orderBy("dt", Query.Direction.ASCENDING).limit(7);
        mAdapter = new DoczavRecyclerViewAdapter(query, this,this) {
            @Override
            protected void onDataChanged() {
                // Hides the grid entirely when the owner has no matching upcoming entries.
                if (getItemCount() == 0) {
                    dateList.setVisibility(View.GONE);
                } else {
                    dateList.setVisibility(View.VISIBLE);
                }
            }
            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Any listener error is shown as a generic snackbar on the root content view; the
                // list keeps whatever it last showed.
                Snackbar.make(findViewById(android.R.id.content),
                        "Sorry there was a minor glitch", Snackbar.LENGTH_LONG).show();
            }
        };
        dateList.setAdapter(mAdapter);
        dayText=String.valueOf(dayOfMonth);
        monthText=String.valueOf(monthOfYear);
        if (dayOfMonth <= 9) {
            dayText = "0" + String.valueOf(dayOfMonth);
            dayOfMonth = Integer.parseInt(dayText);
        }
        if (Integer.parseInt(monthText) <= 9) {
            monthText = "0" + String.valueOf(monthText);
            monthOfYear = Integer.parseInt(monthText);
        }
        dateValue=String.valueOf(year)+"-"+String.valueOf(monthOfYear)+"-"+String.valueOf(dayOfMonth);
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        yearDefault = year;
        // monthText was built from the zero-based month, so this default month is also zero-based.
        monthDefault = Integer.parseInt(monthText);
        dayDefault = Integer.parseInt(dayText);
        dateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the current date, even when the field shows tomorrow by
                // default.
                Calendar cal = Calendar.getInstance();
                int mYear = cal.get(Calendar.YEAR);
                int mMonth = cal.get(Calendar.MONTH);
                int mDay = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(
                        AddserAvailability.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        mOnDateSetListener, mYear, mMonth, mDay);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // From 13:00 on, today stays selectable; the one-second margin keeps the current
                // moment just above the minimum. Before 13:00 the minimum moves a full day ahead,
                // so for a screen opened at 10:00 the earliest choice is tomorrow.
                if(hourOfDay >= 13 && hourOfDay < 24)
                {
                    dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                }
                else {
                    dialog.getDatePicker().setMinDate(System.currentTimeMillis() + 1000 * 60 * 60 * 24);
                }
                // The upper bound is seven days after now in both cases, which matches the query's
                // limit of seven entries.
                cal.add(Calendar.DAY_OF_MONTH,7);
                dialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
                dialog.show();
            }
        });
        mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                String MonthText;
                // DatePicker months are zero-based, so one is added; month index 2 becomes "3" and
                // is then padded to "03".
                MonthText = String.valueOf(month + 1);
                String dayText = String.valueOf(day);
                if (MonthText.length() == 1) {
                    MonthText = "0" + MonthText;
                }
                // Padding keeps the text in yyyy-MM-dd form, such as day 7 giving "07". Without
                // it, string comparison on "dt" would put day "10" before day "7".
                if (dayText.length() == 1) {
                    dayText = "0" + dayText;
                }
                String tempDate = year + "-" + MonthText + "-" + dayText;
                dateField.setText(tempDate);
                // Only the field text and dayName feed the save; dateString is updated here but
                // not read by the done button.
                dateString = tempDate;
                // The day name is always formatted in English, so the stored "typ" matches the
                // query's English weekday list whatever the device's default locale is.
                SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date d1 = dateFormat2.parse(tempDate);
                    System.out.println(d1);
                    System.out.println(dateFormat2.format(d1));
                    // If parsing fails, dayName keeps its previous value, so the weekday from the
                    // default date or an earlier pick is saved.
                    dayName = sdf.format(d1) + "";
                }catch (ParseException e) {
                    e.printStackTrace();
                }
                dateSuffix = "";
            }
        };
        int hours = currentDate.get(Calendar.HOUR_OF_DAY);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currentDateTimeString2 = simpleDateFormat.format(new Date());
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String currentDateTimeString3 = simpleDateFormat2.format(new Date());
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        // Uses the possibly advanced calendar, so the field shows tomorrow before 13:00 and today
        // from 13:00 on.
        formattedDate = sdf.format(calendar.getTime());
        dateField.setText(formattedDate);
        // Unlike the field, this is always the actual current date.
        dateString=currentDateTimeString2;
        dateStringCurrent=currentDateTimeString2;
        dateSuffix = "";
        SimpleDateFormat sdf2 = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        SimpleDateFormat dateFormaty = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // dayName starts from the default date shown in the field, so it is set even if the
            // user never opens the picker.
            dayName = sdf2.format(dateFormaty.parse(formattedDate)) + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The date is read from the field, so it is the default date unless the picker
                // replaced it.
                dateInput = dateField.getText().toString().trim();
                categoryText = categoryField.getText().toString().trim();
                ticketSize = ticketSizeField.getText().toString().trim();
                SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String currentDateTimeString = simpleDateFormat3.format(new Date());
                // The 14-digit timestamp string serves both as the document id and as the stored
                // "cuds" value.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String currentDateTimeString1 = simpleDateFormat.format(new Date());
                // Saving is blocked only by the placeholder consultation type, an empty ticket
                // size, or a ticket size of exactly "0". The category and date are stored as they
                // are.
                if (TextUtils.equals(consultationType, "Consultation Type?") || TextUtils.isEmpty(ticketSize) || "0".equals(ticketSize)) {
                    Toast.makeText(AddserAvailability.this, "All fields are mandatory", Toast.LENGTH_SHORT).show();
                } else {
                    // A new dialog is created on each valid tap, and both the success and failure
                    // listeners dismiss it.
                    progressDialog = new ProgressDialog(AddserAvailability.this);
                    progressDialog.setMessage("Almost Done Please Wait...");
                    progressDialog.show();
                    Map<String, Object> services = new HashMap<>();
                    services.put("dt",dateInput);
                    services.put("cat",categoryText);
                    services.put("id",ownerId);
                    // The ticket size is stored under "scat" as the raw trimmed text, not as a
                    // number.
                    services.put("scat",ticketSize);
                    // dayName is English ("Monday" and so on), so an entry dated today or later is
                    // picked up by the list query's weekday filter.
                    services.put("typ",dayName);
                    services.put("typy",consultationType);
                    services.put("cuds",currentDateTimeString1);
                    // set() replaces any document with the same id, so two saves within the same
                    // second end up as one document holding the later fields.
                    mDatabase.collection("srvczav").document(currentDateTimeString1).set(services).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            progressDialog.dismiss();
                            Toast.makeText(AddserAvailability.this, "Successfully Added", Toast.LENGTH_SHORT).show();
                        }
                    })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // Failure leaves the form filled, so the user can tap done
                                    // again with the same values.
                                    progressDialog.dismiss();
                                    Toast.makeText(AddserAvailability.this, "Sorry there was a minor glitch", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }
        });
        }
    /**
     * Sets the toolbar title and colour, then installs the toolbar as the action bar.
     * getSupportActionBar returns that toolbar only after setSupportActionBar, so the up-arrow
     * setup must come last.
     */
    private void toolBarData() {
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Fill Details");
        TextView title=(TextView)findViewById(R.id.title);
        title.setText("Fill Your Details");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    @Override
    public void onStart() {
        super.onStart();
        // The adapter is created in onCreate, before onStart, so listening is active only while
        // the activity is visible. onStop pairs it with stopListening.
        if (mAdapter != null) {
            mAdapter.startListening();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
    }
    @Override
    public void onBackPressed() {
        // The default back handling runs first, and finish then ends the activity explicitly.
        super.onBackPressed();
        finish();
    }
    @Override
    public void onRestaurantpSelected(DocumentSnapshot doczav) {
    }
}
