/*
 * Shows a pickable list loaded from the server. A POST to the configured base url plus
 * "android/Food_Loct.php" returns a JSON array, and each element becomes a GIT holding "slrprdtyp"
 * as its name and "slrprdid" as its id, which Ct_Adapter renders in the RecyclerView. onCreate
 * sends the first request on a queue of its own. Pulling to refresh calls fetchData, which reloads
 * only while the list shows no rows and otherwise just stops the refresh spinner. A ProgressDialog
 * covers each load and is dismissed on success or error, Back leads to SplashActivity, and RemoveF
 * clears two stored preference entries.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ct_Loc extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener
{
    /**
     * Shared key names; in this class EMAIL_ID is a key in the "EmDetails" preferences, and
     * NOFITEM is both a preferences file name and a key inside that file.
     */
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    public static final String NMS = "Naam";
    public static final String GNDA = "Gndr";
    public static final String MNTA = "mnth";
    public static final String DTA = "dts";
    public static final String CTT = "ctt";
    public static final String STT = "stt";
    public static final String PHN = "Phun";
    public static final String NOFITEM = "nofitem";
    private Toolbar toolbar;
    /**
     * Handler on which mRunnable may be posted; onDestroy removes any pending run of it.
     */
    private Handler mHandler = new Handler();
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressDialog progressBar, progressDialog;
    private DrawerLayout mDrawerLayout;
    private RecyclerView recyclerView;
    /**
     * Queue for fetchData requests, created there on first use and stopped in onDestroy; the queue
     * made in onCreate is a different one.
     */
    private RequestQueue requestQueue;
    private String url;
    /**
     * Backing list shared with the adapter; each load in fetchData replaces both the list and the
     * adapter before responses append to it.
     */
    private List<GIT> listGitItems;
    private RecyclerView.Adapter adapter;
    private LinearLayoutManager layoutManager;
    private int pageOffset;
    private int pageLimit;
    private int requestCount = 1;
    private FloatingActionButton fab;
    private String[] valuesc;
    private boolean doubleBackToExitPressedOnce;
    /**
     * Clears doubleBackToExitPressedOnce when run; onDestroy unposts it so it cannot run after the
     * activity is gone.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doubleBackToExitPressedOnce = false;
        }
    };

    /**
     * Value of the "loc" extra from the starting Intent, or null when that extra is absent.
     */
    private String location;

    /**
     * The toolbar's home arrow is routed to onBackPressed, so it too ends at SplashActivity.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads only when the RecyclerView has no child rows; if rows are on screen it just turns
     * off the swipe spinner and keeps the current data.
     */
    private void fetchData() {
        // getChildCount counts row views laid out now, not listGitItems; an empty response leaves
        // zero children, so the next pull loads again.
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            swipeRefreshLayout.setRefreshing(false);

        } else {
            progressBar = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
            progressBar.setIndeterminate(true);
            progressBar.setMessage("Please Wait...");
            progressBar.show();

            // A fresh list and adapter drop items from earlier loads before the new response is
            // appended.
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            listGitItems = new ArrayList<>();
            adapter = new Ct_Adapter(listGitItems, this, this);
            recyclerView.setAdapter(adapter);

            pageOffset = 0;
            pageLimit = 10;
            url = getResources().getString(R.string.url) + "android/Food_Loct.php";

            // The null params argument is not used by CustomJsonRequest; the POST goes out with
            // that class's empty params map.
            CustomJsonRequest jsArrayRequest = new CustomJsonRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    progressBar.dismiss();

                    // Elements become GIT items in order. If one lacks a field, getString throws,
                    // the trace is printed, and the partly filled GIT is still added; e.g. an
                    // element with "slrprdtyp" but no "slrprdid" adds an item whose name is set
                    // and whose id is not set by this code.
                    for (int i = 0; i < response.length(); i++) {
                        GIT git = new GIT();
                        JSONObject json = null;
                        try {
                            json = response.getJSONObject(i);
                            git.setNms(json.getString("slrprdtyp"));
                            git.setId(json.getString("slrprdid"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        listGitItems.add(git);
                    }
                    // One full refresh after all items of the response are appended.
                    adapter.notifyDataSetChanged();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Every failure closes the dialog and shows a toast. A missing connection has
                    // its own message.
                    VolleyLog.d("Error: " + error.getMessage());
                    progressBar.dismiss();
                    if (error instanceof NoConnectionError)
                        Toast.makeText(Ct_Loc.this, "No internet Access, Check your internet connection.", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(Ct_Loc.this, "Could not load the list. Please try again.", Toast.LENGTH_SHORT).show();

                }
            }) {
                // Overrides the base parser so the body is read as a JSON array instead of a JSON
                // object; the charset comes from the response headers, and a bad charset or bad
                // JSON becomes a ParseError sent to the error listener.
                @Override
                protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {

                    try {

                        String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        JSONArray array = new JSONArray(json);
                        // The cache entry built from the response headers lets Volley cache the
                        // result as those headers allow.
                        return Response.success(array, HttpHeaderParser.parseCacheHeaders(response));
                    } catch (UnsupportedEncodingException e) {
                        return Response.error(new ParseError(e));
                    } catch (JSONException je) {
                        return Response.error(new ParseError(je));
                    }

                }
            };
            // Fetches reuse one request queue, created on first use.
            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(jsArrayRequest);

        }
    }

    /**
     * Pull-to-refresh entry point; whether it really reloads is decided in fetchData.
     */
    @Override
    public void onRefresh() {
        fetchData();
    }

    /**
     * Allows pull-to-refresh only while no rows are shown, matching fetchData, which reloads only
     * in that case.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (recyclerView == null || recyclerView.getChildCount() <= 0) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Sets up the toolbar, swipe layout and an empty list, then shows the wait dialog and sends
     * the first POST; its response fills listGitItems the same way fetchData's does.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ct_loc);
        this.setTitle("Set Location");
        Intent intent = getIntent();
        location = intent.getStringExtra("loc");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        getSharedPreferences("EmDetails", MODE_PRIVATE).getString(EMAIL_ID, "");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(Ct_Loc.this, R.drawable.ic_navigate_before_black_24dp));
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.gr, R.color.r, R.color.bgr, R.color.wh);
        CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        toolbarLayout.setTitleEnabled(false);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Tells RecyclerView that item changes never change its own size, so it can skip relayout
        // of the view itself.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        listGitItems = new ArrayList<>();
        adapter = new Ct_Adapter(listGitItems, this, this);
        recyclerView.setAdapter(adapter);
        setProgressBarIndeterminateVisibility(true);
        progressBar = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressBar.setIndeterminate(true);
        progressBar.setMessage("Please Wait...");
        progressBar.show();
        pageOffset = 0;
        pageLimit = 10;
        url = getResources().getString(R.string.url) + "android/Food_Loct.php";

        CustomJsonRequest jsArrayRequest = new CustomJsonRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressBar.dismiss();

                for (int i = 0; i < response.length(); i++) {
                    GIT git = new GIT();
                    JSONObject json = null;
                    try {
                        json = response.getJSONObject(i);
                        git.setNms(json.getString("slrprdtyp"));
                        git.setId(json.getString("slrprdid"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    listGitItems.add(git);
                }
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            // Unlike fetchData, only a missing connection shows a toast here; any other error just
            // closes the dialog.
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                progressBar.dismiss();
                if (error instanceof NoConnectionError)
                    Toast.makeText(Ct_Loc.this, "No internet Access, Check your internet connection.", Toast.LENGTH_SHORT).show();

            }
        }) {
            // Same array parsing as the request built in fetchData.
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {

                try {

                    String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    JSONArray array = new JSONArray(json);
                    return Response.success(array, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }

            }
        };
        // This queue is made for this one request and is not stored in requestQueue, so onDestroy
        // does not stop it.
        Volley.newRequestQueue(this).add(jsArrayRequest);

    }
    /**
     * Unposts mRunnable and, if fetchData created a queue, stops that queue's dispatchers so it
     * sends nothing further.
     */
    protected void onDestroy() {

        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }

    }
    /**
     * Runs the default Back handling, then starts SplashActivity and finishes, so Back does not
     * simply return to the previous screen.
     */
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(Ct_Loc.this, SplashActivity.class));
        this.finish();
    }

    /**
     * Removes the NOFITEM entry from the NOFITEM preferences file and the EMAIL_ID entry from
     * "EmDetails"; apply updates memory at once and writes to disk in the background.
     */
    public void RemoveF() {
        SharedPreferences settings = getSharedPreferences(NOFITEM, MODE_PRIVATE);
        settings.edit().remove(NOFITEM).apply();
        getSharedPreferences("EmDetails", MODE_PRIVATE).edit().remove(EMAIL_ID).apply();


    }



    /**
     * Returns true without inflating any items, so the options menu stays empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }
    /**
     * Volley request that ignores its params argument: getParams returns the field params, which
     * starts empty, and the parsed result is handed to the given listener. Its own parser reads
     * the body as one JSON object; the instances built in this class override it to read a JSON
     * array.
     */
    public class CustomJsonRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params = new HashMap<String, String>();

        public CustomJsonRequest(int method, String url, Map<String, String> params,
                                 Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            this.listener = reponseListener;
        }
        @Override
        protected void deliverResponse(Object response) {
            // Volley delivers on the main thread; the parsed object, a JSONObject or the JSONArray
            // from the overrides, is passed unchecked to the raw listener.
            listener.onResponse(response);

        }
        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // Volley builds a POST form body from this map; while it is empty, no body is sent.
            return params;

        }



    }

    /**
     * Same behavior as CustomJsonRequest: the params argument is ignored, the body is parsed as a
     * JSON object, and the result goes to the listener.
     */
    public class CustomJsonLRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params = new HashMap<String, String>();

        public CustomJsonLRequest(int method, String url, Map<String, String> params,
                                  Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            this.listener = reponseListener;
        }
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);

        }
        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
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
