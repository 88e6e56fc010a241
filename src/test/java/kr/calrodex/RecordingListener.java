package kr.calrodex;

import java.util.ArrayList;
import java.util.List;

/** Records each call that a view or interstitial listener receives, in order. */
class RecordingListener implements ABView.OnABListener, ABInterstitialController.OnABInterstitialListener {
	/**
	 * Calls as short strings, so tests compare a whole sequence as text, e.g. "[loaded, closed]".
	 */
	final List<String> calls = new ArrayList<String>();

	public void onAdFailedToLoad(int error) { calls.add("failed " + error); }
	public void onAdLoaded() { calls.add("loaded"); }
	public void onAdClosed() { calls.add("closed"); }
	public void onAdLeftApplication() { calls.add("left"); }
}
