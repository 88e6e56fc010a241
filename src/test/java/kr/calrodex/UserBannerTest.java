package kr.calrodex;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import kr.calrodex.data.ADData;
import kr.calrodex.datacontroller.ABDataController;
import kr.calrodex.viewcontroller.ABViewController;

public class UserBannerTest extends StandInTestBase {

	@Test
	public void reachesTheListenerAndShowsItsImage() throws Exception {
		List<ADData> received = new ArrayList<ADData>();
		ABDataController dataController = new ABDataController(mContext);
		dataController.setDataControllerListener(new ABDataController.DataControllerListener() {
			public void didReceivedData(ADData data, boolean returnFlag) {
				received.add(data);
			}

			public void didDefaultData(ADData data, boolean returnFlag, int error) {
			}
		});
		dataController.setDataInfo(BANNER);
		dataController.getData();
		waitFor(() -> received.size() == 1);
		dataController.getBannerData();
		waitFor(() -> received.size() == 2);

		ADData banner = received.get(1);
		assertEquals(1, banner.getAdIndex());
		assertEquals("1", banner.getBanner());
		assertEquals("http://img.serving-host.example/user_banner.png", banner.getImgurl());
		assertEquals("640x100", banner.getImgwidth() + "x" + banner.getImgheight());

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
		viewController.setADData(banner);
		viewController.getADView();
		View image = ((ViewGroup) shown.get(0)).getChildAt(0);
		waitFor(() -> colorOf(image) == USER_BANNER);
	}
}
