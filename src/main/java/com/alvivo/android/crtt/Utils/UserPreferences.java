/*
 * Stores the user's language, offline flag and last hotel and transport search values in one
 * private SharedPreferences file. Each setter opens an editor, writes its keys and calls apply(),
 * so writes are committed in the background. String getters return "" and isOffline returns false
 * when a key is absent.
 */
package com.alvivo.android.crtt.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Se utiliza para guardar la información del usuario y flags de app.
 *
 */
public class UserPreferences {
	/**
	 * Name of the SharedPreferences file every instance opens.
	 */
	private static final String PREFERENCE_KEY = "com.alvivo." +
			"android.dynamicsm.PREFERENCES_KEY";



	public static final String KEY_IDIOMA = "IDIOMA";
	public static final String KEY_LOCATION = "LOCATION";
	public static final String KEY_OFFLINE = "OFFLINE";
	public static final String KEY_REGION = "REGION";
	public static final String KEY_CATEGORY = "CATEGORY";
	public static final String KEY_CAPACITY = "CAPACITY";
	public static final String KEY_TRANSPORT_CAPACITY = "TRANSPORT_CAPACITY";

	private SharedPreferences prefs;

	public UserPreferences(Context context){
		prefs = context.getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE);
	}


	/**
	 * Removes every key, including the language, so isEmpty is true afterwards.
	 */
	public void clear(){
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.apply();
	}


	/**
	 * Only the language key counts; other stored values do not make the store non-empty.
	 */
	public boolean isEmpty(){
		return !prefs.contains(KEY_IDIOMA);
	}

	public void setIdioma(String idioma){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_IDIOMA, idioma);
		editor.apply();
	}


	/**
	 * Compares with "ENG" ignoring case. An unset language reads as "" and so gives false.
	 */
	public boolean isEng(){
		return "ENG".equalsIgnoreCase(prefs.getString(KEY_IDIOMA, ""));
	}


	/**
	 * All four values are written in one editor, so one apply() saves them together.
	 */
	public void saveHotelSearch(String region, String category, String location, String capacity){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_REGION, region);
		editor.putString(KEY_CATEGORY, category);
		editor.putString(KEY_LOCATION, location);
		editor.putString(KEY_CAPACITY, capacity);
		editor.apply();
	}


	public void saveTransportSearch(String capacity){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_TRANSPORT_CAPACITY, capacity);
		editor.apply();
	}


	public String getRegion(){
		return prefs.getString(KEY_REGION, "");
	}


	public String getCategory(){
		return prefs.getString(KEY_CATEGORY, "");
	}


	public String getLocation(){
		return prefs.getString(KEY_LOCATION, "");
	}


	public String getCapacity(){
		return prefs.getString(KEY_CAPACITY, "");
	}

	public String getTransportCapacity(){
		return prefs.getString(KEY_TRANSPORT_CAPACITY, "");
	}

	public void saveIsOffline(boolean isOffline){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_OFFLINE, isOffline);
		editor.apply();
	}


	public boolean isOffline(){
		return prefs.getBoolean(KEY_OFFLINE, false);
	}

}
