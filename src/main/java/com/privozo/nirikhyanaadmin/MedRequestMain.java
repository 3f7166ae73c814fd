/*
 * Shows a logged-in user the pending medicine requests for one date, read live from Firestore, and
 * lets them pick another date, open an add screen, move to other screens or log out. onCreate
 * sends a user with no saved email to the login screen. Otherwise it wires the views, watches the
 * astorz collection to decide whether the add button appears, fills the date label with today's
 * date and calls loadConsData. loadConsData builds a query from that label and the saved UN_ID
 * value, then swaps in a new MedrRecyclerViewAdapter after stopping the previous one. onStart and
 * onStop resume and pause that adapter, and onDestroy removes the astorz listener.
 */
package com.privozo.nirikhyanaadmin;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.kcode.permissionslib.main.OnRequestPermissionsCallBack;
import com.kcode.permissionslib.main.PermissionCompat;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnGrvSelectedListener so it can be passed to the adapter as its listener.
 */
public class MedRequestMain extends AppCompatActivity implements MedrRecyclerViewAdapter.OnGrvSelectedListener {

    private Toolbar toolbar;

    /**
     * Preference keys. Each is read from or removed in the SharedPreferences file named alongside
     * it at its use.
     */
    public static final String UN_ID = "unqId";
    public static final String REG_ID = "regId";

    public static final String EMAIL_ID = "eMailId";

    private Calendar calendar;
    private FirebaseFirestore mDatabase;
    ArrayList<HashMap<String, String>> arraylist;
    private FloatingActionButton addFab;
    private List<GIT> listGitItems;
    private int year;
    private int month;
    private int day;
    /**
     * Read only by CustomJsonSearchRequest, which sends it as the newT field.
     */
    private String selectedFolder;
    private String dateString, dayCode, folder;
    private TextView dateView, goDateView;
    private TextView nameView;
    private TextView tv;
    private MedrRecyclerViewAdapter mAdaptertsk;
    private int initialYear;
    private int initialMonth;
    private int initialDay;
    private int minval;
    private int kac;
    /**
     * userName comes from NmDetails under NMS.
     */
    private String minuteText, userid, userName;
    private String hourText;
    Context context;
    private String serviceValue;
    private String selectedDate;
    private String suitType;
    private ImageView cartIcon;
    private String deliveryChoice;
    private Date todayDate;
    private String statusDate;
    private int hour;
    private int minute;
    ProgressDialog mProgressDialog;
    public Button btr;
    private ProgressDialog progressDialog;
    public static final String NMS = "Naam";
    public static final String GNDA = "Gndr";
    public static final String NOFITEM = "nofitem";
    private String choice;
    int current_page = 0;
    private String url;
    private String clients;
    private String customerIdF;

    private String dayText;
    private int selectedIndex;
    private InputMethodManager inputManager;
    private String pricePart3;
    private String monthText;
    private String paymentDate;
    private String paymentMethod;
    private String pricePart1;
    private String pricePart2;
    Process process;
    public static final String ONC_N = "ONeNam";
    public static final String CODZ = "orderids";
    public static final String FNOFITEM = "fnofitem";

