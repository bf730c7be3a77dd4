// Stand-in for the channel SDK's LoginNotifier.
package com.xduc.notifier;

import com.xduc.entity.UserInfo;

public interface LoginNotifier {

    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String code, String error);
}
