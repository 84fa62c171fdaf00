/*
 * Builds in-memory indexes over hotel records and answers filtered searches whose criteria are
 * picked from fixed bilingual label lists. The constructor files each row that has a non-empty
 * "Region" into an all-rows list, an optional VIP list, and four maps keyed by region (plus
 * sub-region), category, location and capacity bucket. search maps each chosen label back to its
 * data key, intersects the matching lists and sorts the result by "Nombre". Index 0 of each label
 * array is the column heading and means no filter.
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

public class HotelsData {
	private static final String[] CAT_DISPLAY_EN = {"CATEGORY", "5 STARS", "4 STARS", "BOUTIQUE", "ECO-LUXURY HOTEL", "SUPERIOR LODGE"};
	private static final String[] CAT_DISPLAY_ES = {"CATEGORIA", "5 ESTRELLAS", "4 ESTRELLAS", "BOUTIQUE", "HOTEL ECO-LUXURY", "LODGE SUPERIOR"};
	private static final String[] CAP_DISPLAY_EN = {"CAPACITY", "1 - 10 ROOMS", "11 - 20 ROOMS", "21 - 50 ROOMS", "51 - 100 ROOMS", "+101 ROOMS"};
	private static final String[] CAP_DISPLAY_ES = {"CAPACIDAD", "1 - 10 HABITACIONES", "11 - 20 HABITACIONES", "21 - 50 HABITACIONES", "51 - 100 HABITACIONES", "+101 HABITACIONES"};
	/**
	 * This array runs parallel to CAP_DISPLAY_EN and CAP_DISPLAY_ES, so the same index is the
	 * same bucket. Index 0 is the "no filter" label.
	 */
	private static final String[] CAP_KEYS = {"", "10", "20", "50", "100", "+101"};
	private static final String[] REG_DISPLAY_ES = {"REGIÓN", "CARIBE", "CARIBE SUR", "MONTEVERDE", "PACÍFICO CENTRAL", "PACÍFICO NORTE", "PACÍFICO SUR", "PACUARE", "TORTUGUERO", "VALLE CENTRAL", "ZONA NORTE"};
	private static final String[] REG_DISPLAY_EN = {"REGION", "CARIBBEAN", "SOUTH CARIBBEAN", "MONTEVERDE", "CENTRAL PACIFIC", "NORTH PACIFIC", "SOUTH PACIFIC", "PACUARE", "TORTUGUERO", "CENTRAL VALLEY", "NORTH ZONE"};
	private static final String[] UBIC_DISPLAY_ES = {"UBICACIÓN", "CIUDAD", "MONTAÑA", "PLAYA", "SELVA"};
	private static final String[] UBIC_DISPLAY_EN = {"LOCATION", "CITY", "MOUNTAIN", "BEACH", "JUNGLE"};
	
	private ArrayList<JSONObject> todos = new ArrayList<>();
	private ArrayList<JSONObject> vip = new ArrayList<>();
	private HashMap<String, ArrayList<JSONObject>> regiones = new HashMap<>();
	private HashMap<String, ArrayList<JSONObject>> categorias = new HashMap<>();
	private HashMap<String, ArrayList<JSONObject>> ubicaciones = new HashMap<>();
	private HashMap<String, ArrayList<JSONObject>> capacidades = new HashMap<>();
	
	public HotelsData(JSONArray datos){
		// Every capacity key gets a list up front, so capacidades.get on any CAP_KEYS entry never
		// returns null.
		for(String k : CAP_KEYS){
			this.capacidades.put(k, new ArrayList<JSONObject>());
		}
		
		try{
			for(int i=0; i < datos.length();i++){
				JSONObject row = datos.getJSONObject(i);
				// Rows with an empty "Region" are left out of every index. A JSONException ends
				// the loop, keeping the rows indexed before it.
				if(!row.getString("Region").isEmpty()){
					this.todos.add(row);
					
					if(row.has("VIP") && "TRUE".equals(row.getString("VIP"))){
						this.vip.add(row);
					}
					
					addRow(row, row.getString("Region"), this.regiones);
					addRow(row, row.getString("Categoria"), this.categorias);
					addRow(row, row.getString("Ubicacion"), this.ubicaciones);
					addRow(row, getCapKey(row.getString("Capacidad")), this.capacidades);
					
					// A row with a sub-region is listed under both keys in regiones, so a search
					// on either label matches it.
					if(row.has("SubRegion") && !row.getString("SubRegion").isEmpty()){
						addRow(row, row.getString("SubRegion"), this.regiones);
					}
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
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
	
	/**
	 * Maps a room count to its CAP_KEYS bucket by upper bound. For "35", 35 > 20 and 35 <= 50,
	 * which gives "50"; 150 gives "+101"; 0 or less gives "", the same key as the no-filter label.
	 */
	private String getCapKey(String value){
		int cap = Integer.parseInt(value);
		if(cap<=0){
			return CAP_KEYS[0];
		}else if(cap<=10){
			return CAP_KEYS[1];
		}else if(cap<=20){
			return CAP_KEYS[2];
		}else if(cap<=50){
			return CAP_KEYS[3];
		}else if(cap<=100){
			return CAP_KEYS[4];
		}else{
			return CAP_KEYS[5];
		}
	}
	
	/**
	 * Each of these getters returns a new, modifiable copy of one label array in the chosen
	 * language, with the heading first.
	 */
	public ArrayList<String> getRegiones(boolean ingles, boolean vip){
		String[] temp = ingles ? REG_DISPLAY_EN : REG_DISPLAY_ES;
		return new ArrayList<String>(Arrays.asList(temp));
	}
	public ArrayList<String> getCategorias(boolean ingles, boolean vip){
		String[] temp = ingles ? CAT_DISPLAY_EN : CAT_DISPLAY_ES;
		return new ArrayList<String>(Arrays.asList(temp));
	}
	public ArrayList<String> getUbicaciones(boolean ingles, boolean vip){
		String[] temp = ingles ? UBIC_DISPLAY_EN : UBIC_DISPLAY_ES;
		return new ArrayList<String>(Arrays.asList(temp));
	}
	public ArrayList<String> getCapacidades(boolean ingles, boolean vip){
		String[] temp = ingles ? CAP_DISPLAY_EN : CAP_DISPLAY_ES;
		return new ArrayList<String>(Arrays.asList(temp));
	}
	
	/**
	 * Returns the a2 entry at the index where key first appears in a1, or "" when key is absent;
	 * a1 and a2 must be parallel.
	 */
	private String translate(String key, String[] a1, String[] a2){
		for(int i=0;i<a1.length;i++){
			if(a1[i].equals(key)){
				return a2[i];
			}
		}
		
		return "";
	}
	
	/**
	 * A heading in either language gives null, meaning no filter. English labels are translated to
	 * the Spanish text used as the data key, so "SOUTH PACIFIC" looks up "PACÍFICO SUR". A label
	 * with no indexed hotels also gives null.
	 */
	private ArrayList<JSONObject> getByRegion(String key, boolean ingles){
		if(key.equals(REG_DISPLAY_EN[0]) || key.equals(REG_DISPLAY_ES[0])){
			return null;
		}
		String spanishKey = ingles ? translate(key, REG_DISPLAY_EN, REG_DISPLAY_ES) : key;
		return this.regiones.get(spanishKey);
	}
	private ArrayList<JSONObject> getByCategorias(String key, boolean ingles){
		if(key.equals(CAT_DISPLAY_EN[0]) || key.equals(CAT_DISPLAY_ES[0])){
			return null;
		}
		String spanishKey = ingles ? translate(key, CAT_DISPLAY_EN, CAT_DISPLAY_ES) : key;
		return this.categorias.get(spanishKey);
	}
	private ArrayList<JSONObject> getByUbicacion(String key, boolean ingles){
		if(key.equals(UBIC_DISPLAY_EN[0]) || key.equals(UBIC_DISPLAY_ES[0])){
			return null;
		}
		String spanishKey = ingles ? translate(key, UBIC_DISPLAY_EN, UBIC_DISPLAY_ES) : key;
		return this.ubicaciones.get(spanishKey);
	}
	private ArrayList<JSONObject>  getByCapacidad(String key, boolean ingles){
		if(key.equals(CAP_DISPLAY_EN[0]) || key.equals(CAP_DISPLAY_ES[0])){
			return null;
		}
		// Capacity labels translate to CAP_KEYS rather than to Spanish, so "21 - 50 ROOMS" at
		// index 3 gives "50". An unknown label gives "", which finds the bucket of rows with
		// capacity 0 or less.
		String k = translate(key, ingles ? CAP_DISPLAY_EN : CAP_DISPLAY_ES, CAP_KEYS);
		return this.capacidades.get(k);
	}
		
	/**
	 * An empty argument or a null lookup skips that criterion. The base set is all rows, or the
	 * VIP rows when vip is true, and each active criterion narrows it by intersection. With no
	 * active criterion, the stored list itself is sorted and returned, not a copy.
	 */
	public ArrayList<JSONObject> search(String region, String categoria, String ubicacion, String capacidad, boolean ingles, boolean vip){
		ArrayList<JSONObject> seleccion = this.todos;
		ArrayList<JSONObject> porRegion = null;
		ArrayList<JSONObject> porCategoria = null;
		ArrayList<JSONObject> porUbicacion = null;
		ArrayList<JSONObject> porCapacidad = null;
		
		//separa listas validas
		if(!region.isEmpty()){
			porRegion = getByRegion(region, ingles);
		}
		if(!categoria.isEmpty()){
			porCategoria = getByCategorias(categoria, ingles);
		}
		if(!ubicacion.isEmpty()){
			porUbicacion = getByUbicacion(ubicacion, ingles);
		}
		if(!capacidad.isEmpty()){
			porCapacidad = getByCapacidad(capacidad, ingles);
		}
		
		//filtra
		if(vip){
			seleccion = this.vip;
		}
		
		if(porRegion != null){
			seleccion = intersection(seleccion, porRegion);
		}
		if(porCategoria != null){
			seleccion = intersection(seleccion, porCategoria);
		}
		if(porUbicacion != null){
			seleccion = intersection(seleccion, porUbicacion);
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
	
	/**
	 * Keeps the elements of list1 that list2 contains, in list1's order. contains walks list2, so
	 * the cost grows with the product of the two sizes.
	 */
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
