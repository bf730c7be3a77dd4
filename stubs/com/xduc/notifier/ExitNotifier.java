// Stand-in for the channel SDK's ExitNotifier.
package com.xduc.notifier;

public interface ExitNotifier {

    void onSuccess();

    void onFailed(String code, String error);
}
