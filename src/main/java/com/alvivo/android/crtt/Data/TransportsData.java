/*
 * Indexes transport records into an all-rows list, a VIP list and a map keyed by the "Capacidad"
 * value. It answers searches that can be limited to VIP rows and to one type chosen from a
 * bilingual label list, and it sorts each result by "Nombre". Index 0 of each label array is the
 * heading and means no type filter.
 */
package com.alvivo.android.crtt.Data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransportsData {
	
	private static final String[] CAP_DISPLAY_EN = {"TYPE", "GROUND", "AIR"};
	private static final String[] CAP_DISPLAY_ES = {"TIPO", "TERRESTRE", "AEREO"};
	
	private ArrayList<JSONObject> todos = new ArrayList<>();
	private ArrayList<JSONObject> vip = new ArrayList<>();
	private HashMap<String, ArrayList<JSONObject>> capacidades = new HashMap<>();
	
	public TransportsData(JSONArray datos){
		
		try{
			// Every row is indexed, whatever its fields hold. A JSONException ends the loop,
			// keeping the rows added before it.
			for(int i=0; i < datos.length();i++){
				JSONObject row = datos.getJSONObject(i);
				this.todos.add(row);
				
				if(row.has("VIP") && "TRUE".equals(row.getString("VIP"))){
					this.vip.add(row);
				}
				
				addRow(row, row.getString("Capacidad"), this.capacidades);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends row to the list stored under k, creating that list the first time k is seen.
	 */
	private void addRow(JSONObject row, String k, HashMap<String, ArrayList<JSONObject>> dic){
		ArrayList<JSONObject> temp;
		if(dic.containsKey(k)){
			temp = dic.get(k);
		}else{
			temp = new ArrayList<>();
		}
		temp.add(row);
		dic.put(k, temp);
	}
	
	public ArrayList<String> getCapacidades(boolean ingles, boolean vip){
		String[] temp = ingles ? CAP_DISPLAY_EN : CAP_DISPLAY_ES;
		return new ArrayList<String>(Arrays.asList(temp));
	}
	
	/**
	 * Returns the a2 entry parallel to the first match of key in a1, or "" when there is no match.
	 */
	private String translate(String key, String[] a1, String[] a2){
		for(int i=0;i<a1.length;i++){
			if(a1[i].equals(key)){
				return a2[i];
			}
		}
		
		return "";
	}
	
	private ArrayList<JSONObject>  getByCapacidad(String key, boolean ingles){
		// A heading in either language gives null, which search treats as no filter; a type with
		// no rows also gives null.
		if(key.equals(CAP_DISPLAY_EN[0]) || key.equals(CAP_DISPLAY_ES[0])){
			return null;
		}
		// An English label is translated to the Spanish data value; a Spanish one is that value
		// already. An English key that is not found gives "".
		String k = ingles ? translate(key, CAP_DISPLAY_EN, CAP_DISPLAY_ES) : key;
		return this.capacidades.get(k);
	}
		
	/**
	 * With vip true the base is the VIP rows, and a type filter intersects them with that type's
	 * rows. With no active filter, the stored list itself is sorted and returned.
	 */
	public ArrayList<JSONObject> search(String capacidad, boolean ingles, boolean vip){
		ArrayList<JSONObject> seleccion = this.todos;
		ArrayList<JSONObject> porCapacidad = null;
		
		//separa listas validas
		if(!capacidad.isEmpty()){
			porCapacidad = getByCapacidad(capacidad, ingles);
		}
		
		//filtra
		if(vip){
			seleccion = this.vip;
		}
		
		if(porCapacidad != null){
			seleccion = intersection(seleccion, porCapacidad);
		}
		
		//ordena alfabeticamente
		Collections.sort(seleccion, new Comparator<JSONObject>() {
			@Override
		    public int compare(JSONObject o1, JSONObject o2) {
				String s1 = new String();
				String s2 = new String();
				try {
					s1 = (String) o1.get("Nombre");
					s2 = (String) o2.get("Nombre");
				} catch (JSONException e) {}
				
		        return s1.compareTo(s2);
		    }
		});
		
		return seleccion;
	}
	
	public ArrayList<JSONObject> intersection(ArrayList<JSONObject> list1, ArrayList<JSONObject>  list2) {
	    ArrayList<JSONObject>  list = new ArrayList<JSONObject> ();

	    for (JSONObject t : list1) {
	        if(list2.contains(t)) {
	            list.add(t);
	        }
	    }

	    return list;
	}
}
