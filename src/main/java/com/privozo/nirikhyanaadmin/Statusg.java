/*
 * Shows the status of one order, identified by the "tys" intent extra. It loads the order's items
 * into a horizontal list, draws a four-step progress timeline and, for approved orders, follows a
 * position on a map. Control runs as a chain of callbacks: onCreate posts to status_n_c.php, and
 * each returned item runs showtimeline. For statuses other than Pending and Cancelled,
 * showtimeline calls chckassignedn, which posts to status_asn.php and then paints the timeline in
 * showTimeInfo. Only Approved goes on to chckassigned and showMapUt, which listen to a Firestore
 * document and re-centre the map. The shared sta field carries the current status between these
 * steps.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Statusg extends AppCompatActivity implements LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {
    ProgressDialog mProgressDialog;
    public static final String DP_ID = "dPId";
    /**
     * Key under which the user's e-mail is read from the "EmDetails" preferences;
     * CustomJsonRequest sends that value as "udst" with every request.
     */
    public static final String EMAIL_ID = "eMailId";
    public static final String NMS = "Naam";
    public static final String NOFITEM = "nofitem";
    public static final String REG_ID = "regId";
    public Button btr;
    private TextView fotxt,fsttxt,scntxt,thrtxt;
    private View fstln,scnln,thln;
    private ImageView fstimg,scnimg,thrimg,foimg;
    private RelativeLayout ghosal;
    private RelativeLayout ghostco;
    private RelativeLayout ghosmp;
    private List<GIT> gcList = new ArrayList<GIT>();
    private String scode,tys;
    ArrayList<HashMap<String, String>> arraylist;
    Context context;
    StatusAdapterr adapter;
    private RecyclerView listView;
    private String url;
    private LinearLayoutManager layoutManager;
    private ProgressDialog pDialog;
    TextView delv;
    private TextView dlvn,dlvd,gvfdbk;
    TextView tut;
    /**
     * Backing list for the RecyclerView adapter; the status_n_c.php response appends one GIT per
     * array element, then notifies the adapter once after the loop.
     */
    private List<GIT> listGitItems;
    private String lng;
    private Double lat;
    /**
     * Delivery fields filled from the status_asn.php response; when the array has several elements
     * the last one overwrites the earlier ones.
     */
    private String delvi;
    private String sta,stad;
    private String delvn;
    private String delvd;
    private String fo;
    private String sela;
    private NetworkImageView dlvm;
    private SupportMapFragment mMapFragment;
    private FirebaseFirestore mDatabase;
    /**
     * Handle of the Firestore snapshot listener opened in showMapUt; kept so a repeated call can
     * replace it and onDestroy can stop it.
     */
    private ListenerRegistration trackRegistration;
    private GoogleApiClient gac;
    private String lt,clients,delvst,choce,catiguri;
    private Double lngz;
    private GoogleMap mMap;
    /**
     * Zoom level used by updateLocationUI when centring the camera on the tracked point.
     */
    private static final int DEFAULT_ZOOM = 17;
    private RelativeLayout aliveco;
  private Toolbar toolbar;
  private ImageLoader imageLoader;
  int current_page = 0;
  JSONObject successResponse;
  JSONArray jsonarray;
  Process processHandle;
  JSONObject jsonobject;
  static String statusKey = "statum";
  static String idealf="idealfo";
  static String scanKey = "sc";

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's up arrow closes this screen; the event is still passed to super afterwards.
    if (item.getItemId() == android.R.id.home)
      finish();

    return super.onOptionsItemSelected(item);
  }

  /**
   * Sets the toolbar title, colour and back arrow, and wires the feedback link. The click listener
   * reads tys when clicked, so it uses the order id read in onCreate just before this call.
   */
  private void toolBarData()
  {
    toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle(getResources().getString(R.string.app_name));
    toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
    setSupportActionBar(toolbar);
    getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    gvfdbk = findViewById(R.id.gvfdbk);
    gvfdbk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent order_det_intent = new Intent(Statusg.this,Feedback_Form.class);
        // The feedback form receives the same order id under the key "odid" that the status
        // requests send.
        order_det_intent.putExtra("odid",tys);
        startActivity(order_det_intent);
      }
    });

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.gcrt_mainst);
    // Keeps the application context rather than the activity itself.
    this.context=getApplicationContext();
