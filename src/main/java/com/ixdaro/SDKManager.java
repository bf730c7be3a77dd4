/*
 * Holds the state every channel shares and routes the game's string calls to the abstract
 * do-methods that a channel fills in. init must come first: it creates the two callbacks that
 * results and onLogout go through, and only then runs doInit. call filters names through
 * supportMethod and answers IsLogined at once from logined. It hands every other name to the UI
 * thread, so that call's effect and result reach the game later through the callbacks, not through
 * its return value.
 */
package com.ixdaro;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of a channel plug-in: the game calls init with its GameObject, then methods by name through
 * call; every result goes back to that GameObject as a Unity message.
 */
public abstract class SDKManager {

    // 功能配置
    protected HashMap<String, String> configMap = new HashMap<>();

    // 渠道支持的方法名
    protected ArrayList<String> supportMethod = new ArrayList<>();

    /**
     * Null until init runs, so onLogout throws a NullPointerException if it is called before init.
     */
    protected SDKCallback userCallback;

    protected SDKCallback orderCallback;

    /**
     * call reports this for IsLogined, and onLogout clears it.
     */
    protected boolean logined = false;

    public abstract String getChannelID();
    public abstract String getChannelName();
    protected abstract boolean doInit();
    protected abstract void doLogin();
    protected abstract void doLogout();
    protected abstract void doQuit();
    protected abstract void doOrder(String orderInfoStr);
    protected abstract void onLoginServer(String roleInfoStr);

    /**
     * The callbacks are created before doInit, so an init result can reach the game even when it
     * is sent during doInit.
     */
    public boolean init(String gameObject) {
        userCallback = new SDKCallback(gameObject, "OnUserResult");
        orderCallback = new SDKCallback(gameObject, "OnOrderResult");
        return doInit();
    }

    public String getConfig(String key) {
        return configMap.get(key);
    }

    public boolean isSupportMethod(String name) {
        return supportMethod.contains(name);
    }

    // IsLogined answers "true" or "false"; the other supported names run on the UI thread.
    public String call(final String name, final String param) {
        // An unsupported name returns null and runs nothing, so supportMethod must also list
        // IsLogined for the next check to be reached.
        if (!isSupportMethod(name)) {
            return null;
        }
        // Answered synchronously on the caller's thread, as the text "true" or "false".
        if ("IsLogined".equals(name)) {
            return String.valueOf(logined);
        }
        // If the caller is already on the UI thread, the work runs before call returns; otherwise
        // it runs later. Either way call returns null, and a supported name with no case below is
        // accepted but does nothing.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (name) {
                    case "Login": doLogin(); break;
                    case "Logout": doLogout(); break;
                    case "Quit": doQuit(); break;
                    case "Order": doOrder(param); break;
                    case "OnLoginServer": onLoginServer(param); break;
                }
            }
        });
        return null;
    }

    // The channel has logged the user out.
    protected void onLogout() {
        logined = false;
        userCallback.invokeWithMsg(SDKCallback.UserResultCode.LogoutSuccess, "Logout Success!");
    }
}
