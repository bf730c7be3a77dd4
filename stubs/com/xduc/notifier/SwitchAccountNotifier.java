// Stand-in for the channel SDK's SwitchAccountNotifier.
package com.xduc.notifier;

import com.xduc.entity.UserInfo;

public interface SwitchAccountNotifier {

    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String code, String error);
}
