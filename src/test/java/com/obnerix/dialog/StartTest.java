/*
 * Checks what launching AISActivity does. It fetches the ads, or reuses the last response when the
 * server is gone, and builds the ad dialogs. It shows a turning banner as the last child of the
 * content view and applies the settings carried by display type -3 entries: ad types, keywords,
 * family flags and the interstitial timer. Each test edits the ads JSON, starts the app and reads
 * the outcome from statics of AISNewDialog2, AISCommon and Cocos2dxActivity.
 */
package com.obnerix.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.cocos2dx.lib.AISCommon;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import org.junit.Test;

public class StartTest extends AdTestBase {

	ImageView banner() {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The banner is expected to be the last view added to the activity's content.
		return (ImageView) content.getChildAt(content.getChildCount() - 1);
	}

	@Test
	public void startFetchesTheAdsAndShowsTheBanner() throws Exception {
		start();
		assertSame(AISNewDialog2.bannerAdDataList.get(0).getBannerBitmap(),
				((BitmapDrawable) banner().getDrawable()).getBitmap());
		assertTrue(AISNewDialog2.aisAlertDialog != null && AISNewDialog2.aisMoreApps != null
				&& AISNewDialog2.aisHome != null && AISNewDialog2.aisInterstitial != null);
	}

	@Test
	public void offlineStartBuildsTheSameDialogsFromTheCachedResponse() throws Exception {
		start();
		// With the server stopped and forgotten, startApp resets the statics and relaunches with
		// no server, so the lists must come from what the first start kept.
		server.stop(0);
		server = null;
		startApp();
		assertEquals(2, AISNewDialog2.alertAdDataList.size());
		assertEquals(2, AISNewDialog2.homeAdDataList.size());
		assertEquals(2, AISNewDialog2.bannerAdDataList.size());
		assertTrue(AISNewDialog2.getMainStatus() && AISNewDialog2.getMoreStatus()
				&& AISNewDialog2.getHomeStatus() && AISNewDialog2.getInterstitialStatus());
	}

	@Test
	public void statusesSayWhichAdsCanShow() throws Exception {
		start();
		assertTrue(AISNewDialog2.getMainStatus());
		assertTrue(AISNewDialog2.getMoreStatus());
		assertTrue(AISNewDialog2.getHomeStatus());
		assertTrue(AISNewDialog2.getBannerStatus());
		assertTrue(AISNewDialog2.getInterstitialStatus());

		// Removing an alert and switching the ad types of display types 1 and 3 must still leave
		// main, more and home showable.
		ads.remove(SECOND_ALERT);
		set(1, "AdsType", 2);
		set(3, "AdsType", 0);
		start();
		assertTrue(AISNewDialog2.getMainStatus());
		assertTrue(AISNewDialog2.getMoreStatus());
		assertTrue("home falls back to main", AISNewDialog2.getHomeStatus());
	}

	@Test
	public void withNoServiceAndNoCacheNothingCanShow() throws Exception {
		// No start() ran in this test, so no server was started and the proxy points at the port
		// set in readAds.
		startApp();
		assertFalse(AISNewDialog2.getMainStatus() || AISNewDialog2.getMoreStatus()
				|| AISNewDialog2.getHomeStatus() || AISNewDialog2.getBannerStatus()
				|| AISNewDialog2.getInterstitialStatus());
	}

	@Test
	public void bannersTurnEachForItsIntervalAndOpenTheirStore() throws Exception {
		start();
		ImageView banner = banner();
		assertEquals("market://details?id=com.obnerix.candyfarm", tap(banner));
		// The test expects the first banner to stay 30000 ms and the second 20000 ms. After 30 s
		// the second banner shows, and 20 s later the first shows again.
		idle(30000);
		assertSame(AISNewDialog2.bannerAdDataList.get(1).getBannerBitmap(),
				((BitmapDrawable) banner.getDrawable()).getBitmap());
		assertEquals("market://details?id=com.obnerix.roborun", tap(banner));
		idle(20000);
		assertEquals("market://details?id=com.obnerix.candyfarm", tap(banner));
	}

