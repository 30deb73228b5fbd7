/*
 * Collects device and game identifiers once into a shared header, then builds run, fee and act
 * records on top of it and posts each record's text to a URL read from the app's manifest
 * meta-data. init must run before any report or create method, because they all read the static
 * context, header and HTTP poster that it sets. Every record made here shares the one header
 * object, so a change to a header field shows in all later reports. The user ID and first-run flag
 * live in a private preferences file, so they carry over between launches.
 */
package a5game.lib.userrecord;

import a5game.lib.A5Lib;
import a5game.lib.pay.A5Pay;
import a5game.net.http.A5HttpPost;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

/**
 * User Statistical.
 * 
 */
public abstract class A5UserRecord {
	// Meta Data.
	private static final String KEY_REPORT_URL = "a5_report_url";
	private static final String KEY_GAME_ID = "a5_game_id";
	// Preferences.
	private static final String PREFS_FILE = "UserRecord_PREFS";
	private static final String PREFS_USER_ID = "userID";
	private static final String PREFS_FIRST_RUN = "hasFirstRun";
	// Generate the http post.
	private static final int SLEEP_TIME = 500;
	// Members.
	private static Context ownerContext = null;
	/**
	 * Stays null when the meta-data has no report URL or loading failed, and report then sends
	 * nothing.
	 */
	private static String reportURL = null;
	private static String gameID = null;
	private static A5HttpPost httpPost = null;
	private static UserRecordHeader recordHeader = null;

	public static void init(Context context) {
		// Owner.
		ownerContext = context;
		// Config.
		loadConfig();
		// Record.
		recordHeader = new UserRecordHeader();
		recordHeader.userID = getUserID(ownerContext);
		recordHeader.lineNum = getLineNum(ownerContext);
		recordHeader.gameID = gameID;
		recordHeader.version = A5Lib.getVersionCode();
		recordHeader.opType = A5Lib.getOperator();
		recordHeader.dpi = getDPI(ownerContext);
		// Http post.
		httpPost = new A5HttpPost(SLEEP_TIME);
	}

	// Load the meta data.
	private static void loadConfig() {
		// When the app declares no meta-data the bundle is null and the first getString throws.
		// The catch only prints the error, so reportURL and gameID keep their earlier values.
		try {
			PackageManager pm = ownerContext.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(
					ownerContext.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			reportURL = bundle.getString(KEY_REPORT_URL);
			Log.v("A5UserRecord", "KEY_REPORT_URL: " + reportURL);
			String temp = bundle.getString(KEY_GAME_ID);
			if (temp != null) {
				// Keeps the text after the first colon, trimmed, so "game: 1024" gives "1024".
				// With no colon, indexOf returns -1 and the whole value is kept, trimmed.
				gameID = temp.substring(temp.indexOf(':') + 1).trim();
			} else {
				gameID = null;
			}
			Log.v("A5UserRecord", "KEY_GAME_ID: " + gameID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void report(UserRecord record) {
		// Before init, reportURL is still null, so this check also turns an early call into a
		// no-op.
		if (reportURL != null) {
			httpPost.sendSegment(reportURL, record.getContent());
		}
	}

	/* For UserRun. */
	public static void reportRun() {
		UserRecordRun recordRun = new UserRecordRun(recordHeader);
		// Read the preferences.
		SharedPreferences settings = ownerContext.getSharedPreferences(
				PREFS_FILE, Context.MODE_PRIVATE);
		// Only the key's presence matters. The first call ever finds nothing, marks this run as
		// first and stores the key, so later runs report first=0.
		String temp = settings.getString(PREFS_FIRST_RUN, null);
		if (temp == null) {
			recordRun.bFirstRun = true;
			// Reset preferences.
			settings.edit().putString(PREFS_FIRST_RUN, "true").commit();
		} else {
			recordRun.bFirstRun = false;
		}
		// Report.
		report(recordRun);
	}

	/* For UserFee. */
	public static UserRecordFee createRecordFee() {
		UserRecordFee recordFee = new UserRecordFee(recordHeader);
		recordFee.payType = A5Pay.getPayType();
		return recordFee;
	}

	public static void reportRecordFee(int feeID, String feeName, int price,
			boolean bActivate, boolean bSuccess) {
		UserRecordFee recordFee = createRecordFee();
		recordFee.feeID = feeID;
		recordFee.feeName = feeName;
		recordFee.price = price;
		recordFee.bActivate = bActivate;
		recordFee.bSuccess = bSuccess;
		report(recordFee);
	}

	/* For UserAct. */
	public static UserRecordAct createRecordAct() {
		return new UserRecordAct(recordHeader);
	}

	public static void reportRecordAct(int act1ID, int act2ID, String actName) {
		UserRecordAct recordAct = createRecordAct();
		recordAct.act1ID = act1ID;
		recordAct.act2ID = act2ID;
		recordAct.actName = actName;
		report(recordAct);
	}

	/* Utilities. */
	private static String getDPI(Context ctx) {
		int width = ctx.getResources().getDisplayMetrics().widthPixels;
		int height = ctx.getResources().getDisplayMetrics().heightPixels;
		// Puts the shorter side first, so a 1920 by 1080 screen gives "1080x1920" in either
		// orientation. The result is a pixel size, not a density.
		if (width <= height) {
			return width + "x" + height;
		} else {
			return height + "x" + width;
		}
	}

	private static String getUserID(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		// Try to get userID.
		String userID = settings.getString(PREFS_USER_ID, null);
		// Tries the secure Android ID first. If that is null or equals the one listed value, it
		// tries the telephony device ID, then a random UUID. The result is stored, so later
		// launches reuse it.
		if (userID == null) { // Not get, generate a new one.
			userID = Settings.Secure.getString(ctx.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			if (userID == null
					|| "9774d56d682e549c".equals(userID)) {
				userID = ((TelephonyManager) ctx
						.getSystemService(Context.TELEPHONY_SERVICE))
						.getDeviceId();
				if (userID == null) {
					userID = UUID.randomUUID().toString();
				}
			}
			settings.edit().putString(PREFS_USER_ID, userID).commit();
		}
		Log.v("UserRecord", "UserID: " + userID);
		return userID;
	}

	private static String getLineNum(Context ctx) {
		TelephonyManager tMgr = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		String lineNum = tMgr.getLine1Number();
		Log.v("UserRecord", "LineNum: " + lineNum);
		return lineNum;
	}
}