    private List<GC> gcList = new ArrayList<>();
    static String idealf = "idealfo";
    JSONObject successResponse;
    JSONArray jsonarray;
    private String selection;
    private String nofitems;
    private RecyclerView listView;
    private int timeMode = 1;
    /**
     * mOnDateSetListener is the one given to the date picker. It updates only the date label.
     */
    private DatePickerDialog.OnDateSetListener smOnDateSetListener;
    private DatePickerDialog.OnDateSetListener mOnDateSetListener;
    private String optionPref;
    /**
     * Progress dialog for the current loadConsData run. hidePDialog dismisses it and sets it back
     * to null.
     */
    private ProgressDialog pDialog;
    private String today;
    JSONObject jsonobject;
    /**
     * LOC_NAM and LOC_ID are also the names of the preference files that hold them.
     */
    public static final String LOC_ID = "lOcId";
    public static final String LOC_NAM = "lOcNam";
    public static final String CTT = "ctt";
    public static final String STT = "stt";
    public static final String DP_ID = "dPId";
    public static final String NTF = "Noft";
    private ImageLoader imageLoader;
    private LinearLayoutManager layoutManager;
    private String catiguri;
    private String serviceType;
    static String scanKey = "sc";
    static String stateValue = "statum";
    private String scannedCode;
    /**
     * Query behind the current adapter. It is rebuilt on every loadConsData call.
     */
    private Query quertsk;
    /**
     * Registration for the astorz snapshot listener made in onCreate. It is removed in onDestroy.
     */
    private ListenerRegistration storeListener;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's home button shows a power icon (see toolBarData) and logs the user out
        // instead of navigating up.
        if (item.getItemId() == android.R.id.home) {
            logoutuser();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // optionPref is the value saved under UN_ID in UnDetails, or an empty string if none. It
        // filters both Firestore queries and is passed to the profile screen.
        setContentView(R.layout.order_stat_main_med);


        mDatabase = FirebaseFirestore.getInstance();
        context = getApplicationContext();
        SharedPreferences shpa = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        shpa.getString(REG_ID, "");
        SharedPreferences sharedPrefUn = getSharedPreferences("UnDetails", Context.MODE_PRIVATE);
        optionPref = sharedPrefUn.getString(UN_ID, "");

        SharedPreferences sn = getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
        userName = sn.getString(NMS, "");

        // Asks for the listed runtime permissions. A denial only shows a toast, and nothing below
        // checks the outcome, so setup goes on either way.
        PermissionCompat permissionCompat = new PermissionCompat.Builder(this)
                .addPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_CALENDAR,
                        Manifest.permission.READ_CALENDAR,
                        Manifest.permission.READ_PHONE_STATE
                )
                .addPermissionRationale("The permissions if denied might cause unwanted errors")
                .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                    @Override
                    public void onGrant() {
                    }

