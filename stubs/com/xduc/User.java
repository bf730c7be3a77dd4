// Stand-in for the channel SDK's User, not the real sign-in service: login signs in a new guest.
package com.xduc;

import android.app.Activity;
import android.util.Log;

import com.xduc.entity.GameRoleInfo;
import com.xduc.entity.UserInfo;

import java.util.UUID;

public class User {

    private static final User INSTANCE = new User();

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        String uid = UUID.randomUUID().toString();
        final UserInfo guest = new UserInfo(uid, UUID.randomUUID().toString(), "guest-" + uid.substring(0, 8));
        Platform.answer(() -> Platform.getInstance().getLoginNotifier().onSuccess(guest));
    }

    public void logout(Activity activity) {
        Platform.answer(() -> Platform.getInstance().getLogoutNotifier().onSuccess());
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreate) {
        Log.i("xduc", "setGameRoleInfo create=" + isCreate + " " + gameRoleInfo);
    }
}
