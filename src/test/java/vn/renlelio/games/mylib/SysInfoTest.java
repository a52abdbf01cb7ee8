/*
 * Checks SysInfo against Robolectric's shadows. Permission checks must follow the permissions
 * granted to the application, including through the context stored by setContext. Device id and
 * IMEI must come from secure settings and the telephony shadow.
 */
package vn.renlelio.games.mylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** quitApp kills the process and runs su: it is never run here. */
@RunWith(RobolectricTestRunner.class)
public class SysInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void checkPermissionGrantedAndDenied() {
        // Robolectric's shadow grants permissions to the application, so the checks below can see
        // both cases.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(SysInfo.checkPermission(app, Manifest.permission.CAMERA));
        assertFalse(SysInfo.checkPermission(app, Manifest.permission.RECORD_AUDIO));
        // with no context given, the one set before is used
        SysInfo.setContext(app);
        assertTrue(SysInfo.checkPermission(null, Manifest.permission.CAMERA));
    }

    @Test
    public void deviceIdAndImei() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // The ANDROID_ID written to secure settings comes back unchanged.
        assertEquals("a1b2c3d4", SysInfo.getDeviceID(app));

        // READ_PHONE_STATE is granted before the IMEI is read from the telephony shadow.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("356938035643809");
        assertEquals("356938035643809", SysInfo.getIMEI(app));
        shadowOf(telephony).setDeviceId(null);
        // A null device id turns into an empty string.
        assertEquals("", SysInfo.getIMEI(app));
    }
}
