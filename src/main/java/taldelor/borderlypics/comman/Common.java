/*
 * Holds app-wide static strings and a connectivity check. RootPath is read from the primary
 * external storage directory once, when the class is first loaded.
 */
package taldelor.borderlypics.comman;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

/**
 * App-wide names and paths. Saved pictures go to RootPath/Folder_Name.
 */
public class Common {
    public static String RootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String Folder_Name = "BorderlyPics";
    public static String app_name = "Borderly Pics";
    public static String package_name = "taldelor.borderlypics";
    public static String privacyPolicy = "file:///android_asset/privacy_policy.html";

    /**
     * Returns true only when there is an active network and it reports itself connected; with no
     * active network, the result is false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
