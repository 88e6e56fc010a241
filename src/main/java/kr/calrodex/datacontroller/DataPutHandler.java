package kr.calrodex.datacontroller;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one click request to the given URL on its own thread; the answer is not read.
 */
public class DataPutHandler extends Thread {
	private String mUrl;

	public DataPutHandler(String url) {
		mUrl = url;
	}

	@Override
	public void run() {
		super.run();

		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setConnectTimeout(10000);
			// openConnection() sends nothing; this call makes the request. A failure is only
			// printed and never retried.
			conn.getResponseCode();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