ghosal=findViewById(R.id.ghosaliv);
ghosmp=findViewById(R.id.ghostmp);
    mDatabase = FirebaseFirestore.getInstance();
    mMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
    // If Play services cannot be used and the error cannot be resolved by the user, this calls
    // finish(); onCreate still runs the rest of its setup.
    isGooglePlayServicesAvailable();
    if(!isLocationEnabled())
      showAlert();
    Intent orders_intent = getIntent();
    // Order id for this screen; every request built by CustomJsonRequest and the Firestore
    // document path depend on it, so it must be read before the first request is created.
    tys=orders_intent.getStringExtra("tys");
    toolBarData();

    // Client for the location API; it is connected in onStart and disconnected in onStop.
    gac= new GoogleApiClient.Builder(this)
      .addConnectionCallbacks(this)
      .addOnConnectionFailedListener(this)
      .addApi(LocationServices.API)
      .build();
    Intent intent = getIntent();
    sta = intent.getStringExtra("sta");
    if (imageLoader == null) {
      // Shared loader from AppController that the NetworkImageView uses to fetch the delivery
      // image.
      imageLoader = AppController.getInstance().getImageLoader();
    }
    dlvm = (NetworkImageView) findViewById(R.id.dlvb);
    dlvn = (TextView) findViewById(R.id.dlvn);
    dlvd = (TextView) findViewById(R.id.dlvd);
    ghostco = (RelativeLayout) findViewById(R.id.ghostco);
    aliveco = (RelativeLayout) findViewById(R.id.alivecon);
    fstimg = (ImageView) findViewById(R.id.fstimg);
    scnimg = (ImageView) findViewById(R.id.scndimg);
    thrimg = (ImageView) findViewById(R.id.thrimg);
    foimg = (ImageView) findViewById(R.id.forimg);
    fstln = findViewById(R.id.fstln);
    scnln = findViewById(R.id.scndln);
    thln = findViewById(R.id.thln);
    fsttxt = (TextView) findViewById(R.id.fstxt);
    scntxt = (TextView) findViewById(R.id.scntxt);
    thrtxt = (TextView) findViewById(R.id.thrtxt);
    fotxt = (TextView) findViewById(R.id.fotxt);
    listView = findViewById(R.id.listview);
    listView.setHasFixedSize(true);
    // Horizontal, non-reversed layout, so the item cards scroll sideways.
    layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    listView.setLayoutManager(layoutManager);
    listGitItems = new ArrayList<GIT>();
    adapter = new StatusAdapterr(listGitItems, Statusg.this);
    listView.setAdapter(adapter);
    pDialog = new ProgressDialog(this);
    pDialog.setMessage("Loading...");
    // Shown before the first request; the first response or error from any of the three requests
    // dismisses it through hidePDialog.
    pDialog.show();
    tut = findViewById(R.id.tut);
    delv = findViewById(R.id.delv);
  url = getResources().getString(R.string.url) + "android/status_n_c.php";
    RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
    // Passing null params is fine because CustomJsonRequest builds its own body from the stored
    // e-mail and tys.
    CustomJsonRequest jsonObjectRequest = new CustomJsonRequest(Request.Method.POST, url,null,
      new Response.Listener<JSONArray>() {
        @Override
        public void onResponse(JSONArray jsonArray) {
          hidePDialog();
          // Parsing json
          for (int i = 0; i < jsonArray.length(); i++) {
            try {
              JSONObject obj1 = jsonArray.getJSONObject(i);
              GIT git = new GIT();
              git.setId(obj1.getString("id"));
              git.setBran(obj1.getString("brun"));
              git.setQntry(obj1.getString("qnty"));
              git.setPrcu(obj1.getString("pruc"));
              git.setNpr(obj1.getString("numb"));
              git.setStat(obj1.getString("stti"));
              git.setWet(obj1.getString("qnt"));
              git.setDelvc(obj1.getString("delvc"));
              git.setTyp(obj1.getString("ttp"));
              git.setThumbnailUrl(obj1.getString("imgurlon"));
              git.setSlrid(tys);
              git.setSlrd(obj1.getString("pid"));
              // adding Git to Git array
              listGitItems.add(git);
              // These labels are overwritten for each element, so the totals of the last element
              // in the array stay on screen.
              tut.setText("Total(Inc GST) : Rs." + obj1.getString("tu"));
              delv.setText("Inc Delivery Charges : Rs."+obj1.getString("delvc"));
              // sta is overwritten per element, and showtimeline runs once per element with that
              // element's status. With three items, showtimeline runs three times and the last
              // status sets the final timeline.
              sta = obj1.getString("stti");
              // Both outcomes make the same visibility change and call showtimeline; the
              // status-specific work happens inside showtimeline.
              if(TextUtils.equals("Cancelled",sta)){
                ghosal.setVisibility(View.VISIBLE);
                ghosmp.setVisibility(View.GONE);
                showtimeline();
              }
              else
              {
                ghosal.setVisibility(View.VISIBLE);
                ghosmp.setVisibility(View.GONE);
                showtimeline();
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
          //Notifying the adapter of the changes
          adapter.notifyDataSetChanged();
        }
      }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        VolleyLog.d("Error: " + error.getMessage());
        hidePDialog();
      }
    }) {

      @Override
      protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
          String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
          return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
          // Either failure becomes a ParseError that Volley hands to the error listener, which
          // only logs it and hides the dialog.
          return Response.error(new ParseError(e));
        } catch (JSONException je) {
          return Response.error(new ParseError(je));
        }
      }
    };

    requestQueue.add(jsonObjectRequest);
  }
    /**
     * Asks status_asn.php for the delivery person assigned to this order, stores the fields of the
     * last element, then paints the timeline with showTimeInfo. showTimeInfo runs even when the
     * array is empty, using whatever the delivery fields already hold.
     */
    private void chckassignedn() {
url = getResources().getString(R.string.url) + "android/status_asn.php";
      RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
      CustomJsonRequest jsonObjectRequest = new CustomJsonRequest(Request.Method.POST, url,null,
        new Response.Listener<JSONArray>() {
          @Override
          public void onResponse(JSONArray jsonArray) {
            hidePDialog();
            // Parsing json
            for (int i = 0; i < jsonArray.length(); i++) {
              try {
                JSONObject obj1 = jsonArray.getJSONObject(i);
                GIT git = new GIT();
                delvd = obj1.getString("id");
                delvi =obj1.getString("imgurlon");
                delvn=obj1.getString("nma");
                delvst=obj1.getString("stas");
                stad = obj1.getString("stad");

              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
           // Runs after the loop regardless of parse errors, since showTimeInfo depends only on
           // sta and not on the delivery fields.
           showTimeInfo();
          }
        }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          VolleyLog.d("Error: " + error.getMessage());
          hidePDialog();
        }
      }) {

        @Override
        protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
          try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
          } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
          } catch (JSONException je) {
            return Response.error(new ParseError(je));
          }
        }
      };

      requestQueue.add(jsonObjectRequest);
    }

  /**
   * Swaps the placeholder layout for the live one, then colours the steps up to the current
   * status. Earlier steps get the bft colour and a completed icon; the current step gets orange.
   * For "Out For Delivery", steps one and two show "Approved" and "Processed" as done and step
   * three is orange. Any other status only switches layouts.
   */
  private void showTimeInfo() {
    ghostco.setVisibility(View.GONE);
    aliveco.setVisibility(View.VISIBLE);
   if(TextUtils.equals(sta,"Approved")){
     fsttxt.setText(sta+" Live Tracking ");
     fsttxt.setBackgroundColor(this.getResources().getColor(R.color.orange));
     fstimg.setImageResource(R.drawable.delivery_icono);
     // Only the Approved status starts the second status_asn.php request, which leads to showMapUt
     // and live tracking.
     chckassigned();
   }
   else if(TextUtils.equals(sta,"Processed")){
     fstln.setBackgroundColor(this.getResources().getColor(R.color.bft));
     fsttxt.setText("Approved");
     fsttxt.setBackgroundColor(this.getResources().getColor(R.color.bft));
     fstimg.setImageResource(R.drawable.delivery_icong);
     scntxt.setText("In Process");
     scntxt.setBackgroundColor(this.getResources().getColor(R.color.orange));
     scnimg.setImageResource(R.drawable.delivery_icono);
   }
   else if(TextUtils.equals(sta,"Out For Delivery")){
     fstln.setBackgroundColor(this.getResources().getColor(R.color.bft));
     fsttxt.setText("Approved");
     fsttxt.setBackgroundColor(this.getResources().getColor(R.color.bft));
     fstimg.setImageResource(R.drawable.delivery_icong);
     scnln.setBackgroundColor(this.getResources().getColor(R.color.bft));
     scntxt.setText("Processed");
     scntxt.setBackgroundColor(this.getResources().getColor(R.color.bft));
     scnimg.setImageResource(R.drawable.delivery_icong);
     thrtxt.setText(sta);
     thrtxt.setBackgroundColor(this.getResources().getColor(R.color.orange));
     thrimg.setImageResource(R.drawable.delivery_icono);
   }
    else if(TextUtils.equals(sta,"Delivered")){
     fstln.setBackgroundColor(this.getResources().getColor(R.color.bft));
     fsttxt.setText("Approved");
     fsttxt.setBackgroundColor(this.getResources().getColor(R.color.bft));
     fstimg.setImageResource(R.drawable.delivery_icong);
     scnln.setBackgroundColor(this.getResources().getColor(R.color.bft));
     scntxt.setText("Processed");
     scntxt.setBackgroundColor(this.getResources().getColor(R.color.bft));
     scnimg.setImageResource(R.drawable.delivery_icong);
     thln.setBackgroundColor(this.getResources().getColor(R.color.bft));
     thrtxt.setText("Out For Delivery");
     thrtxt.setBackgroundColor(this.getResources().getColor(R.color.bft));
     thrimg.setImageResource(R.drawable.delivery_icong);
     fotxt.setText(sta);
     fotxt.setBackgroundColor(this.getResources().getColor(R.color.bft));
     foimg.setImageResource(R.drawable.delivery_icong);
   }
  }

  /**
   * Same request and parsing as chckassignedn, but its result goes to showMapUt, which shows the
   * delivery person and starts location tracking.
   */
  private void chckassigned() {
    url = getResources().getString(R.string.url) + "android/status_asn.php";
    RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
    CustomJsonRequest jsonObjectRequest = new CustomJsonRequest(Request.Method.POST, url,null,
      new Response.Listener<JSONArray>() {
        @Override
        public void onResponse(JSONArray jsonArray) {
          hidePDialog();
          // Parsing json
          for (int i = 0; i < jsonArray.length(); i++) {
            try {
              JSONObject obj1 = jsonArray.getJSONObject(i);
              GIT git = new GIT();
              delvd = obj1.getString("id");
              delvi =obj1.getString("imgurlon");
              delvn=obj1.getString("nma");
              delvst=obj1.getString("stas");
              stad = obj1.getString("stad");

            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
          // Runs after the loop even when the array is empty or elements failed to parse, so
          // showMapUt may show the field values left from earlier.
          showMapUt();
        }
      }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        VolleyLog.d("Error: " + error.getMessage());
        hidePDialog();
      }
    }) {

      @Override
      protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
          String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
          return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
          return Response.error(new ParseError(e));
        } catch (JSONException je) {
          return Response.error(new ParseError(je));
        }
      }
    };

    requestQueue.add(jsonObjectRequest);
  }

  /**
   * Shows the delivery person's image, name and stad text, then follows the Firestore document
   * odlocstatrack/<order id>. Each change of that document parses its lat and lng strings and
   * triggers a map update.
   */
  private void showMapUt() {
    dlvm.setImageUrl(delvi, imageLoader);
    dlvn.setText(delvn);
    dlvd.setText(stad);
    dlvm.setVisibility(View.VISIBLE);
    dlvn.setVisibility(View.VISIBLE);
    dlvd.setVisibility(View.VISIBLE);
    DocumentReference docRef = mDatabase.collection("odlocstatrack").document(tys);
    // Removes any earlier listener first, so calling showMapUt again keeps a single active
    // listener instead of stacking them.
    if (trackRegistration != null) trackRegistration.remove();
    trackRegistration = docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
      @Override
      public void onEvent(DocumentSnapshot snapshot,
                          FirebaseFirestoreException e) {
        // Listener errors are dropped silently; the map keeps its last position.
        if (e != null) {
          return;
        }

        if (snapshot != null && snapshot.exists()) {
// The coordinates are stored as strings in the document. If either field is absent, getString
// returns null and Double.parseDouble throws inside the callback; a non-numeric string throws
// NumberFormatException.
lt=snapshot.getString("lat");
lng=snapshot.getString("lng");
lat = Double.parseDouble(lt);
lngz = Double.parseDouble(lng);
// lat and lngz are assigned before this call, and updateLocationUI reads them when the map becomes
// ready.
updateUI();
        }
      }
    });
  }

  //Google Map
  private void updateUI() {
    // Each snapshot requests the map again; Maps calls onMapReady on the main thread, so the
    // camera follows every location change.
    mMapFragment.getMapAsync(this);
  }


  /**
   * Installs a custom info window and centres the camera. Because it runs on each update, the
   * adapter is replaced each time with an identical one.
   */
  @Override
  public void onMapReady(GoogleMap googleMap) {
    mMap = googleMap;

    mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

      @Override
      public View getInfoContents(Marker marker) {
        // Inflates with the map container as parent only to get layout params; attachToRoot is
        // false, so the view is returned rather than added.
        View v = getLayoutInflater().inflate(R.layout.custom_info_contents, (FrameLayout) findViewById(R.id.map), false);

        TextView tvLocality = (TextView) v.findViewById(R.id.title);
        tvLocality.setText(marker.getTitle());

        TextView tvLat = (TextView) v.findViewById(R.id.snippet);
        tvLat.setText(marker.getSnippet());

        return v;
      }

      @Override
      public View getInfoWindow(Marker marker) {
        // Returning null here makes Maps draw its default window frame around the view returned by
        // getInfoContents.
        return null;
      }
    });

    updateLocationUI();
  }

  private void updateLocationUI() {

    // Centres on the latest parsed coordinates at zoom 17 with an animated move.
    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lngz), DEFAULT_ZOOM));
    // Disables panning and zooming so the user cannot move the view away from the tracked point
    // between updates.
    mMap.getUiSettings().setAllGesturesEnabled(false);

  }

