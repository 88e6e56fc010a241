/*
 * Supplies the advertising ID, reading it first from the private "advertising" preferences and, if
 * none is stored, fetching it on a GetIdHandler thread. The thread's result comes back through a
 * Handler, is cached when non-null, and is passed to the listener, which may therefore receive
 * null. With a cached value the listener is called synchronously.
 */
package kr.calrodex.advertisingid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

public class AdvertisingIdHandler {
	private AdvertisingIdListener mListener;
	public Context mContext;
	
	public AdvertisingIdHandler(Context context) {
		mContext = context;
	}
	
	public void getAdvertisingId() {
		String id = getId();
		
		if(id == null) {
			// The no-argument Handler binds to the calling thread's Looper, so getAdvertisingId
			// must be called on a thread that has one, such as the main thread.
			Handler newHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					
					String rId = (String) msg.obj;
					
					if(rId != null) {
						setId(rId);
					}
					
					if(mListener != null)
						mListener.didReceiveData(rId);
				}
			};
			
			GetIdHandler handler = new GetIdHandler(mContext, newHandler);
			handler.start();
		} else {
			if(mListener != null)
				mListener.didReceiveData(id);
		}
	}
	
	private void setId(String id) {
		SharedPreferences pref = mContext.getSharedPreferences("advertising", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString("id", id);
		edit.commit();
	}
	
	private String getId() {
		SharedPreferences pref = mContext.getSharedPreferences("advertising", Context.MODE_PRIVATE);
		return pref.getString("id", null);
	}
	
	public void setAdvertisingIdListener(AdvertisingIdListener listener) {
		mListener = listener;
	}
	
	public interface AdvertisingIdListener {
		public void didReceiveData(String data);
	}
}
