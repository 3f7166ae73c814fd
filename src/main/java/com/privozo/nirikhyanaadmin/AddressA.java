/*
 * Shows the signed-in user's saved addresses in a two-column grid and hands the chosen one on to
 * FinalSOrder. onCreate reads the intent extras id, mhd and shd, builds the adapter over gcList,
 * shows a progress dialog and posts the stored e-mail to adrs_n.php through CustomJsonRequest. The
 * response listener turns each JSON object into a GIT, stamps it with the three extras and adds it
 * to gcList, which the adapter holds by reference, then refreshes the grid. Tapping a row's
 * button, or the plth button without an address, starts FinalSOrder and finishes this activity.
 * The progress dialog is dismissed on success, on error or on destroy, whichever comes first.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressA extends AppCompatActivity implements View.OnClickListener{
    public static final String NMS = "Naam";
    public static final String NOFITEM = "nofitem";
    private int nofitem;
    public static final String CODZ = "orderids";
    public static final String REG_ID = "regId";
    /**
     * mhd and shd hold the intent extras of the same names; both are forwarded unchanged to
     * FinalSOrder and copied into every GIT built from the response.
     */
    private String mhd;
    private String shd;
    private ProgressDialog progressDialog;
    public static final String EMAIL_ID = "eMailId";
    public static final String LOC_NAM = "lOcNam";
    Process process;
    public static final String DP_ID = "dPId";
    JSONArray jsonarray;
    String str;
    JSONObject jsonobject;
    ArrayList<HashMap<String, String>> arraylist;
    Context context;
    Menu menu;
    MenuItem menuItem;
    private RecyclerView listView;
    private String nofitems;
    private String cudz;
    private AppCompatButton mndbtn;
    private AppCompatButton typbtn;
    private SubItemsListAdapter adapter;
    /**
     * Backing list of loaded addresses; the adapter receives this same list object, so entries
     * added here show in the grid once notifyDataSetChanged is called.
     */
    private List<GIT> gcList = new ArrayList<>();
    static String Cati = "catiguri";
    static String Typ = "slrprdtyp";
    private String catiguri;
    ProgressDialog mProgressDialog;
    private String url;
    private String cudu;
    RelativeLayout badgeLayout;
    private ImageView crt;
    /**
     * Loading dialog shown while the address request runs; hidePDialog sets it back to null, which
     * is how later calls know it is already gone.
     */
    private ProgressDialog pDialog;
    private Animation.AnimationListener mAnimationListener;
    private String sfo;
    private String sc;
    private ImageLoader imageLoader;
    private ViewFlipper mViewFlipper;
    private TextView tv;
    private int current_page = 0;
    private boolean loading = true;
    private int previousTotal = 0;
    private int visibleThreshold = 0;

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and is treated like a back press;
        // the call still falls through to super.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    String ostt;
    private Context mContext;
    String registrationId;
    TextView tut;
    int tot;

    private Toolbar toolbar;
    /**
     * Queue created for this activity in onCreate, and stopped and cleared in onDestroy.
     */
    private RequestQueue mRequestQueue;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adrsa_main);

        plth = findViewById(R.id.placethiso);
        // toolBarData looks up the toolbar by id, so it has to run after setContentView.
        toolBarData();

        // getStringExtra gives null for any extra the caller did not set; the values are passed
        // along as they are, null included.
        idz = getIntent().getStringExtra("id");
        mhd = getIntent().getStringExtra("mhd");
        shd = getIntent().getStringExtra("shd");



        final CollapsingToolbarLayout collapsingToolbarLayout =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

        // With the collapsing title off, the title set on the toolbar in toolBarData is the one
        // displayed.
        collapsingToolbarLayout.setTitleEnabled(false);

        // Each preference read falls back to an empty string when the key has never been stored.
        SharedPreferences sharedPreferences = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        final String email = sharedPreferences.getString(EMAIL_ID, "");

        SharedPreferences sharedPreferencess = getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
        final String naam = sharedPreferencess.getString(NMS, "");

        SharedPreferences sharedPreferencesz = getSharedPreferences("DpDetails", Context.MODE_PRIVATE);
        final String dpId = sharedPreferencesz.getString(DP_ID, "");

        context = getApplicationContext();

        SharedPreferences sharedPreferencesc = getSharedPreferences("orderids", Context.MODE_PRIVATE);
        cudz = sharedPreferencesc.getString(CODZ, "");

        SharedPreferences sharedPreferencesi = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        registrationId = sharedPreferencesi.getString(REG_ID, "");

        catiguri = getIntent().getStringExtra("cati");

        listView = (RecyclerView) findViewById(R.id.listview);

        // Two columns per row.
        GridLayoutManager mManager = new GridLayoutManager(this, 2);
        listView.setLayoutManager(mManager);


        // The adapter does not keep the idz, mhd and shd arguments; each GIT carries its own
        // copies instead.
        adapter = new SubItemsListAdapter(this, gcList, idz, mhd, shd);
        listView.setAdapter(adapter);
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Loading...");
        // Shown before the request is queued so it covers the whole wait; both the success and the
        // error listener dismiss it.
        pDialog.show();

        mndbtn = (AppCompatButton) findViewById(R.id.manuallySelect);
        typbtn = (AppCompatButton) findViewById(R.id.manuallyType);
        mndbtn.setVisibility(View.GONE);
        // While a finger is down on the grid, parent views are told not to intercept the gesture,
        // and they are released on lift. The event is passed to the RecyclerView by hand and true
        // is returned, so this listener consumes every event itself.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow the parent to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Allow the parent to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Handle RecyclerView touch events.
                v.onTouchEvent(event);
                return true;
            }
        });

        plth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Continues with only the three pass-through extras and no address fields, and
                // finishes this screen so it is removed from the back stack.
                Intent intent = new Intent(context, FinalSOrder.class);
                intent.putExtra("id", idz);
                intent.putExtra("mhd", mhd);
                intent.putExtra("shd", shd);
                startActivity(intent);
                finish();

            }
        });


        // Endpoint is the base URL from the url string resource followed by this script path.
        url = getResources().getString(R.string.url) + "android/adrs_n.php";

        // The null params argument is ignored; CustomJsonRequest builds its own body from the
        // stored e-mail.
        CustomJsonRequest jsonArrayRequest = new CustomJsonRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray tresponse) {
                // Dismissed first, so the dialog goes away even when the array is empty or some
                // entries fail to parse.
                hidePDialog();
                for (int i = 0; i < tresponse.length(); i++) {
                    // A missing key throws JSONException before gcList.add, so only that entry is
                    // dropped and the loop goes on; for example, three objects where the second
                    // lacks lte give two rows.
                    try {
                        JSONObject obj = tresponse.getJSONObject(i);
                        GIT git = new GIT();
                        git.setBran(obj.getString("nass"));
                        git.setTxv(obj.getString("adss"));
                        git.setNpr(obj.getString("lmss"));
                        git.setQntry(obj.getString("ctss"));
                        git.setPrcu(obj.getString("stss"));
                        git.setNms(obj.getString("piss"));
                        git.setId(obj.getString("phss"));
                        git.setLte(obj.getString("lte"));
                        git.setLoe(obj.getString("loe"));
                        // Every GIT carries the extras this screen was opened with, so the row
                        // click can forward them without reaching back into the activity.
                        git.setCodu(idz);
                        git.setCati(mhd);
                        git.setSuty(shd);
                        gcList.add(git);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // One full refresh after the loop rather than one notification per item.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure nothing is added, so the grid stays empty; only a debug log line is
                // written.
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();
            }
        }) {
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONArray(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };
        // The queue is kept in a field so onDestroy can stop it.
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.add(jsonArrayRequest);
    }


    /**
     * Sets the title of the menu item with id 2 to the nofitem count; the menu field must refer to
     * the options menu before this is called.
     */
    public void Updt() {
        menuItem = menu.findItem(2);
        // update the title
        menuItem.setTitle(String.valueOf(nofitem));
    }

    /**
     * Builds a dialog titled with the given provider name; its Settings button opens the system
     * location settings and its Cancel button only closes it.
     */
    public void showSettingsAlert(String provider) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle(provider);

        alertDialog.setMessage("Please click settings to enable location services");

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        // Showing Alert Message
        AlertDialog alert = alertDialog.create();
        alert.show();
        // Button colours are applied after show(), since the dialog's buttons are available only
        // once it has been shown.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a still-open loading dialog so it does not outlive the activity, then stops
        // the queue's dispatchers and drops the reference.
        hidePDialog();
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    /**
     * Setting the field to null makes later calls do nothing; success, error and onDestroy may
     * each call this.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Handles a click on a view with the home id by going back.
        if (view.getId() == android.R.id.home){
            onBackPressed();
            finish();
        }
    }

    /**
     * getSupportActionBar returns the toolbar only after setSupportActionBar, so the up-arrow
     * setup must stay below that call.
     */
    private void toolBarData() {
        // Initializing Toolbar and setting it as the actionbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Select AddressA");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this,
                R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Intent extra id, read in onCreate and forwarded to FinalSOrder.
     */
    private String idz;
    /**
     * Button with id placethiso; it proceeds to FinalSOrder without choosing an address.
     */
    Button plth;
    /**
     * Binds GIT entries to the adrs row layout. ssItems is the activity's gcList itself, so
     * changes to that list reach the grid only after a notify call.
     */
    public static class SubItemsListAdapter extends RecyclerView.Adapter<SubItemsListAdapter.ViewHolder> {

        public static final String MNTA = "mnth";
        public static final String DTA = "dts";
        public static final String CTT = "ctt";
        public static final String NMS = "Naam";
        public static final String PHN = "Phun";
        public static final String STT = "stt";
        public static final String GNDA = "Gndr";
        public static final String EMAIL_ID = "eMailId";
        public static final String REG_ID = "regId";

        private final TypedValue mTypedValue = new TypedValue();
        private int mBackground;
        ArrayList<HashMap<String, String>> arraylist;
        public ListView listview;
        JSONArray jsonarray;
        JSONObject jsonobject;
        View loadMoreView;
        ProgressDialog mProgressDialog;
        public GIT gitItem;
        int current_page = 0;

        // Declare Variables
        int cvf, cv;
        private List<GIT> inspoList = new ArrayList<>();
        private int currentPage = 0;
        private boolean loading = true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;
        Context context;
        private String vse;
        private String mhd;
        private String url;
        private ProgressDialog pDialog;
        private List<GIT> ssItems;
        /**
         * Only context and the list are kept; context must be an Activity, since the row click
         * casts it to finish the screen.
         */
        public SubItemsListAdapter(Context context, List<GIT> ssItems, String idz, String mhdu, String shdu) {
            this.context = context;
            this.ssItems = ssItems;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adrs, parent, false);

            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            // Each getter fills the view named after the JSON key it was read from: bran from nass
            // into nms, txv from adss into adrs, npr into lm, qntry into ct, prcu into st, nms
            // from piss into pin, id from phss into ph.
            final GIT m = ssItems.get(position);
            holder.nms.setText(m.getBran());
            holder.adrs.setText(m.getTxv());
            holder.lm.setText(m.getNpr());
            holder.ct.setText(m.getQntry());
            holder.st.setText(m.getPrcu());
            holder.pin.setText(m.getNms());
            holder.ph.setText(m.getId());


            // A new listener is set on every bind, so a recycled holder always sends the item now
            // at this position.
            holder.rmv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the chosen address fields plus the pass-through extras id, mhd and shd
                    // to FinalSOrder, then finishes the hosting activity.
                    final Intent intent = new Intent(context, FinalSOrder.class);
                    intent.putExtra("id",m.getCodu());
                    intent.putExtra("mhd", m.getCati());
                    intent.putExtra("shd", m.getSuty());
                    intent.putExtra("nam", m.getBran());
                    intent.putExtra("adrs", m.getTxv());
                    intent.putExtra("lm", m.getNpr());
                    intent.putExtra("ct", m.getQntry());
                    intent.putExtra("st", m.getPrcu());
                    intent.putExtra("pin", m.getNms());
                    intent.putExtra("ph", m.getId());
                    context.startActivity(intent);
                    ((Activity)context).finish();
                }
            });

        }

        @Override
        public int getItemCount() {
            return ssItems.size();
        }

        /**
         * Looks up the row views once per holder, from the adrs layout inflated in
         * onCreateViewHolder.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder  {

            public final View mView;
            private TextView nms;
            private TextView adrs;
            private TextView lm;
            private TextView ct;
            private TextView st;
            private TextView pin;
            private TextView ph;
            Button rmv;
            private String idz;
            private String mhd;
            private String shd;
            public String mBoundString;
            ImageLoader imageLoader;
            Context context;
            AddressA activity;
            private String urli;
            private String item;
            public List<String> separated_n;
            public List<String> separated_p;
            public List<String> separated_q;
            private String pot;
            int selectedPos;
            ArrayAdapter spinnerAdapter;
            private String itemSelected;
            ProgressBar progressBar;
            private String qny;
            private String pas;

            public ViewHolder(View view) {
                super(view);

                imageLoader = AppController.getInstance().getImageLoader();
                mView = view;
                if (imageLoader == null) {
                    imageLoader = AppController.getInstance().getImageLoader();
                }
                context = view.getContext();
                // Assumes the row was inflated with an AddressA context; under any other host this
                // cast throws.
                activity = (AddressA) view.getContext();
                urli = context.getResources().getString(R.string.url);
                nms = (TextView) view.findViewById(R.id.nam);
                adrs = (TextView) view.findViewById(R.id.adrs);
                lm = (TextView) view.findViewById(R.id.lm);
                ct = (TextView) view.findViewById(R.id.ct);
                st = (TextView) view.findViewById(R.id.st);
                pin = (TextView) view.findViewById(R.id.pin);
                ph = (TextView) view.findViewById(R.id.ph);
                rmv = (Button) view.findViewById(R.id.rmvbtn);



            }

            @Override
            public String toString() {
                return super.toString() + " '";
            }
        }
    }

    /**
     * Raw Volley request used for the address list; it is an inner class because it reads the
     * activity's shared preferences. The params argument is ignored: the body always carries the
     * one field udst, set to the stored e-mail, or an empty string when none is saved.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;


        public CustomJsonRequest(int method, String url, Map<String,String> params,
                                 Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            SharedPreferences sharedPreferences = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
            String maili = sharedPreferences.getString(EMAIL_ID, "");
            Map<String, String> params1 = new HashMap<>();
            params1.put("udst", maili);
            this.params=params1;
            listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            // Hands the parsed object to the listener without a type check; the subclass in
            // onCreate makes that object a JSONArray.
            listener.onResponse(response);
        }


        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }


}
