/*
 * Turns an id string into fields: the part after the first '-' is Base64-decoded, URL-decoded as
 * UTF-8 and split on '|'.
 */
package kr.calrodex.utils;

import android.util.Base64;

import java.net.URLDecoder;

public class InvenIdUtils {
	public static String[] getInvenIdDecode(String invenId){
		if(invenId == null)
			return null;
		
		try{
			// With no '-', indexOf gives -1, so the whole string is decoded; any decoding error
			// returns null.
			int last = invenId.indexOf("-");
			invenId = invenId.substring(last+1);
			
			invenId = getBase64decode(invenId);
			invenId = URLDecoder.decode(invenId,"utf-8");
			
			return invenId.split("\\|");
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	public static String getBase64decode(String data){
		return new String(Base64.decode(data, Base64.DEFAULT));
	}
}
