/*
 * Fetches an ad configuration from a SOAP web service, keeps the raw JSON response in the app's
 * files directory, and parses it into static lists and type codes that decide which promotional
 * dialog each screen shows. setupDialog drives the flow. It picks the endpoint and runs the
 * request and parsing synchronously on the calling thread. It then posts to the UI thread to build
 * the alert, image, home, more-apps and web dialogs that the parsed types ask for. Later, the show
 * methods pick a dialog by the stored type and post its display to the UI thread, and the
 * get...Status methods report whether the matching dialog or data exists. All state is static and
 * shared, and context is only assigned in setupDialog, so setupDialog must run before any show or
 * status call.
 */
package com.obnerix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.cocos2dx.lib.AISActivity;
import org.cocos2dx.lib.AISCommon;
import org.cocos2dx.lib.AISGeneral;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AISNewDialog2 {

	/**
	 * Assigned only by setupDialog and cast to Activity for every runOnUiThread call, so it must
	 * be an Activity.
	 */
	static Context context;
	/**
	 * Endpoint chosen in setupDialog and read by makeWebServiceCall when it opens the connection.
	 */
	static String url;
	/**
	 * Sent as the StoreID request parameter and appended to every HTML ad URL built while parsing.
	 */
	static String appStoreId;

	static final String localUrl = "http://192.168.10.11:8989/AdService.asmx";
	static final String liveUrl = "http://www.adservice.example/AdService.asmx";
	/**
	 * Together with METHOD_NAME this forms both the SOAPAction header and the namespaced request
	 * element.
	 */
	static String NAMESPACE = "http://tempuri.org/";
	static String METHOD_NAME = "GetAllPackageDetailByPackageIDAndInsertToken";

	/**
	 * DISPLAY_TYPE values are matched against the "DisplayType" field of each response object; the
	 * negative ones carry settings rather than an ad slot.
	 */
	private static final int DISPLAY_TYPE_MORE_BUTTONS = 0;

	private static final int DISPLAY_TYPE_MAIN_AD = 1;
	private static final int DISPLAY_TYPE_MORE_AD = 2;
	private static final int DISPLAY_TYPE_HOME_AD = 3;

	private static final int DISPLAY_TYPE_BANNER_AD = 5;
	private static final int DISPLAY_TYPE_INTERSTITIAL_AD = 6;

	private static final int DISPLAY_TYPE_FRAME_BUTTON = -1;
	private static final int DISPLAY_TYPE_BACK_FROM_HOME = -2;
	private static final int DISPLAY_TYPE_AD_CONFIGURATION = -3;

	/**
	 * AD_TYPE values are matched against "AdsType"; mainAdType, moreAdType and homeAdType each
	 * hold one of them, and their default of 0 matches none.
	 */
	private static final int AD_TYPE_ALERT = 1;
	private static final int AD_TYPE_IMAGE = 2;
	public static final int AD_TYPE_MORE = 3;
	private static final int AD_TYPE_HOME = 4;
	public static final int AD_TYPE_FULL_AD = 5;

	/**
	 * Overwritten by every response object that has ShowFullAdAtLevelScreen, so the last such
	 * object in the array wins.
	 */
	public static boolean showFullAdAtLevelScreen = true;

	// Webservice Data Objects
	private static ArrayList<String> mainUrlList, moreUrlList, homeUrlList;
	static ArrayList<Image> imageAdDataList;
	public static ArrayList<Bitmap> moreImagesList;

	public static List<String> adkeywords;

	static ArrayList<String> moreImagesUrlList;
	static ArrayList<Image> interstitialAdDataList;
	public static ArrayList<HomeAd> homeAdDataList;

	/**
	 * Parallel lists: index i of the name, logo URL and store link lists describes the same game,
	 * since getDataForMoreDialog appends to all three together.
	 */
	private static ArrayList<String> moreGamesNameList, moreGamesLogoUrlList;
	private static ArrayList<String> moreGameStoreLinkList;
	/**
	 * Paired by index; getDataForMoreDialog only appends to them when an object has IsBanner true.
	 */
	private static ArrayList<String> moreBannerImageList, moreBannerStoreLinkList;

	public static ArrayList<Banner> bannerAdDataList;

	static ArrayList<Alert> alertAdDataList;

	static String frameUrl;
	public static Bitmap frameBitmap;
	private static String moreEnjoyMessage;

	/**
	 * The three Html flags make the show methods use the shared web dialog instead of the slot's
	 * AdsType.
	 */
	static boolean isMainHtml, isMoreHtml, isHomeHtml, isLoadFirstTime,
			isExitPopupFullSize;

	/**
	 * Each is taken from the AdsType of the object with the matching DisplayType and stays 0 if no
	 * such object arrives.
	 */
	public static int mainAdType, moreAdType, backAdType, homeAdType;

	/**
	 * Each dialog stays null until setupDialog or the parsing step builds it; the show and status
	 * methods check for null before use.
	 */
	public static AISInterstitialDialog aisInterstitial;
	public static AISAlertDialog2 aisAlertDialog;
	public static AISHomeDialog aisHome;

	public static AISDialog2 aisMoreApps;
	public static AISImageDialog2 aisImage;
	private static DisplayImageOptions options;
	private static ImageLoader imageLoader;

	/**
	 * Created together by createWebDialog and reused for every HTML slot, so main, more and home
	 * pages share one window.
	 */
	private static HTML5WebView webView;
	private static Dialog webAlert;

	// Store identifiers

	public static final String STORE_NO_ADS = "7";
	public static final String STORE_TESTING = "1";
	public static final String STORE_PLAY = "2";
	public static final String STORE_AMAZON = "3";
	public static final String STORE_XIEOAMI = "6";
	public static final String STORE_CHINESE = "4";
	public static final String STORE_KOREAN = "5";

	/**
	 * Does nothing unless promotion is enabled and testing is disabled; the endpoint then depends
	 * on whether the store app is installed.
	 */
	public static void setupDialog(Context con, String pName, String storeId) {
		if (AISCommon.enableAisPromotion) {
			if (!AISCommon.enableAisTesting) {
				if (!AISGeneral.isAisStoreInstalled(con)) {
					url = liveUrl;
				} else {
					url = localUrl;
				}
				// The loader and options must exist before GetObneRixListTask, because its parsing
				// helpers call loadImageSync with them.
				imageLoader = ImageLoader.getInstance();
				options = new DisplayImageOptions.Builder().cacheInMemory(true)
						.cacheOnDisk(true).considerExifParams(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build();
				// Clearing the dialogs means that after a repeated setup the status checks report
				// only dialogs built from the newest response.
				aisAlertDialog = null;
				aisMoreApps = null;
				aisImage = null;
				aisInterstitial = null;
				aisHome = null;
				appStoreId = storeId;
				context = con;
				// Blocks until the request, parsing and image downloads finish; the runnable below
				// is posted afterwards, so it always sees the parsed types.
				GetObneRixListTask(pName);

				((Activity) context).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						AISActivity.loadBannerAd();
						Cocos2dxActivity.loadAdmobInterstitialAd();
						if(AISNewDialog2.isLoadFirstTime) {
							Cocos2dxActivity.readyToShowInterstitial = true;
						}

						// A single web dialog is built if any slot is HTML.
						if (isMainHtml || isMoreHtml || isHomeHtml)
							createWebDialog();

						// Each dialog is built at most once and shared by every slot whose type
						// asks for it. For example, main and home both set to AD_TYPE_IMAGE reuse
						// one aisImage.
						if (mainAdType == AD_TYPE_ALERT
								|| moreAdType == AD_TYPE_ALERT
								|| homeAdType == AD_TYPE_ALERT
								) {
							setupAlert();
						}
						if (mainAdType == AD_TYPE_MORE
								|| moreAdType == AD_TYPE_MORE
								|| homeAdType == AD_TYPE_MORE) {
							// Built whenever a slot uses AD_TYPE_MORE, even with empty lists; the
							// status methods check moreGameStoreLinkList instead of this object.
							aisMoreApps = new AISDialog2(context,
									moreBannerImageList, moreBannerStoreLinkList,
									moreGamesNameList, moreGamesLogoUrlList,
									moreGameStoreLinkList, moreEnjoyMessage);
						}
						if (mainAdType == AD_TYPE_IMAGE
								|| moreAdType == AD_TYPE_IMAGE
								|| homeAdType == AD_TYPE_IMAGE) {
							// The image and home dialogs are only built when at least one entry
							// was parsed, so they can stay null even when a slot asks for them.
							if (imageAdDataList != null
									&& imageAdDataList.size() != 0)
								aisImage = new AISImageDialog2(context,
										imageAdDataList);
						}
						if (mainAdType == AD_TYPE_HOME
								|| moreAdType == AD_TYPE_HOME
								|| homeAdType == AD_TYPE_HOME) {
							if (homeAdDataList != null
									&& homeAdDataList.size() != 0)
								aisHome = new AISHomeDialog(context,
										homeAdDataList);
						}

					}
				});
			}
		}
	}

	/**
	 * The HTML flag is checked first and overrides mainAdType; every branch skips when its dialog
	 * is null or already showing, and exceptions are logged and swallowed.
	 */
	public static void showMainAd() {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (isMainHtml) {
						showWebDialog(mainUrlList);
					} else if (mainAdType == AD_TYPE_ALERT) {
						displayAlert();
					} else if (mainAdType == AD_TYPE_IMAGE) {
						if (aisImage != null && aisImage.getStatus()
								&& !aisImage.isShowing())
							aisImage.showDialog();
					} else if (mainAdType == AD_TYPE_MORE) {
						if (aisMoreApps != null && !aisMoreApps.isShowing())
							aisMoreApps.showDialog();
					} else if (mainAdType == AD_TYPE_HOME) {
						if (aisHome != null && !aisHome.isShowing())
							aisHome.showDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Same choice as showMainAd, but a homeAdType matching no AD_TYPE (0 when no home object was
	 * sent) falls back to showMainAd, which posts a second runnable.
	 */
	public static void showHomeAd() {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (isHomeHtml) {
						showWebDialog(homeUrlList);
					} else if (homeAdType == AD_TYPE_ALERT) {
						displayAlert();
					} else if (homeAdType == AD_TYPE_IMAGE) {
						if (aisImage != null && aisImage.getStatus()
								&& !aisImage.isShowing())
							aisImage.showDialog();
					} else if (homeAdType == AD_TYPE_MORE) {
						if (aisMoreApps != null && !aisMoreApps.isShowing())
							aisMoreApps.showDialog();
					} else if (homeAdType == AD_TYPE_HOME) {
						if (aisHome != null && !aisHome.isShowing())
							aisHome.showDialog();
					} else {
						showMainAd();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Returns true at once whatever happens, because the display only runs later on the UI thread.
	 */
	public static boolean showMoreAd() {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (isMoreHtml)
						showWebDialog(moreUrlList);
					else if (moreAdType == AD_TYPE_ALERT) {
						displayAlert();
					} else if (moreAdType == AD_TYPE_IMAGE) {
						if (aisImage != null && aisImage.getStatus()
								&& !aisImage.isShowing())
							aisImage.showDialog();
					} else if (moreAdType == AD_TYPE_MORE) {
						if (aisMoreApps != null && !aisMoreApps.isShowing())
							aisMoreApps.showDialog();
					}
					else if (moreAdType == AD_TYPE_HOME) {
						if (aisHome != null && !aisHome.isShowing())
							aisHome.showDialog();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return true;
	}

	/**
	 * Shows the interstitial only if it was built and reports ready; the return value is always
	 * true, for the same reason as showMoreAd.
	 */
	public static boolean shownInterstitialAd() {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (aisInterstitial != null && aisInterstitial.getStatus()) {
						if (!aisInterstitial.isShowing()) {
							aisInterstitial.showDialog();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return true;
	}

	/**
	 * Status follows moreAdType only. For example, moreAdType 2 yields true only when aisImage
	 * exists and its getStatus is true; an unmatched type yields false.
	 */
	public static boolean getMoreStatus() {
		boolean status = false;
		if (moreAdType == AD_TYPE_ALERT) {
			if (aisAlertDialog != null)
				status = true;
		} else if (moreAdType == AD_TYPE_IMAGE) {
			if (aisImage != null && aisImage.getStatus())
				status = true;
		} else if (moreAdType == AD_TYPE_MORE) {
			// For the more-apps type the check is on the parsed store links, so this can be true
			// before aisMoreApps is built.
			if (moreGameStoreLinkList != null
					&& moreGameStoreLinkList.size() != 0)
				status = true;
		} else if (moreAdType == AD_TYPE_HOME) {
			if (aisHome != null)
				status = true;
		}
		return status;
	}

	/**
	 * Unlike getMoreStatus, an unmatched homeAdType defers to getMainStatus, mirroring
	 * showHomeAd's fallback.
	 */
	public static boolean getHomeStatus() {
		boolean status = false;
		if (homeAdType == AD_TYPE_ALERT) {
			if (aisAlertDialog != null)
				status = true;
		} else if (homeAdType == AD_TYPE_IMAGE) {
			if (aisImage != null && aisImage.getStatus())
				status = true;
		} else if (homeAdType == AD_TYPE_MORE) {
			if (moreGameStoreLinkList != null
					&& moreGameStoreLinkList.size() != 0)
				status = true;
		} else if (homeAdType == AD_TYPE_HOME) {
			if (aisHome != null)
				status = true;
		} else {
			status = getMainStatus();
		}
		return status;
	}

	/**
	 * Uses the same per-type checks as getMoreStatus, applied to mainAdType.
	 */
	public static boolean getMainStatus() {
		boolean status = false;
		if (mainAdType == AD_TYPE_ALERT) {
			if (aisAlertDialog != null)
				status = true;
		} else if (mainAdType == AD_TYPE_IMAGE) {
			if (aisImage != null && aisImage.getStatus())
				status = true;
		} else if (mainAdType == AD_TYPE_MORE) {
			if (moreGameStoreLinkList != null
					&& moreGameStoreLinkList.size() != 0)
				status = true;
		} else if (mainAdType == AD_TYPE_HOME) {
			if (aisHome != null)
				status = true;
		}
		return status;
	}

	/**
	 * True once at least one banner bitmap was downloaded and stored by getDataForBannerAd.
	 */
	public static boolean getBannerStatus() {
		if (bannerAdDataList != null && bannerAdDataList.size() > 0)
			return true;
		return false;
	}

	public static boolean getInterstitialStatus() {
		if (aisInterstitial != null && aisInterstitial.getStatus())
			return true;
		return false;
	}

	/**
	 * Does nothing if setupAlert never ran or the alert is already visible.
	 */
	static void displayAlert() {
		if (aisAlertDialog != null && !aisAlertDialog.isShowing())
			aisAlertDialog.showDialog();
	}

	/**
	 * Passes alertAdDataList as it is, which is still null if no alert object was parsed.
	 */
	static void setupAlert() {
		aisAlertDialog = new AISAlertDialog2(context, alertAdDataList);
	}

	/**
	 * Builds the shared borderless, transparent dialog that hosts an HTML5WebView for HTML ad
	 * slots; it is shown later by showWebDialog.
	 */
	private static void createWebDialog() {
		webAlert = new Dialog(context);
		webAlert.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Returning false leaves key handling to the dialog, so the back key cancels it
				// and triggers the cancel listener below.
				return false;
			}
		});
		webAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		webAlert.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		webAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		webView = new HTML5WebView(context);
		webView.setVerticalFadingEdgeEnabled(false);
		webView.setHorizontalFadingEdgeEnabled(false);
		webAlert.setContentView(webView.getLayout());
		webView.getSettings().setLoadWithOverviewMode(true);
		// Disable built-in zoom controls
		webView.getSettings().setBuiltInZoomControls(false);
		// Enable JavaScript-evaluation in WebViews
		webView.getSettings().setJavaScriptEnabled(true);
		// Set transparent background so underlying image is displayed
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.contains("IsCancel=1") && url.contains("com.")) {
					context.startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse(url.substring(url.indexOf("RedirectURL=")
									+ "RedirectURL=".length()))));
					webAlert.dismiss();
				} else if (url.contains("IsCancel=1")) {

					// Cancel rather than dismiss, so the cancel listener blanks the page.
					webAlert.cancel();
				} else
					view.loadUrl(url);
				return true;

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Any page load error closes the dialog through cancel, which also clears the
				// document.
				webAlert.cancel();
			}
		});
		int width, height;
		// Landscape uses 90% of width and 95% of height, so 1920x1080 gives 1728x1026. Portrait
		// uses full width and 90% of height.
		width = new AISCommon(context).getScreenSizeInPixels()[0];
		height = new AISCommon(context).getScreenSizeInPixels()[1];
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			webAlert.getWindow().setLayout(width * 90 / 100, height * 95 / 100);
		else
			webAlert.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					height * 90 / 100);
		webAlert.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Blanks the document so the next show does not briefly display the previous page.
				webView.loadUrl("javascript:document.open();document.close();");
			}
		});
	}

	/**
	 * Picks one URL at random. The list must be non-null and non-empty: nextInt(0) throws
	 * IllegalArgumentException, which the calling show method catches and logs.
	 */
	static void showWebDialog(ArrayList<String> urlList) {
		if (webAlert != null) {
			if (!webAlert.isShowing()) {
				String webLink = urlList.get(new Random()
						.nextInt(urlList.size()));
				// Clears the old document before loading, so the dialog opens on a blank page
				// instead of the last ad.
				webView.loadUrl("javascript:document.open();document.close();");
				webView.loadUrl(webLink);
				webAlert.show();
			}
		}
	}

	/**
	 * Sends four SOAP parameters and parses the JSON array reply; the raw reply is saved to
	 * response.txt on success and read back when the call fails, so the last received
	 * configuration is still used offline.
	 */
	private static void GetObneRixListTask(String packageName) {
		ArrayList<String> nameList = new ArrayList<String>();
		ArrayList<String> valueList = new ArrayList<String>();
		nameList.add("PackageID");
		valueList.add(packageName);
		nameList.add("DeviceType");
		valueList.add("0");
		nameList.add("DeviceToken");
		valueList.add("token");
		nameList.add("StoreID");
		valueList.add(appStoreId);

		String response = makeWebServiceCall(nameList, valueList);
		File file = new File(context.getFilesDir(), "response.txt");
		// A null response means makeWebServiceCall hit an exception; if the cache file also yields
		// null, nothing is parsed and earlier state remains.
		if (response == null) {
			Log.e("WebService Error", "Response null");
			response = AISGeneral.readDataFromFile(file);
		} else {
			AISGeneral.storeDataToFile(file, response);
		}
		if (response != null) {
			try {
				Log.e("Response:", "Temp: " + response);
				// A reply that is not a JSON array throws JSONException, which the outer catch
				// logs, skipping all parsing.
				JSONArray jArray = new JSONArray(response);
				// These lists are recreated on every call and must exist before the loop, since
				// getDataForMoreDialog appends to them without null checks. The image, alert,
				// home, banner, interstitial and URL lists are only created when null, so they
				// keep entries from earlier calls.
				moreBannerImageList = new ArrayList<String>();
				moreBannerStoreLinkList = new ArrayList<String>();
				moreGamesNameList = new ArrayList<String>();
				moreGamesLogoUrlList = new ArrayList<String>();
				adkeywords = new ArrayList<String>();
				moreGameStoreLinkList = new ArrayList<String>();

				// An empty array leaves moreImagesUrlList and the downloaded images from any
				// earlier call untouched.
				if (jArray.length() > 0) {

					moreImagesUrlList = new ArrayList<String>();

					// Objects are handled in array order, so for repeated fields such as
					// mainAdType or frameUrl the last object wins.
					for (int i = 0; i < jArray.length(); i++) {

						JSONObject jObj = jArray.getJSONObject(i);
						Log.d("Response:" + i, jObj.toString(4));

						// DisplayType is read outside the inner try blocks, so an object without
						// it throws and ends the loop through the outer catch.
						if (jObj.getInt("DisplayType") == DISPLAY_TYPE_AD_CONFIGURATION) {

							getDataForAdConfiguration(jObj);

							String adKeywordString = jObj.getString("AdKeywordSupported");
							if (!TextUtils.isEmpty(adKeywordString)) {
								// Splits on commas with surrounding whitespace, so "a , b,c"
								// becomes [a, b, c]; Arrays.asList gives a fixed-size list.
								adkeywords = Arrays.asList(adKeywordString.split("\\s*,\\s*"));
							}

							// These getBoolean calls have no local catch, so a configuration
							// object missing either field ends parsing of the remaining objects.
							AISCommon.isDesignedForFamily = jObj.getBoolean("IsDesignedForFamilies");
							AISCommon.isForChildDirectedTreatment = jObj.getBoolean("IsForChildDirectedTreatment");

						} else if (jObj.getInt("DisplayType") == DISPLAY_TYPE_BACK_FROM_HOME) {

							backAdType = jObj.getInt("AdsType");

						} else if (jObj.getInt("DisplayType") == DISPLAY_TYPE_FRAME_BUTTON) {
							// Frame Image URL
							try {
								frameUrl = jObj.getString("Url");
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (jObj.getInt("DisplayType") == DISPLAY_TYPE_MORE_BUTTONS) {
							try {
								moreImagesUrlList.add(jObj.getString("Url"));
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (jObj.getInt("DisplayType") == DISPLAY_TYPE_MAIN_AD) {
							try {
								mainAdType = jObj.getInt("AdsType");
								isMainHtml = jObj.getBoolean("IsHTMLView");
								if (isMainHtml) {
									// The slot URL gets a query string, for example Url "X"
									// becomes "X?DeviceType=0&PkgName=<app package>&StoreID=<store
									// id>"; repeated main objects add more candidates for the
									// random pick.
									String mainUrl = jObj.getString("Url")
											+ "?DeviceType=0&PkgName="
											+ context.getPackageName()
											+ "&StoreID=" + appStoreId;
									if (mainUrlList == null)
										mainUrlList = new ArrayList<String>();
									mainUrlList.add(mainUrl);
								}
								// Ad data is parsed even for HTML slots, so the non-HTML dialogs
								// are still built for them.
								if (mainAdType == AD_TYPE_ALERT) {
									getDataForAlertDialog(jObj);
								} else if (mainAdType == AD_TYPE_IMAGE) {
									getDataForImageDialog(jObj);

								} else if (mainAdType == AD_TYPE_MORE) {
									getDataForMoreDialog(jObj);

								} else if (mainAdType == AD_TYPE_HOME) {
									getDataForHomeDialog(jObj);

								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (jObj.getInt("DisplayType") == DISPLAY_TYPE_MORE_AD) {
							try {
								moreAdType = jObj.getInt("AdsType");
								isMoreHtml = jObj.getBoolean("IsHTMLView");
								if (isMoreHtml) {
									String moreUrl = jObj.getString("Url")
											+ "?DeviceType=0&PkgName="
											+ context.getPackageName()
											+ "&StoreID=" + appStoreId;
									if (moreUrlList == null)
										moreUrlList = new ArrayList<String>();
									moreUrlList.add(moreUrl);
								}
								if (moreAdType == AD_TYPE_ALERT) {
									getDataForAlertDialog(jObj);
								} else if (moreAdType == AD_TYPE_IMAGE) {
									getDataForImageDialog(jObj);
								} else if (moreAdType == AD_TYPE_MORE) {
									getDataForMoreDialog(jObj);

								} else if (moreAdType == AD_TYPE_HOME) {
									getDataForHomeDialog(jObj);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (jObj.getInt("DisplayType") == DISPLAY_TYPE_HOME_AD) {
							try {
								homeAdType = jObj.getInt("AdsType");
								isHomeHtml = jObj.getBoolean("IsHTMLView");
								if (isHomeHtml) {
									String homeUrl = jObj.getString("Url")
											+ "?DeviceType=0&PkgName="
											+ context.getPackageName()
											+ "&StoreID=" + appStoreId;
									if (homeUrlList == null)
										homeUrlList = new ArrayList<String>();
									homeUrlList.add(homeUrl);
								}
								if (homeAdType == AD_TYPE_ALERT) {
									getDataForAlertDialog(jObj);
								} else if (homeAdType == AD_TYPE_IMAGE) {
									getDataForImageDialog(jObj);
								} else if (homeAdType == AD_TYPE_MORE) {
									getDataForMoreDialog(jObj);
								} else if (homeAdType == AD_TYPE_HOME) {
									getDataForHomeDialog(jObj);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (jObj.getInt("DisplayType") == DISPLAY_TYPE_BANNER_AD) {

							getDataForBannerAd(jObj);

						} else if (jObj.getInt("DisplayType") == DISPLAY_TYPE_INTERSTITIAL_AD) {

							getDataForInterstitialDialog(jObj);
						}

						// Read from every object regardless of type; objects without the field
						// leave the previous value.
						try {
							isExitPopupFullSize = jObj.getBoolean("IsExitPopupFullSize");
						}catch(Exception e){
							
						}
						try {
							showFullAdAtLevelScreen = jObj.getBoolean("ShowFullAdAtLevelScreen");
						}catch(Exception e){
						}
					}

					// Runs after the loop because frameUrl and moreImagesUrlList are only filled
					// while iterating.
					getImageFromUrltask();

					// The interstitial is built on the UI thread, so aisInterstitial stays null
					// until that runnable runs.
					if (interstitialAdDataList != null
							&& interstitialAdDataList.size() > 0) {

						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								aisInterstitial = new AISInterstitialDialog(
										context, interstitialAdDataList);
							}
						});

					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each setting sits in its own try, so a missing field only skips that setting.
	 */
	private static void getDataForAdConfiguration(JSONObject jObj) {
		try {
			int bannerAdType = jObj.getInt("BannerAdsType");
			// Values outside 0 to 3 for banners and 0 to 5 for interstitials keep the activity's
			// current type.
			if(bannerAdType >= 0 && bannerAdType <= 3)
			Cocos2dxActivity.BANNER_AD_TYPE = bannerAdType;
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			int interstitialAdType = jObj.getInt("InterstitialAdsType");
			if(interstitialAdType >= 0 && interstitialAdType <= 5)
			Cocos2dxActivity.INTERSTITIAL_AD_TYPE = interstitialAdType;
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// The ready flag mirrors IsLoadFirstTime here, and setupDialog sets it again on the UI
			// thread when the flag is true.
			isLoadFirstTime = jObj.getBoolean("IsLoadFirstTime");
			if(isLoadFirstTime) {
				Cocos2dxActivity.readyToShowInterstitial = true;
			}else {
				Cocos2dxActivity.readyToShowInterstitial = false;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			long intervalMiliseconds = jObj.getLong("IntervalMiliseconds");
			Log.e("IntervalMiliseconds", "IntervalMiliseconds:"
					+ intervalMiliseconds);
			// A positive interval turns on the timer and applies it; the timer is only started now
			// when IsLoadFirstTime is false. Zero or less turns the timer off and marks
			// interstitials ready at once.
			if (intervalMiliseconds > 0) {
				AISCommon.enableTimerInterstitialAd = true;
				AISCommon.INTERSTITIAL_INTERVAL_IN_MILLISECONDS = (int) intervalMiliseconds;
				Cocos2dxActivity.changeTimerForInterstital();
				if(!isLoadFirstTime) {
					Cocos2dxActivity.startTimerForInterstital();
				}
				

			} else {
				AISCommon.enableTimerInterstitialAd = false;
				Cocos2dxActivity.readyToShowInterstitial = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Downloads the image synchronously; an object whose image fails to load adds nothing, and
	 * entries are not deduplicated.
	 */
	private static void getDataForInterstitialDialog(JSONObject jObj) {
		try {
			String adImageUrl = jObj.getString("ImageURL");

			Bitmap adImageBitmap = imageLoader.loadImageSync(adImageUrl,
					options);

			String adImageStoreLink = jObj.getString("StoreURL");

			if (adImageBitmap != null) {

				Image image = new Image(adImageBitmap, null, adImageStoreLink);

				if (interstitialAdDataList == null)
					interstitialAdDataList = new ArrayList<Image>();
				interstitialAdDataList.add(image);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * All eleven fields are required; any missing one throws and the object is skipped.
	 */
	private static void getDataForAlertDialog(JSONObject jObj) {
		try {
			String alertGameName = jObj.getString("GameName");
			String alertGamePackageName = jObj.getString("PackageName");
			String alertButtonColor = jObj.getString("ButtonColor");
			String alertButtonTextColor = jObj.getString("ButtonTextColor");
			String alertButtonText = jObj.getString("ButtonText");
			String alertHeaderColor = jObj.getString("HeaderColor");
			String alertHeaderTextColor = jObj.getString("HeaderTextColor");
			String alertBackgroundColor = jObj.getString("BackgroundColor");
			String alertBackgroundTextColor = jObj
					.getString("BackgroundTextColor");

			String alertMessage = jObj.getString("BackgroundMessage");
			String alertStoreUrl = jObj.getString("StoreURL");

			Alert alert = new Alert(alertGameName, alertGamePackageName,
					alertButtonColor, alertButtonTextColor, alertButtonText,
					alertHeaderColor, alertHeaderTextColor,
					alertBackgroundColor, alertBackgroundTextColor,
					alertMessage, alertStoreUrl);

			if (alertAdDataList == null)
				alertAdDataList = new ArrayList<Alert>();
			// Skip games that are already in the list
			boolean needToInsert = true;
			for (int i = 0; i < alertAdDataList.size(); i++) {
				if (alertGamePackageName.equals(alertAdDataList.get(i)
						.getAlertGamePackageName())) {
					needToInsert = false;
					break;
				}
			}
			if (needToInsert)
				alertAdDataList.add(alert);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as the interstitial parsing but fills imageAdDataList; with several image objects the
	 * list grows across slots.
	 */
	private static void getDataForImageDialog(JSONObject jObj) {
		try {
			String adImageUrl = jObj.getString("ImageURL");

			Bitmap adImageBitmap = imageLoader.loadImageSync(adImageUrl,
					options);

			String adImageStoreLink = jObj.getString("StoreURL");

			if (adImageBitmap != null) {

				Image image = new Image(adImageBitmap, null, adImageStoreLink);

				if (imageAdDataList == null)
					imageAdDataList = new ArrayList<Image>();
				imageAdDataList.add(image);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * GameName, ImageLogoURL, StoreURL and HeaderText are required; without any of them the method
	 * returns before touching the lists.
	 */
	private static void getDataForMoreDialog(JSONObject jObj) {
		String gameName, imageLogoUrl, storeUrl, headerText;
		try {
			gameName = jObj.getString("GameName");
			imageLogoUrl = jObj.getString("ImageLogoURL");
			storeUrl = jObj.getString("StoreURL");
			headerText = jObj.getString("HeaderText");


		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		try {
			// The banner part is optional; a missing IsBanner or BannerImageURL is ignored
			// silently.
			boolean isBanner = jObj.getBoolean("IsBanner");
			if (isBanner) {
				moreBannerImageList.add(jObj.getString("BannerImageURL"));
				moreBannerStoreLinkList.add(jObj.getString("StoreURL"));
			}
		} catch (Exception e) {
		}

		// Only entries with a non-empty name, logo and store link are added, keeping the three
		// lists the same length; the header text of the last accepted entry wins.
		if (gameName != null && !gameName.isEmpty() && imageLogoUrl != null
				&& !imageLogoUrl.isEmpty() && storeUrl != null
				&& !storeUrl.isEmpty()) {

			moreGamesNameList.add(gameName);
			moreGamesLogoUrlList.add(imageLogoUrl);
			moreGameStoreLinkList.add(storeUrl);
			moreEnjoyMessage = headerText;

		}
	}

	/**
	 * All seven fields are required; entries with a non-empty name, logo and store link are added
	 * once per package name, with the first one winning.
	 */
	private static void getDataForHomeDialog(JSONObject jObj) {
		String gameName, imageLogoUrl, packageName, storeUrl, textColor, downloadText, headerColor;
		try {
			gameName = jObj.getString("GameName");
			imageLogoUrl = jObj.getString("ImageLogoURL");
			packageName = jObj.getString("PackageName");
			storeUrl = jObj.getString("StoreURL");
			textColor = jObj.getString("BackgroundTextColor");
			downloadText = jObj.getString("HeaderText");
			headerColor = jObj.getString("HeaderColor");

		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		if (gameName != null && !gameName.isEmpty() && imageLogoUrl != null
				&& !imageLogoUrl.isEmpty() && storeUrl != null
				&& !storeUrl.isEmpty()) {

			HomeAd homeAd = new HomeAd(gameName, imageLogoUrl, storeUrl,
					headerColor, textColor, downloadText, packageName);
			if (homeAdDataList == null) {
				homeAdDataList = new ArrayList<HomeAd>();
			}
			boolean needToInsert = true;
			for (int i = 0; i < homeAdDataList.size(); i++) {
				if (packageName.equals(homeAdDataList.get(i).packageName)) {
					needToInsert = false;
					break;
				}
			}
			if (needToInsert)
				homeAdDataList.add(homeAd);

		}
	}

	/**
	 * Entries are deduplicated by store link, with the first one winning. IntervalMiliseconds is
	 * read as an int and widened to long for the Banner.
	 */
	private static void getDataForBannerAd(JSONObject jObj) {
		try {
			String bannerImageUrl = jObj.getString("BannerAdUrl");

			Bitmap adImageBitmap = imageLoader
					.loadImageSync(bannerImageUrl, options);

			String adBannerStoreLink = jObj.getString("StoreURL");
			long refreshMiliSeconds = jObj.getInt("IntervalMiliseconds");

			if (adImageBitmap != null) {

				Banner banner = new Banner(adImageBitmap, adBannerStoreLink,
						refreshMiliSeconds);

				if (bannerAdDataList == null)
					bannerAdDataList = new ArrayList<Banner>();

				boolean needToInsert = true;
				for (int i = 0; i < bannerAdDataList.size(); i++) {
					if (adBannerStoreLink.equals(bannerAdDataList.get(i)
							.getBannerStoreLink())) {
						needToInsert = false;
						break;
					}
				}
				if (needToInsert)
					bannerAdDataList.add(banner);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Failed downloads are dropped, so moreImagesList can be shorter than moreImagesUrlList and
	 * indexes between the two may not line up.
	 */
	private static void getImageFromUrltask() {
		if (frameUrl != null) {
			frameBitmap = imageLoader.loadImageSync(frameUrl, options);
		}
		if (moreImagesUrlList != null) {
			moreImagesList = new ArrayList<Bitmap>();
			for (int i = 0; i < moreImagesUrlList.size(); i++) {
				Bitmap temp = imageLoader.loadImageSync(
						moreImagesUrlList.get(i), options);
				if (temp != null)
					moreImagesList.add(temp);
			}
			Log.e("bitmap size:", "" + moreImagesList.size());
		}
	}

	/**
	 * Posts a SOAP 1.1 request whose child elements pair nameList[i] with valueList[i], so both
	 * lists must be the same length; any exception returns null, which the caller treats as a cue
	 * to use the cache.
	 */
	private static String makeWebServiceCall(ArrayList<String> nameList,
			ArrayList<String> valueList) {
		try {

			URL oURL = new URL(url);
			HttpURLConnection con = (HttpURLConnection) oURL.openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-type", "text/xml; charset=utf-8");
			con.setRequestProperty("SOAPAction", NAMESPACE + METHOD_NAME);

			String reqXML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
					+ "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" "
					+ "xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
					+ "<soap:Body><"
					+ METHOD_NAME
					+ " " + "xmlns=\""
					+ NAMESPACE
					+ "\">";
			for (int i = 0; i < nameList.size(); i++) {
				reqXML += "<" + nameList.get(i) + ">" + valueList.get(i) + "</"
						+ nameList.get(i) + ">";
			}

			reqXML += "</" + METHOD_NAME + "></soap:Body></soap:Envelope>";
			OutputStream reqStream = con.getOutputStream();
			// getBytes uses the platform default charset, which is UTF-8 on Android and matches
			// the declared content type.
			reqStream.write(reqXML.getBytes());

			InputStream resStream = con.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					resStream));
			StringBuilder out = new StringBuilder();
			String line;
			// readLine drops line breaks, so the returned text is the response lines joined with
			// nothing between them; that does not matter for JSON parsing.
			while ((line = reader.readLine()) != null) {
				out.append(line);
			}
			return out.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

}
