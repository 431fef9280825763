// Stand-in for the native library "nautilusapp" that jp.co.lorvavio.Const loads with
// System.loadLibrary and whose two JNI functions give the web shop's HTTP auth user and password.
// The library can't be had, and the Robolectric host can't load an Android .so, so this Robolectric
// shadow of Const answers the two native methods instead; Const itself is unchanged. Robolectric
// instruments a shadowed class: its System.loadLibrary call becomes a no-op and its native methods
// call the shadow. Nothing of the library is read or rebuilt: the values are the app's settings
// R.string.environment_ec_auth_user / _pass (the local server's shop account).
// Registered in robolectric.properties: shadows=nautilusapp.ShadowConst
package nautilusapp;

import com.lv.imanara.core.base.manager.PreferencesManager;
import com.seldedex.ma2.R;

import jp.co.lorvavio.Const;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Const.class, isInAndroidSdk = false)
public class ShadowConst {

    @Implementation
    protected String getECAuthUserFromJNI() {
        return PreferencesManager.context.getString(R.string.environment_ec_auth_user);
    }

    @Implementation
    protected String getECAuthPassFromJNI() {
        return PreferencesManager.context.getString(R.string.environment_ec_auth_pass);
    }
}
