package com.book.middleware;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.book.malayalambible.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide reader settings, fonts, ad settings and helpers shared by the screens.
 */
@SuppressWarnings("deprecation")
public class MiddlewareInterface {

	private static MiddlewareInterface instance;

	// Colour mode: 0 day, 1 night, 2 default.
	public static int Font_color = 2;
	public static int lIntFontSize = 16;
	// Text language: 1 English (NKJ column); any other value Malayalam (TB column).
	public static int lIntlanguage = 0;

	// Loaded from assets/fonts by loadFonts(context), which HomePageActivity calls at start.
	public static Typeface tf_MyriadPro;
	public static Typeface tf_mylai;

	// Preference key of the backup server's user id.
	public static final String responseUserid = "responseUserid";
	// Set when backup or restore sent the user to sign in first.
	public static boolean backupClick = false;
	public static boolean restoreClick = false;

	// Backup server, set with -Dbackup.server=http://host:port
	public static String userbackupdata = System.getProperty("backup.server", "http://127.0.0.1:8089") + "/backup";
	public static String restorebackupdata = System.getProperty("backup.server", "http://127.0.0.1:8089") + "/restore";

	// Ads: serviceProvider "1" Google, "2" Facebook; bannerType "1"/"2" take the big banner where
	// a screen offers one; a list row gets an ad slot every rowCount rows ("0" none).
	public static String serviceProvider = "1";
	public static String bannerType = "1";
	public static String listAdType = "1";
	public static String googleBannerAd = "google-banner";
	public static String fbBannerAd = "fb-banner";
	public static String rowCount = "5";
	// Set by a purchase, which can't be made here.
	public static boolean bAdFree = false;
	// The Google banner last put into a layout; screens reload it.
	public static AdView adView;
	// No interstitial is ever loaded here, so this stays null.
	public static InterstitialAd googleInterstitialAdView;
	// InMobi ad ids, one list per ad: [0] is the app id.
	public static ArrayList<ArrayList<String>> getarrInmobiaditems = new ArrayList<ArrayList<String>>();

	public static MiddlewareInterface GetInstance() {
		if (instance == null) {
			instance = new MiddlewareInterface();
		}
		return instance;
	}

	public static void loadFonts(Context context) {
		try {
			if (tf_MyriadPro == null) {
				tf_MyriadPro = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro.ttf");
			}
			if (tf_mylai == null) {
				tf_mylai = Typeface.createFromAsset(context.getAssets(), "fonts/mylai.ttf");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// The size is applied and kept under "fontsize"; counter is not needed for it.
	public static void setFontsize(Context context, int size, int counter) {
		try {
			lIntFontSize = size;
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putInt("fontsize", size);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Mode 0 day, 1 night, 2 default; day and night also set "daynight", default leaves it.
	public static void setFontColor(Context context, int mode) {
		try {
			Font_color = mode;
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putInt("fontcolor", mode);
			if (mode == 0) {
				editor.putBoolean("daynight", false);
			} else if (mode == 1) {
				editor.putBoolean("daynight", true);
			}
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// The line appended to shared verses.
	public static String ShareString(Context context) {
		return "\n\nShared from " + context.getString(R.string.app_name);
	}

	public static boolean isOnline(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			return netInfo != null && netInfo.isConnected();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	// True unless the app's process is in the foreground.
	public static boolean isBackgroundRunning(Context context) {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
			if (processes != null) {
				for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
					if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
							&& processInfo.pkgList != null) {
						for (String activeProcess : processInfo.pkgList) {
							if (activeProcess.equals(context.getPackageName())) {
								return false;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	// Counts the ads shown under key in the preferences.
	public static void increaseAdCount(Context context, String key) {
		try {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// The banner replaces whatever the layout held. Ad unit and size (type) are for the ad service,
	// which can't be reached here.
	public static void showGoogleAd(Context context, LinearLayout layout, String adUnitId, String type) {
		putGoogleBanner(context, layout, adUnitId);
	}

	public static void setGoogleBannerBigAd(Context context, LinearLayout layout, String adUnitId) {
		putGoogleBanner(context, layout, adUnitId);
	}

	public static void showFbAd(Context context, LinearLayout layout, String placementId, String type) {
		putFbBanner(context, layout, placementId);
	}

	public static void setFbBannerBigAd(Context context, LinearLayout layout) {
		putFbBanner(context, layout, fbBannerAd);
	}

	private static void putGoogleBanner(Context context, LinearLayout layout, String adUnitId) {
		try {
			if (bAdFree) {
				return;
			}
			AdView banner = new AdView(context);
			layout.removeAllViews();
			layout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			banner.loadAd(new AdRequest.Builder().build());
			adView = banner;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void putFbBanner(Context context, LinearLayout layout, String placementId) {
		try {
			if (bAdFree) {
				return;
			}
			com.facebook.ads.AdView banner = new com.facebook.ads.AdView(context, placementId);
			layout.removeAllViews();
			layout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			banner.loadAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static class SharedPreferenceUtility {

		private final SharedPreferences preferences;

		private SharedPreferenceUtility(Context context) {
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
		}

		public static SharedPreferenceUtility getInstance(Context context) {
			return new SharedPreferenceUtility(context);
		}

		public String getString(String key) {
			return preferences.getString(key, "");
		}

		public void putString(String key, String value) {
			preferences.edit().putString(key, value).commit();
		}
	}
}
