package gateway;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import gateway.HooGateway.Fail;
import gateway.HooGateway.User;

/**
 * The endpoints of the gateway stand-in (see HooGateway), one a line in the table: path, whether it
 * needs a login (Authorization), and the answer's data, taken from what the gateway keeps.
 */
final class HooApis {
    private HooApis() {
    }

    static void register(HooGateway g) {
        // 短信
        g.api("/member/sms/sendVerificationCode", false, q -> {
            String type = q.s("type"), area = q.s("phoneArea"), phone = q.s("phone");
            if (!phone.matches("\\d{5,15}") || area.isEmpty() || q.s("sign").isEmpty()) throw new Fail("1001", "手机号不正确");
            if (type.equals("5") || type.equals("6")) g.loggedIn(q);
            if (type.equals("6") && !(phone.equals(q.user.phone) && area.equals(q.user.area))) throw new Fail("1003", "手机号与账号不一致");
            boolean fresh = g.byPhone(area, phone) == null;
            g.sendCode(area, phone, type);
            // true：新号码，可填邀请码
            return fresh && (type.equals("1") || type.equals("3"));
        });
        g.api("/member/sms/verificationCode", true, q -> {
            g.checkCode(q.s("phoneArea"), q.s("phone"), "" + q.i("type"), q.s("code"));
            if (q.i("type") == 5 && q.s("phone").equals(q.user.phone)) q.user.oldPhoneChecked = true;
            return null;
        });
        g.api("/member/sms/getAreaPhone", false, q -> g.areas);

        // 设置、版本、富文本
        g.api("/member/appSetting/appH5PageInfo", false, q -> {
            String html = g.pages.get(q.i("id"));
            if (html == null) throw new Fail("1004", "页面不存在");
            JSONObject data = new JSONObject();
            data.put("pageContent", html);
            return data;
        });
        g.api("/member/versionLog/newVersion", false, q -> {
            String code = q.headers.getFirst("version-code");
            long app = code == null || !code.matches("\\d+") ? 0 : Long.parseLong(code);
            return g.version != null && g.version.getLongValue("code") > app ? g.version : null;
        });
        g.api("/member/appSetting/getAppPrivacyInfo", true, q -> q.user.privacy);
        g.api("/member/appSetting/updateAppPrivacyInfo", true, q -> {
            for (String key : q.user.privacy.keySet()) q.user.privacy.put(key, q.i(key));
            return null;
        });
        g.api("/member/userFeedback/addSuggest", true, q -> {
            if (q.s("content").isEmpty()) throw new Fail("1005", "请填写反馈内容");
            g.feedback.add(stamp(q));
            return null;
        });
        g.api("/member/userReport/addReport", true, q -> {
            g.reports.add(stamp(q));
            return null;
        });
        g.api("/member/oss/getAliyunUploadSign", true, q -> {
            JSONObject data = new JSONObject();
            data.put("accessKeyId", "STS." + g.newToken());
            data.put("accessKeySecret", g.newToken());
            data.put("securityToken", g.newToken());
            data.put("bucketName", HooGateway.BUCKET);
            data.put("endpoint", g.url());
            g.stsTokens.add(data.getString("securityToken"));
            return data;
        });
        g.api("/member/xhdjUserMessage/v1/getMessageVos", true, q -> {
            int type = q.body.containsKey("messageType") ? q.i("messageType") : 2;
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject m : q.user.messages) if (m.getIntValue("messageType") == type) list.add(m);
            return HooGateway.page(list, q.i("pageNumber"), q.i("pageSize"));
        });