	@Test
	public void morePagerPagesTheMoreButtonImages() throws Exception {
		start();
		ViewPager pager = new ViewPager(activity);
		MorePagerAdapter2 adapter = new MorePagerAdapter2(activity);
		assertEquals(2, adapter.getCount());
		ImageView page = (ImageView) adapter.instantiateItem(pager, 1);
		assertSame(AISNewDialog2.moreImagesList.get(1), ((BitmapDrawable) page.getDrawable()).getBitmap());
		// instantiateItem must also add the page to the pager.
		assertSame(page, pager.getChildAt(0));
	}

	@Test
	public void adConfigurationSetsTypesKeywordsFamilyAndTheInterstitialTimer() throws Exception {
		start();
		assertEquals(1, Cocos2dxActivity.BANNER_AD_TYPE);
		assertEquals(2, Cocos2dxActivity.INTERSTITIAL_AD_TYPE);
		assertArrayEquals(new String[] { "puzzle", "kids", "games" }, AISNewDialog2.adkeywords.toArray());
		assertTrue(AISCommon.isDesignedForFamily);
		assertFalse(AISCommon.isForChildDirectedTreatment);
		assertTrue(AISCommon.enableTimerInterstitialAd);
		assertFalse(Cocos2dxActivity.readyToShowInterstitial);
		// After 59000 ms the countdown has not finished; the next 1000 ms ends it, and onFinish
		// sets readyToShowInterstitial.
		idle(59000);
		assertFalse(Cocos2dxActivity.readyToShowInterstitial);
		idle(1000);
		assertTrue(Cocos2dxActivity.readyToShowInterstitial);
	}

	@Test
	public void configurationBranches() throws Exception {
		set(-3, "IsLoadFirstTime", true);
		set(-3, "AdKeywordSupported", "");
		set(-3, "BannerAdsType", 9);
		// One restart covers three branches: a first-time load, an empty keyword string and a
		// banner type of 9.
		start();
		assertTrue("ready at once when loaded the first time", Cocos2dxActivity.readyToShowInterstitial);
		assertTrue(AISNewDialog2.adkeywords.isEmpty());
		assertEquals("out of range keeps the type", 1, Cocos2dxActivity.BANNER_AD_TYPE);

		set(-3, "IsLoadFirstTime", false);
		set(-3, "IntervalMiliseconds", 0);
		// Turning IsLoadFirstTime back off leaves the zero interval as the only reason the ad is
		// ready.
		start();
		assertFalse(AISCommon.enableTimerInterstitialAd);
		assertTrue("no interval: always ready", Cocos2dxActivity.readyToShowInterstitial);
	}

	@Test
	public void parserLeavesOutRepeatedAndNamelessGames() throws Exception {
		ads.put(new JSONObject(ads.getJSONObject(SECOND_ALERT).toString()));
		ads.put(new JSONObject(ads.getJSONObject(FIRST_HOME).toString()));
		ads.put(new JSONObject(ads.getJSONObject(FIRST_BANNER).toString()));
		// Adds copies of an alert, a home and a banner entry, plus a copy of the next entry with
		// an empty GameName; none of them may add to the parsed lists.
		ads.put(new JSONObject(ads.getJSONObject(SECOND_ALERT + 1).toString()).put("GameName", ""));
		start();
		assertEquals(2, AISNewDialog2.alertAdDataList.size());
		assertEquals(2, AISNewDialog2.homeAdDataList.size());
		assertEquals(2, AISNewDialog2.bannerAdDataList.size());
		AISNewDialog2.aisMoreApps.showDialog();
		assertEquals(3, AISNewDialog2.aisMoreApps.gameGrid.getAdapter().getCount());
	}
}
