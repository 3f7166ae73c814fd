/*
 * Screen where an account adds availability entries to the Firestore collection dctdrzav and sees
 * the ones it already has. onCreate reads the account's unique id from preferences, fills a
 * consultation-type spinner, puts today's or tomorrow's date in the date field depending on the
 * hour, and sets up a date picker that reaches about a week ahead. Picking a date stores it as
 * yyyy-MM-dd and works out its English weekday name into daynm. The save button checks the fields
 * and writes one document whose typ is that weekday, and a live list shows the account's entries
 * while the screen is started.
 */
package com.privozo.nirikhyanaadmin;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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

import java.text.DateFormat;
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

public class AddAvailabilityt extends AppCompatActivity   implements DoczavRecyclerViewAdapter.OnRestaurantpSelectedListener{
    private String dts;
    private String userid2;
    private String plk;
    private EditText fned;
    private AppCompatButton don,mbkng;
    private FirebaseFirestore mDatabase;
    private Toolbar toolbar;
    private ProgressDialog pDialog;
    /**
     * Keys under which the account's email and unique id are read from the EmDetails and UnDetails
     * preference files.
     */
    public static final String EMAIL_ID = "eMailId";
    public static final String UN_ID = "unqId";
    public static final String ONC_N = "ONeNam";
    private String td,tmng,mer;
    private int y,m,d;
    private String hos,mis ;
    private int ho,mi;
    private String cvsv,cvsp,stv="";
    private EditText cat,tktszt;
    private int se;
    private Query quer;
    private String locid;
    private RecyclerView dtcon;
    private DoczavRecyclerViewAdapter mAdapter;
    private int kac;
    private int minval;
    private String onid,formattedDate;
    private String dd1;
    private String mm1;
    private String p104,p106,p105;
    private String dlvch;
    private DatePickerDialog.OnDateSetListener mOnDateSetListener;
    private List<String> listcns;
    private InputMethodManager in;
    private String cnstypt,suty;
    private Spinner cnstyp;
    private Calendar cal;
    private DatePickerDialog.OnDateSetListener date;
    private Calendar myCalendar;
    private int dde,yde,mde;
    private Date tod;
    private String dtsts;
    private String fnedt;
    private String catt;
    private String daynm;
    private String dtmng;
    private String dtstsc;
    private String pmtd,pmtm;
    private String ustpt;
    private String ddc;
    private int exchg=0,chkup=0,tktsz=0;
    private String tktszs;
    private String txnId;

