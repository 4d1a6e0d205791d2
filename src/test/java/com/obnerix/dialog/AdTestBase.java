package com.obnerix.dialog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Set;

import org.cocos2dx.lib.AISActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import adservice.AdServiceStub;

/** Serves the ads of stubs/ through the stand-in, as the app's HTTP proxy, and starts the app as Android does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {

	/** indexes of entries in stubs/adservice/ads.json **/
	static final int SECOND_ALERT = 6, FIRST_HOME = 10, FIRST_BANNER = 12;

	HttpServer server;
	JSONArray ads;
	AISActivity activity;

	@Before
	public void readAds() throws Exception {
		// The ads are read fresh before each test, so edits made by set and remove stay within one
		// test.
		ads = new JSONArray(new String(Files.readAllBytes(Paths.get(AdServiceStub.ADS_FILE)), "UTF-8"));
		// Sends the app's HTTP through the loopback. start() replaces this port with the server's
		// port; startApp() alone keeps it.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "9");
	}

	@After
	public void stop() {
		if (server != null)
			server.stop(0);
		// ImageLoader is a singleton, so it is destroyed to let the next test initialise it again.
		ImageLoader.getInstance().destroy();
	}

	/** sets a field in every entry of the display type **/
	void set(int displayType, String name, Object value) throws Exception {
		for (int i = 0; i < ads.length(); i++) {
			JSONObject ad = ads.getJSONObject(i);
			if (ad.getInt("DisplayType") == displayType)
				ad.put(name, value);
		}
	}

	/** starts AISActivity with the ad service up and waits until setupDialog has built the dialogs **/
	AISActivity start() throws Exception {
		// Stops the previous server so that each start serves the current ads.
		if (server != null)
			server.stop(0);
		// Port 0 takes any free port.
		server = AdServiceStub.start(0, ads.toString().getBytes("UTF-8"));
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return startApp();
	}

	/** a new start of the app, as a new process: the statics the ads fill are empty again **/
	AISActivity startApp() throws Exception {
		// Tests share one JVM, so lists left by an earlier start would otherwise survive the
		// restart.
		AISNewDialog2.alertAdDataList = null;
		AISNewDialog2.imageAdDataList = null;
		AISNewDialog2.interstitialAdDataList = null;
		AISNewDialog2.homeAdDataList = null;
		AISNewDialog2.bannerAdDataList = null;
		AISNewDialog2.mainAdType = AISNewDialog2.moreAdType = AISNewDialog2.homeAdType = 0;
		AISNewDialog2.isMainHtml = AISNewDialog2.isMoreHtml = AISNewDialog2.isHomeHtml = false;
		Cocos2dxActivity.isAdShowing = Cocos2dxActivity.readyToShowInterstitial = false;
		// These are private statics. The names must match the fields, or getDeclaredField throws
		// NoSuchFieldException.
		for (String name : new String[] { "webAlert", "mainUrlList", "moreUrlList", "homeUrlList" }) {
			Field field = AISNewDialog2.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		// Joins the threads that setup starts under default names, so the fetch ends before
		// idle(0) runs the work those threads posted to the main thread.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		activity = Robolectric.setupActivity(AISActivity.class);
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread) && thread.getName().startsWith("Thread-"))
				thread.join();
		}
		idle(0);
		return activity;
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static Dialog shown() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Gives null when no dialog exists or the latest one was dismissed.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** taps the view and returns the URL that the tap opens **/
	String tap(View view) {
		view.performClick();
		// 600 ms lets a delayed activity start run.
		idle(600);
		return opened(activity);
	}

	static String opened(Activity activity) {
		// Throws NullPointerException if no activity was started.
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}
}
