/*
 * Resolves the service host name and records whether the resolved address matches the IPv6
 * pattern, in AppConfig.isIpv6 and AppConfig2.ipType. It blocks on DNS, so StartParamLoader.init
 * runs it on a new thread.
 */
package cn.telvebex.gamehall.util;

import android.text.TextUtils;

import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.config.AppConfig2;

import java.net.InetAddress;

class Ipv6CheckTask
        implements Runnable {
    Ipv6CheckTask() {
        super();
    }

    @Override
    public void run() {
        try {
            InetAddress inetaddress = InetAddress.getByName("api.hall-service.example");
            if (inetaddress != null) {
                String s = inetaddress.getHostAddress();
                // isIpv6 is only ever set to true here. On a lookup exception neither field
                // changes, and the error is only logged.
                if (!TextUtils.isEmpty(s) && NetworkUtil.IPV6_PATTERN.matcher(s).matches()) {
                    LogUtil.debug("ip", "是IpV6地址");
                    AppConfig.getInstance().isIpv6 = true;
                    AppConfig2.getInstance().ipType = "ipv6";
                } else {
                    AppConfig2.getInstance().ipType = "ipv4";
                }
            }
        } catch (Exception exception) {
            LogUtil.error(exception);
        }
    }
}
