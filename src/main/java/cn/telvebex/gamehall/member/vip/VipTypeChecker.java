/*
 * Requests the user's VIP order list and hands the response to VipTypeCallback, which derives the
 * VIP type. Before the request it resets the shared flags. It sets isChinaMobile to 1 only when
 * the logged-in phone number fully matches a phone pattern, and to 0 otherwise.
 */
package cn.telvebex.gamehall.member.vip;

import android.text.TextUtils;

import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.net.CloudApiClient;
import cn.telvebex.gamehall.model.bean.rsp.vip.QueryUerVipTypeListBeen;
import cn.telvebex.gamehall.util.login.LoginManager;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VipTypeChecker {
    /**
     * Written by VipTypeCallback while it reads the list; reset at the start of every check.
     */
    boolean hasTypeZero;
    boolean hasTypeOne;

    public void checkVipType(VipTypeListener callback) {
        // 每次查询重新统计
        hasTypeZero = false;
        hasTypeOne = false;
        int media = 0;
        if (!TextUtils.isEmpty(LoginManager.getInstance().phone)) {
            try {
                String regex;
                // A non-empty configured pattern overrides the built-in one.
                if (!TextUtils.isEmpty(AppConfig2.getInstance().phoneRegex)) {
                    regex = AppConfig2.getInstance().phoneRegex;
                } else {
                    regex = "^((13[4-9])|(147)|(15[0,1,2,7,8,9])|(18[2,3,4,7,8])|(17[2,8])|(198))\\d{8}$";
                }
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(LoginManager.getInstance().phone);
                // matches() tests the whole number, so the built-in pattern needs a listed prefix
                // followed by exactly eight more digits.
                media = matcher.matches() ? 1 : 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String path = "h5/memberQuery/v1.0.2.9/queryOrderListForSdk";

        Map<String, Object> params = new HashMap<>();
        params.put("clientType", 1);
        params.put("isChinaMobile", media);

        CloudApiClient.getInstance().postJson(path, params, QueryUerVipTypeListBeen.class, new VipTypeCallback(this, callback));
    }

    public interface VipTypeListener {
        /**
         * @param vipType 1: only package type 0, 2: only package type 1, 3: both, 0: neither
         */
        void success(int vipType);

        void fail();
    }
}
