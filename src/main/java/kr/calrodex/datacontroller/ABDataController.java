/*
 * Turns DataGetHandler's raw JSON callbacks into ADData objects and passes them to a
 * DataControllerListener. getData asks for ad JSON and getBannerData asks for banner JSON. Both
 * replies come back through mDataListener, which chooses between delivering the data and
 * delivering default data. The listener and inventory code must be set before any request, because
 * the code is passed to the handler on each call.
 */
package kr.calrodex.datacontroller;

import android.content.Context;

import kr.calrodex.data.ADData;
import kr.calrodex.error.ABError;
import kr.calrodex.utils.InvenIdUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ABDataController {
	private Context mContext;
	/**
	 * Set once an ad with a non-"0" "ad" value arrives, and never reset here. When mReturnFlag is
	 * false, it stops defaults from being sent after that point.
	 */
	private boolean isShow = false;
	private boolean mReturnFlag;

	private String mInventoryCode;
	private DataGetHandler mDataHandler;

	public ABDataController(Context context) {
		this.mContext = context;

		mReturnFlag = true;
		isShow = false;
	}

	public void setDataInfo(String inventory_code) {
		mInventoryCode = inventory_code;
	}

	public void setReturnFlag(boolean flag) {
		mReturnFlag = flag;
	}

	/**
	 * Does nothing until a listener is set. The handler is reused and its listener is attached
	 * again on every call.
	 */
	public void getData() {
		if (mListener == null)
			return;

		if (mDataHandler == null) {
			mDataHandler = new DataGetHandler(mContext);
		}
		mDataHandler.setParameter(mInventoryCode);
		mDataHandler.setDataListener(mDataListener);
		mDataHandler.getData();
	}

	/**
	 * The internal listener is attached only when this call creates the handler.
	 */
	public void getBannerData() {
		if (mDataHandler == null) {
			mDataHandler = new DataGetHandler(mContext);
			mDataHandler.setDataListener(mDataListener);
		}
		mDataHandler.setParameter(mInventoryCode);
		mDataHandler.getBannerData();
	}

	/**
	 * An error of -1 becomes ERROR_CODE_ERROR_NO_DATA; any other code is passed on unchanged.
	 */
	public void putDefaultData(JSONObject obj, int error) {
		ADData data = getDefaultData(obj);
		if (error == -1) {
			mListener.didDefaultData(data, mReturnFlag, ABError.ERROR_CODE_ERROR_NO_DATA);
		} else {
			mListener.didDefaultData(data, mReturnFlag, error);
		}
	}

	/**
	 * Reads only the first element of "data". org.json throws on a missing key, and the catch
	 * keeps whatever was set so far. A missing "imgurl" leaves itype through clickphone filled and
	 * the image fields null. A missing "data" leaves only ad set.
	 */
	public ADData getADData(JSONObject obj) {
		ADData adData = new ADData();
		try {
			adData.setAdIndex(0);

			String ad = obj.getString("ad");
			adData.setAd(ad);

			// 광고 데이터 설정
			JSONArray dataArray = obj.getJSONArray("data");
			if (dataArray != null && dataArray.length() > 0) {

				JSONObject data = dataArray.getJSONObject(0);
				if (data != null) {
					String itype = data.getString("itype");
					String ctype = data.getString("ctype");
					String landtype = data.getString("landtype");
					String clickurl = data.getString("clickurl");
					String clickphone = data.getString("clickphone");
					String imgurl = data.getString("imgurl");
					String imgwidth = data.getString("imgwidth");
					String imgheight = data.getString("imgheight");

					adData.setItype(itype);
					adData.setCtype(ctype);
					adData.setLandtype(landtype);
					adData.setClickurl(clickurl);
					adData.setClickphone(clickphone);
					adData.setImgurl(imgurl);
					adData.setImgwidth(imgwidth);
					adData.setImgheight(imgheight);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		return adData;
	}

	/**
	 * Reads top-level banner keys. The index is set only after every read succeeds, so any missing
	 * key returns an entry with index 0 and all fields null.
	 */
	public ADData getBannerData(JSONObject obj) {
		ADData data = new ADData();
		try {
			String banner = obj.getString("banner");
			String imgurl = obj.getString("bannerurl");
			String itype = obj.getString("itype");
			String imgwidth = obj.getString("bannerwidth");
			String imgheight = obj.getString("bannerheight");

			data.setAdIndex(1);
			data.setBanner(banner);
			data.setImgurl(imgurl);
			data.setItype(itype);
			data.setImgwidth(imgwidth);
			data.setImgheight(imgheight);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Builds a fallback with landtype "U" and a fixed click URL. itype comes from the first "data"
	 * element when there is one, otherwise it is "1". If "data" is missing, the throw skips every
	 * setter and leaves only index 2.
	 */
	public ADData getDefaultData(JSONObject obj) {
		String itype = "1";
		String landtype = "U";
		String clickurl = "http://www.sample-network.example/";

		if (obj != null) {
			ADData adData = new ADData();
			adData.setAdIndex(2);
			try {
				JSONArray dataArray = obj.getJSONArray("data");
				if (dataArray != null && dataArray.length() > 0) {
					JSONObject data = dataArray.getJSONObject(0);
					if (data != null) {
						itype = data.getString("itype");
						if (itype == null)
							itype = "1";

						adData.setItype(itype);
						adData.setLandtype(landtype);
						adData.setClickurl(clickurl);
					} else {
						adData.setItype(itype);
						adData.setLandtype(landtype);
						adData.setClickurl(clickurl);
					}
				} else {
					adData.setItype(itype);
					adData.setLandtype(landtype);
					adData.setClickurl(clickurl);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return adData;
		}
		// Path for a null obj, which is what didFailData sends.
		ADData data = new ADData();
		try {
			data.setAdIndex(2);
			data.setItype(itype);
			data.setLandtype(landtype);
			data.setClickurl(clickurl);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * True only when the decoded inventory code's second part equals "1". A null decode gives
	 * false.
	 */
	private boolean isBanner() {
		String[] decodeId = InvenIdUtils.getInvenIdDecode(mInventoryCode);
		if (decodeId != null) {
			String inven = decodeId[1];
			if (inven != null
					&& inven.contentEquals("1"))
				return true;
			return false;
		} else {
			return false;
		}
	}

	private DataGetHandler.DataListener mDataListener = new DataGetHandler.DataListener() {

		@Override
		public void didReceivedData(JSONObject obj, boolean isBannerData) {
			if (isBannerData != true) {
				ADData data = getADData(obj);

				String ad = data.getAd();
				// A missing "ad" or an "ad" of "0" means the server had no ad to show.
				if (ad != null && !ad.contentEquals("0")) {
					isShow = true;
					// ad부분만 처리
					mListener.didReceivedData(data, mReturnFlag);
				} else {
					// 데이터가 없다.
					if (mReturnFlag == true) {
						if (isBanner()) {
							// banner가 있을경우 default
							putDefaultData(obj, -1);
						} else {
							// 배너가 없을 경우.
							mListener.didDefaultData(null, mReturnFlag, ABError.ERROR_CODE_FAILE_TYPE);
						}
					} else {
						// With the return flag off, defaults go out only if no ad has been shown
						// yet.
						if (isShow != true) {
							if (isBanner()) {
								// banner가 있을경우 default
								putDefaultData(obj, -1);
							} else {
								// 배너가 없을 경우.
								mListener.didDefaultData(null, mReturnFlag, ABError.ERROR_CODE_FAILE_TYPE);
							}
						}
					}

				}
			} else {
				// the user banner that getBannerData() asked for
				mListener.didReceivedData(getBannerData(obj), mReturnFlag);
			}
		}

		@Override
		public void didFailData(int error, boolean isBannerData) {
			// Failures of both request kinds become default data built from the fixed values, with
			// -1 mapped to the no-data code.
			putDefaultData(null, error);
		}

	};

	private DataControllerListener mListener;

	public void setDataControllerListener(DataControllerListener listener) {
		mListener = listener;
	}

	public interface DataControllerListener {
		public void didReceivedData(ADData data, boolean returnFlag);

		public void didDefaultData(ADData data, boolean returnFlag, int error);
	}

}
