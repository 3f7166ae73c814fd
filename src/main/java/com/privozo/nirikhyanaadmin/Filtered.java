/*
 * Shows a paged two-column grid of products for the categories passed in the starting intent,
 * narrowed by filter values saved as a comma-separated preference and ordered by a sort key chosen
 * from a context menu. Each product page is a POST to filtered.php built by the outer
 * CustomJsonRequest, whose constructor reads the activity's offset, limit, sortKey and
 * selectedItems and then adds 10 to offset, so those fields must be set before a request is
 * constructed. Responses are parsed into GIT objects appended to productList, which
 * SubItemsListAdapter renders directly and redraws on notifyDataSetChanged. A horizontal strip is
 * filled from a separate filter request, a toolbar dialog runs live search, and each product card
 * can add an item to the cart, fetching and storing an order id first when none is saved. The cart
 * count lives in the "nofitem" preference: the adapter writes it and the toolbar's cart bar here
 * reads it back.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import com.android.volley.toolbox.Volley;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose callbacks all share the paging fields below, so a reload from the sort menu and a
 * scroll-triggered load both move the same offset.
 */
public class Filtered extends AppCompatActivity {

	/**
	 * Product rows shown by the grid. The same list object is handed to every SubItemsListAdapter
	 * created here, so new pages appear by appending to it and calling notifyDataSetChanged, and
	 * clearing it empties the grid.
	 */
	private List<GIT> productList = new ArrayList<GIT>();
	/**
	 * Entries for the horizontal strip, filled from the "bran" field of each element returned by
	 * tbl_filter_itemsgrsub.php.
	 */
	private List<GIT> categoryItems;
	private List<GIT> listGitItemssu;
	/**
	 * Loading dialog used by the sort reloads. hidePDialog dismisses it and sets the field to
	 * null, so only the dialog last assigned here can be closed through this field.
	 */
	private ProgressDialog pDialog;
	private ProgressDialog progressDialog;
	private String url;
	Context context;
	private RecyclerView.Adapter categoryAdapter;
	private SubItemsListAdapter adapter;
	/**
	 * Name used both for the preference file and for the key inside it that holds the
	 * comma-separated filter choices.
	 */
	public static final String MyPREFERENCES = "MyUserChoice";
	public static final String REG_ID = "regId";
	SharedPreferences sharedpreferences;
	TextView sortButton;
	/**
	 * Last text typed in the search dialog. CustomJsonSearchRequest copies it when constructed, so
	 * it is assigned just before each search request is built.
	 */
	private String searchText;
	/**
	 * Together with mainCategory, the "hd" and "mhd" intent extras. They are sent as scat and cat
	 * with each product page, as hd and mhd with the filter strip request, and passed on to
	 * Filters.
	 */
	private String subCategory;
	private String mainCategory;
	private RecyclerView categoryRecyclerView;
	private DrawerLayout mDrawer;
	private RelativeLayout cartLayout;
	private TextView cartCountText;
	private String cartCount;
	private Toolbar toolbar;
	public static final String EMAIL_ID = "eMailId";
	public static final String NOFITEM = "nofitem";
	public static final String NMS = "Naam";
	public static final String LOC_NAM = "lOcNam";
	public static final String DP_ID = "dPId";
	private NetworkImageView mImageView ;
	private NetworkImageView mImageView1;
	private NetworkImageView mImageView2;
	private NetworkImageView mImageView3;
	private ImageLoader imageLoader;
	ProgressDialog mProgressDialog;
	ArrayList<HashMap<String, String>> arraylist;
	JSONArray jsonarray;
	JSONObject jsonobject;
	ListView listview;
	/**
	 * Value of the "type" intent extra, sent as tcat with every product page and passed on to
	 * Filters.
	 */
	private String type;
	private String[] valuesc;
	/**
	 * Start of the next product page. The outer CustomJsonRequest sends it as co and then adds 10,
	 * so requests built one after another ask for 0, 10, 20 and so on until a reload resets it to
	 * 0.
	 */
	int offset;
	/**
	 * Page size sent as kmf. It is set to 10 wherever it is assigned here, which matches the fixed
	 * step of 10 that offset advances by.
	 */
	int limit;
	/**
	 * Sort value sent as uprukutaluku. It is "xse" at start and after any other context item,
	 * "upruku" after Price Low To High and "taluku" after Price High To Low.
	 */
	private String sortKey;
	int current_page = 0;
	/**
	 * Saved filter choices. Each one is sent as prara_0, prara_1 and so on, and their count is
	 * sent as selnob.
	 */
	ArrayList<String> selectedItems = new ArrayList<String>();
	private LinearLayoutManager layoutManager;
	RecyclerView recyclerView;
	int visibleItemCount ;
	ProgressBar progressBar;
	int totalItemCount; int pastVisiblesItems;
	/** Flag if loading */
	private boolean loading = true;


	TextView filterButton;


