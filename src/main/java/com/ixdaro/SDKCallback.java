/*
 * Builds the message for one fixed GameObject method: a result code, which can be any enum
 * constant, is sent by its name() next to a free-text msg, both as JSON strings, through
 * UnityPlayer.UnitySendMessage. SDKManager keeps two of these, one for each result method.
 */
package com.ixdaro;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

/**
 * Sends results to one method of the game's GameObject as a Unity message: {"code":..,"msg":..}.
 */
public class SDKCallback {

    public enum UserResultCode { InitSuccess, InitFailed, LoginSuccess, LoginFailed, LogoutSuccess }

    public enum OrderResultCode { OrderSuccess, OrderFailed, CloseWaiting }

    private final String gameObject;

    private final String method;

    public SDKCallback(String gameObject, String method) {
        this.gameObject = gameObject;
        this.method = method;
    }

    /**
     * code must not be null, because its name() is read.
     */
    public void invokeWithMsg(Enum<?> code, String msg) {
        HashMap<String, String> result = new HashMap<>();
        result.put("code", code.name());
        result.put("msg", msg);
        UnityPlayer.UnitySendMessage(gameObject, method, SDKUtil.mapToStr(result));
    }
}
