/*
 * Shows one row per cart item, with each row's text taken from the item's getSelpr, and turns a
 * tap on any row into an order confirmation sent with Volley. The tap builds a POST whose form
 * fields are read at construction time from the hosting PlaceOrderN screen and from
 * SharedPreferences, and the reply is parsed as a JSON array of status objects. On a "Success"
 * status it queues a second POST, clears the stored order-id and count preferences, opens
 * SuccessFully and finishes the host. The context passed in must be a PlaceOrderN activity,
 * because the request classes and the success path cast it.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceOrderAdapterN extends BaseAdapter {
	HashMap<String, String> resultp = new HashMap<String, String>();
	// Declare Variables

	Context context;
	/**
	 * Used only to fetch the LayoutInflater; every other call, including the success-path cast and
	 * finish, goes through context.
	 */
	private Activity activity;
	private List<GC> cartItems;
	private LayoutInflater inflater;

	/**
	 * CODZ, NOFITEM, FCODZ and FNOFITEM each name both a SharedPreferences file and the single key
	 * removed from it by the Remove methods; the CODZ entry is also what both requests send as
	 * "oi".
	 */
	public static final String CODZ = "orderids";
	private String orderIds;
	public static final String NOFITEM = "nofitem";

	public static final String FCODZ = "forderids";
	private String fOrderIds;
	public static final String FNOFITEM = "fnofitem";

	public static final String NMS = "Naam";
	public static final String REG_ID = "regId";
	/**
	 * Key of the stored e-mail inside the "EmDetails" preferences file; its value is sent twice,
	 * as "eme" and as "ui".
	 */
	public static final String EMAIL_ID = "eMailId";
	public static final String DP_ID = "dPId";

	/**
	 * Overwritten by each request constructor with the EMAIL_ID entry of "EmDetails", or an empty
	 * string if that entry is absent.
	 */
	private String registrationId;
	ArrayList<HashMap<String, String>> data;

	private String code;
	/**
	 * Written once per element of a confirmation reply, so after the parsing loop it holds the
	 * last element's "stat".
	 */
	private String status;

	private String state;

	public PlaceOrderAdapterN(Context context, Activity activity,
							  List<GC> cartItems) {
		this.context = context;
		this.activity = activity;
		this.cartItems = cartItems;
	}

	@Override
	public int getCount() {
		return cartItems.size();
	}

	@Override
	public Object getItem(int location) {
		return cartItems.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The inflater is fetched once and kept; a recycled convertView is reused as it is, with
		// only its text and click listener set again.
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.payment_mode, null);

		GC m = cartItems.get(position);

		TextView rank = (TextView) convertView.findViewById(R.id.rank);
		rank.setText(m.getSelpr());

		// The listener is replaced on every bind and ignores position, so a tap on any row sends
		// the same confirmation, built from the host screen's fields as they are at that moment.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				ConfOrder();
			}
		});
		return convertView;
	}

	private void ConfOrder() {

		String url = context.getResources().getString(R.string.url)
				+ "android/bobcnfmcodr.php";

		// The null map argument is not read; the constructor builds the form fields itself from
		// preferences and the host activity when this line runs.
		Request req = new CustomJsonRequest(Request.Method.POST,
				url, null, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				// Parsing json
				for (int i = 0; i < response.length(); i++) {
					try {

						JSONObject obj = response.getJSONObject(i);
						status = obj.getString("stat");
						Toast.makeText(context, status, Toast.LENGTH_SHORT).show();

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				// matches needs the whole string to fit the pattern, and "Success" has no regex
				// metacharacters, so this is an exact, case-sensitive comparison; a null status
				// goes to the failure toast.
				if (status != null && status.matches("Success")) {
					Toast.makeText(context, "Successfully Placed The Order",
							Toast.LENGTH_SHORT).show();
					// Call Notification
					manotific();

					// The notification request has already been built at this point, and its
					// constructor read CODZ then, so it still carries the order ids that are
					// cleared below.
					String foi = context.getSharedPreferences(FCODZ,
							Context.MODE_PRIVATE)
							.getString(FCODZ, "");
					// A non-empty forderids entry selects the F-prefixed cleanup, which removes
					// both the plain and the F-prefixed id and count entries; otherwise only the
					// plain entries are removed.
					if (!TextUtils.isEmpty(foi) && foi != null && foi != ""){
						FRemoveCudz();FRemoveNF();
					}else{
						// Delete cuddd
						RemoveCudz();RemoveNF();
					}
					// The cast requires the adapter's context to be the hosting activity, which is
					// finished right after SuccessFully is started.
					Intent intent = new Intent(context, SuccessFully.class);
					context.startActivity(intent);
					((Activity) context).finish();
				} else {
					Toast.makeText(context, "Sorry!!! Unable To Process, Please Try Again",
							Toast.LENGTH_SHORT).show();
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network failures, HTTP error codes and ParseErrors from the override below all
				// end here; nothing is retried and no preferences are cleared.
				VolleyLog.d("Error: " + error.getMessage());
				Toast.makeText(context, "Sorry!!! Unable To Process, Please Try Again",
						Toast.LENGTH_SHORT).show();
			}
		}) {
			// Parses the body as a JSON array, which is what the listener receives. A bad charset
			// or malformed JSON becomes a ParseError and goes to the error listener, which logs
			// it and tells the user.
			@Override
			protected Response<JSONArray> parseNetworkResponse(
					NetworkResponse response) {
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

		// Adding request to request queue
		RequestQueue requestQueue;
		// Both requests go through the app-wide queue from AppController, and Volley runs the
		// listeners on the main thread, where the toasts and activity start are made.
		requestQueue = AppController.getInstance().getRequestQueue();
		requestQueue.add(req);

	}

	/**
	 * Sends a POST after a successful confirmation without waiting for it: the reply is parsed but
	 * ignored and failures are only logged, so the success flow never depends on it.
	 */
	private void manotific() {

		String url = context.getResources().getString(R.string.url)
				+ "android/manot.php";

		Request req = new CustomJsonNRequest(Request.Method.POST,
				url, null, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("Error: " + error.getMessage());
			}
		}) {
			// Same JSON-array parsing as the confirmation request; a bad charset or malformed body
			// only reaches the logging error listener.
			@Override
			protected Response<JSONArray> parseNetworkResponse(
					NetworkResponse response) {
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

		// Adding request to request queue
		RequestQueue requestQueue;
		requestQueue = AppController.getInstance().getRequestQueue();
		requestQueue.add(req);

	}

	/**
	 * Volley POST whose form body is the map built in its constructor: name and phone from the
	 * host PlaceOrderN, the stored e-mail as both "eme" and "ui", and the stored order ids as
	 * "oi". The constructor also overwrites the adapter's orderIds and registrationId fields.
	 */
	public class CustomJsonNRequest extends Request {
		Map<String, String> params;
		private Response.Listener listener;

		public CustomJsonNRequest(int method, String url,
								  Map<String, String> stringMap, Response.Listener listener,
								  Response.ErrorListener errorListener) {
			super(method, url, errorListener);

			// Read when the request is constructed, not when it is sent; missing entries become
			// empty strings rather than null.
			orderIds = context
					.getSharedPreferences(CODZ, Context.MODE_PRIVATE)
					.getString(CODZ, "");
			registrationId = context
					.getSharedPreferences("EmDetails", Context.MODE_PRIVATE)
					.getString(EMAIL_ID, "");

			Map<String, String> paramet = new HashMap<String, String>();
			// These casts throw ClassCastException unless context is a PlaceOrderN; nmsts and phts
			// are copied with the values they hold at this moment.
			paramet.put("nme", ((PlaceOrderN) context).nmsts);
			paramet.put("phe", ((PlaceOrderN) context).phts);
			paramet.put("eme", registrationId);
			paramet.put("oi", orderIds);
			paramet.put("ui", registrationId);

			params = paramet;
			this.listener = listener;

		}

		/**
		 * Passes the parsed object to the raw listener without a type check; both listeners take a
		 * JSONArray, which the anonymous parse overrides supply.
		 */
		@Override
		protected void deliverResponse(Object response) {
			listener.onResponse(response);
		}

		/**
		 * Parses a JSONObject, but both call sites override this with a JSONArray parser, so this
		 * version runs only for an instance that has no such override.
		 */
		@Override
		protected Response parseNetworkResponse(
				NetworkResponse response) {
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
		 * Volley calls this to form-encode the POST body; it returns the same map, fixed in the
		 * constructor, on every call.
		 */
		@Override
		public Map<String, String> getParams() throws AuthFailureError {

			return params;

		}

	}

	/**
	 * Same request shape as CustomJsonNRequest with a larger body: it adds the host's wod, slat
	 * and slong, the text of para3e and para3et as "dts" and "tms", and the landmarke, ade, pine,
	 * statee and citye values.
	 */
	public class CustomJsonRequest extends Request {
		Map<String, String> params;
		private Response.Listener listener;

		public CustomJsonRequest(int method, String url,
								 Map<String, String> stringMap, Response.Listener listener,
								 Response.ErrorListener errorListener) {
			super(method, url, errorListener);

			orderIds = context
					.getSharedPreferences(CODZ, Context.MODE_PRIVATE)
					.getString(CODZ, "");
			registrationId = context
					.getSharedPreferences("EmDetails", Context.MODE_PRIVATE)
					.getString(EMAIL_ID, "");

			Map<String, String> paramet = new HashMap<String, String>();

			paramet.put("wod", ((PlaceOrderN) context).wod);
			paramet.put("slat", ((PlaceOrderN) context).slat);
			paramet.put("slong", ((PlaceOrderN) context).slong);

			paramet.put("nme", ((PlaceOrderN) context).nmsts);
			paramet.put("phe", ((PlaceOrderN) context).phts);

			// Unlike the other host values, these two are read from views, so whatever is typed in
			// them at the moment of the tap is what gets sent.
			paramet.put("dts", ((PlaceOrderN) context).para3e.getText().toString());
			paramet.put("tms", ((PlaceOrderN) context).para3et.getText().toString());

			paramet.put("eme", registrationId);
			paramet.put("landmarke", ((PlaceOrderN) context).lmts);
			paramet.put("ade", ((PlaceOrderN) context).adrsts);
			paramet.put("pine", ((PlaceOrderN) context).pints);
			paramet.put("statee", ((PlaceOrderN) context).stts);
			paramet.put("citye", ((PlaceOrderN) context).ctts);
			paramet.put("oi", orderIds);
			paramet.put("ui", registrationId);

			params = paramet;
			this.listener = listener;

		}

		@Override
		protected void deliverResponse(Object response) {
			listener.onResponse(response);
		}

		@Override
		protected Response parseNetworkResponse(
				NetworkResponse response) {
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
	 * apply updates the in-memory preferences at once and writes to disk in the background, so a
	 * read right after this call already sees the entry gone.
	 */
	public void RemoveCudz() {
		SharedPreferences sp = context.getSharedPreferences(CODZ,
				Context.MODE_PRIVATE);
		sp.edit().remove(CODZ).apply();
	}

	/**
	 * Removes the entry kept under NOFITEM from its own preferences file.
	 */
	public void RemoveNF() {
		SharedPreferences sp = context.getSharedPreferences(NOFITEM,
				Context.MODE_PRIVATE);
		sp.edit().remove(NOFITEM).apply();
	}

	/**
	 * Removes both the plain and the F-prefixed order-id entries; the success path calls this when
	 * forderids was non-empty.
	 */
	public void FRemoveCudz() {
		SharedPreferences sp = context.getSharedPreferences(CODZ,
				Context.MODE_PRIVATE);
		sp.edit().remove(CODZ).apply();

		sp = context.getSharedPreferences(FCODZ,
				Context.MODE_PRIVATE);
		sp.edit().remove(FCODZ).apply();
	}

	/**
	 * Removes both the plain and the F-prefixed count entries, paired with FRemoveCudz in the
	 * success path.
	 */
	public void FRemoveNF() {
		SharedPreferences sp = context.getSharedPreferences(NOFITEM,
				Context.MODE_PRIVATE);
		sp.edit().remove(NOFITEM).apply();

		sp = context.getSharedPreferences(FNOFITEM,
				Context.MODE_PRIVATE);
		sp.edit().remove(FNOFITEM).apply();
	}
}
