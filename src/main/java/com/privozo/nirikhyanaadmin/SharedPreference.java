package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Recent searches, kept as a JSON array of strings under one key of a SharedPreferences file.
 * The newest entry comes first, and an entry is never stored twice.
 */
public class SharedPreference {

    /**
     * Returns the saved entries, newest first. Nothing saved gives an empty list.
     */
    public static ArrayList<String> loadList(Context context, String prefsName, String key) {
        ArrayList<String> list = new ArrayList<>();
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String stored = prefs.getString(key, null);
        if (stored == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Puts value at the front of the saved entries. A value already saved moves to the front
     * instead of being added again.
     */
    public static void addList(Context context, String prefsName, String key, String value) {
        ArrayList<String> list = loadList(context, prefsName, key);
        list.remove(value);
        list.add(0, value);
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
                .putString(key, new JSONArray(list).toString())
                .apply();
    }
}