                    @Override
                    public void onDenied(String permission) {
                        Toast.makeText(MedRequestMain.this, "This Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings", Toast.LENGTH_LONG).show();
                    }
                })
                .build();
        permissionCompat.request();

        // An empty or absent email means nobody is logged in. In that case the user goes to
        // LoginActivityOnce and none of the setup below runs, so mAdaptertsk stays null.
        boolean noUserLoggedIn = TextUtils.isEmpty(getSharedPreferences("EmDetails", Context.MODE_PRIVATE).getString(EMAIL_ID, ""));
      if (noUserLoggedIn) {
          startActivity(new Intent(MedRequestMain.this, LoginActivityOnce.class));
          finish();
      }
      else
      {


          // Must run before anything that uses getSupportActionBar, because it installs the
          // toolbar as the action bar.
          toolBarData();

          dateView = (TextView) findViewById(R.id.dtw);
          goDateView = (TextView) findViewById(R.id.godtw);

            // The layout manager set here is replaced in every loadConsData call.
            listView = findViewById(R.id.listview);
            listView.setHasFixedSize(true);
          layoutManager = new LinearLayoutManager(this);
          listView.setLayoutManager(layoutManager);

        addFab = findViewById(R.id.fab);
        // Starts hidden. The astorz listener below shows it only when its query returns no
        // documents.
        addFab.hide();


        listGitItems = new ArrayList<>();
        // The add button is only offered while this user has no store registered
        storeListener = mDatabase.collection("astorz").whereEqualTo("sulbID", optionPref)
         .addSnapshotListener(new EventListener<QuerySnapshot>() {
          @Override
          public void onEvent(@Nullable QuerySnapshot query,  @Nullable FirebaseFirestoreException e) {
         // If the listener reports an error, the button keeps its current visibility, which is
         // hidden until a successful result arrives.
         if (e != null) {
             return;
         }
         // When e is null, Firestore supplies a non-null snapshot. Any matching document, even
         // one, keeps the button hidden.
         if (query.size() > 0) {
             addFab.hide();
         } else {
        addFab.show();
         }
       }
      });
        addFab.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              Intent i = new Intent(MedRequestMain.this, ClAddMedicineSt.class);
              startActivity(i);

          }
        });

          calendar = new GregorianCalendar();
          todayDate = calendar.getTime();
          // hour and minute are not read elsewhere in this class.
          hour = calendar.get(Calendar.HOUR_OF_DAY) + 1;
          minute = calendar.get(Calendar.MINUTE);

          if (hour <= 9) {
              hour = Integer.parseInt(hourText = "0" + String.valueOf(hour));
              hourText = String.valueOf(hour);
          } else {
              hourText = String.valueOf(hour);
          }
          if (minute <= 9) {
              minute = Integer.parseInt(minuteText = "0" + String.valueOf(minute));
              minuteText = String.valueOf(minute);
          } else {
              minuteText = String.valueOf(minute);
          }

          // Calendar.MONTH is zero-based, so month is one less than the calendar month until it is
          // reassigned below.
          year = calendar.get(Calendar.YEAR);
          month = calendar.get(Calendar.MONTH);
          day = calendar.get(Calendar.DAY_OF_MONTH);
          initialYear = calendar.get(Calendar.YEAR);
          initialMonth = calendar.get(Calendar.MONTH);
          initialDay = calendar.get(Calendar.DAY_OF_MONTH);
          dateString = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day);
          dayText = String.valueOf(day);
          // The +1 turns the zero-based month into the calendar month. For example, month 2 gives
          // monthText "3".
          monthText = String.valueOf(month + 1);
          // Pads to two digits. Day 5 gives dayText "05", while day itself parses back to 5.
          if (day <= 9) {
              day = Integer.parseInt(dayText = "0" + String.valueOf(day));
          }
          if (Integer.parseInt(monthText) <= 9) {
              // Pads the month text, so "3" becomes "03". month then holds the one-based value 3
              // rather than the zero-based 2.
              month = Integer.parseInt(monthText = "0" + String.valueOf(monthText));
          }
          dateString = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day);
          SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
          initialYear = year;
          initialMonth = Integer.parseInt(monthText);
          initialDay = Integer.parseInt(dayText);
          // Writes a yyyy-MM-dd style label such as year-"03"-"05". This text is the date value
          // loadConsData queries on.
          dateView.setText(year + "-" + monthText + "-" + dayText);


          // Must come after the label is set, because loadConsData reads its date from dateView's
          // text.
          loadConsData();

          // Each tap opens the picker on the current date, not on the date already shown.
          dateView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  Calendar cal;
                  cal = Calendar.getInstance();
                  int year = cal.get(Calendar.YEAR);
                  int month = cal.get(Calendar.MONTH);
                  int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
                  // mOnDateSetListener is assigned further down, but this line reads the field
                  // only when the label is tapped, and by then the field is set.
                  DatePickerDialog datePickerDialog = new DatePickerDialog(MedRequestMain.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth, mOnDateSetListener, year, month, dayOfMonth);
                  // Clears the Holo dialog's window background so only the picker itself is drawn.
                  datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                  cal.add(Calendar.DATE, 7);
                  datePickerDialog.show();
              }
          });
          mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {

              @Override
              public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                  String month = String.valueOf(monthOfYear + 1);
                  String day = String.valueOf(dayOfMonth);

                  if (month.length() == 1) {
                      month = "0" + month;
                  }
                  if (day.length() == 1) {
                      day = "0" + day;
                  }
                  selectedDate = year + "-" + month + "-" + day;
                  // Changes only the label. The list is not reloaded until goDateView is tapped.
                  dateView.setText(selectedDate);
                  serviceValue = "";

              }
          };

          // Reloads the list for whatever date the label shows at the moment of the tap.
          goDateView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {

                  loadConsData();

              }
          });
          BottomNavigationView navView = findViewById(R.id.navigation);
          navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);


      }
    }

    /// ============================= recycler view work  ============================================



    private void loadConsData() {
        // Replaces the list of pending requests for the date on the label. Firestore matches dateP
        // as an exact string, so a document appears only if its dateP equals the label text
        // character for character, along with status "Pending" and grvstr equal to optionPref. A
        // progress dialog stays up until the new adapter first reports data.
        gcList = new ArrayList<>();

        String dDate = dateView.getText().toString();
        listView.invalidate();
        // A new single-column vertical staggered grid replaces the layout manager on each load.
        StaggeredGridLayoutManager llm = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        listView.setLayoutManager(llm);
        // Closed by hidePDialog from onDataChanged.
        pDialog = new ProgressDialog(MedRequestMain.this);
        pDialog.setMessage("Loading...");
        pDialog.show();
      quertsk = mDatabase.collection("amedbkng").whereEqualTo("status",  "Pending").whereEqualTo("dateP",dDate)
              .whereEqualTo("grvstr", optionPref);
        // Stops the previous adapter first, so that its query stops feeding updates once this
        // adapter replaces it. On the first call the field is still null.
        if (mAdaptertsk != null) {
            mAdaptertsk.stopListening();
        }
        // Passes this activity both as the selection listener and as the context.
        mAdaptertsk = new MedrRecyclerViewAdapter(quertsk, this, MedRequestMain.this) {
            @Override
            protected void onDataChanged() {
                // Both branches hide the dialog and show the list. An empty result just leaves the
                // list blank.
                if (getItemCount() == 0) {
                    listView.setVisibility(View.VISIBLE);


                    hidePDialog();
                } else {
                    hidePDialog();
                    listView.setVisibility(View.VISIBLE);

                }

            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Show a snackbar on errors


                Snackbar.make(findViewById(android.R.id.content),
                        "Sorry!!! Some error occurred",
                        Snackbar.LENGTH_LONG).show();
            }
        };
        listView.setAdapter(mAdaptertsk);
        // Starts the live query. onStop and onStart pause and resume this same adapter afterwards.
        mAdaptertsk.startListening();
    }

    /**
     * Row taps are handled in the adapter's view holder, which opens the detail screens itself.
     * This callback has no body.
     */
    @Override
    public void onGrvSelected(DocumentSnapshot type) {

    }

    // ============================= navigation view work ============================================



    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            // Each item starts a screen on top of this one, without finishing this activity.
            if (item.getItemId() == R.id.navigation_stock) {
                Intent intent = new Intent(MedRequestMain.this, ConsMedMainActivity.class);
                startActivity(intent);
            } else if (item.getItemId() == R.id.navigation_accpt) {

                Intent intent = new Intent(MedRequestMain.this, AccpMedMainActivity.class);
                startActivity(intent);

            } else if (item.getItemId() == R.id.navigation_reminders) {


                // The profile screen gets the UN_ID value as idz and the fixed label "Medicine
                // Store" as cvs.
                Intent i = new Intent(MedRequestMain.this, ProfileserActivity.class);
                i.putExtra("idz", optionPref);
                i.putExtra("cvs", "Medicine Store");
                startActivity(i);

            }

            // Returning false tells BottomNavigationView not to mark the tapped item as selected.
            return false;
        }
    };


    // ============================= generic template work ============================================


    private void logoutuser() {

        // Removes the login email, so the next launch goes to LoginActivityOnce. The store id in UnDetails
        // and the name in NmDetails are kept.
        Toast.makeText(MedRequestMain.this, "Logged Out Successfully", Toast.LENGTH_SHORT).show();
       // Each remove targets a key inside the preference file of the same or related name. apply()
       // writes in the background.
       getSharedPreferences("orderids", Context.MODE_PRIVATE).edit().remove(CODZ).apply();
        getSharedPreferences("EmDetails", Context.MODE_PRIVATE).edit().remove(EMAIL_ID).apply();
        getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit().remove(REG_ID).apply();
        getSharedPreferences("NtfDetails", Context.MODE_PRIVATE).edit().remove(NTF).apply();
        getSharedPreferences("lOcNam", Context.MODE_PRIVATE).edit().remove(LOC_NAM).apply();
        getSharedPreferences("lOcId", Context.MODE_PRIVATE).edit().remove(LOC_ID).apply();

        // finish() takes this screen off the back stack, so Back from the splash screen cannot
        // return to it.
        startActivity(new Intent(MedRequestMain.this, SplashActivity.class));
        finish();

    }
    @Override
      public void onDestroy() {
        super.onDestroy();
        hidePDialog();
        if (storeListener != null) {
            storeListener.remove();
            storeListener = null;
        }

    }
    /**
     * Setting the field to null makes a second call do nothing. That lets onDestroy and
     * onDataChanged both call it.
     */
    private void hidePDialog() {

        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }
    /**
     * Removes the DP_ID, NOFITEM, EMAIL_ID and REG_ID entries from their preference files.
     * Removing EMAIL_ID alone is enough to send the next launch to the login screen.
     */
    public void RemoveF(){

        getSharedPreferences("DpDetails", Context.MODE_PRIVATE).edit().remove(DP_ID).apply();
        getSharedPreferences("nofitem", Context.MODE_PRIVATE).edit().remove(NOFITEM).apply();
        getSharedPreferences("EmDetails", Context.MODE_PRIVATE).edit().remove(EMAIL_ID).apply();
        getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit().remove(REG_ID).apply();
    }
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        // Replaces the up arrow with a power icon. onOptionsItemSelected turns a tap on it into
        // logoutuser.
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_power_settings_new_white_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {


        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
        // mAdaptertsk is null when onCreate redirected to login, so the check skips the adapter in
        // that case.
        if (mAdaptertsk != null) {
            mAdaptertsk.startListening();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses the live query while the activity is not visible. It is resumed in onStart.
        if (mAdaptertsk != null) {
            mAdaptertsk.stopListening();
        }

    }


    /**
     * A Volley request whose form fields come from SharedPreferences rather than from the params
     * argument. It sends only udst, set to the saved login email, which is an empty string if none
     * is saved. The class is an inner, non-static class so it can call the activity's
     * getSharedPreferences.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequest(int method, String url, Map<String, String> params,
                          Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            SharedPreferences sd = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
            String uids = sd.getString(EMAIL_ID, "");

            Map<String, String> params1 = new HashMap<>();
            params1.put("udst", uids);
            this.params = params1;

            this.listener = reponseListener;
        }

        @Override
        public Map<String, String> getParams()
                throws com.android.volley.AuthFailureError {
            return params;
        }

        @Override
        protected void deliverResponse(Object response) {
            // Passes the JSONObject built in parseNetworkResponse to the caller's listener.
            listener.onResponse(response);
        }


        @Override
        protected com.android.volley.Response parseNetworkResponse(com.android.volley.NetworkResponse response) {

            try {
                // Decodes the body with the charset named in the response headers, then parses it
                // as a single JSON object.
                String json = new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers));

                return com.android.volley.Response.success(new JSONObject(json),
                        com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                // Either failure becomes a ParseError, which Volley sends to the error listener
                // instead of deliverResponse.
                return com.android.volley.Response.error(new ParseError(e));
            } catch (JSONException je) {
                return com.android.volley.Response.error(new com.android.volley.ParseError(je));
            }
        }

    }

    /**
     * Builds its form fields from saved data, not from the params argument. csdt is the saved
     * location name, or an empty string if none is saved. sdt is a fixed literal. newT is
     * selectedFolder as it stands when the request is constructed.
     */
    public class CustomJsonSearchRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonSearchRequest(int method, String url, Map<String, String> params,
                                Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            SharedPreferences sn = getSharedPreferences("lOcNam", Context.MODE_PRIVATE);
            String locationName = (sn.getString(LOC_NAM, ""));

            Map<String, String> params1 = new HashMap<>();
            params1.put("csdt", locationName);
            params1.put("sdt", "Odisha");
            params1.put("newT",selectedFolder);


            this.params = params1;

            this.listener = reponseListener;
        }

        @Override
        public Map<String, String> getParams()
                throws com.android.volley.AuthFailureError {
            return params;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }


        @Override
        protected com.android.volley.Response parseNetworkResponse(com.android.volley.NetworkResponse response) {

            try {
                // Same parsing as CustomJsonRequest: a charset from the headers, then a
                // JSONObject, with encoding or JSON errors returned as a ParseError.
                String json = new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers));

                return com.android.volley.Response.success(new JSONObject(json),
                        com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return com.android.volley.Response.error(new ParseError(e));
            } catch (JSONException je) {
                return com.android.volley.Response.error(new com.android.volley.ParseError(je));
            }
        }

    }
}
