package gateway;

import com.alibaba.fastjson.JSONObject;

/** For the tests alone: the payment that the stand-in gateway never takes by itself. */
public final class PaidOrders {
    private PaidOrders() {
    }

    /** Marks an unpaid order paid and credits its coins; false if unknown or already paid. */
    public static boolean markPaid(HooGateway gateway, String orderId) {
        synchronized (gateway) {
            JSONObject order = gateway.orders.get(orderId);
            HooGateway.User u = order == null ? null : gateway.users.get(order.getString("userId"));
            if (u == null || order.getBooleanValue("paid")) return false;
            order.put("paid", true);
            int coins = order.getIntValue("coins");
            u.balance += coins;
            u.credited += coins;
            gateway.flow(u, 0, 0, coins, order.getIntValue("cents"));
            return true;
        }
    }
}
