/*
 * Stand-in for AlipayZeroSdk (moe.feng.alipay.zerosdk), which is not served. Alipay is an outside
 * payment app: this only asks Android whether its client is installed and opens it with the
 * payment code. Nothing is paid or recorded as paid here.
 */
package moe.feng.alipay.zerosdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AlipayZeroSdk {
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static boolean hasInstalledAlipayClient(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the client on the payment code; false when no client could take it. */
    public static boolean startAlipayClient(Activity activity, String code) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(code)).setPackage(ALIPAY_PACKAGE));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
