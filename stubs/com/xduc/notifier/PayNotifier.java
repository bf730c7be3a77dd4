// Stand-in for the channel SDK's PayNotifier.
package com.xduc.notifier;

public interface PayNotifier {

    void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams);

    void onCancel(String cpOrderId);

    void onFailed(String cpOrderId, String code, String error);
}
