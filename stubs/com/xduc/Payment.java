// Stand-in for the channel SDK's Payment, not the real billing service: every order stays unpaid.
package com.xduc;

import android.app.Activity;
import android.util.Log;

import com.xduc.entity.GameRoleInfo;
import com.xduc.entity.OrderInfo;

public class Payment {

    private static final Payment INSTANCE = new Payment();

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, final OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Log.i("xduc", "pay " + orderInfo + " role " + gameRoleInfo);
        Platform.answer(() -> Platform.getInstance().getPayNotifier()
                .onFailed(orderInfo.getCpOrderID(), "UNPAID", "The stand-in channel takes no payment"));
    }
}
