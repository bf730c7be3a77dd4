// Stand-in for the channel SDK's Sdk, not the real one: init and exit succeed at once.
package com.xduc;

import android.app.Activity;

public class Sdk {

    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String productCode, String productKey) {
        Platform.answer(() -> Platform.getInstance().getInitNotifier().onSuccess());
    }

    public void exit(Activity activity) {
        Platform.answer(() -> Platform.getInstance().getExitNotifier().onSuccess());
    }
}
