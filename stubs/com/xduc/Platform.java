// Stand-in for the channel SDK's Platform, not the real sign-in and billing SDK: it keeps the
// notifiers for the other stand-ins, which answer through them on the main looper.
package com.xduc;

import android.os.Handler;
import android.os.Looper;

import com.xduc.notifier.ExitNotifier;
import com.xduc.notifier.InitNotifier;
import com.xduc.notifier.LoginNotifier;
import com.xduc.notifier.LogoutNotifier;
import com.xduc.notifier.PayNotifier;
import com.xduc.notifier.SwitchAccountNotifier;

public class Platform {

    private static final Platform INSTANCE = new Platform();

    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;
    private LogoutNotifier logoutNotifier;
    private SwitchAccountNotifier switchAccountNotifier;
    private PayNotifier payNotifier;
    private ExitNotifier exitNotifier;

    public static Platform getInstance() {
        return INSTANCE;
    }

    public Platform setInitNotifier(InitNotifier notifier) { initNotifier = notifier; return this; }
    public Platform setLoginNotifier(LoginNotifier notifier) { loginNotifier = notifier; return this; }
    public Platform setLogoutNotifier(LogoutNotifier notifier) { logoutNotifier = notifier; return this; }
    public Platform setSwitchAccountNotifier(SwitchAccountNotifier notifier) { switchAccountNotifier = notifier; return this; }
    public Platform setPayNotifier(PayNotifier notifier) { payNotifier = notifier; return this; }
    public Platform setExitNotifier(ExitNotifier notifier) { exitNotifier = notifier; return this; }

    public InitNotifier getInitNotifier() { return initNotifier; }
    public LoginNotifier getLoginNotifier() { return loginNotifier; }
    public LogoutNotifier getLogoutNotifier() { return logoutNotifier; }
    public SwitchAccountNotifier getSwitchAccountNotifier() { return switchAccountNotifier; }
    public PayNotifier getPayNotifier() { return payNotifier; }
    public ExitNotifier getExitNotifier() { return exitNotifier; }

    // The game shows its own exit dialog.
    public boolean isShowExitDialog() {
        return false;
    }

    // Answers after the call has returned, as a real channel answers after its own screens.
    static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
