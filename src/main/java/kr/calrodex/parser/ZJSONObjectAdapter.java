/*
 * Fetches a URL's body on its own thread, parses it as a JSON object or array, and reports the
 * outcome to a Handler. run calls jsonStringFromUrl, which fills returnString, returnMsg and
 * exceptionMsg. run then picks the parser by the trimmed body's first character and sends one
 * message: arg1 holds the status, arg2 the error code, and obj the parsed data or null.
 */
package kr.calrodex.parser;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ZJSONObjectAdapter extends Thread {
	public static int AD_STATUS_COMPLETE = 0x00;
	public static int AD_STATUS_FAILED = -1;	

	public static int AD_ERROR_CONNECTION = 0x01;
	public static int AD_ERROR_MALFORMEDURL = 0x02;
	public static int AD_ERROR_IO = 0x03;
	public static int AD_ERROR_ETC = 0x04;
	public static int AD_ERROR_NO_DATA = 0x05;
	
	private Handler mHandler = null;
	private String mJsonUrl = null;
	private String returnString = null;
	private int returnMsg = 0;
	private int exceptionMsg = 0;
	
	public ZJSONObjectAdapter(Handler newHandler, String url) {
		mHandler = newHandler;
		mJsonUrl = url;
		returnString = null;
		returnMsg = 0;
	}
	
	
	/**
	 * Sets the status to COMPLETE only after the whole body is read; each exception type maps to
	 * its own error code.
	 */
	private void jsonStringFromUrl( String jsonUrl )
	{
	    try {
		      URL url = new URL( jsonUrl );
		      HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		      // 10000 ms, that is 10 seconds, bounds only the connect step; no read timeout is set
		      // here.
		      conn.setConnectTimeout(10000);
              InputStream stream = conn.getInputStream();
              
              if( stream == null ) {
                  returnMsg = AD_STATUS_FAILED;
                  exceptionMsg = AD_ERROR_CONNECTION;
              }
              
              BufferedReader br = new BufferedReader( new InputStreamReader( stream ) );
              StringBuilder sb = new StringBuilder();

              int bufferSize = 8192;
              char [] readBuf = new char[ bufferSize ];
              int resultSize = 0;
              while( ( resultSize = br.read(readBuf) ) != -1 ) {
				  // A full read appends the whole buffer, while a short read copies just
				  // resultSize chars (for example 100 of 8192), so stale chars from an earlier
				  // read are never appended.
				  if( resultSize == bufferSize ) {
					  sb.append(readBuf);
				  } else {
					  sb.append(String.copyValueOf(readBuf, 0, resultSize));
				  }
                  
              }
              br.close();
              conn.disconnect();
              
              returnString = sb.toString();
              returnString = returnString.trim();
              returnMsg = AD_STATUS_COMPLETE;
		    } catch (MalformedURLException e) {
		      e.printStackTrace();
		      returnMsg = AD_STATUS_FAILED;
		      exceptionMsg = AD_ERROR_MALFORMEDURL;
		    } catch(IOException e) {
		      e.printStackTrace();
		      returnMsg = AD_STATUS_FAILED;
		      exceptionMsg = AD_ERROR_IO;
		    } catch(Exception e) {
		      e.printStackTrace();
		      returnMsg = AD_STATUS_FAILED;
		      exceptionMsg = AD_ERROR_ETC;
		    } 
	}

	public void run(){
		super.run();
		
		Object jsonData = null; 
		try 
		{
			jsonStringFromUrl( mJsonUrl );
			if( returnString != null ) {
				// A body that starts with neither { nor [ leaves obj null while arg1 still says
				// COMPLETE; malformed JSON does the same, since ZJson returns null instead of
				// throwing.
				if (returnString.startsWith("{")) {
					jsonData = new ZJson().jsonObjectFromJString(returnString);
				}
				else if (returnString.startsWith("[")) {
					jsonData = new ZJson().jsonArrayFromJString(returnString);
				}
			}
		}
		catch( Exception e) {
			jsonData = null;
		}
		if( mHandler != null )
		{
			Message message = mHandler.obtainMessage(); 
			message.arg1 = returnMsg;
			message.arg2 = exceptionMsg;
			message.obj = jsonData;
			mHandler.sendMessage(message);
		}
	}
}
