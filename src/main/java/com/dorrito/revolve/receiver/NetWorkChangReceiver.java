/*
 * Shows a bottom toast warning about mobile data the first time a connected mobile network
 * appears, and re-arms the warning when Wi-Fi connects. The network_receiver key in SPUtils holds
 * this state: empty means the warning may show, and "1" means it has been shown since Wi-Fi last
 * connected.
 */
package com.dorrito.revolve.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.dorrito.revolve.toastlib.ToastLib;
import com.dorrito.revolve.util.SPUtils;

/*
* 监听网络变化的广播接收
* */
public class NetWorkChangReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction()))
        {
            intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
        }
        // Acts only on CONNECTIVITY_ACTION with a NetworkInfo extra that is connected and
        // available. A missing extra or any other state leaves the stored key unchanged.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

            //获取联网状态的NetworkInfo对象
            NetworkInfo networkInfo =
                    intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

            //获取的State对象则代表着连接成功与否等状态
            NetworkInfo.State mState1
                    = networkInfo == null ? null :
                    networkInfo.getState();

            if (networkInfo != null && mState1 == NetworkInfo.State.CONNECTED) {

                if (networkInfo.isAvailable()) {
                    //判断网络是否已经连接

                    //获取当前网络类型，如gprs或是wifi

                    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

                        // Example sequence: Wi-Fi clears the key, the next mobile connection
                        // toasts and stores "1", and further mobile connections stay silent until
                        // Wi-Fi connects again.
                        if (TextUtils.isEmpty(SPUtils.getInstance().getString("network_receiver"))) {
                            SPUtils.getInstance().put("network_receiver","1");
                            ToastLib.showShortBottomToast(context,"当前非Wi-Fi环境，注意流量消耗");
                        }

                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        SPUtils.getInstance().put("network_receiver","");
                    }

                }

            }

        }

    }

    /**
     * Mobile and Wi-Fi types each map to their own label; any other type returns an empty string.
     */
    private String getConnectionType(int type) {

        String connType = "";

        if (type == ConnectivityManager.TYPE_MOBILE) {

            connType = "4G网络数据";

        } else if (type == ConnectivityManager.TYPE_WIFI) {

            connType = "WIFI网络";

        }

        return connType;

    }

}
