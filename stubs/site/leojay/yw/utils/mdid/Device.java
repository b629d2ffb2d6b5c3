/*
 * Stand-in for the device-ID (OAID) library site.leojay.yw.utils.mdid, which no registry serves.
 * A device-ID service is not rebuilt: see MdidWorker.
 */
package site.leojay.yw.utils.mdid;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;

public final class Device {
    private static final MdidWorker WORKER = new MdidWorker();

    private Device() {
    }

    public static void mdidInit(Activity activity) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Log.d(MdidWorker.TAG, "mdidInit: no device-ID service here, " + activity.getPackageName());
    }

    public static MdidWorker worker() {
        return WORKER;
    }
}
