/*
 * Plays the game's part from init to Quit in the order the game would, and prints what each step
 * sent back. step idles the main looper first, so the stub channel's posted answers are delivered.
 * It then prints only the "Unity" log entries added since the previous step, tracked by printed.
 * It asserts nothing, so it can only fail on an exception.
 */
package com.ixdaro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the game's part under Robolectric and prints what reached the game; it asserts nothing.
 * Run it with: mvn -B -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    /**
     * Index of the first "Unity" log entry not printed yet; it carries over from one step to the
     * next.
     */
    private int printed;

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        SDKManagerImpl sdk = new SDKManagerImpl();

        // The GameObject name appears at the front of every printed message.
        sdk.init("SDKManager");
        step("init");
        sdk.call("Login", "");
        step("Login");
        // Prints true, because step("Login") has already delivered the stub's login answer.
        System.out.println("IsLogined -> " + sdk.call("IsLogined", ""));
        sdk.call("OnLoginServer", "{\"Type\":\"1\",\"Server_Id\":\"1\",\"Role_Id\":\"1001\",\"Role_Name\":\"Hero\"}");
        step("OnLoginServer");
        sdk.call("Order", "{\"CpOrder_Id\":\"A1\",\"Product_Price\":\"6\",\"Product_Id\":\"gem60\",\"Product_Name\":\"60钻石\"}");
        step("Order");
        sdk.call("Logout", "");
        step("Logout");
        sdk.call("Quit", "");
        // Confirms the quit dialog, so the following step shows the activity finishing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        step("Quit, 确定 pressed");
    }

    // Lets the channel's answers arrive, then prints the messages that reached the game since the last step.
    private void step(String call) {
        // Idle first, because the stub channel's answers wait on the main looper until then.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(call + " (activity finishing: " + UnityPlayer.currentActivity.isFinishing() + "):");
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        for (; printed < logs.size(); printed++) {
            System.out.println("  game received " + logs.get(printed).msg);
        }
    }
}