/**
 * True when either the GPS or the network provider is on; only when both are off does onCreate
 * show the settings prompt.
 */
private boolean isLocationEnabled() {
  LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
  return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
    locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
}

/**
 * Returns true only for SUCCESS. A user-resolvable problem shows Google's error dialog with
 * request code 9000; any other problem closes the activity. Both failure paths return false.
 */
private boolean isGooglePlayServicesAvailable() {
  GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
  int status = googleApiAvailability.isGooglePlayServicesAvailable(this);
  if( status != ConnectionResult.SUCCESS ) {
    if(googleApiAvailability.isUserResolvableError(status)) {
      googleApiAvailability.getErrorDialog(this, status, 9000).show();
    }else{
      finish();
    }
    return false;
  }
  return true;
}

/**
 * Offers to open the system location settings; Cancel only dismisses the dialog, and the screen
 * keeps loading without location.
 */
private void showAlert() {
  AlertDialog.Builder dialog = new AlertDialog.Builder(this);
  dialog.setTitle("Enable Location")
    .setMessage("Your Locations Settings is set to 'Off'.\nPlease Enable Location to use this app")
    .setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int which) {
        Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(myIntent);
      }
    })
    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int which) {
      }
    });
  dialog.show();
}

    private void showMapU() {
           if(TextUtils.equals(sta,"Pending")){
             String img=getResources().getString(R.string.url) + "Def/Def.gif";
             delvi =img;
             dlvm.setImageUrl(delvi, imageLoader);
             dlvn.setText("Delivery boy name will appear here");
             dlvd.setText("Order not assigned yet, updates will appear shortly");
           }
           else if(TextUtils.equals(sta,"Cancelled")){
             String img=getResources().getString(R.string.url) + "Def/Def.gif";
             delvi =img;
             dlvm.setImageUrl(delvi, imageLoader);
             dlvn.setText("No updates to be received");
             dlvd.setText("Sorry!!! We were not able to serve you this time");
           }else {
             chckassigned();
           }
    }

  /**
   * Chooses the first timeline view for the current sta. Pending keeps the placeholder layout, and
   * Cancelled shows a red first step with fixed messages and the default image from the server.
   * Every other status fetches the delivery assignment through chckassignedn.
   */
  private void showtimeline() {
    if(TextUtils.equals(sta,"Pending")){
      ghostco.setVisibility(View.VISIBLE);
      aliveco.setVisibility(View.GONE);
    }
   else if(TextUtils.equals(sta,"Cancelled")){
      ghostco.setVisibility(View.GONE);
      aliveco.setVisibility(View.VISIBLE);
      fsttxt.setText(sta);
      fsttxt.setBackgroundColor(this.getResources().getColor(R.color.r));
      fstimg.setImageResource(R.drawable.delivery_iconr);
      // The default image is loaded from the same server base URL used for the requests.
      String img=getResources().getString(R.string.url) + "Def/Def.gif";
      delvi =img;
      dlvm.setImageUrl(delvi, imageLoader);
      dlvn.setText("No updates to be received");
      dlvd.setText("Sorry!!! We were not able to serve you this time");
    }else {
      chckassignedn();
    }
  }

  @Override
  protected void onStart() {
    // The client is connected before super.onStart, and onStop mirrors this by disconnecting, so
    // it is connected only while the activity is started.
    gac.connect();
    super.onStart();
  }

  @Override
  protected void onStop() {
    gac.disconnect();
    super.onStop();
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    hidePDialog();
    // Stops the Firestore listener so snapshots no longer reach this destroyed activity's views.
    if (trackRegistration != null) trackRegistration.remove();
  }

  /**
   * Dismisses the progress dialog at most once; nulling the field turns later calls from other
   * responses or onDestroy into no-ops.
   */
  private void hidePDialog() {
    if (pDialog != null) {
      pDialog.dismiss();
      pDialog = null;
    }
  }


  @Override
  public void onConnected(@Nullable Bundle bundle) {

  }

  @Override
  public void onConnectionSuspended(int i) {

  }

  @Override
  public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

  }

  @Override
  public void onLocationChanged(Location location) {

  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // super.onBackPressed already finishes this activity by default; finish() is called as well.
    finish();

  }
  /**
   * Raw Volley request that posts a form body of the stored e-mail ("udst") and the order id
   * ("odid"). Its own parseNetworkResponse returns a JSONObject, but each instance in this
   * activity is an anonymous subclass that parses a JSONArray instead. As an inner class it reads
   * tys and the preferences from the enclosing activity when it is built.
   */
  public class CustomJsonRequest extends Request {
    private Response.Listener listener;
    Map<String, String> params;

    public CustomJsonRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener,
                             Response.ErrorListener errorListener) {
      super(method, url, errorListener);
      SharedPreferences prefs = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
         // An empty string is sent when no e-mail has been stored.
         String clients = prefs.getString(EMAIL_ID, "");
        // the passed params are ignored; the user's e-mail and order id are always sent
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("udst", clients);
         // tys is read when the request is constructed, so it must already be set from the intent.
         requestParams.put("odid", tys);
       this.params = requestParams;
      this.listener = reponseListener;
    }

    @Override
    protected void deliverResponse(Object response) {
      // Passes the parsed object straight to the listener; the raw types mean the listener's
      // declared type is not checked here.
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
