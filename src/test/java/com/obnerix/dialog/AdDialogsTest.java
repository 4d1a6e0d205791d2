/*
 * Drives the ad dialogs that AISNewDialog2 builds from the ads served in AdTestBase. A test edits
 * the ads JSON with set() or removes entries, then calls start() to relaunch AISActivity so the
 * ads are fetched again and the dialogs rebuilt. It then calls a show method and checks the latest
 * showing dialog. The static helpers pull texts, colours, adapter items and the web view out of a
 * dialog, and tap() returns the URL a click opened. Static state such as
 * Cocos2dxActivity.isAdShowing is checked as well as what is on screen.
 */
package com.obnerix.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.R;
import org.junit.Test;

public class AdDialogsTest extends AdTestBase {

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	static int background(View view) {
		// Works only for a plain ColorDrawable background; any other drawable throws
		// ClassCastException.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	static View item(Dialog dialog, int id, int position) {
		AdapterView<?> list = (AdapterView<?>) dialog.findViewById(id);
		// Builds the item from the adapter with no convertView, so it checks the adapter's binding
		// rather than what the grid has laid out.
		return list.getAdapter().getView(position, null, list);
	}

	static WebView webView(Dialog dialog) {
		ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
		// The content's first child is the HTML5WebView's FrameLayout, and that layout's first
		// child is the web view itself.
		return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	@Test
	public void eachShowCallShowsTheDialogItsAdsTypeNames() throws Exception {
		start();
		AISNewDialog2.showMainAd();
		// shown() returns the latest dialog only while it is showing, so assertSame also proves
		// the dialog is visible.
		assertSame(AISNewDialog2.aisAlertDialog, shown());
		AISNewDialog2.aisAlertDialog.dismiss();
		AISNewDialog2.showMoreAd();
		assertSame(AISNewDialog2.aisMoreApps, shown());
		AISNewDialog2.aisMoreApps.dismiss();
		AISNewDialog2.showHomeAd();
		assertSame(AISNewDialog2.aisHome, shown());
		AISNewDialog2.aisHome.dismiss();

		set(1, "AdsType", 2);
		set(3, "AdsType", 0);
		// The restart gives display type 1 entries AdsType 2 and display type 3 entries AdsType 0,
		// so showHomeAd now shows aisImage instead of aisHome.
		start();
		AISNewDialog2.showHomeAd();
		assertSame("home falls back to main", AISNewDialog2.aisImage, shown());
	}

	@Test
	public void htmlAdsShowTheWebDialogEvenWhenOnlyHomeIsHtml() throws Exception {
		set(3, "IsHTMLView", true);
		set(3, "Url", "http://www.adservice.example/home.html");
		start();
		AISNewDialog2.showHomeAd();
		Dialog web = shown();
		// The expected URL pins the query the dialog appends to the entry's Url: DeviceType,
		// PkgName and StoreID, in that order.
		assertEquals("http://www.adservice.example/home.html?DeviceType=0&PkgName=org.cocos2dx.lib&StoreID=2",
				shadowOf(webView(web)).getLastLoadedUrl());
	}

	@Test
	public void interstitialsShowInTurnAndOpenTheirStore() throws Exception {
		start();
		AISNewDialog2.shownInterstitialAd();
		Dialog dialog = shown();
		assertTrue(Cocos2dxActivity.isAdShowing);
		// tap() clicks, idles 600 ms and returns the started intent's data; tapping the image also
		// dismisses the dialog.
		assertEquals("market://details?id=com.obnerix.oceanstory", tap(dialog.findViewById(R.id.adImage)));
		assertFalse(dialog.isShowing());
		AISNewDialog2.shownInterstitialAd();
		assertEquals("market://details?id=com.obnerix.jellyjump", tap(dialog.findViewById(R.id.adImage)));
		AISNewDialog2.shownInterstitialAd();
		dialog.findViewById(R.id.closeAdBtn).performClick();
		// Closing with the button must hide the dialog and also clear isAdShowing.
		assertFalse(dialog.isShowing() || Cocos2dxActivity.isAdShowing);
		AISNewDialog2.shownInterstitialAd();
		assertEquals("market://details?id=com.obnerix.jellyjump", tap(dialog.findViewById(R.id.adImage)));
	}

	@Test
	public void alertShowsItsGameInItsColoursAndOkOpensTheStore() throws Exception {
		// With the second alert gone, every showMainAd shows the Jelly Jump alert, so the same
		// dialog object is reused for the Cancel check.
		ads.remove(SECOND_ALERT);
		start();
		AISNewDialog2.showMainAd();
		Dialog alert = shown();
		assertEquals("Jelly Jump", text(alert, R.id.alertTitle));
		assertEquals("Jump with the jellies!", text(alert, R.id.alertDesc));
		// Colours are compared as ints from Color.parseColor, the same form ColorDrawable.getColor
		// returns.
		assertEquals(Color.parseColor("#1565C0"), background(alert.findViewById(R.id.alertTitle)));
		assertEquals(Color.parseColor("#2E7D32"), background(alert.findViewById(R.id.alertOk)));
		assertEquals("Install", text(alert, R.id.alertOk));
		assertEquals("Cancel", text(alert, R.id.alertCancel));
		assertEquals("market://details?id=com.obnerix.jellyjump", tap(alert.findViewById(R.id.alertOk)));
		assertFalse(alert.isShowing());
		AISNewDialog2.showMainAd();
		alert.findViewById(R.id.alertCancel).performClick();
		assertFalse(alert.isShowing() || Cocos2dxActivity.isAdShowing);
	}

	@Test
	public void alertButtonsComeFromButtonTextWithTheNegativeOneMarkedZero() throws Exception {
		// Each case holds a ButtonText value, then the expected OK and Cancel labels. The suffix
		// _1 marks the positive label and _0 the negative one; an unmarked value expects Ok and
		// Cancel.
		String[][] cases = { { "Play_1,Later_0", "Play", "Later" }, { "Install", "Ok", "Cancel" } };
		for (String[] buttons : cases) {
			set(1, "ButtonText", buttons[0]);
			// start() relaunches the app so the edited ButtonText is fetched before the dialogs
			// are rebuilt.
			start();
			AISNewDialog2.showMainAd();
			assertEquals(buttons[1], text(shown(), R.id.alertOk));
			assertEquals(buttons[2], text(shown(), R.id.alertCancel));
		}
	}

	@Test
	public void moreGamesListsTheGamesAndTurnsTheBanners() throws Exception {
		start();
		AISNewDialog2.showMoreAd();
		Dialog more = shown();
		assertEquals("More games for you", text(more, R.id.enjoyView));
		// Position 2 of the game grid is expected to be Ocean Story and to open its store page
		// when tapped.
		View game = item(more, R.id.gameGrid, 2);
		assertEquals("Ocean Story", ((TextView) game.findViewById(R.id.nameView)).getText().toString());
		assertEquals("market://details?id=com.obnerix.oceanstory", tap(game));
		ViewPager pager = (ViewPager) more.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		// The pager is expected to move on one page every 3000 ms and to wrap from the last banner
		// back to the first.
		idle(3000);
		assertEquals(1, pager.getCurrentItem());
		idle(3000);
		assertEquals("back to the first banner after the last", 0, pager.getCurrentItem());
		// Instantiating page 1 directly gives a fresh banner view, whose tap must open the second
		// banner's link.
		View banner = (View) pager.getAdapter().instantiateItem(pager, 1);
		assertEquals("market://details?id=com.obnerix.roborun", tap(banner));
		more.findViewById(R.id.close).performClick();
		assertFalse(more.isShowing());
	}

	@Test
	public void enjoyMessageFollowsTheStore() throws Exception {
		start();
		String[][] cases = { { "2", "Enjoy more free games!" }, { "4", "享受更多免费游戏！" },
				{ "5", "더 많은 무료 게임을 즐기세요!" } };
		for (String[] store : cases) {
			// appStoreId is set directly without restarting, so only the message choice changes:
			// store 2 expects English, 4 Chinese and 5 Korean.
			AISNewDialog2.appStoreId = store[0];
			AISDialog2 more = new AISDialog2(activity, new ArrayList<String>(), new ArrayList<String>(),
					new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>(), "");
			more.showDialog();
			assertEquals(store[1], text(more, R.id.enjoyView));
			// Empty banner lists must hide the pager.
			assertEquals(View.GONE, more.findViewById(R.id.pager).getVisibility());
		}
		AISDialog2 noBanners = new AISDialog2(activity, null, null, new ArrayList<String>(),
				new ArrayList<String>(), new ArrayList<String>(), "");
		noBanners.showDialog();
		// 3000 ms is one full turn in the previous test, so here it shows the pager does not turn
		// when the banner lists are null.
		idle(3000);
		assertEquals("no banner list: the pager stays on its first page", 0,
				((ViewPager) noBanners.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void homeListsTheGamesWithTheirDownloadText() throws Exception {
		start();
		AISNewDialog2.showHomeAd();
		Dialog home = shown();
		assertEquals(Color.parseColor("#FFF3E0"), background(home.findViewById(R.id.homeGridview)));
		View first = item(home, R.id.homeGridview, 0);
		View second = item(home, R.id.homeGridview, 1);
		assertEquals("Candy Farm", ((TextView) first.findViewById(R.id.nameView)).getText().toString());
		assertEquals("Get it free", ((TextView) first.findViewById(R.id.free)).getText().toString());
		// The first and second games expect different download labels, and tapping the second
		// game's label opens its store page.
		assertEquals("Download Now", ((TextView) second.findViewById(R.id.free)).getText().toString());
		assertEquals("market://details?id=com.obnerix.roborun", tap(second.findViewById(R.id.free)));
		home.findViewById(R.id.closeAdBtn).performClick();
		assertFalse(home.isShowing());
	}

	@Test
	public void imageAdShowsItsImageAndOpensItsStore() throws Exception {
		ads.remove(SECOND_ALERT);
		set(1, "AdsType", 2);
		start();
		AISNewDialog2.showMainAd();
		Dialog image = shown();
		ImageView adImage = (ImageView) image.findViewById(R.id.adImage);
		// assertSame checks that the dialog shows the very Bitmap object held in imageAdDataList.
		assertSame(AISNewDialog2.imageAdDataList.get(0).getImageBitmap(),
				((BitmapDrawable) adImage.getDrawable()).getBitmap());
		assertEquals("market://details?id=com.obnerix.jellyjump", tap(adImage));
		AISNewDialog2.showMainAd();
		image.findViewById(R.id.closeAdBtn).performClick();
		assertFalse(image.isShowing());
	}

	@Test
	public void webDialogRedirectsToTheStoreOrCancels() throws Exception {
		set(1, "IsHTMLView", true);
		start();
		AISNewDialog2.showMainAd();
		Dialog web = shown();
		WebView view = webView(web);
		assertEquals("http://www.adservice.example/ad.html?DeviceType=0&PkgName=org.cocos2dx.lib&StoreID=2",
				shadowOf(view).getLastLoadedUrl());
		WebViewClient client = shadowOf(view).getWebViewClient();
		// A URL carrying RedirectURL= makes the client start the store link that follows it and
		// dismiss the dialog.
		client.shouldOverrideUrlLoading(view, "http://www.adservice.example/go?RedirectURL=market://details?id=com.obnerix.roborun");
		assertEquals("market://details?id=com.obnerix.roborun", opened(activity));
		assertFalse(web.isShowing());
		AISNewDialog2.showMainAd();
		// Any other URL is loaded in the same web view.
		client.shouldOverrideUrlLoading(view, "http://www.adservice.example/page2.html");
		assertEquals("http://www.adservice.example/page2.html", shadowOf(view).getLastLoadedUrl());
		// IsCancel=1 in the query closes the dialog.
		client.shouldOverrideUrlLoading(view, "http://www.adservice.example/close?IsCancel=1");
		assertFalse(web.isShowing());
		AISNewDialog2.showMainAd();
		client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "offline", shadowOf(view).getLastLoadedUrl());
		assertFalse("a page that fails to load closes the dialog, not loading again", web.isShowing());
		// opened() already consumed the redirect's intent, so null here means the later page load,
		// cancel and error started no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void backTellsEachListenerToShowTheExitDialog() throws Exception {
		final List<String> told = new ArrayList<String>();
		// Each listener appends its dialog's name and flag, so the list below records the order
		// and value of every callback.
		AISAlertDialog2.setOnAlertBackPressedListener(new AISAlertDialog2.OnAlertBackPressedListener() {
			public void onAlertBackPressed(boolean isShowExit) {
				told.add("alert " + isShowExit);
			}
		});
		AISDialog2.setOnDialogBackPressedListener(new AISDialog2.OnDialogBackPressedListener() {
			public void onDialogBackPressed(boolean isShowExit) {
				told.add("more " + isShowExit);
			}
		});
		AISHomeDialog.setOnHomeDialogBackPressedListener(new AISHomeDialog.OnHomeDialogBackPressedListener() {
			public void onHomeDialogBackPressed(boolean isShowExit) {
				told.add("home " + isShowExit);
			}
		});
		AISInterstitialDialog.setOnBackPressedListener(new AISInterstitialDialog.OnBackPressedListener() {
			public void onBackPressed(boolean showExitDialog) {
				told.add("interstitial " + showExitDialog);
			}
		});
		start();
		AISNewDialog2.showMainAd();
		shown().onBackPressed();
		AISNewDialog2.showMainAd();
		// The alert's Cancel button reports false, unlike a back press.
		shown().findViewById(R.id.alertCancel).performClick();
		AISNewDialog2.showMoreAd();
		shown().onBackPressed();
		AISNewDialog2.showHomeAd();
		shown().onBackPressed();
		AISNewDialog2.shownInterstitialAd();
		shown().onBackPressed();
		// The image listener is set before the restart that makes display type 1 show the image
		// dialog.
		AISImageDialog2.setOnImageBackPressedListener(new AISImageDialog2.OnImageBackPressedListener() {
			public void onImageBackPressed(boolean showExitDialog) {
				told.add("image " + showExitDialog);
			}
		});
		set(1, "AdsType", 2);
		start();
		AISNewDialog2.showMainAd();
		shown().onBackPressed();
		// Only Cancel passes false; every back press asks for the exit dialog.
		assertEquals(Arrays.asList("alert true", "alert false", "more true", "home true", "interstitial true",
				"image true"), told);
		// Every dialog closed in this test must leave isAdShowing false.
		assertFalse(Cocos2dxActivity.isAdShowing);
	}
}
