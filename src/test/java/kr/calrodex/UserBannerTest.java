/*
 * Calls ABDataController and ABViewController directly, without any ABView. It asks for an
 * inventory's user banner and checks the data that arrives and the view that is built for it.
 * userBanner writes the server's user-banner file for an inventory and fetches that file on its
 * own. show hands data to a new view controller and returns the first view the controller passes
 * to its listener. One test makes an image fail to decode and checks that the failed download is
 * not kept in the image cache folder.
 */
package kr.calrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;

import kr.calrodex.data.ADData;
import kr.calrodex.datacontroller.ABDataController;
import kr.calrodex.utils.FileUtils;
import kr.calrodex.viewcontroller.ABViewController;

public class UserBannerTest extends StandInTestBase {
	List<ADData> mReceived = new ArrayList<ADData>();

	/**
	 * Only received data is collected; the default data callback is left empty, so a test that
	 * ends up there waits in vain and times out.
	 */
	ABDataController dataController(String inventoryCode) {
		ABDataController dataController = new ABDataController(mContext);
		dataController.setDataControllerListener(new ABDataController.DataControllerListener() {
			public void didReceivedData(ADData data, boolean returnFlag) {
				mReceived.add(data);
			}

			public void didDefaultData(ADData data, boolean returnFlag, int error) {
			}
		});
		dataController.setDataInfo(inventoryCode);
		return dataController;
	}

	/** The view that ABViewController builds for the data. */
	ViewGroup show(ADData data, boolean buttonVisible) {
		List<View> shown = new ArrayList<View>();
		ABViewController viewController = new ABViewController(mContext);
		viewController.setABViewControllerListener(new ABViewController.ABViewControllerListener() {
			public void didReceivedView(View view) {
				shown.add(view);
			}

			public void didFailImageLoad() {
			}

			public void onClickView() {
			}

			public void removeView() {
			}
		});
		viewController.setADData(data);
		viewController.setButtonVisible(buttonVisible);
		viewController.getADView();
		return (ViewGroup) shown.get(0);
	}

	/** The inventory's user banner, asked for with getBannerData() alone. */
	ADData userBanner(String inventoryCode, String imageName, String itype) throws Exception {
		// Each call writes a user-banner answer that names the image and the item type. The size
		// is given as 100 by 100.
		Files.writeString(new File(mData, inventoryCode + ".uimg.json").toPath(), "{\"banner\":\"1\","
				+ "\"bannerurl\":\"http://img.serving-host.example/" + imageName + "\",\"itype\":\""
				+ itype + "\",\"bannerwidth\":\"100\",\"bannerheight\":\"100\"}");
		dataController(inventoryCode).getBannerData();
		waitFor(() -> mReceived.size() == 1);
		return mReceived.get(0);
	}

	@Test
	public void reachesTheListenerAndShowsItsImage() throws Exception {
		ABDataController dataController = dataController(BANNER);
		// Here the ad answer is fetched first with getData, and the user banner is then the second
		// data item received.
		dataController.getData();
		waitFor(() -> mReceived.size() == 1);
		dataController.getBannerData();
		waitFor(() -> mReceived.size() == 2);

		ADData banner = mReceived.get(1);
		assertEquals(1, banner.getAdIndex());
		assertEquals("1", banner.getBanner());
		assertEquals("http://img.serving-host.example/user_banner.png", banner.getImgurl());
		// These values come from the server's stored user-banner file for this inventory, which
		// this test leaves as it is.
		assertEquals("640x100", banner.getImgwidth() + "x" + banner.getImgheight());

		View image = show(banner, false).getChildAt(0);
		waitFor(() -> colorOf(image) == USER_BANNER);
	}

	@Test
	public void aFloatingOneAskedForAloneShowsItsCloseButton() throws Exception {
		// Item type 3 with the button made visible: the close button sits second in the layout.
		ViewGroup layout = (ViewGroup) show(userBanner(FLOATING, "floating.png", "3"), true).getChildAt(0);
		waitFor(() -> colorOf(layout.getChildAt(0)) == FLOATING_IMAGE);
		assertEquals(View.VISIBLE, layout.getChildAt(1).getVisibility());
	}

	@Test
	public void anImageThatDoesNotDecodeIsNotCachedAndItsThreadEnds() throws Exception {
		// Without this setting, the test setup decodes any bytes into a bitmap, and the failing
		// path would never run.
		ShadowBitmapFactory.setAllowInvalidImageData(false); // decoding gives null, as on Android
		Files.writeString(new File(mData, "not_an_image.png").toPath(), "not an image");
		ADData data = userBanner(FLOATING_WITHOUT_IMAGE, "not_an_image.png", "3");
		// Takes a snapshot of the live threads, so that the threads show starts can be told apart
		// afterwards. Daemon threads are dropped, and the test then waits for the rest to end.
		Set<Thread> threads = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		show(data, true);
		Set<Thread> started = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		started.removeAll(threads);
		started.removeIf(Thread::isDaemon); // such as the JDK's Java2D Disposer
		waitFor(() -> started.stream().noneMatch(Thread::isAlive));

		// The image was downloaded, and after it failed to decode its file was deleted from the
		// image cache folder.
		assertTrue(mServer.mRequests.toString().contains("/not_an_image.png"));
		assertFalse(new File(FileUtils.getIntance(mContext).getImgTempPath(), "not_an_image.png").exists());
	}
}
