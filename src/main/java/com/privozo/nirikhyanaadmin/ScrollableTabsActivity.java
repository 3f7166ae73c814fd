package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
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
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Grocery sub-category page with a ViewPager: a "Browse" tab (BrowseFragment) and one
 * SubItemsListFragment tab per product type from typet.php, in the order BrowseFragment lists
 * them, so its row i opens page i + 1. Expects the "cati" (category) and "scati" (sub-category)
 * extras; every tab gets them as "mhd" and "hd", the type tabs also their type as "type".
 */
public class ScrollableTabsActivity extends AppCompatActivity implements OneFragment.OnDataPass {
    public static final String LOC_NAM = "lOcNam";
    public static final String NOFITEM = "nofitem";
    private String category;
    private String subCategory;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView notifTextView;
    private RequestQueue queue;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fitems);
        category = getIntent().getStringExtra("cati");
        subCategory = getIntent().getStringExtra("scati");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(subCategory);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        notifTextView = (TextView) findViewById(R.id.actionbar_notifcation_textview);
        ImageView cartIcon = (ImageView) findViewById(R.id.cart);
        cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ScrollableTabsActivity.this, Cart.class));
            }
        });

        final ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // "Browse" is always page 0, so the type tabs added below start at page 1.
        adapter.addFrag(new BrowseFragment(), "Browse", null);

        String url = getResources().getString(R.string.url) + "android/typet.php";
        queue = Volley.newRequestQueue(this);
        queue.add(new CustomJsonRequest(Request.Method.POST, url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                String type = response.getJSONObject(i).getString("ptyp");
                                adapter.addFrag(new SubItemsListFragment(), type, type);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The adapter is attached once the types are known, so the pages never
                        // change after that.
                        viewPager.setAdapter(adapter);
                        viewPager.setOffscreenPageLimit(adapter.getCount());
                        tabLayout.setupWithViewPager(viewPager);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                // Without the types the pager still shows its Browse tab.
                viewPager.setAdapter(adapter);
                tabLayout.setupWithViewPager(viewPager);
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart count is read again on return, e.g. after an item was added in Grcry_single.
        String notifCount = getSharedPreferences(NOFITEM, MODE_PRIVATE).getString(NOFITEM, "");
        if (TextUtils.isEmpty(notifCount)) {
            notifTextView.setVisibility(View.GONE);
        } else {
            notifTextView.setText(notifCount);
            notifTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * OneFragment requires its host to take its data; nothing is passed on here.
     */
    @Override
    public void onDataPass(String data) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        queue.stop();
    }

    /**
     * Fragments and titles sit in two parallel lists; index i of each belongs to the same tab.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Gives the fragment the sub-category as "hd", the category as "mhd" and, for a type tab,
         * the type as "type" (null for Browse).
         */
        public void addFrag(Fragment fragment, String title, String type) {
            Bundle args = new Bundle();
            args.putString("hd", subCategory);
            args.putString("mhd", category);
            args.putString("type", type);
            fragment.setArguments(args);
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * POSTs the stored location, the sub-category and the category, the same form BrowseFragment
     * sends to typet.php, and parses the reply as a JSON array.
     */
    public class CustomJsonRequest extends Request<JSONArray> {
        private final Response.Listener<JSONArray> listener;
        private final Map<String, String> params;

        public CustomJsonRequest(int method, String url, Response.Listener<JSONArray> reponseListener,
                                 Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            String locNam = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE).getString(LOC_NAM, "");
            params = new HashMap<>();
            params.put("csdt", locNam);
            params.put("scat", subCategory);
            params.put("cat", category);
            listener = reponseListener;
        }

        @Override
        protected void deliverResponse(JSONArray response) {
            listener.onResponse(response);
        }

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

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }
}