        // 账号
        g.api("/member/account/loginForToken", false, q -> {
            String area = q.s("phoneArea"), phone = q.s("accountNumber");
            if ("pwd".equals(q.s("loginMode"))) throw new Fail("1006", "请使用验证码登录");
            g.checkCode(area, phone, "1", q.s("verifyCode"));
            User u = g.byPhone(area, phone);
            return u != null ? g.login(u, false) : g.login(g.newUser(area, phone, q.s("inviteCode")), true);
        });
        g.api("/member/account/openLogin", false, q -> {
            User u = boundTo(g, q.i("openType"), q.s("openid"));
            if (u == null) throw new Fail("310", "请先绑定手机号");
            if (!q.s("nickname").isEmpty()) u.binds.get(q.i("openType"))[1] = q.s("nickname");
            return g.login(u, false);
        });
        g.api("/member/account/bindAccount", false, q -> {
            String area = q.s("phoneArea"), phone = q.s("phone");
            User u = g.byPhone(area, phone);
            checkBind(g, q, u);
            g.checkCode(area, phone, "3", q.s("verifyCode"));
            boolean isNew = u == null;
            if (isNew) u = g.newUser(area, phone, q.s("inviteCode"));
            u.binds.put(q.i("openType"), new String[]{q.s("openid"), q.s("nickname")});
            return g.login(u, isNew);
        });
        g.api("/member/account/associateThirdBind", true, q -> {
            JSONObject data = new JSONObject();
            data.put("phone", q.user.phone);
            data.put("phoneArea", q.user.area);
            String[] wx = q.user.binds.get(1), qq = q.user.binds.get(2);
            data.put("wx", wx != null);
            data.put("wxNickname", wx == null ? null : wx[1]);
            data.put("qq", qq != null);
            data.put("qqNickname", qq == null ? null : qq[1]);
            return data;
        });
        g.api("/member/account/bindOpenAccount", true, q -> {
            checkBind(g, q, q.user);
            q.user.binds.put(q.i("openType"), new String[]{q.s("openid"), q.s("nickname")});
            return null;
        });
        g.api("/member/account/unbindOpenAccount", true, q -> {
            if (q.user.binds.remove(q.i("openType")) == null) throw new Fail("1009", "未绑定该账号");
            return null;
        });
        g.api("/member/account/changePhone", true, q -> {
            String area = q.s("phoneArea"), phone = q.s("phone");
            if (!q.user.oldPhoneChecked) throw new Fail("1010", "请先验证原手机号");
            if (g.byPhone(area, phone) != null) throw new Fail("1011", "该手机号已注册");
            g.checkCode(area, phone, "5", q.s("code"));
            q.user.area = area;
            q.user.phone = phone;
            q.user.oldPhoneChecked = false;
            return null;
        });
        g.api("/member/account/delAccountNumber", true, q -> {
            if (!(q.s("phone").equals(q.user.phone) && q.s("phoneArea").equals(q.user.area))) throw new Fail("1003", "手机号与账号不一致");
            g.checkCode(q.user.area, q.user.phone, "6", q.s("code"));
            g.users.remove(q.user.id);
            g.logoutAll(q.user);
            return null;
        });

        // 实名认证
        g.api("/member/account/getRealName", true, q -> {
            if (q.user.realName == null) throw new Fail("2002", "未实名认证");
            JSONObject data = new JSONObject();
            data.put("name", q.user.realName);
            data.put("idCardNumber", q.user.idCard);
            return data;
        });
        g.api("/member/account/recheckLivePerson", true, q -> {
            String token = q.s("token");
            if (token.isEmpty()) throw new Fail("1012", "缺少活体检测结果");
            // 活体 token 只能复核一次：再次提交的按不通过（2）
            JSONObject data = new JSONObject();
            data.put("reasonType", g.liveTokens.containsKey(token) ? 2 : 1);
            g.liveTokens.putIfAbsent(token, q.user.id);
            return data;
        });
        g.api("/member/account/verified", true, q -> {
            String name = q.s("name"), id = q.s("idCardNumber"), token = q.s("token");
            if (q.user.realName != null) throw new Fail("1013", "已实名认证");
            if (!q.user.id.equals(g.liveTokens.get(token))) throw new Fail("1014", "请先完成活体检测");
            if (name.length() < 2) throw new Fail("1015", "姓名不正确");
            if (!id.matches("\\d{15}|\\d{17}[\\dXx]")) throw new Fail("1016", "身份证号不正确");
            q.user.realName = name;
            q.user.idCard = id;
            g.liveTokens.put(token, "");
            return null;
        });

