/*
 * Fragment that lists food types fetched by one form-encoded POST to the server's Food_Type.php.
 * Request parameters are fixed location and category values plus the "mhd" and "slrd" fragment
 * arguments. Each element of the JSON array reply becomes a GIT named from its "slrprdtyp" field
 * and is appended to inspoList, which the adapter shares by reference. Tapping a row moves the
 * host activity's ViewPager to the page one past that row's index.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Explore extends Fragment {

    public static final String NMS  = "Naam";
    public static final String DTA  = "dts";
    public static final String MNTA = "mnth";
    public static final String PHN = "Phun";
    public static final String GNDA = "Gndr";
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    public static final String STT = "stt";
    public static final String CTT = "ctt";

    ProgressDialog mProgressDialog;

    private String vse;
    private String mhd;
    private String slrd;
    public ListView listview;
    int cv,cvf;
    RecyclerView recyclerView;

    private String url;
    int current_page = 0;
    View loadMoreView;
    private List<GIT> inspoList = new ArrayList<>();
    private int currentPage = 0;
    private boolean loading = true;
    private int previousTotal = 0;
    private int visibleThreshold = 0;
    ArrayList<HashMap<String, String>> arraylist;

    JSONArray jsonarray;
    JSONObject jsonobject;

    ProgressBar progressBar;
    public GIT gitItem;

    private List<GIT> gitItems;


    private ProgressDialog pDialog;

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.sub_items, container, false);
    }

    private SimpleStringRecyclerViewAdapter adapter;

    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Throws ClassCastException unless the host activity is a Food_Sub_Menu.
        Food_Sub_Menu activity = (Food_Sub_Menu) getActivity();

        vse = getArguments().getString("hd");

        // These must be read before the request is built, because the CustomJsonRequest
        // constructor copies mhd and slrd into the POST parameters.
        mhd = getArguments().getString("mhd");
        slrd = getArguments().getString("slrd");
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerview);
        progressBar = (ProgressBar) getView().findViewById(R.id.progressBar1);
        // The spinner stays visible until the success or the error callback hides it.
        progressBar.setVisibility(View.VISIBLE);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);

    // The adapter keeps this same list instance, so rows appended in onResponse show up after
    // notifyDataSetChanged.
    adapter=new SimpleStringRecyclerViewAdapter(getActivity(), inspoList);
    recyclerView.setAdapter(adapter);

            cv = 0;
            cvf = 10;

        // Server base address from the string resource, with the endpoint path appended.
        url = getActivity().getResources().getString(R.string.url) +"android/Food_Type.php";
        // A new queue is made for this one request and stopped in both callbacks once a reply or
        // an error has arrived.
        final RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        CustomJsonRequest jsonObjReq = new CustomJsonRequest(com.android.volley.Request.Method.POST,
                url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressBar.setVisibility(View.GONE);
                // If an element has no "slrprdtyp", the stack trace is printed and a GIT whose
                // name was never set is still added, so the row count always equals the array
                // length.
                for (int i = 0; i < response.length(); i++) {
                    GIT inspo = new GIT();
                    try {
                        inspo.setNms(response.getJSONObject(i).getString("slrprdtyp"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    inspoList.add(inspo);
                }
                adapter.notifyDataSetChanged();
                requestQueue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                progressBar.setVisibility(View.GONE);
                requestQueue.stop();
            }
        }) {
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse arg0) {
                try {
                    String jsonString = new String(arg0.data,
                            HttpHeaderParser.parseCharset(arg0.headers));
                    return Response.success(new JSONArray(jsonString),
                            HttpHeaderParser.parseCacheHeaders(arg0));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };

        requestQueue.add(jsonObjReq);

    }


    /**
     * True only when the adapter has items and the last completely visible position is the final
     * index; for example, 10 items with position 9 fully shown gives true, and NO_POSITION gives
     * false. The layout manager must be a LinearLayoutManager.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
    }


    /**
     * Inner (non-static) request, so its constructor can read the enclosing fragment's mhd and
     * slrd fields. Volley's raw Request type lets the fragment decide through parseNetworkResponse
     * what kind of object is delivered.
     */
    public class CustomJsonRequest extends com.android.volley.Request{

        Map<String, String> params;
        private Response.Listener listener;

        @Override
        protected void deliverResponse(Object response) {
            // Volley calls this with the object made by parseNetworkResponse; the unchecked
            // listener receives it as it is.
            listener.onResponse(response);
        }

        public CustomJsonRequest(int method, String url, Map<String, String> params,
                                 Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // The POST body parameters are built here from three fixed values plus the fragment's
            // mhd and slrd; the params argument is not read.
            Map<String, String> paramsz = new HashMap<String, String>();

            paramsz.put("sdt", "Odisha");
            paramsz.put("csdt", "Brahmapur");
            paramsz.put("cati",     "Food");
            paramsz.put("sutyp",    mhd);
            paramsz.put("si",       slrd);

            this.params = paramsz;
            this.listener = reponseListener;

        }
        @Override
        protected Response parseNetworkResponse(NetworkResponse arg0) {
            try {
                String jsonString = new String(arg0.data,
                        HttpHeaderParser.parseCharset(arg0.headers));
                return Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(arg0));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError{
            return params;
        }
    }

    /**
     * Shows one clickable name per GIT item and uses the host activity's ViewPager for navigation.
     */
    public static class SimpleStringRecyclerViewAdapter
        extends RecyclerView.Adapter<SimpleStringRecyclerViewAdapter.ViewHolder> {

        private final TypedValue mTypedValue = new TypedValue();
        private int mBackground;
        ArrayList<HashMap<String, String>> arraylist;
        JSONArray jsonarray;
        JSONObject jsonobject;
        public ListView listview;
        public GIT gitItem;
        ProgressDialog mProgressDialog;
        public static final String NMS  = "Naam";
        public static final String DTA  = "dts";
        public static final String MNTA = "mnth";
        public static final String PHN = "Phun";
        public static final String GNDA = "Gndr";
        public static final String REG_ID = "regId";
        public static final String EMAIL_ID = "eMailId";
        public static final String STT = "stt";
        public static final String CTT = "ctt";

        private String vse;
        private String mhd;
        int cv,cvf;

        private String url;
        int current_page = 0;
        View loadMoreView;
        private List<GIT> gitItems;
        private List<GIT> inspoList = new ArrayList<>();
        private int currentPage = 0;
        private boolean loading = true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;
        Context context;
        private ProgressDialog pDialog;

    /**
     * Keeps the caller's list instance, not a copy, so the fragment's additions are visible here
     * after a notify.
     */
    public SimpleStringRecyclerViewAdapter(Context context, List<GIT> gitItems) {

        this.gitItems = gitItems;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sub_items_tab, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // position is captured as final, so the click handler uses the index from bind time.
        final GIT git = gitItems.get(position);
        holder.rankText.setText(git.getNms());
        holder.rankText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext();
                ViewGroup parent = (ViewGroup) v.getParent();

                // holder.activity is the Food_Sub_Menu that hosts the pager; row 0 selects page 1,
                // row 1 selects page 2, and so on.
                ViewPager viewPager = (ViewPager)  holder.activity.findViewById(R.id.viewpager);
                viewPager.setCurrentItem(position+1);

            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's current size, so it matches whatever the fragment has appended
        // so far.
        return gitItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each holder takes the image loader from the AppController singleton when it is created.
         */
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();


        public List<String> separated_p;
        public List<String> separated_q;
        public List<String> separated_n;
        public final View mView;
        TextView rankText;
        TextView countryText;
        Spinner spinner;
        int selectedPos;
        Context viewContext;
        Food_Sub_Menu activity;
        ArrayAdapter spinnerAdapter;
        private String item;
        ProgressBar progressBar;
        private String pas;
        private String qny;
        public String mBoundString;
        private String pot;
        private String itemSelected;
        Button addButton;


        public ViewHolder(View view) {
            super(view);
            this.mView = view;
            this.viewContext = view.getContext();
            // The view's context must be a Food_Sub_Menu, or the cast throws ClassCastException
            // while the row is being created.
            this.activity = ((Food_Sub_Menu) view.getContext());

            this.rankText = ((TextView) view.findViewById(R.id.rank));
        }
        /**
         * Appends only a quote mark to the default holder description.
         */
        public String toString() {
            return super.toString() + " '";
        }
        }
    }
}
