/*
 * Converts between JSON text, org.json trees and plain Java collections. Parsing yields private
 * lenient subclasses, ZJSONObject and ZJSONArray. These return defaults or null for missing keys
 * and wrap nested values in the same lenient types. Two recursive helpers map a JSONObject to a
 * HashMap and a JSONArray to an ArrayList, and convert back again; both keep only objects, arrays
 * and strings.
 */
package kr.calrodex.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZJson {
	
	/**
	 * Returns null instead of throwing when the text is not a valid JSON object; the result is a
	 * ZJSONObject seen as a JSONObject.
	 */
	public JSONObject jsonObjectFromJString(String jString)
	{
	    ZJSONObject jobj = null;
	    try {
	        jobj = new ZJSONObject(jString);
	    } catch (JSONException e) {
	        e.printStackTrace();
	    }
	    return jobj;
	}
	public ZJSONArray jsonArrayFromJString(String jString)
	{
		ZJSONArray jArray = null;
	    try {
	        jArray = new ZJSONArray(jString);
	    } catch (JSONException e) {
	        e.printStackTrace();
	    }
	    return jArray;
	}
	
	public HashMap<String, Object> hashMapFromJsonObject(JSONObject jobj)
	{
		return (HashMap<String, Object>)_objectFromJsonObject(jobj);
	}
	
	public ArrayList<Object> arrayFromJsonArray(JSONArray jsonArray)
	{
		return (ArrayList<Object>)_objectFromJsonObject(jsonArray);
	}
	
	/**
	 * Numbers, booleans and JSON null fall through to null and are dropped by the parent, so
	 * {"a":1,"b":"x"} becomes {b=x}. An exception at one level nulls only that level's value.
	 */
	private Object _objectFromJsonObject(Object _jsonObj)
	{
		Object retObj = null;
		
		try {
			if( _jsonObj instanceof JSONObject ) {
				JSONObject jsonObj = (JSONObject)_jsonObj;
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
		        // names() is null for an empty object, so the loop throws and {} becomes null; a
		        // parent then drops it, and a top-level call returns null.
		        JSONArray names = jsonObj.names();	        
		        for (int i = 0; i < names.length(); i++) {
		            String key = names.getString(i);
		            Object obj = _objectFromJsonObject(jsonObj.get(key));
		                	
		            if (obj != null) hashMap.put(key, obj);
		        }
		        retObj = hashMap; 
			} else if( _jsonObj instanceof JSONArray ) {
				JSONArray jsonArray = (JSONArray)_jsonObj;
				ArrayList<Object> array = new ArrayList<Object>();
				for( int i = 0; i < jsonArray.length(); i++ ) {
					Object obj = _objectFromJsonObject(jsonArray.get(i));
					if( obj != null ) array.add(obj);
				}
				retObj = array;
			} else if( _jsonObj instanceof String ) {
				retObj = _jsonObj;
			}
		} catch( Exception e ) {
			retObj = null;
		}
		return retObj;
	}
	
	public String jsonStringFromObject(Object obj) 
	{
		String retString = null;
		Object jsonObj = _jsonObjectFromObject(obj);
		// A top-level String converts to itself, matches neither branch, and so gives null text.
		if( jsonObj instanceof JSONObject ) {
			JSONObject jsonObject = (JSONObject)jsonObj;
			retString = jsonObject.toString();
		} else if( jsonObj instanceof JSONArray ) {
			JSONArray jsonArray = (JSONArray)jsonObj;
			retString = jsonArray.toString();
		}
		return retString;
	}
	
	/**
	 * Only ArrayList, HashMap and String are kept; other values, such as numbers, come back null
	 * and are skipped by the parent.
	 */
	private Object _jsonObjectFromObject(Object obj) 
	{
		Object retObj = null;
		if( obj instanceof ArrayList<?> ) {
			ArrayList<?> array = (ArrayList<?>)obj;
			JSONArray jsonArray = new JSONArray();
			for( int i = 0; i < array.size(); i++ ) {
				Object getObj = _jsonObjectFromObject(array.get(i));
				if( getObj != null ) jsonArray.put(getObj);
			}
			retObj = jsonArray;
		} else if( obj instanceof HashMap<?, ?> ) {
			HashMap<?, ?> hashMap = (HashMap<?, ?>)obj;
			JSONObject jsonObject = new JSONObject();
			Set<?> nameSet = hashMap.keySet();
			Iterator<?> i = nameSet.iterator();
			while( i.hasNext() ) {
				// Keys must be Strings; any other key type throws a ClassCastException outside the
				// try, out of jsonStringFromObject.
				String key = (String)i.next();
				Object getObj = _jsonObjectFromObject(hashMap.get(key));
				try {
					if( getObj != null ) jsonObject.put(key, getObj);
				} catch( Exception e ) { }
			}
			retObj = jsonObject;
		} else if( obj instanceof String ) {
			retObj = obj;
		}
		return retObj;
	}
	
	private class ZJSONArray extends JSONArray {
		public ZJSONArray() throws JSONException
		{
			super();
		}
		public ZJSONArray(String jString) throws JSONException 
		{
			super(jString);
		}
		@Override
		public JSONObject getJSONObject(int location) throws JSONException 
		{
			// Copies the element's entries into a ZJSONObject so the lenient getters apply to it;
			// values are copied by reference, and an empty object returns null.
			JSONObject jsonObject = super.getJSONObject(location);
			JSONArray names = jsonObject.names();
			if (names != null) {
				ZJSONObject retObj = new ZJSONObject();
				{
					for (int i = 0; i < names.length(); i++) {
						String key = names.getString(i);
						retObj.put(key, jsonObject.get(key));
					}
				}
				return retObj;
			}
				
			return null;
		}
	}
	
	/**
	 * Returns defaults (false, 0, null) for missing keys instead of
	 * throwing, and null for string values that read "null".
	 */
	private class ZJSONObject extends JSONObject {
		public ZJSONObject() {
			super();
		}
		public ZJSONObject(String jString) throws JSONException {
			super(jString);
		}
		/**
		 * Only absent keys get defaults; a key that is present with the wrong type still throws
		 * from the superclass.
		 */
		@Override
		public boolean getBoolean(String name) throws JSONException 
		{
			if (!has(name)) return false;
			return super.getBoolean(name);
		}
		@Override
		public double getDouble(String name) throws JSONException 
		{
			if (!has(name)) {
				return 0;
			}
			return super.getDouble(name);
		}
		@Override
		public int getInt(String name) throws JSONException {
			if (!has(name)) return 0;
			return super.getInt(name);
		}
		@Override
		public String getString(String name) throws JSONException {
			if (!has(name)) return null;
			String temp = super.getString(name);
			if (temp.contentEquals("null")) return null;
			return temp;
		}
		@Override
		public JSONArray getJSONArray(String name) throws JSONException {
			if (!has(name)) return null;
			JSONArray tempJSONArray = super.getJSONArray(name);
			
			{ 
				// An empty array comes back as null, not as an empty array; a non-empty one is
				// copied into a ZJSONArray so its getJSONObject is lenient too.
				if (tempJSONArray.length() > 0) {
					ZJSONArray tempZJSONArray = new ZJSONArray();
					int i = 0;
					for ( ; i < tempJSONArray.length(); ++i) {
						tempZJSONArray.put(tempJSONArray.get(i));
					}
					
					return tempZJSONArray;
				}
			}
			
			return null;
		}
		@Override
		public JSONObject getJSONObject(String name) throws JSONException {
			if (!has(name)) return null;
			
			JSONObject jsonObject = super.getJSONObject(name);
			
			JSONArray names = jsonObject.names();
			// As in ZJSONArray.getJSONObject, {} yields null because names() is null for an empty
			// object.
			if (names != null) {
				ZJSONObject retObj = new ZJSONObject();
				{
					for (int i = 0; i < names.length(); i++) {
						String key = names.getString(i);
						retObj.put(key, jsonObject.get(key));
					}
				}
				return retObj;
			}
			
			return null;
		}
	}
}
