/*
 * Stand-in for the OAID worker of site.leojay.yw.utils.mdid, which no registry serves. A device-ID
 * service is not rebuilt: this device has no OAID, so asyncOAID answers with an empty id, unless a
 * test sets one with setDeviceOaid.
 */
package site.leojay.yw.utils.mdid;

import android.content.Context;

public class MdidWorker {
    public static final String TAG = "mdid-stand-in";
    public static final int CODE_OK = 0;
    public static final int CODE_NO_OAID = -1;
    private static volatile String deviceOaid = "";
    private ReqMdidResultListener listener;

    public static void setDeviceOaid(String oaid) {
        deviceOaid = oaid;
    }

    public MdidWorker setMdidResultListener(ReqMdidResultListener listener) {
        this.listener = listener;
        return this;
    }

    public void asyncOAID(Context context, OaidCallback callback) {
        String oaid = deviceOaid;
        if (null != listener) {
            listener.requestFinish(oaid.isEmpty() ? CODE_NO_OAID : CODE_OK, oaid.isEmpty() ? "no OAID on this device" : "ok");
        }
        callback.invoke(oaid);
    }

    public interface ReqMdidResultListener {
        void requestFinish(int code, String msg);

        void error(Exception e);
    }

    public interface OaidCallback {
        void invoke(String oaid);
    }
}