	private ListView listView;
	/**
	 * Queue that sharedQueue creates on first use, for paging and search requests; onDestroy stops
	 * it.
	 */
	private RequestQueue requestQueue;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_search, menu);
		return true;
	}
	/**
	 * The search item opens the search dialog and the home arrow closes this screen. In both cases
	 * the item is still passed to the superclass, and its result is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_search) {
			loadToolBarSearch();
		} else if (id == android.R.id.home) {
			finish();
		}

		return super.onOptionsItemSelected(item);
	}
	/**
	 * Sets up the toolbar with an up arrow and shows the cart bar only when a count is stored.
	 * onResume repeats the cart part, so the bar reflects adds made in the meantime.
	 */
	private void toolBarData()
	{
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getResources().getString(R.string.app_name));
		toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_navigate_before_black_24dp));
		cartCountText = (TextView) findViewById(R.id.actionbar_notifcation_textview);
		cartLayout = (RelativeLayout) findViewById(R.id.cartcon);
		// Tapping the cart bar opens Cart and leaves this screen on the back stack.
		cartLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent cartIntent = new Intent(Filtered.this, Cart.class);
				startActivity(cartIntent);
			}
		});
		// The file and the key are both "nofitem", the same names the adapter's addToCart writes,
		// so a successful add is picked up here.
		SharedPreferences sharedpref= getSharedPreferences(NOFITEM, Context.MODE_PRIVATE);
		cartCount=sharedpref.getString(NOFITEM,"");
		// An empty string means no count has been stored yet, and the bar is hidden. A stored "3"
		// is shown as "3 items in your cart".
		if(TextUtils.isEmpty(cartCount))
		{
			cartLayout.setVisibility(View.GONE);
		}else{
			cartCountText.setText(cartCount+" items in your cart");
			cartLayout.setVisibility(View.VISIBLE);
		}
	}
	//ToolBar Search
	public void loadToolBarSearch() {
		// The saved list read by SharedPreference.loadList seeds the suggestions. A null or empty
		// result is replaced by a new empty list below, so the adapter is never given null.
		ArrayList<String> list = SharedPreference.loadList(this, "TAKEOFFANDROID", "Countries");
		View viewToolSearch = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
		final LinearLayout llParentToolSearch = (LinearLayout) viewToolSearch.findViewById(R.id.parent_toolbar_search);
		ImageView imgToolBack = (ImageView) viewToolSearch.findViewById(R.id.img_tool_back);
		final EditText edtToolSearch = (EditText) viewToolSearch.findViewById(R.id.edt_tool_search);
		ImageView imgToolMic = (ImageView) viewToolSearch.findViewById(R.id.img_tool_mic);
		final ListView listSearch = (ListView) viewToolSearch.findViewById(R.id.list_search);
		TextView txtEmpty = (TextView) viewToolSearch.findViewById(R.id.txt_empty);
		Utils.setListViewHeightBasedOnChildren(listSearch);
		edtToolSearch.setHint("Search for Brand,Name etc.");
		final Dialog toolbarSearchDialog = new Dialog(this, R.style.MaterialSearch);
		toolbarSearchDialog.setContentView(viewToolSearch);
		// Cancelable is off, so the dialog closes only through the back image or by picking a
		// suggestion.
		toolbarSearchDialog.setCancelable(false);
		toolbarSearchDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		toolbarSearchDialog.getWindow().setGravity(Gravity.BOTTOM);
		toolbarSearchDialog.show();
		toolbarSearchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		if (list == null || list.size() <= 0) {
			list = new ArrayList<>();
		}
		final SearchAdapter searchAdapter = new SearchAdapter(this, list, false);
		listSearch.setVisibility(View.VISIBLE);
		listSearch.setAdapter(searchAdapter);
		listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Picking a suggestion opens SearchResults with the text in the "srch" extra, then
				// closes the dialog and finishes this screen, so going back from the results does
				// not return here.
				String searchq=String.valueOf(adapterView.getItemAtPosition(i));
				edtToolSearch.setText(searchq);
				Intent intent = new Intent(Filtered.this, SearchResults.class);
				intent.putExtra("srch", searchq);
				Filtered.this.startActivity(intent);
				toolbarSearchDialog.dismiss();
				finish();
				listSearch.setVisibility(View.GONE);
			}
		});
		edtToolSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, int start, int before, int count) {
				// A new list is made for each keystroke, so the results of one request never mix
				// with those of another.
				final ArrayList<String> filteredList = new ArrayList<>();
				if (s.length() > 0) {
					// Must be set before the request below is constructed, because
					// CustomJsonSearchRequest copies searchText into its sfo parameter in its
					// constructor.
					searchText = String.valueOf(s);
					String geturl = getResources().getString(R.string.url);
					String searchUrl = geturl + "android/search_rest.php";
					RequestQueue queue = sharedQueue();
					queue.add(new CustomJsonSearchRequest(Request.Method.POST, searchUrl, null,
							new Response.Listener<JSONArray>() {
								@Override
								public void onResponse(JSONArray response) {
									// Parsing json
									for (int i = 0; i < response.length(); i++) {
										try {
											JSONObject obj = response.getJSONObject(i);
											// Each element's "taip" string becomes one suggestion,
											// stored at that element's index.
											filteredList.add(i, obj.getString("taip"));
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
									// The adapter gets the whole result list, not only the
									// matches, as soon as one entry starts with the trimmed typed
									// text, ignoring case. For input "sh" and results ["Shirt",
									// "Jeans"], "shirt" matches, so both entries are shown. When
									// no entry matches, the list is left as it was.
									for (int k = 0; k < filteredList.size(); k++) {
										if (filteredList.get(k).toLowerCase().startsWith(s.toString().trim().toLowerCase())) {
											listSearch.setVisibility(View.VISIBLE);
											searchAdapter.updateList(filteredList, true);
										}
									}

								}
							}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog.d("Error: " + error.getMessage());
						}
					}) {
						// The override parses the body as a JSON array, replacing the request
						// class's JSONObject parse. Any other body becomes a ParseError and goes
						// to the error listener, which only logs it.
						@Override
						protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
							String jsonString;
							try {
								jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
								return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
							} catch (UnsupportedEncodingException e) {
								return Response.error(new ParseError(e));
							} catch (JSONException je) {
								return Response.error(new ParseError(je));
							}
						}
					});
				} else {
					// Clearing the text hides both the suggestion list and the empty-state text.
					listSearch.setVisibility(View.GONE);
					txtEmpty.setVisibility(View.GONE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		imgToolBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toolbarSearchDialog.dismiss();
			}
		});
		// The image with id img_tool_mic clears the typed text. Through the watcher above, that
		// also hides the suggestion list.
		imgToolMic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				edtToolSearch.setText("");
			}
		});
	}
	/**
	 * Handles a choice from the Sort By menu by comparing the item's text with the titles added in
	 * onCreateContextMenu. Neither title contains regex metacharacters, so matches behaves as an
	 * exact comparison. Every branch resets offset to 0 and limit to 10 and empties productList
	 * before it builds its first request, so each reload starts from the first page.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if(item.toString().matches("Price Low To High")) {
			// The page window restarts at offset 0 whenever this order is picked, since the list is
			// cleared below.
			if(sortKey.matches("xse")||sortKey.matches("taluku")) {
				sortKey="upruku";
			}
			offset=0;
			limit=10;
			// Old scroll listeners are removed first. Otherwise the listener from onCreate or from
			// an earlier sort would also keep paging, and each of its requests would advance the
			// shared offset.
			recyclerView.clearOnScrollListeners();
			productList.clear();
			// The new endless-scroll listener is given the same two-column layout manager that is
			// attached to the list.
			RecyclerView.LayoutManager	mLayoutManager = new GridLayoutManager(this, 2);
			recyclerView.setLayoutManager(mLayoutManager);
			recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(((GridLayoutManager) mLayoutManager)) {
				@Override
				public void onLoadMore(int currentPage) {
					String geturl = getResources().getString(R.string.url);
					String url = geturl + "android/filtered.php";
					// Paging uses the shared queue, while the first page of each reload below goes
					// through a new queue from Volley.newRequestQueue.
					RequestQueue queue = sharedQueue();
					queue.add(new CustomJsonRequest(Request.Method.POST, url, null,
							new Response.Listener<JSONArray>() {
								@Override
								public void onResponse(JSONArray response) {
									// Parsing json
									progressBar.setVisibility(View.GONE);
									if (response.length() == 0) {
										Toast.makeText(Filtered.this, " No More Products Found", Toast.LENGTH_SHORT).show();
									} else {
										for (int i = 0; i < response.length(); i++) {
											GIT tn = new GIT();
											try {
												JSONObject obj = response.getJSONObject(i);
												tn.setSela(obj.getString("sela"));
												tn.setBran(obj.getString("bran"));
												tn.setNms(obj.getString("nms"));
												tn.setSubty(obj.getString("subtype"));
												tn.setThumbnailUrl(obj.getString("imgurlon"));
												tn.setCati(obj.getString("cati"));
												tn.setCuds(obj.getString("codu"));
												tn.setMrpcu(obj.getString("prcu"));
												tn.setPrcu(obj.getString("sprcu"));
												tn.setQntry(obj.getString("qntry"));
												tn.setSlrid(obj.getString("slrid"));
												tn.setImonf(obj.getString("imonf"));
												tn.setTyp(obj.getString("type"));
												tn.setOp(obj.getString("opo"));
												tn.setSp(obj.getString("sp"));
												tn.setSuty(obj.getString("opomrp"));
											} catch (JSONException e) {
												e.printStackTrace();
											}
											// Push the data into Arraylist
											productList.add(tn);
										}
									}
									adapter.notifyDataSetChanged();
								}
							}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog.d("Error: " + error.getMessage());
							progressBar.setVisibility(View.GONE);
							hidePDialog();
						}
					}) {
						@Override
						protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
							String jsonString;
							try {
								jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
								return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
							} catch (UnsupportedEncodingException e) {
								return Response.error(new ParseError(e));
							} catch (JSONException je) {
								return Response.error(new ParseError(je));
							}
						}
					});
				}
			});

			// The adapter is bound to the cleared list before the first page arrives, so the grid
			// stays empty until the response appends rows.
			adapter = new SubItemsListAdapter(this, productList);
			// Set the adapter
			recyclerView.setAdapter(adapter);

			// The loading dialog is kept in pDialog so that the response and error listeners can
			// close it through hidePDialog.
			pDialog = new ProgressDialog(this);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			// Showing progress dialog before making http request
			pDialog.setMessage("Loading...");
			pDialog.show();
			String url = getResources().getString(R.string.url);
			url = url + "android/filtered.php";
			// Creating volley's object for JsonarrayRequest
			RequestQueue queue = Volley.newRequestQueue(this);
			queue.add(new CustomJsonRequest(Request.Method.POST, url, null,
					new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray response) {
							hidePDialog();
							// Parsing json
							progressBar.setVisibility(View.GONE);
							if (response.length() == 0) {
								Toast.makeText(Filtered.this, " No More Products Found", Toast.LENGTH_SHORT).show();
							} else {
								for (int i = 0; i < response.length(); i++) {
									GIT tn = new GIT();
									try {
										JSONObject obj = response.getJSONObject(i);
										tn.setSela(obj.getString("sela"));
										tn.setBran(obj.getString("bran"));
										tn.setNms(obj.getString("nms"));
										tn.setSubty(obj.getString("subtype"));
										tn.setThumbnailUrl(obj.getString("imgurlon"));
										tn.setCati(obj.getString("cati"));
										tn.setCuds(obj.getString("codu"));
										tn.setMrpcu(obj.getString("prcu"));
										tn.setPrcu(obj.getString("sprcu"));
										tn.setQntry(obj.getString("qntry"));
										tn.setSlrid(obj.getString("slrid"));
										tn.setImonf(obj.getString("imonf"));
										tn.setTyp(obj.getString("type"));
										tn.setOp(obj.getString("opo"));
										tn.setSp(obj.getString("sp"));
										tn.setSuty(obj.getString("opomrp"));
									} catch (JSONException e) {
										e.printStackTrace();
									}
									// Push the data into Arraylist
									productList.add(tn);
								}
							}
							adapter.notifyDataSetChanged();
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					VolleyLog.d("Error: " + error.getMessage());
					progressBar.setVisibility(View.GONE);
					hidePDialog();
				}
			}) {
				@Override
				protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
					String jsonString;
					try {
						jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
						return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
					} catch (UnsupportedEncodingException e) {
						return Response.error(new ParseError(e));
					} catch (JSONException je) {
						return Response.error(new ParseError(je));
					}
				}
			});
			adapter = new SubItemsListAdapter(this, productList);

			// Set the adapter
			recyclerView.setAdapter(adapter);


		}else if (item.toString().matches("Price High To Low")) {
			// Same steps as the branch above, with sortKey "taluku"; the listener, the adapter and
			// the first request are set up the same way.
			if(sortKey.matches("xse")||sortKey.matches("upruku")) {
				sortKey="taluku";}
			offset=0;
			limit=10;
			recyclerView.clearOnScrollListeners();
			productList.clear();
			RecyclerView.LayoutManager	mLayoutManager = new GridLayoutManager(this, 2);
			recyclerView.setLayoutManager(mLayoutManager);
			recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(((GridLayoutManager) mLayoutManager)) {
				@Override
				public void onLoadMore(int currentPage) {
					String geturl = getResources().getString(R.string.url);
					String url = geturl + "android/filtered.php";
					RequestQueue queue = sharedQueue();
					queue.add(new CustomJsonRequest(Request.Method.POST, url, null,
							new Response.Listener<JSONArray>() {
								@Override
								public void onResponse(JSONArray response) {
									// Parsing json
									progressBar.setVisibility(View.GONE);
									if (response.length() == 0) {
										Toast.makeText(Filtered.this, " No More Products Found", Toast.LENGTH_SHORT).show();
									} else {
										for (int i = 0; i < response.length(); i++) {
											GIT tn = new GIT();
											try {
												JSONObject obj = response.getJSONObject(i);
												tn.setSela(obj.getString("sela"));
												tn.setBran(obj.getString("bran"));
												tn.setNms(obj.getString("nms"));
												tn.setSubty(obj.getString("subtype"));
												tn.setThumbnailUrl(obj.getString("imgurlon"));
												tn.setCati(obj.getString("cati"));
												tn.setCuds(obj.getString("codu"));
												tn.setMrpcu(obj.getString("prcu"));
												tn.setPrcu(obj.getString("sprcu"));
												tn.setQntry(obj.getString("qntry"));
												tn.setSlrid(obj.getString("slrid"));
												tn.setImonf(obj.getString("imonf"));
												tn.setTyp(obj.getString("type"));
												tn.setOp(obj.getString("opo"));
												tn.setSp(obj.getString("sp"));
												tn.setSuty(obj.getString("opomrp"));
											} catch (JSONException e) {
												e.printStackTrace();
											}
											// Push the data into Arraylist
											productList.add(tn);
										}
									}
									adapter.notifyDataSetChanged();
								}
							}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog.d("Error: " + error.getMessage());
							progressBar.setVisibility(View.GONE);
							hidePDialog();
						}
					}) {
						@Override
						protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
							String jsonString;
							try {
								jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
								return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
							} catch (UnsupportedEncodingException e) {
								return Response.error(new ParseError(e));
							} catch (JSONException je) {
								return Response.error(new ParseError(je));
							}
						}
					});
				}
			});

			adapter = new SubItemsListAdapter(this, productList);
			// Set the adapter
			recyclerView.setAdapter(adapter);
			pDialog = new ProgressDialog(this);

			// Showing progress dialog before making http request
			pDialog.setMessage("Loading...");
			pDialog.show();
			String url = getResources().getString(R.string.url);
			url = url + "android/filtered.php";
			// Creating volley's object for JsonarrayRequest
			RequestQueue queue = Volley.newRequestQueue(this);
			queue.add(new CustomJsonRequest(Request.Method.POST, url, null,
					new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray response) {
							hidePDialog();
							// Parsing json
							progressBar.setVisibility(View.GONE);
							if (response.length() == 0) {
								Toast.makeText(Filtered.this, " No More Products Found", Toast.LENGTH_SHORT).show();
							} else {
								for (int i = 0; i < response.length(); i++) {
									GIT tn = new GIT();
									try {
										JSONObject obj = response.getJSONObject(i);
										tn.setSela(obj.getString("sela"));
										tn.setBran(obj.getString("bran"));
										tn.setNms(obj.getString("nms"));
										tn.setSubty(obj.getString("subtype"));
										tn.setThumbnailUrl(obj.getString("imgurlon"));
										tn.setCati(obj.getString("cati"));
										tn.setCuds(obj.getString("codu"));
										tn.setMrpcu(obj.getString("prcu"));
										tn.setPrcu(obj.getString("sprcu"));
										tn.setQntry(obj.getString("qntry"));
										tn.setSlrid(obj.getString("slrid"));
										tn.setImonf(obj.getString("imonf"));
										tn.setTyp(obj.getString("type"));
										tn.setOp(obj.getString("opo"));
										tn.setSp(obj.getString("sp"));
										tn.setSuty(obj.getString("opomrp"));
									} catch (JSONException e) {
										e.printStackTrace();
									}
									// Push the data into Arraylist
									productList.add(tn);
								}
							}
							adapter.notifyDataSetChanged();
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					VolleyLog.d("Error: " + error.getMessage());
					progressBar.setVisibility(View.GONE);
					hidePDialog();
				}
			}) {
				@Override
				protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
					String jsonString;
					try {
						jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
						return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
					} catch (UnsupportedEncodingException e) {
						return Response.error(new ParseError(e));
					} catch (JSONException je) {
						return Response.error(new ParseError(je));
					}
				}
			});


		}else {
			// Any other context item returns to the "xse" order. This branch keeps the existing
			// layout manager and scroll listeners and only reloads the first page.
			sortKey="xse";
			offset=0;
			limit=10;
			productList.clear();
			// Showing progress dialog before making http request
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Loading...");
			pDialog.show();
			String url = getResources().getString(R.string.url);
			url = url + "android/filtered.php";
			// Creating volley's object for JsonarrayRequest
			RequestQueue queue = Volley.newRequestQueue(this);
			queue.add(new CustomJsonRequest(Request.Method.POST, url, null,
					new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray response) {
							// Parsing json
							progressBar.setVisibility(View.GONE);
							if (response.length() == 0) {
								Toast.makeText(Filtered.this, " No More Products Found", Toast.LENGTH_SHORT).show();
							} else {
								for (int i = 0; i < response.length(); i++) {
									GIT tn = new GIT();
									try {
										JSONObject obj = response.getJSONObject(i);
										tn.setSela(obj.getString("sela"));
										tn.setBran(obj.getString("bran"));
										tn.setNms(obj.getString("nms"));
										tn.setSubty(obj.getString("subtype"));
										tn.setThumbnailUrl(obj.getString("imgurlon"));
										tn.setCati(obj.getString("cati"));
										tn.setCuds(obj.getString("codu"));
										tn.setMrpcu(obj.getString("prcu"));
										tn.setPrcu(obj.getString("sprcu"));
										tn.setQntry(obj.getString("qntry"));
										tn.setSlrid(obj.getString("slrid"));
										tn.setImonf(obj.getString("imonf"));
										tn.setTyp(obj.getString("type"));
										tn.setOp(obj.getString("opo"));
										tn.setSp(obj.getString("sp"));
										tn.setSuty(obj.getString("opomrp"));
									} catch (JSONException e) {
										e.printStackTrace();
									}
									// Push the data into Arraylist
									productList.add(tn);
								}
							}
							adapter.notifyDataSetChanged();
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					VolleyLog.d("Error: " + error.getMessage());
					progressBar.setVisibility(View.GONE);
					hidePDialog();
				}
			}) {
				@Override
				protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
					String jsonString;
					try {
						jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
						return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
					} catch (UnsupportedEncodingException e) {
						return Response.error(new ParseError(e));
					} catch (JSONException je) {
						return Response.error(new ParseError(je));
					}
				}
			});
			adapter = new SubItemsListAdapter(this, productList);
			// Set the adapter
			recyclerView.setAdapter(adapter);
		}
		// Returning true marks the context item as handled.
		return true;
	}
	/**
	 * Reports whether the adapter's last row is fully on screen. An empty adapter, or no fully
	 * visible row, gives false. The cast works with the GridLayoutManager used here because it
	 * extends LinearLayoutManager.
	 */
	private boolean isLastItemDisplaying(RecyclerView recyclerView) {
		if (recyclerView.getAdapter().getItemCount() != 0) {
			int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
					.findLastCompletelyVisibleItemPosition();
			if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
				return true;
		}
		return false;
	}
	/**
	 * Builds the screen in the order the requests depend on: toolbar and drawer header, category
	 * extras, the filter strip request, the product grid, and, once sortKey, offset and limit are
	 * set, the first product page. Volley delivers responses on the main thread, so they run after
	 * this method returns, by which time progressBar and adapter are assigned.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productf);
		toolBarData();
		// The ImageLoader from AppController loads the drawer header's profile image below.
		if (imageLoader == null) {
			imageLoader = AppController.getInstance().getImageLoader();
		}
		mImageView = (NetworkImageView) findViewById(R.id.typ_banner);
		mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById( R.id.collapsing_toolbar );
		collapsingToolbar.setTitleEnabled(false);
		SharedPreferences emailPreferences = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
		String email_id=emailPreferences.getString(EMAIL_ID,"");
		Menu loginmenu=navigationView.getMenu();
		MenuItem logout=loginmenu.findItem(R.id.logout);
		// Without a saved email the drawer's logout item is relabelled Login. The add-to-cart
		// button checks the same stored email.
		if(TextUtils.isEmpty(email_id)) {
			logout.setTitle("Login");
		}
		SharedPreferences sharedpref= getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
		String full_name=sharedpref.getString(NMS,"");
		SharedPreferences sharedpr= getSharedPreferences("DpDetails", Context.MODE_PRIVATE);
		String dpurl=sharedpr.getString(DP_ID,"");
		View header = navigationView.getHeaderView(0);
		TextView emailid = (TextView) header.findViewById(R.id.eml);
		TextView fnm = (TextView) header.findViewById(R.id.user);
		NetworkImageView nimage = (NetworkImageView) header.findViewById(R.id.imageView);
		emailid.setText(email_id);
		fnm.setText(full_name);
		nimage.setImageUrl(dpurl, imageLoader);

		context = this;

		// These extras must be read before any request is built, because CustomJsonRequestt and
		// CustomJsonRequest copy them into their parameters when constructed.
		subCategory = getIntent().getStringExtra("hd");
		mainCategory = getIntent().getStringExtra("mhd");
		type = getIntent().getStringExtra("type");
		categoryRecyclerView = (RecyclerView) findViewById(R.id.recyclerviewfl);
		categoryItems = new ArrayList<GIT>();
		RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
		RecyclerView.LayoutManager mLayoutManagero = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
		LinearLayoutManager layoutManager
				= new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		// The strip scrolls horizontally and is bound to the still-empty categoryItems now. It is
		// refreshed when the filter response fills that list.
		categoryRecyclerView.setLayoutManager(layoutManager);
		categoryAdapter = new Gro_Filter_Adaptert(categoryItems,this);
		categoryRecyclerView.setAdapter(categoryAdapter);
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

		// Choices are stored as one comma-joined string, so "A,B" becomes the two entries A and B.
		// An empty stored string splits into one empty entry, which is still sent as prara_0.
		if (sharedpreferences.contains(MyPREFERENCES)) {
			String choices = sharedpreferences.getString(MyPREFERENCES, "");
			selectedItems.addAll(Arrays.asList(choices.split(",")));
		}
		sortButton=(TextView) findViewById(R.id.sort);
		filterButton = (TextView) findViewById(R.id.fab);
		// The sort text view is registered for a context menu, and its click listener opens that
		// menu, so both a tap and a long press show Sort By.
		registerForContextMenu(sortButton);
		filterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Filters receives the same three extras, and this screen finishes so that it does
				// not stay behind Filters.
				Intent intent=new Intent(Filtered.this, Filters.class);
				intent.putExtra("hd",subCategory);
				intent.putExtra("mhd",mainCategory);
				intent.putExtra("type", type);
				startActivity(intent);
				finish();
			}
		});
		sortButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openContextMenu(v);
			}
		});
		// Creating volley request obj
		String getcat= getResources().getString(R.string.url);
		String filterUrl=getcat+"android/tbl_filter_itemsgrsub.php";
		// Creating volley's object for JsonarrayRequest
		RequestQueue queue = Volley.newRequestQueue(this);
		// Fetches the values for the horizontal strip using hd and mhd. Each element's "bran"
		// string is stored through setTyp, and the entry is tagged with both categories.
		queue.add(new CustomJsonRequestt(Request.Method.POST, filterUrl, null,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						hidePDialog();
						// Taking Json arrays from Json response
						for (int i = 0; i < response.length(); i++) {

							GIT tn = new GIT();

							try {
								JSONObject obj = response.getJSONObject(i);
								// Retrieve JSON Objects
								tn.setTyp(obj.getString("bran"));
								tn.setHd(subCategory);
								tn.setCati(mainCategory);

							} catch (JSONException e) {
								e.printStackTrace();
							}
							categoryItems.add(tn);
						}
						// notifying list adapter about data changes
						// so that it renders the list view with updated data
						categoryAdapter.notifyDataSetChanged();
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
				String jsonString;
				try {
					jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
					return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					return Response.error(new ParseError(e));
				} catch (JSONException je) {
					return Response.error(new ParseError(je));
				}
			}
		});


		// The product grid uses two columns. Its endless-scroll listener is attached before the
		// first page is requested, so a scroll past the end builds the next page from the offset
		// that the first request left behind.
		recyclerView = (RecyclerView) findViewById( R.id.recyclerview );
		RecyclerView.LayoutManager	mLayoutManager1 = new GridLayoutManager(this, 2);
		recyclerView.setLayoutManager(mLayoutManager1);
		recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(((GridLayoutManager) mLayoutManager1)) {
			@Override

			public void onLoadMore(int currentPage) {
				// Each load-more constructs a new request, which sends the current offset and then
				// advances it. After the first page (co=0), the first scroll load sends co=10.
				String url=getResources().getString(R.string.url);
				url=url+"android/filtered.php";
				RequestQueue queue = sharedQueue();
				queue.add(new CustomJsonRequest(Request.Method.POST, url, null,
						new Response.Listener<JSONArray>() {
							@Override
							public void onResponse(JSONArray response) {
								// Parsing json
								progressBar.setVisibility(View.GONE);
								if(response.length()==0){
									Toast.makeText(Filtered.this, " No More Products Found", Toast.LENGTH_SHORT).show();
								}else{
									for (int i = 0; i < response.length(); i++) {
										GIT tn = new GIT();
										try {
											JSONObject obj = response.getJSONObject(i);
											tn.setSela(obj.getString("sela"));
											tn.setBran(obj.getString("bran"));
											tn.setNms(obj.getString("nms"));
											tn.setSubty(obj.getString("subtype"));
											tn.setThumbnailUrl(obj.getString("imgurlon"));
											tn.setCati(obj.getString("cati"));
											tn.setCuds(obj.getString("codu"));
											tn.setMrpcu(obj.getString("prcu"));
											tn.setPrcu(obj.getString("sprcu"));
											tn.setQntry(obj.getString("qntry"));
											tn.setSlrid(obj.getString("slrid"));
											tn.setImonf(obj.getString("imonf"));
											tn.setTyp(obj.getString("type"));
											tn.setOp(obj.getString("opo"));
											tn.setSp(obj.getString("sp"));
											tn.setSuty(obj.getString("opomrp"));
										} catch (JSONException e) {
											e.printStackTrace();
										}
										// Push the data into Arraylist
										productList.add(tn);
									}
								}
								adapter.notifyDataSetChanged();
							}
						}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("Error: " + error.getMessage());
						progressBar.setVisibility(View.GONE);
						hidePDialog();
					}
				}) {
					@Override
					protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
						String jsonString;
						try {
							jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
							return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
						} catch (UnsupportedEncodingException e) {
							return Response.error(new ParseError(e));
						} catch (JSONException je) {
							return Response.error(new ParseError(je));
						}
					}
				});
			}
		});



		// The progress bar stays visible until the first response or error hides it; load-more
		// responses hide it as well.
		progressBar = (ProgressBar)findViewById(R.id.progressBar1);
		progressBar.setVisibility(View.VISIBLE);
		adapter = new SubItemsListAdapter(this, productList);
		// Set the adapter
		recyclerView.setAdapter(adapter);



		SharedPreferences sharedpre= getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		String registrationId=sharedpre.getString(REG_ID,"");
		Random r=new Random();
		int p= r.nextInt(9);

		// sortKey, offset and limit must be assigned before the request below is constructed,
		// because the CustomJsonRequest constructor reads them. Once that request is built, offset
		// is 10.
		sortKey="xse";
		offset=0;
		limit=10;
		String getcaty= getResources().getString(R.string.url);
		url=getcaty+"android/filtered.php";


		// The first page goes through a queue of its own, separate from the one sharedQueue
		// returns.
		RequestQueue queue0 = Volley.newRequestQueue(this);
		queue0.add(new CustomJsonRequest( Request.Method.POST, url, null,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						// Parsing json
						progressBar.setVisibility(View.GONE);
						// An empty first page only shows the toast; the adapter is still notified,
						// and the grid stays empty.
						if(response.length()==0){
							Toast.makeText(Filtered.this, " No More Products Found", Toast.LENGTH_SHORT).show();
						}else{
							for (int i = 0; i < response.length(); i++) {
								GIT tn = new GIT();
								try {
									JSONObject obj = response.getJSONObject(i);
									tn.setSela(obj.getString("sela"));
									tn.setBran(obj.getString("bran"));
									tn.setNms(obj.getString("nms"));
									tn.setSubty(obj.getString("subtype"));
									tn.setThumbnailUrl(obj.getString("imgurlon"));
									tn.setCati(obj.getString("cati"));
									tn.setCuds(obj.getString("codu"));
									tn.setMrpcu(obj.getString("prcu"));
									tn.setPrcu(obj.getString("sprcu"));
									tn.setQntry(obj.getString("qntry"));
									tn.setSlrid(obj.getString("slrid"));
									tn.setImonf(obj.getString("imonf"));
									tn.setTyp(obj.getString("type"));
									tn.setOp(obj.getString("opo"));
									tn.setSp(obj.getString("sp"));
									tn.setSuty(obj.getString("opomrp"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Push the data into Arraylist
								productList.add(tn);
							}
						}
						adapter.notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("Error: " + error.getMessage());
				progressBar.setVisibility(View.GONE);
				hidePDialog();
			}
		}) {
			// As in the other requests here, this override returns a JSONArray in place of the
			// class's JSONObject parse. A body that is not a JSON array reaches the error
			// listener, which hides the progress bar.
			@Override
			protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
				String jsonString;
				try {
					jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
					return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					return Response.error(new ParseError(e));
				} catch (JSONException je) {
					return Response.error(new ParseError(je));
				}
			}
		});


	}
	/**
	 * Both entries use the clicked view's id as their item id, so onContextItemSelected tells them
	 * apart by title, not by id.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("Sort By");
		menu.add(0, v.getId(), 0, "Price Low To High");
		menu.add(1, v.getId(), 1, "Price High To Low");
	}
	/**
	 * Creates the queue on first use and reuses it afterwards. Once onDestroy has set it to null,
	 * a later call would build a new one.
	 */
	private RequestQueue sharedQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		return requestQueue;
	}
	/**
	 * Closes any loading dialog still open and stops the shared queue, so queued paging or search
	 * requests are no longer dispatched.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		hidePDialog();
		if (requestQueue != null) {
			requestQueue.stop();
			requestQueue = null;
		}

	}
	/**
	 * Dismisses the current loading dialog and forgets it. A second call, or a call before any
	 * dialog exists, does nothing.
	 */
	private void hidePDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	/**
	 * Renders each product row with an option spinner, quantity buttons and an add-to-cart action,
	 * and posts the cart requests itself. productCode, sellerId, orderId and pDialog are fields of
	 * the adapter shared by all rows, so each tap sets what its requests will read before building
	 * them.
	 */
	public static class SubItemsListAdapter extends RecyclerView.Adapter<SubItemsListAdapter.ViewHolder> {
		public ListView listview;
		ArrayList<HashMap<String, String>> arraylist;
		ProgressDialog mProgressDialog;
		JSONArray jsonarray;
		JSONObject jsonobject;
		int current_page = 0;
		int offset;
		int limit;
		private List<GIT> productList = new ArrayList<GIT>();
		private String productCode;
		private String subCategory;
		private String mainCategory;
		private String sellerId;
		private String orderId;
		private int mBackground;
		public static final String REG_ID = "regId";
		public static final String DTA = "dts";
		public static final String NMS = "Naam";
		public static final String PHN = "Phun";
		public static final String CODZ = "orderids";
		public static final String MNTA = "mnth";
		public static final String GNDA = "Gndr";
		public static final String EMAIL_ID = "eMailId";
		public static final String CTT = "ctt";
		public static final String STT = "stt";
		private View loadMoreView;
		/**
		 * The "stat" value from the last element of the latest addtocart.php response; it is kept
		 * between adds.
		 */
		private String status;
		private String cartCount;
		private ProgressDialog pDialog;
		private String url;
		private final TypedValue mTypedValue = new TypedValue();
		private int currentPage = 0;
		private boolean loading = true;
		private int previousTotal = 0;
		private int visibleThreshold = 0;
		public GIT gitItem;
		Context context;
		private List<GIT> gitItems;
		/**
		 * Keeps the caller's list itself, not a copy, so the activity's additions to productList
		 * show up after notifyDataSetChanged.
		 */
		public SubItemsListAdapter(Context context, List<GIT> gitItems) {
			this.gitItems = gitItems;
		}


		/**
		 * Every row uses the fragment_five layout; viewType is not consulted.
		 */
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view;
			ViewHolder holder = null;
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_five, parent, false);
				holder = new ViewHolder(view);
			return holder;
		}

		/**
		 * Fills a row from the GIT at pos, rebuilds its option, sale price and MRP labels, and
		 * attaches fresh listeners. The listeners capture this row's gitItem, so taps act on the
		 * product currently bound to the holder.
		 */
		@Override
		public void onBindViewHolder(final ViewHolder holder, final int pos) {
				final GIT gitItem = gitItems.get( pos);
				holder.brandText.setText(gitItem.getBran());
				holder.nameText.setText(gitItem.getNms());
				// Thumbnail paths are relative and get the server base URL from R.string.url as a
				// prefix, the same base the requests use.
				String str = holder.imageUrlPrefix +gitItem.getThumbnailUrl();
				holder.mImageView.setImageUrl(str, holder.imageLoader);
				holder.textViewMrp.setText("Rs."+gitItem.getMrpcu()+"/-");
				// The strike-through flag is OR-ed into the existing flags, so repeated binds
				// leave it set and the MRP stays crossed out.
				holder.textViewMrp.setPaintFlags(holder.textViewMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.textViewSp.setText("Rs."+gitItem.getPrcu()+"/-");
				holder.priceValue=gitItem.getPrcu();
				holder.mImageView.setVisibility(View.VISIBLE);
				holder.optionString=gitItem.getOp();
				holder.salePriceString=gitItem.getSp();
				holder.mrpString=gitItem.getSuty();
				// These adapter-wide fields end up holding the last row bound. The cart tap sets
				// them again from its own item before any request reads them.
				productCode=gitItem.getCuds();
				sellerId=gitItem.getSlrid();
				// Options, sale prices and MRPs arrive as parallel comma-separated lists. The
				// regex also trims spaces around each comma, so "500g, 1kg" becomes ["500g",
				// "1kg"], and entry l of each list describes the same option.
				holder.separated_o = Arrays.asList(holder.optionString.split("\\s*,\\s*"));
				holder.separated_p = Arrays.asList(holder.salePriceString.split("\\s*,\\s*"));
				holder.separated_m = Arrays.asList(holder.mrpString.split("\\s*,\\s*"));
			// A recycled holder still carries the options of the item it showed before
			holder.options.clear();
			holder.salePriceLabels.clear();
			holder.mrpLabels.clear();
			// "NA" means the product has no options. A single "NA" entry is offered,
			// selectedOption is preset so the cart button works without a choice, and the only
			// sale price comes from getPrcu.
			if(holder.optionString.matches("NA")) {
				holder.selectedOption="NA";
				holder.options.add("NA");
				holder.separated_p = Arrays.asList(gitItem.getPrcu());
				holder.salePriceLabels.add("Rs. "+gitItem.getPrcu()+"/-");
				holder.mrpLabels.add("Rs. "+gitItem.getMrpcu()+"/-");

			}else {
				// Each option index l must also exist in the sale price and MRP lists. For sp
				// "40,75" the sale labels become "Rs. 40/-" and "Rs. 75/-".
				for (int l = 0; l < holder.separated_o.size(); l++) {
					holder.options.add(holder.separated_o.get(l));
					holder.salePriceLabels.add("Rs. "+holder.separated_p.get(l)+"/-");
					holder.mrpLabels.add("Rs. "+holder.separated_m.get(l)+"/-");
				}
			}
				// The spinner adapter is built with the activity held by the holder and wraps the
				// row's own options list.
				ArrayAdapter spinnerAdapter = new ArrayAdapter(holder.filteredActivity, R.layout.spinner, holder.options);
				spinnerAdapter.setDropDownViewResource(R.layout.spinner_drop);
				holder.optionSpinner.setAdapter(spinnerAdapter);
				holder.optionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
						// Choosing an option replaces the shown prices with that option's labels
						// and makes its sale price the unit price for the quantity buttons. It
						// also resets the quantity to 1, so the total starts again from one unit.
						holder.selectedOption = parent.getSelectedItem().toString();
						holder.textViewSp.setText(holder.salePriceLabels.get(pos));
						holder.textViewMrp.setText(holder.mrpLabels.get(pos));
						holder. priceValue=holder. separated_p.get(pos);
						holder.mrpString=holder. separated_m.get(pos);
						holder.quantityText.setText("1");

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
				holder.increase.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Context context=view.getContext();
						int finalv;
						// The quantity is read back from the row's text, so that text must hold an
						// integer; 10 is the highest quantity allowed.
						int stringToInt = Integer.parseInt(holder.quantityText.getText().toString());
						if(stringToInt==10){
							Toast.makeText(context,"Sorry!! cannot go above 10", Toast.LENGTH_SHORT).show();
						}else {
							stringToInt++;
							// The shown total is the unit price times the quantity, in whole
							// numbers, so priceValue must be integer text. With priceValue "40"
							// and quantity 2, a tap makes the quantity 3 and shows "Rs. 120/-".
							finalv = Integer.parseInt(holder. priceValue) * stringToInt;
							String finalvs = String.valueOf(finalv);
							holder.quantityText.setText(String.valueOf(stringToInt));
							holder.textViewSp.setText("Rs. " + finalvs + "/-");
						}

					}
				});
				holder.decrease.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Context context=view.getContext();
						int finalv ;
						int stringToInt = Integer.parseInt(holder.quantityText.getText().toString());
						// 1 is the lowest quantity allowed. Going down from 3 with priceValue "40"
						// shows 2 and "Rs. 80/-".
						if(stringToInt==1){
							Toast.makeText(context,"Sorry!! cannot go below 1", Toast.LENGTH_SHORT).show();
						}else {
							stringToInt--;
							finalv = Integer.parseInt(holder. priceValue) * stringToInt;
							String finalvs = String.valueOf(finalv);
							holder.quantityText.setText(String.valueOf(stringToInt));
							holder.textViewSp.setText("Rs. " + finalvs + "/-");
						}
					}
				});
				holder.addToCartButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Context context=view.getContext();

						SharedPreferences sharedpreferences5 = context.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
						String email_id = sharedpreferences5.getString(EMAIL_ID, "");
						// A saved email is the only login check here; without one the tap opens
						// LoginActivityOnce and nothing is sent.
						if (!TextUtils.isEmpty(email_id)) {
							// selectedOption is null or empty until the spinner reports a choice,
							// and it is "NA" for products without options.
							if (TextUtils.isEmpty(holder.selectedOption)) {
								Toast.makeText(context, "Select Options", Toast.LENGTH_SHORT).show();
							} else {
								// Send the tapped product, not the last one bound
								productCode = gitItem.getCuds();
								sellerId = gitItem.getSlrid();
								// This dialog stays open while the order id is looked up. Both
								// paths below dismiss it before addToCart opens its own.
								pDialog = new ProgressDialog( context );
								// Showing progress dialog before making http request
								pDialog.setMessage("Please Wait...");
								pDialog.show();
								SharedPreferences sharedpr = context.getSharedPreferences(CODZ, Context.MODE_PRIVATE);
								// A saved order id from an earlier add is reused. Without one,
								// codz.php is asked for an id first.
								orderId = sharedpr.getString(CODZ, "");
								if (!TextUtils.isEmpty(orderId)) {
									// The shared pDialog field is dismissed before
									// addToCart assigns its own dialog to it. Calling
									// hidePDialog after that call would close the new dialog
									// instead.
									hidePDialog();
									addToCart(holder.quantityText.getText().toString(), holder.selectedOption, context,holder.cartCountView,holder.cartView);
								} else {
									String geturll = context.getResources().getString(R.string.url);
									String url = geturll + "android/codz.php";
									RequestQueue queue = Volley.newRequestQueue(context);
									// Inside the adapter, the name CustomJsonRequest resolves to
									// the adapter's own class. That class posts productCode and
									// sellerId as q and w; it is not the activity's paging
									// request.
									queue.add(new CustomJsonRequest(Request.Method.POST, url, null,
											new Response.Listener<JSONArray>() {
												@Override
												public void onResponse(JSONArray response) {
													// Hidden before addToCart below replaces
													// the same pDialog field.
													hidePDialog();
													// Parsing json
													for (int i = 0; i < response.length(); i++) {
														GIT tn = new GIT();
														try {
															JSONObject obj = response.getJSONObject(i);
															// Retrieve JSON Objects
															orderId = obj.getString("taip");
															storeOrderIds(orderId, context);
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}
													// addToCart runs only when an id was actually
													// obtained; an empty response leaves orderId empty
													// and adds nothing.
													if (!TextUtils.isEmpty(orderId)) {
														addToCart(holder.quantityText.getText().toString(), holder.selectedOption, context, holder.cartCountView,holder.cartView);
													}
												}
											}, new Response.ErrorListener() {
										@Override
										public void onErrorResponse(VolleyError error) {
											VolleyLog.d("Error: " + error.getMessage());
											// On failure the wait dialog is closed and nothing is
											// added to the cart.
											hidePDialog();
										}
									}) {
										@Override
										protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
											String jsonString;
											try {
												jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
												return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
											} catch (UnsupportedEncodingException e) {
												return Response.error(new ParseError(e));
											} catch (JSONException je) {
												return Response.error(new ParseError(je));
											}
										}
									});
									StrictMode.ThreadPolicy policy =
											new StrictMode.ThreadPolicy.Builder().permitAll().build();
									StrictMode.setThreadPolicy(policy);


								}
							}
						} else {
							Intent intent=new Intent(context, LoginActivityOnce.class);
							context.startActivity(intent);
						}
					}
				});
	// Tapping the image opens SingleItemView and passes the row's getCuds, getImonf, getSlrid,
	// getThumbnailUrl and getCati values as the extras codu, tut, slrd, imo and cati.
	holder.mImageView.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Context mContext=v.getContext();
			Intent intent=new Intent(mContext, SingleItemView.class);
			intent.putExtra("codu", gitItem.getCuds());
			intent.putExtra("tut", gitItem.getImonf());
			intent.putExtra("slrd", gitItem.getSlrid());
			intent.putExtra("imo", gitItem.getThumbnailUrl());
			intent.putExtra("cati", gitItem.getCati());
			mContext.startActivity(intent);


		}
	});

        }
		/**
		 * Saves the order id with CODZ as both the file name and the key, where the lookup on the
		 * next tap finds it.
		 */
		private void storeOrderIds(String orrs,Context mContext) {
			SharedPreferences sharedpreferences = mContext.getSharedPreferences(CODZ, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putString(CODZ, orrs);
			editor.commit();
		}
		/**
		 * Posts the add through CustomJsonAddRequest, which takes quantity and option as arguments
		 * and reads the email, orderId, productCode and sellerId when constructed. On "Success" it
		 * raises the stored cart count by one and updates the activity's cart bar.
		 */
		private void addToCart( final String qu, final String opt, final Context context, final TextView countView, final TextView cartView) {
			pDialog = new ProgressDialog( context );
			// Showing progress dialog before making http request
			pDialog.setMessage("Adding To Cart Please Wait...");
			pDialog.show();
			String geturll = context.getResources().getString(R.string.url);
			String url = geturll + "android/addtocart.php";
			//--------------Custom JSON Request------------------------
			RequestQueue queue = Volley.newRequestQueue(context);
			queue.add(new CustomJsonAddRequest(context, Request.Method.POST, url, qu,opt,null,
					new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray response) {
							hidePDialog();
							// Parsing json
							for (int i = 0; i < response.length(); i++) {
								GIT tn = new GIT();
								try {
									JSONObject obj = response.getJSONObject(i);
									// Retrieve JSON Objects
									status = obj.getString("stat");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							// status holds the "stat" of the last element. Only the exact text
							// Success counts as a successful add; any other value is shown as a
							// toast as received.
							if(status.matches("Success")) {
								Toast.makeText(context, "Successfully Added To Cart", Toast.LENGTH_SHORT).show();
								SharedPreferences sharedpref= context.getSharedPreferences("nofitem", Context.MODE_PRIVATE);
								cartCount=sharedpref.getString("nofitem","");
								// A missing count starts at "1", and a stored "3" becomes "4".
								if(TextUtils.isEmpty(cartCount)){
									storenofiteminSharedPref( "1",context);
								}else {
									int cnt = Integer.parseInt(cartCount) + 1;
									String scnt = String.valueOf(cnt);
									storenofiteminSharedPref( scnt,context);
								}
								// The count is read back after writing, so the bar shows exactly
								// what was stored.
								SharedPreferences sharedpre= context.getSharedPreferences("nofitem", Context.MODE_PRIVATE);
								cartCount=sharedpre.getString("nofitem","");
								if(TextUtils.isEmpty(cartCount)){
									cartView.setVisibility(View.GONE);
								}else{
									countView.setText(cartCount+" items in your cart");
									cartView.setVisibility(View.VISIBLE);
									// Also reveals the cartcon container, found through the row
									// view's root. This is the same bar that toolBarData hides
									// when the count is empty.
									cartView.getRootView().findViewById(R.id.cartcon).setVisibility(View.VISIBLE);
								}
							}else{
								Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
							}
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// A network or parse failure only closes the dialog; the stored count is left
					// unchanged.
					VolleyLog.d("Error: " + error.getMessage());
					hidePDialog();
				}
			}) {
				@Override
				protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
					String jsonString;
					try {
						jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
						return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
					} catch (UnsupportedEncodingException e) {
						return Response.error(new ParseError(e));
					} catch (JSONException je) {
						return Response.error(new ParseError(je));
					}
				}
			});
			//------------------Custom JSON Request End------------------
		}

		/**
		 * Uses "nofitem" as both file and key, the names the activity reads through NOFITEM.
		 */
		private void storenofiteminSharedPref(String nofit,Context context) {
			SharedPreferences sharedpreferences = context.getSharedPreferences("nofitem", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putString("nofitem", nofit);
			editor.commit();
		}


		/**
		 * Works on the adapter's own pDialog, which is separate from the activity's field of the
		 * same name.
		 */
		private void hidePDialog() {
			if (pDialog != null) {
				pDialog.dismiss();
				pDialog = null;
			}
		}

		@Override
		public int getItemCount() {
			return gitItems.size();
		}

	     /**
	      * Holds a row's views plus its option state: the split lists, labels, selected option and
	      * unit price that the listeners set in onBindViewHolder read and update.
	      */
	     public static class ViewHolder extends RecyclerView.ViewHolder {

			public final View mView;

			public final NetworkImageView mImageView;
			private ImageLoader imageLoader;
			TextView brandText;
			TextView nameText;
			TextView textViewMrp;
			Button increase;
			Button decrease;
			TextView quantityText;
			Spinner optionSpinner;
			TextView textViewSp;
			AppCompatButton addToCartButton;
			private String imageUrlPrefix;
			List<String> separated_o;
			public List<String> separated_p;
			public List<String> separated_n;
			public List<String> separated_q;
			List<String> separated_m;
			Context context;
			Filtered filteredActivity;
			TextView cartView;
			TextView cartCountView;
			private String selectedOption;
			private String priceValue;
			private String pasValue;
			private String quantityValue;
			private String itemSelected;
			private String optionString;
			private String salePriceString;
			private String mrpString;
			private String potValue;
			ArrayList<String> options;
			ArrayList<String> salePriceLabels;
			ArrayList<String> mrpLabels;
			private String item;
			ProgressBar progressBar;
			Button addButton;
			ArrayAdapter spinnerAdapter;
			int selectedPos;
			public String mBoundString;
	    public ViewHolder(View view) {
		super(view);
                imageLoader =AppController.getInstance().getImageLoader();
		this.mView=view;
		if (imageLoader == null)
                imageLoader = AppController.getInstance()
                 .getImageLoader();
	     this.mImageView=((NetworkImageView)view.findViewById(R.id.rankim));
	     progressBar = (ProgressBar)view.findViewById(R.id.progressBar1);
		 this.context=view.getContext();
         // The row's context is cast to Filtered, so rows can only be created inside this
         // activity; with any other context the cast throws ClassCastException.
         this.filteredActivity= (Filtered)view.getContext();
		// Base URL that onBindViewHolder puts in front of each thumbnail path.
		imageUrlPrefix = context.getResources().getString(R.string.url);
	     this.brandText = ((TextView)view.findViewById(R.id.bran));
	     this.nameText = ((TextView)view.findViewById(R.id.nmzs));
	     this.textViewMrp = ((TextView)view.findViewById(R.id.mrp));
	     this.increase = (Button)view.findViewById(R.id.increase);
	     this.decrease = (Button)view.findViewById(R.id.decrease);
	     this.quantityText = (TextView)view.findViewById(R.id.spinner);
	     this.optionSpinner = ((Spinner)view.findViewById(R.id.spinnero));
	     this.textViewSp = ((TextView)view.findViewById(R.id.sp));
	     this.addToCartButton = ((AppCompatButton)view.findViewById(R.id.plthso));
		 // These views belong to the activity, not the row; addToCart updates them after
		 // a successful add.
		 this.cartView=(TextView)filteredActivity.findViewById( R.id.cart);
		 this.cartCountView=(TextView)filteredActivity.findViewById( R.id.actionbar_notifcation_textview);
		 // These lists live as long as the holder, and the spinner adapter built in each bind
		 // wraps them directly.
		 this.options=new ArrayList<String>();
		 this.salePriceLabels=new ArrayList<String>();
		 this.mrpLabels=new ArrayList<String>();
	}


		@Override
		public String toString()
		{
			return super.toString() + " '";
		}
	}
		/**
		 * Posts q and w from the adapter's productCode and sellerId as they are when constructed.
		 * The params argument is not used. This request does the codz.php order id lookup.
		 */
		public class CustomJsonRequest extends Request {
			private Response.Listener listener;
			Map<String, String> params;
			public CustomJsonRequest(int method,
									 String url,
									 Map<String, String> params,
									 Response.Listener responseListener,
									 Response.ErrorListener errorListener) {
				super(method,
						url,
						errorListener);
				Map<String, String> myparams = new HashMap<String, String>();
				myparams.put("q",productCode);
				myparams.put("w",sellerId);
				this.params = myparams;
				this.listener = responseListener;

			}
			@Override
			protected void deliverResponse(Object response) {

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
			/**
			 * Form fields for addtocart.php. us is the saved email, oi the adapter's orderId, qn
			 * and op the given quantity and option, and pi and si the adapter's productCode and
			 * sellerId, all read when the request is constructed.
			 */
			public class CustomJsonAddRequest extends Request {
			private Response.Listener listener;
			Map<String, String> params;

				public CustomJsonAddRequest(Context context,int method,
										 String url,String quantity,String qopt,
				Map<String, String> params,
										 Response.Listener responseListener,
										 Response.ErrorListener errorListener) {
					super(method,
							url,
							errorListener);
					SharedPreferences sharedpreferences6 = context.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
					String email_id = sharedpreferences6.getString(EMAIL_ID, "");
					Map<String, String> myparams = new HashMap<String, String>();
					myparams.put("us",email_id );
					myparams.put("oi", orderId);
					myparams.put("qn", quantity);
					myparams.put("op", qopt);
					myparams.put("pi", productCode);
					myparams.put("si", sellerId);
					this.params = myparams;
					this.listener = responseListener;

				}

				@Override
				protected void deliverResponse(Object response) {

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
	/**
	 * Deletes the stored header image URL, cart count, email and registration id. After that, the
	 * next onResume hides the cart bar, and the cart button sends the user to LoginActivityOnce.
	 */
	public void RemoveF(){
		SharedPreferences settings = getSharedPreferences("DpDetails", Context.MODE_PRIVATE);
		settings.edit().remove(DP_ID).apply();
		SharedPreferences settings0 = getSharedPreferences(NOFITEM, Context.MODE_PRIVATE);
		settings0.edit().remove(NOFITEM).apply();
		SharedPreferences settings1 = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
		settings1.edit().remove(EMAIL_ID).apply();
		SharedPreferences settings2 = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		settings2.edit().remove(REG_ID).apply();
	}
	/**
	 * Rebuilds the options menu and rereads the cart count each time the screen returns, so a
	 * count stored while away shows in the bar.
	 */
	@Override
	public void onResume() {
		super.onResume();

		supportInvalidateOptionsMenu();
		SharedPreferences sharedpref= getSharedPreferences(NOFITEM, Context.MODE_PRIVATE);
		cartCount=sharedpref.getString(NOFITEM,"");
		if(TextUtils.isEmpty(cartCount)){
			cartLayout.setVisibility(View.GONE);
		}else{
			cartCountText.setText(cartCount+" items in your cart");
			cartLayout.setVisibility(View.VISIBLE);
		}

	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();
	}
	/**
	 * Request for the filter strip; it posts hd and mhd from the activity's category fields as
	 * they are when constructed.
	 */
	public class CustomJsonRequestt extends Request {
		private Response.Listener listener;
		Map<String, String> params;
		public CustomJsonRequestt(int method,
								 String url,
								 Map<String, String> params,
								 Response.Listener responseListener,
								 Response.ErrorListener errorListener) {
			super(method,
					url,
					errorListener);
			Map<String, String> myparams = new HashMap<String, String>();
			myparams.put("hd",subCategory);
			myparams.put("mhd",mainCategory);
			this.params = myparams;
			this.listener = responseListener;

		}
		@Override
		protected void deliverResponse(Object response) {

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
	/**
	 * Builds one product page request. Its parameters are a snapshot, taken at construction, of
	 * the location name, category extras, offset, limit, sortKey and selected filters. After the
	 * snapshot, offset moves on by 10 whether or not the request succeeds.
	 */
	public class CustomJsonRequest extends Request {
		private Response.Listener listener;
		Map<String, String> params;
		public CustomJsonRequest(int method,
								 String url,
								 Map<String, String> params,
								 Response.Listener responseListener,
								 Response.ErrorListener errorListener) {

			super(method,url,errorListener);
			// csdt is the location name saved under LOC_NAM, or an empty string when none is
			// saved; sdt is a fixed value.
			SharedPreferences sharedpreferences4 = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
			String name = sharedpreferences4.getString(LOC_NAM, "");
			Map<String, String> myparams = new HashMap<String, String>();
			myparams.put("csdt",name);
			myparams.put("sdt","Odisha");
			myparams.put("tcat",type);
			myparams.put("scat",subCategory);
			myparams.put("cat",mainCategory);
			myparams.put("co",String.valueOf(offset));
			myparams.put("kmf",String.valueOf(limit));
			myparams.put("uprukutaluku",sortKey);
			// With choices ["A", "B"] this sends selnob=2, prara_0=A and prara_1=B.
			myparams.put("selnob",String.valueOf(selectedItems.size()));
			for(int i=0;i<selectedItems.size();i++){
				myparams.put("prara_" + String.valueOf(i), selectedItems.get(i).toString());
			}
			// Advanced here rather than on response, so two requests built back to back ask for
			// consecutive pages even before either returns.
			offset = offset+10;
			this.params = myparams;
			this.listener = responseListener;

		}
		/**
		 * Passes the parsed result to the raw listener unchanged. Callers that override
		 * parseNetworkResponse receive a JSONArray here.
		 */
		@Override
		protected void deliverResponse(Object response) {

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
		/**
		 * Volley reads this map to build the POST body, so the snapshot taken in the constructor
		 * is what gets sent.
		 */
		@Override
		public Map<String, String> getParams() throws AuthFailureError {

			return params;
		}
	}
	/**
	 * Search request that sends the location name, the fixed sdt value and searchText as sfo, as
	 * they are when constructed.
	 */
	public class CustomJsonSearchRequest extends Request {
		private Response.Listener listener;
		Map<String, String> params;
		public CustomJsonSearchRequest(int method,
									   String url,
									   Map<String, String> params,
									   Response.Listener responseListener,
									   Response.ErrorListener errorListener) {

			super(method,url,errorListener);
			SharedPreferences sharedpreferences4 = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
			String name = sharedpreferences4.getString(LOC_NAM, "");
			Map<String, String> myparams = new HashMap<String, String>();
			myparams.put("csdt",name);
			myparams.put("sdt","Odisha");
			myparams.put("sfo",searchText);
			this.params = myparams;
			this.listener = responseListener;

		}
		@Override
		protected void deliverResponse(Object response) {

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
	/**
	 * Sends no form fields: its params map stays empty, and the params argument of the constructor
	 * is ignored.
	 */
	public class CustomJsonLRequest extends Request {
		private Response.Listener listener;
		Map<String, String> params = new HashMap<String, String>();
		public CustomJsonLRequest(int method,
								  String url,
								  Map<String, String> params,
								  Response.Listener responseListener,
								  Response.ErrorListener errorListener) {

			super(method,url,errorListener);
			this.listener = responseListener;

		}
		@Override
		protected void deliverResponse(Object response) {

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
