/*
 * Fetches JSON from one of two fixed endpoints with ZJSONObjectAdapter, and reports each result to
 * DataListener with a flag that says which request it was. getData first gets the advertising id
 * asynchronously. Its callback then builds the user string from UserInfoUtils and sends the ad
 * request. setParameter must run before either request, since both URLs are formatted from
 * mInventoryCode.
 */
package kr.calrodex.datacontroller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import kr.calrodex.advertisingid.AdvertisingIdHandler;
import kr.calrodex.parser.ZJSONObjectAdapter;
import kr.calrodex.utils.UserInfoUtils;

import org.json.JSONObject;

public class DataGetHandler {
	private static final String API_URL = "http://api.serving-host.example/?_c=adgm&_mkey=%s&_ukey=%s";
	private static final String API_BANNER_URL = "http://img.serving-host.example/?c=uimg&mkey=%s";

	private Context mContext;
	private String mInventoryCode;

	public DataGetHandler(Context context) {
		this.mContext = context;
	}

	/**
	 * A null becomes "" so String.format writes an empty key into the URL instead of the text
	 * "null".
	 */
	public void setParameter(String inventory_code) {
		this.mInventoryCode = inventory_code;
		if (mInventoryCode == null)
			this.mInventoryCode = "";
	}

	/**
	 * Each call makes a new AdvertisingIdHandler, and getADData runs from its callback.
	 */
	public void getAdvertisingId() {

		AdvertisingIdHandler mAdvertisingIdHandler = new AdvertisingIdHandler(
				mContext);
		mAdvertisingIdHandler
				.setAdvertisingIdListener(new AdvertisingIdHandler.AdvertisingIdListener() {

					@Override
					public void didReceiveData(String id) {
						getADData(id);
					}

				});
		mAdvertisingIdHandler.getAdvertisingId();
	}

	public void getData() {
		getAdvertisingId();
	}

	public void getADData(String adid) {
		String userAes = UserInfoUtils.getIntance(mContext).getUserInfo(adid);

		String url = String.format(API_URL, mInventoryCode, userAes);

		// The no-argument Handler binds to the calling thread's Looper, so this method must run on
		// a thread that has one.
		Handler newHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (mListener == null)
					return;
				// arg1 holds the status, arg2 the error code on failure, and obj the parsed JSON.
				int success = msg.arg1;
				if (success == ZJSONObjectAdapter.AD_STATUS_COMPLETE) {
					try {
						JSONObject obj = (JSONObject) msg.obj;
						if (obj == null) {
							mListener.didFailData(
									ZJSONObjectAdapter.AD_ERROR_NO_DATA, false);
						} else {
							mListener.didReceivedData(obj, false);
						}

					} catch (Exception e) {
						e.printStackTrace();
						mListener.didFailData(
								ZJSONObjectAdapter.AD_ERROR_NO_DATA, false);
					}

				} else {
					int error = msg.arg2;
					mListener.didFailData(error, false);
				}
			}
		};

		ZJSONObjectAdapter adapter = new ZJSONObjectAdapter(newHandler, url);
		adapter.start();
	}

	/**
	 * Same message handling as getADData, but results carry isBannerData true, which
	 * ABDataController uses to pick banner parsing.
	 */
	public void getBannerData() {
		String url = String.format(API_BANNER_URL, mInventoryCode);

		Handler newHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (mListener == null)
					return;
				int success = msg.arg1;
				if (success == ZJSONObjectAdapter.AD_STATUS_COMPLETE) {
					try {
						JSONObject obj = (JSONObject) msg.obj;
						if (obj == null) {
							mListener.didFailData(
									ZJSONObjectAdapter.AD_ERROR_NO_DATA, true);
						} else {
							mListener.didReceivedData(obj, true);
						}

					} catch (Exception e) {
						e.printStackTrace();
						mListener.didFailData(
								ZJSONObjectAdapter.AD_ERROR_NO_DATA, true);
					}

				} else {
					int error = msg.arg2;
					mListener.didFailData(error, true);
				}
			}
		};

		ZJSONObjectAdapter adapter = new ZJSONObjectAdapter(newHandler, url);
		adapter.start();
	}

	/**
	 * Checked on every message. While it is null, results are dropped.
	 */
	private DataListener mListener;

	public void setDataListener(DataListener listener) {
		mListener = listener;
	}

	public interface DataListener {
		public void didReceivedData(JSONObject obj, boolean isBannerData);

		public void didFailData(int error, boolean isBannerData);
	}
}