        // 钱包
        g.api("/wallet/userWallet/myWallet", true, q -> {
            JSONObject data = new JSONObject();
            data.put("currencyTotal", q.user.credited);
            data.put("surplusCurrencyTotal", q.user.balance);
            return data;
        });
        g.api("/wallet/userWallet/getCurrencyConfig", true, q -> g.packages);
        g.api("/wallet/userWallet/initDate", true, q -> {
            JSONObject data = new JSONObject();
            data.put("initDate", HooGateway.month(q.user.created));
            return data;
        });
        g.api("/wallet/userWallet/flowPage", true, q -> {
            String month = q.s("flowDate");
            int fundType = q.i("fundType"), coins = 0, cents = 0;
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject f : q.user.flows) {
                if (f.getIntValue("fundType") != fundType || !HooGateway.month(f.getLongValue("createTime")).equals(month)) continue;
                coins += f.getIntValue("amount");
                cents += f.getIntValue("rechargeAmount");
                list.add((JSONObject) f.clone());
            }
            // 每条都带当月合计
            for (JSONObject f : list) {
                f.put("amountCount", "" + coins);
                f.put("rechargeAmountCount", "" + cents);
            }
            return HooGateway.page(list, q.i("page"), q.i("pageSize"));
        });
        g.api("/wallet/userOrder/createRechargeOrder", true, q -> {
            int cents, coins;
            String packageId = q.s("id");
            if (packageId.length() >= 3) {
                JSONObject p = null;
                for (Object o : g.packages) if (packageId.equals(((JSONObject) o).getString("id"))) p = (JSONObject) o;
                if (p == null) throw new Fail("1017", "充值套餐不存在");
                cents = p.getIntValue("price");
                coins = p.getIntValue("currencyNum");
            } else {
                cents = q.i("rechargeAmountCustom");
                if (cents < 100 || cents > 50000 || cents % 100 != 0) throw new Fail("1018", "充值金额需为1-500元");
                coins = cents / 10;
            }
            int platform = q.i("payPlatform");
            if (platform != 0 && platform != 1) throw new Fail("1019", "不支持的支付方式");
            JSONObject order = new JSONObject();
            String orderId = "HOO" + System.currentTimeMillis() + (g.nextOrder++);
            order.put("orderId", orderId);
            order.put("userId", q.user.id);
            order.put("cents", cents);
            order.put("coins", coins);
            order.put("payPlatform", platform);
            order.put("paid", false);
            g.orders.put(orderId, order);
            JSONObject data = new JSONObject();
            data.put("result", payParams(order));
            return data;
        });
    }

    /** 支付参数：微信 App 支付字段 / 支付宝订单串。替身没有商户密钥，不签名。 */
    private static String payParams(JSONObject order) {
        String orderId = order.getString("orderId");
        if (order.getIntValue("payPlatform") == 1) {
            // Both WeChat's App-pay parameters and Alipay's order string normally carry a
            // signature (sign, plus sign_type for Alipay), which the payment SDKs check. This
            // string has no sign or sign_type field, and the WeChat JSON below has no sign field
            // either, so neither would pass a real payment SDK.
            return "app_id=YOUR_ALIPAY_APP_ID&method=alipay.trade.app.pay&out_trade_no=" + orderId
                    + "&total_amount=" + String.format("%.2f", order.getIntValue("cents") / 100.0);
        }
        JSONObject wx = new JSONObject();
        wx.put("appid", "YOUR_WECHAT_APP_ID");
        wx.put("partnerid", "hoo-gateway");
        wx.put("prepayid", orderId);
        wx.put("package", "Sign=WXPay");
        wx.put("noncestr", orderId);
        wx.put("timestamp", "" + System.currentTimeMillis() / 1000);
        return wx.toJSONString();
    }

    private static User boundTo(HooGateway g, int openType, String openid) {
        for (User u : g.users.values()) {
            String[] b = u.binds.get(openType);
            if (b != null && b[0].equals(openid)) return u;
        }
        return null;
    }

    /** A WeChat/QQ account binds to one user, and a user binds one of each. */
    private static void checkBind(HooGateway g, HooGateway.Req q, User u) {
        int type = q.i("openType");
        if (type != 1 && type != 2 || q.s("openid").isEmpty()) throw new Fail("1007", "第三方账号信息不正确");
        User other = boundTo(g, type, q.s("openid"));
        if (other != null && other != u) throw new Fail("1008", "该账号已绑定其他手机号");
        if (u != null && u.binds.containsKey(type)) throw new Fail("1008", type == 1 ? "该手机号已绑定其他微信" : "该手机号已绑定其他QQ");
    }

    private static JSONObject stamp(HooGateway.Req q) {
        JSONObject o = (JSONObject) q.body.clone();
        o.put("userId", q.user.id);
        o.put("time", System.currentTimeMillis());
        return o;
    }
}
