/*
 * Runs the blocking Google Play services advertising ID lookup on its own thread and posts the
 * result to the given Handler.
 */
package kr.calrodex.advertisingid;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class GetIdHandler extends Thread {
	private Context mContext;
	private Handler mHandler = null;

	public GetIdHandler(Context context, Handler newHandler) {
		mContext = context;
		mHandler = newHandler;
	}

	private String getAdvertisingId() {
		try {
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
			return adInfo.getId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	@Override
	public void run() {
		super.run();

		if(mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.obj = getAdvertisingId();
			mHandler.sendMessage(msg);
		}
	}
}
