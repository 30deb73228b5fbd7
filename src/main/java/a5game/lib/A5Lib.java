/*
 * Gathers device and package facts once, at startup, for the rest of the game to read. init stores
 * the context, creates a Handler, sorts the SIM's IMSI into one of four operator constants, and
 * reads the package version code and an integer meta-data entry. The getters only return these
 * cached values, so before init they give Java defaults.
 */
package a5game.lib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

public class A5Lib {
	private static Handler handler;
	private static Context ownerContext;
	
	public static void init(Context context) {
		ownerContext = context;
		// new Handler() binds to the calling thread's Looper, so init must run on a thread that
		// has one. Work posted through getHandler then runs on that thread.
		handler = new Handler();
		initOperator();
		loadConfig();
	}
	
	public static Handler getHandler() {
		return handler;
	}
	
	private static byte operatorType;
	
	public static final byte OP_CM = 0;
	public static final byte OP_CU = 1;
	public static final byte OP_CT = 2;
	public static final byte OP_OTHER = 3;

	private static void initOperator() {
		TelephonyManager phoneMgr = (TelephonyManager)ownerContext.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = phoneMgr.getSubscriberId();
		if(imsi == null) {
			Log.v("IMSI", "Null");
			operatorType = OP_OTHER;
		}
		else {
			Log.v("IMSI", imsi);
			// IMSI prefixes 46000 and 46002 both map to OP_CM. A null IMSI or any prefix not
			// listed falls to OP_OTHER.
			if(imsi.startsWith("46000") || imsi.startsWith("46002")){
				operatorType = OP_CM;
			}
			else if(imsi.startsWith("46001")){
				operatorType = OP_CU;
			}
			else if(imsi.startsWith("46003")){
				operatorType = OP_CT;
			}
			else {
				operatorType = OP_OTHER;
			}
		}
	}
	
	public static byte getOperator() {
		return operatorType;
	}
	
	private static final String KEY_VERSION = "a5_lib_version";
	private static int versionCode; 
	private static int libVersion;
	
	private static void loadConfig() {
		try{
			PackageManager pm = ownerContext.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(ownerContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionCode = pinfo.versionCode;
			Log.v("A5GameLib", "VersionCode: "+versionCode);
			
			ApplicationInfo ai = pm.getApplicationInfo(ownerContext.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getInt returns 0 when the key is absent.
			libVersion = ai.metaData.getInt(KEY_VERSION);
			Log.v("A5GameLib", "KEY_VERSION: "+libVersion);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static int getVersionCode() {
		return versionCode;
	}
	
	public static int getLibVersion() {
		return libVersion;
	}
	
	
}
