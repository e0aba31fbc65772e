/*
 * Launches the splash screen twice against one backend and checks that the route changes between
 * the two starts. The first launch must settle on the intro and leave the menu file written. A
 * second AppRunner then launches again: its stack is empty, but the application and its files
 * carry over, so this start reaches Home. The test then asks the content manager for the home data
 * directly and reads the first row's first slide, which the backend serves.
 */
package com.pririnex.dancewithmadhuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pririnex.dancewithmadhuri.client.DWMContentMngr;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMHomeHolder;
import com.pririnex.dancewithmadhuri.utils.DWMFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** J1: the launcher loads the menus, then opens the intro on a fresh install and Home after. */
@RunWith(RobolectricTestRunner.class)
public class DWMSplashActivityTest {

	@Test
	public void firstStartShowsIntroAndSecondStartShowsHomeWithServedFeed() {
		Backend.start();
		Intent launcher = new Intent(RuntimeEnvironment.getApplication(), DWMSplashActivity.class);

		Activity first = new AppRunner().launch(launcher);
		assertEquals(DWMIntroActivity.class, first.getClass());
		assertTrue("menus [103] stored", DWMFileUtils.isFileExist(DWMFileUtils.FILE_MENU));

		// Only what the first run left behind in the app can send this start to Home instead of
		// the intro.
		Activity second = new AppRunner().launch(launcher);
		assertEquals(DWMHomeActivity.class, second.getClass());
		final List<DWMHomeHolder> feed = new ArrayList<>();
		DWMContentMngr.getInstance().fetchHomeScreenData(new DWMContentMngr.OnDataRecievedListener() {
			@Override
			public void OnDataRecieved(ArrayList<? extends DWMBaseHolder> dataList) {
				feed.addAll((List) dataList);
			}
		});
		// Runs any main-thread work the fetch posted before the feed is read; feed.get(0) throws
		// if the listener never ran.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(feed.get(0).getmSlideList());
		assertEquals("Salsa Basics", feed.get(0).getmSlideList().get(0).getmLessonHolder().getmLessonNm());
	}
}
