/*
 * Fires a one-off location request to a fixed absolute URL, and IpCallback stores the reported
 * client IP; nothing is returned to the caller.
 */
package cn.telvebex.gamehall.util.cloudplay;

import cn.telvebex.gamehall.net.CloudApiClient;
import cn.telvebex.gamehall.model.bean.IPBean;
import cn.telvebex.gamehall.model.bean.req.BaseRequestBean;

public class IpLocator {
    public static void requestLocation() {
        CloudApiClient.getInstance().postAbsoluteUrl("http://cloudgame.example:8888/user/userService/v1.0.2.3/client/location", new BaseRequestBean(), IPBean.class, new IpCallback());
    }

}