    private String fprcz;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_avlbl);
        toolBarData();
        mDatabase= FirebaseFirestore.getInstance();
        // Both lookups fall back to an empty string, so with no stored id the list query matches
        // documents whose id is empty and new entries are saved with an empty id.
        SharedPreferences prefs2 = getSharedPreferences("EmDetails", MODE_PRIVATE);
        userid2 = prefs2.getString(EMAIL_ID, "");
        SharedPreferences unDetails = getSharedPreferences("UnDetails", MODE_PRIVATE);
        onid = unDetails.getString(UN_ID, "");
        fned=(EditText) findViewById(R.id.fned);
        cat= (EditText) findViewById(R.id.scat);
        tktszt= (EditText) findViewById(R.id.tktsz);
        don = (AppCompatButton) findViewById(R.id.don);
        // Opens the bookings screen for the same account, passing its id under the extra key idz.
        mbkng= (AppCompatButton) findViewById(R.id.mbkng);
        mbkng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddAvailabilityt.this, DocBookingsActivity.class);
                intent.putExtra("idz",onid);
                startActivity(intent);
            }
        });
        dtcon= (RecyclerView) findViewById(R.id.dtcon);
        StaggeredGridLayoutManager staggeredGridLayoutManagerVertical = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager layoutManagerd = new LinearLayoutManager(AddAvailabilityt.this, LinearLayoutManager.VERTICAL, false);

        // Two vertical columns in a staggered grid; the linear manager built just above is never
        // attached.
        dtcon.setLayoutManager(staggeredGridLayoutManagerVertical);
        cnstyp=(Spinner) findViewById(R.id.cnstyp);
        listcns = new ArrayList<String>();
        listcns.add("Consultation Type?");
        listcns.add("From Your Home");
        listcns.add("Visit Clinic");
        listcns.add("Both");

        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, listcns);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cnstyp.setAdapter(dataAdapter);
        cnstyp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder prompt, and the save handler rejects it, so a real
                // type must be chosen before anything is written.
                cnstypt = listcns.get(position).toString();

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        myCalendar = Calendar.getInstance();
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            }

        };
        in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // cal starts at the current moment; the shift below moves it one day ahead, and its date
        // becomes the default shown in the date field.
        cal = new GregorianCalendar();
        Calendar calendar= Calendar.getInstance();
        int todtimeOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        // Before 13:00 the earliest date offered is tomorrow
        if(todtimeOfDay<13||todtimeOfDay>=24){
            cal.add(Calendar.DATE, 1);
        }

        tod= cal.getTime();

        // The hour is taken after any one-day shift, so it is the current hour plus one, for
        // example 14 at 13:20.
        ho = cal.get(Calendar.HOUR_OF_DAY)+1;
        mi = cal.get(Calendar.MINUTE);
        if(ho<=9){
            ho=Integer.parseInt(String.valueOf("0"+String.valueOf(ho)));
            hos=String.valueOf(ho);
        }else{
            hos=String.valueOf(ho);
        }
        if(mi<=9){
            mi=Integer.parseInt(String.valueOf("0"+String.valueOf(mi)));
            mis=String.valueOf(mi);
        }else{
            mis=String.valueOf(mi);
        }
        y=cal.get(Calendar.YEAR);
        m=cal.get(Calendar.MONTH);
        d=cal.get(Calendar.DATE);
        yde=cal.get(Calendar.YEAR);
        mde=cal.get(Calendar.MONTH);
        dde=cal.get(Calendar.DATE);
        // Calendar months are zero-based, so for March m is 2 and the string holds 2, not 03.
        dts=String.valueOf(y)+"-"+String.valueOf(m)+"-"+String.valueOf(d);
        // Lists this account's entries whose typ is a weekday name, oldest dt first, at most
        // seven. Because dt is always saved as zero-padded yyyy-MM-dd, ordering the strings gives
        // date order.
        quer = mDatabase.collection("dctdrzav").whereEqualTo("id",onid).whereIn("typ", Arrays.asList("Monday","Tuesday", "Wednesday", "Thursday","Friday","Saturday","Sunday")).orderBy("dt", Query.Direction.ASCENDING).limit(7);

        // The adapter receives the query, this activity as its selection listener, and the
        // context. Its two overrides toggle the list's visibility and report load errors.
        mAdapter = new DoczavRecyclerViewAdapter(quer, this,AddAvailabilityt.this) {
            @Override protected void onDataChanged() {
                // Hide the list if the query returns empty.
                if (getItemCount() == 0) {
                    dtcon.setVisibility(View.GONE);
                } else {
                    dtcon.setVisibility(View.VISIBLE);
                }
            }


            @Override protected void onError(FirebaseFirestoreException e) {
                // Show a snackbar on errors
                Snackbar.make(findViewById(android.R.id.content),
                        "Sorry there was a minor glitch", Snackbar.LENGTH_LONG).show();

            }
        };
        dtcon.setAdapter(mAdapter);
        dd1=String.valueOf(d);
        mm1=String.valueOf(m);
        if(d<=9){
            dd1="0"+String.valueOf(d);
            d=Integer.parseInt(dd1);
        }
        // Padding then parsing back to int gives the same number, so m keeps its zero-based value;
        // only mm1 keeps the leading zero.
        if(Integer.parseInt(mm1)<=9){
            mm1="0"+mm1;
            m=Integer.parseInt(mm1);
        }
        dts=String.valueOf(y)+"-"+String.valueOf(m)+"-"+String.valueOf(d);
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        yde=y;
        mde=Integer.parseInt(mm1);
        dde=Integer.parseInt(dd1);
        fned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh calendar each tap, so the limits are measured from the moment the picker
                // opens, not from when the screen was created.
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(
                        AddAvailabilityt.this,
                        android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        mOnDateSetListener,
                        year, month, day);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // From 13:00 the minimum is one second ago, so today can still be picked. Earlier,
                // the minimum is now plus 86,400,000 ms, so at 10:00 the first selectable day is
                // tomorrow.
                if(todtimeOfDay>=13&&todtimeOfDay<24){
                    dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                }else{
                    dialog.getDatePicker().setMinDate(System.currentTimeMillis() + 86400000);
                }
                // The latest selectable day is seven days after the current moment, whatever the
                // minimum is, so before 13:00 the picker covers days 1 to 7 ahead and from 13:00
                // days 0 to 7.
                int max = 7 ;
                cal.add(Calendar.DATE, max);
                dialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
                dialog.show();
            }
        });
        mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                String month2;
                String day2;
                // The picker's month is zero-based, so 1 is added. Both parts are padded to two
                // digits: month 2 and day 5 give 03 and 05, so the text reads year-03-05.
                month2= String.valueOf(month+1);
                day2= String.valueOf(day);
                if(month2.length()==1){
                    month2="0"+month2;
                }
                if(day2.length()==1){
                    day2="0"+day2;
                }

                String date = year+"-"+month2+"-" + "" + day2;
                fned.setText(date);
                // EEEE gives the full weekday name in English. That name is saved as
                // typ, and the list query only shows entries whose typ matches its English day
                // names.
                SimpleDateFormat inFormat = new SimpleDateFormat( "EEEE", Locale.ENGLISH);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date ds = null;
                // The text is built from picker numbers, so parsing normally succeeds; if it
                // fails, daynm keeps the weekday of the previous date.
                try {
                    ds = formatter.parse(date);
                    System.out.println(ds);
                    System.out.println(formatter.format(ds));
                    daynm = String.valueOf(inFormat.format(ds));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Records the chosen date and clears cvsv each time a new date is picked.
                dtsts=date;
                cvsv="";
            }
        };
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        DateFormat dff = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currentDateandTime = sdf.format(new Date());
        SimpleDateFormat date2 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String date3 = date2.format(new Date());
        Calendar now= Calendar.getInstance();
        Date datempd=now.getTime();
        // The default date comes from cal, so before 13:00 the field shows tomorrow. The two
        // status strings below are set to today's date regardless.
        formattedDate = dff.format(cal.getTime());
        fned.setText(formattedDate);
        dtsts=currentDateandTime;
        dtstsc=currentDateandTime;
        cvsv="";
        // Works out the weekday of the default date now, so saving without opening the picker
        // still stores a matching typ.
        SimpleDateFormat inFormat = new SimpleDateFormat( "EEEE", Locale.ENGLISH);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date ds = null;
        try {
            ds = formatter.parse(formattedDate);
            daynm = String.valueOf(inFormat.format(ds));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        don.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                fnedt=fned.getText().toString().trim();
                catt=cat.getText().toString().trim();
                tktszs=tktszt.getText().toString().trim();
                // Any blank text field or the placeholder type stops the save with a toast, and
                // nothing is written.
                if (TextUtils.isEmpty(fnedt) || TextUtils.isEmpty(catt)||TextUtils.isEmpty(tktszs)||TextUtils.equals(cnstypt,"Consultation Type?")) {

                    Toast.makeText(AddAvailabilityt.this, "Fill All The Fields Correctly", Toast.LENGTH_SHORT).show();
                    return;

                }else{


                    SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String currentDateandTime2mm = sdfTime.format(new Date());

                    SimpleDateFormat newsdfTime = new SimpleDateFormat("yyyyMMddHHmmss");
                    // The time to the second is both the document id and the cuds field. Two saves
                    // within the same second share an id, and set replaces the earlier document.
                    String newcando = newsdfTime.format(new Date());

                    // Shown before the write starts and dismissed in both the success and failure
                    // listeners, so it closes whatever the outcome.
                    pDialog = new ProgressDialog(AddAvailabilityt.this);
                    pDialog.setMessage("Almost Done Please Wait...");
                    pDialog.show();

                    Map<String, Object> dataToSave = new HashMap<String, Object>();
                    dataToSave.put("dt", fnedt);
                    dataToSave.put("cat",catt);
                    dataToSave.put("id",onid);
                    dataToSave.put("scat",tktszs);
                    // The weekday name ties the entry to the list query's whereIn filter; scat
                    // holds the text from the third input field.
                    dataToSave.put("typ",daynm);
                    dataToSave.put("typy",cnstypt);
                    dataToSave.put("cuds",newcando);

                    mDatabase.collection("dctdrzav").document(newcando)
                            .set(dataToSave)
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    pDialog.dismiss();
                                    Toast.makeText(AddAvailabilityt.this, "Successfully Added", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    pDialog.dismiss();
                                    Toast.makeText(AddAvailabilityt.this, "Could not save, please try again", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }
        });

    }



    /**
     * Looks up views in the inflated layout, so it must run after setContentView. It installs the
     * toolbar as the action bar with a custom up arrow and sets the title in two places.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Fill Details");
        TextView mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("Fill Your Details");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this,R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    /**
     * Pairs with onStop so the Firestore snapshot listener is active only while the screen is
     * started. The null check covers callbacks before the adapter exists.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Start listening for Firestore updates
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
    /**
     * Required by the adapter's listener interface; the body is empty, so tapping an entry does
     * nothing on this screen.
     */
    @Override
    public void onRestaurantpSelected(DocumentSnapshot restaurant) {

    }
}
