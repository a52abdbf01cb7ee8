/*
 * Static helpers that query a Context for a permission and for device identifiers, and that close
 * the app. Each helper that takes a Context uses the one stored by setContext when it is passed
 * null, so setContext must run first if callers pass null. quitApp does not use the stored Context
 * and works only on the Activity it is given.
 */
package vn.renlelio.games.mylib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.DataOutputStream;

public class SysInfo {
    /**
     * Fallback Context for the helpers below; it stays null until setContext runs.
     */
    private static Context savedContext = null;

    static public void setContext(Context c) { savedContext = c; }

    public static boolean checkPermission(Context c, String permission) {
        int res;
        if (c == null) c = savedContext;
        res = c.checkCallingOrSelfPermission(permission);
        // The result is either PERMISSION_GRANTED or PERMISSION_DENIED, and only the first gives
        // true.
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    public static String getDeviceID(Context c) {
        String deviceId;
        if (c == null) c = savedContext;
        deviceId = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        return deviceId;
    }

    public static String getIMEI(Context c) {
        TelephonyManager telephonyManager;
        String imeiId;
        if (c == null) c = savedContext;
        telephonyManager = (TelephonyManager)c.getSystemService(Context.TELEPHONY_SERVICE);
        // Callers get an empty string rather than null, both here when there is no telephony
        // service and below when no device id is returned.
        if (telephonyManager == null) return "";
        imeiId = telephonyManager.getDeviceId();
        if (imeiId == null) imeiId = "";
        return imeiId;
    }

    /* phương thức thoát ứng dụng */
    public static void quitApp(Activity c) {
        int pid;
        c.finish();
        /* kích hoạt màn hình HOME */
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // The home screen is brought to the front before the process is ended.
        c.startActivity(intent);
        /* kill tiến trình hiện tại */
        pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
        // Any exception from running su is swallowed, so System.exit below still runs.
        try {
            Process process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.writeBytes("kill -9 " + String.format("%d", pid) + "\n");
            os.flush();
            os.close();
            process.waitFor();
        } catch (Exception e) {
        }
        System.exit(0);
    }
}
