/*
 * Drives SDKManagerImpl the way the game does under Robolectric, against the stub channel SDK. It
 * checks results by reading the logs: tag "Unity" holds what the stub UnityPlayer would have sent
 * to the game, and tag "xduc" holds what the stub channel was given. The stub channel posts its
 * answers to the main looper, so a test calls idle before reading them. Calling a Platform
 * notifier directly stands in for any other channel answer, and that answer arrives without idle.
 */
package com.ixdaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.xduc.Platform;
import com.xduc.entity.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerImplTest {

    /**
     * The product name starts with a count of 10, which the order test expects to see split off
     * into Count.
     */
    private static final String ORDER = "{\"CpOrder_Id\":\"A1\",\"Server_Id\":\"s1\",\"Product_Price\":\"6\","
            + "\"Product_Id\":\"p1\",\"Product_Name\":\"10钻石送10\"}";

    private SDKManagerImpl sdk;

    @Before
    public void setUp() {
        // Set before init, because init and call reach the activity through
        // UnityPlayer.currentActivity.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new SDKManagerImpl();
        sdk.init("Game");
        // Delivers the stub's posted init answer, so every test starts with InitSuccess as the
        // last message the game received.
        idle();
    }

    /**
     * Runs whatever is queued on the main looper. Those are the stub's posted answers;
     * runOnUiThread from the test thread runs at once.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Message of the newest log entry under tag; it throws IndexOutOfBoundsException if there is
     * none.
     */
    private static String last(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }

    // The last Unity message that reached the game, as {code, msg}.
    private static HashMap<String, String> lastToGame() {
        // The format is "Game.OnUserResult {json}", so everything after the first space is the
        // JSON. This relies on the GameObject and method names containing no space.
        String message = last("Unity");
        return SDKUtil.strToMap(message.substring(message.indexOf(' ') + 1));
    }

    @Test
    public void initTellsTheGameInitSuccessOrInitFailed() {
        assertTrue(last("Unity").startsWith("Game.OnUserResult "));
        assertEquals("InitSuccess", lastToGame().get("code"));

        // No idle is needed here, because a notifier called directly delivers its result straight
        // away.
        Platform.getInstance().getInitNotifier().onFailed("1", "down");
        assertEquals("InitFailed", lastToGame().get("code"));
    }

    @Test
    public void loginSendsTheChannelUserAndIsLoginedThenAnswersTrue() {
        assertEquals("false", sdk.call("IsLogined", ""));
        sdk.call("Login", "");
        idle();

        HashMap<String, String> result = lastToGame();
        assertEquals("LoginSuccess", result.get("code"));
        // msg is itself a JSON object with five keys, one of which is the channel ID also returned
        // by getChannelID.
        HashMap<String, String> user = SDKUtil.strToMap(result.get("msg"));
        assertEquals("900023", user.get("channel"));
        assertEquals("xindi", user.get("user_sdk"));
        assertEquals(5, user.size());
        assertEquals("true", sdk.call("IsLogined", ""));
    }

    @Test
    public void cancelledOrFailedLoginGivesLoginFailed() {
        // A cancel and a failure both map to LoginFailed and leave the user not logged in.
        Platform.getInstance().getLoginNotifier().onCancel();
        assertEquals("LoginFailed", lastToGame().get("code"));
        Platform.getInstance().getLoginNotifier().onFailed("7", "bad password");
        assertEquals("LoginFailed", lastToGame().get("code"));
        assertEquals("false", sdk.call("IsLogined", ""));
    }

    @Test
    public void logoutTellsTheGameAndClearsTheLogin() {
        sdk.call("Login", "");
        idle();
        sdk.call("Logout", "");
        idle();

        assertEquals("LogoutSuccess", lastToGame().get("code"));
        assertEquals("false", sdk.call("IsLogined", ""));
    }

    @Test
    public void switchOfAccountReachesTheGameAsALogout() {
        sdk.call("Login", "");
        idle();
        // A switch of account reaches the game only as LogoutSuccess, and it clears the login.
        Platform.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "t2", "other"));

        assertEquals("LogoutSuccess", lastToGame().get("code"));
        assertEquals("false", sdk.call("IsLogined", ""));
    }

    @Test
    public void quitAsksThenExitsThroughTheChannelOnlyOnConfirm() {
        Activity activity = UnityPlayer.currentActivity;
        // The dialog exists without idle, because runOnUiThread ran at once on this thread.
        sdk.call("Quit", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        // Cancel must leave the activity running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        sdk.call("Quit", "");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The finish is only seen after idle, because the stub's exit answer is posted.
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void orderHandsTheGoodsToTheChannelAndClosesTheWaitingAtOnce() {
        sdk.call("Order", ORDER);
        // CloseWaiting is sent before the channel answers.
        assertEquals("CloseWaiting", lastToGame().get("code"));
        // Worked mapping: "10钻石送10" gives Count=10 and GoodsName with the leading count removed.
        // Product_Price 6 becomes Amount, CpOrder_Id A1 is also sent as ExtrasParams, and
        // Server_Id s1 goes into the role.
        assertTrue(last("xduc"), last("xduc").contains(
                "{CpOrderID=A1, GoodsName=钻石送10, Count=10, Amount=6, GoodsID=p1, ExtrasParams=A1} role {ServerID=s1"));

        idle();
        // The stub Payment's posted failure arrives here.
        assertEquals("OrderFailed", lastToGame().get("code"));
        Platform.getInstance().getPayNotifier().onSuccess("S9", "A1", "A1");
        assertEquals("OrderSuccess", lastToGame().get("code"));
        Platform.getInstance().getPayNotifier().onCancel("A1");
        assertEquals("OrderFailed", lastToGame().get("code"));
    }

    @Test
    public void onLoginServerReportsTheRoleAsNewOnlyForTypeOne() {
        // A Type of "1" reports a new role. A Server_Id that is absent reaches the channel as a
        // null ServerID.
        sdk.call("OnLoginServer", "{\"Role_Name\":\"Hero\",\"Type\":\"1\"}");
        assertTrue(last("xduc"), last("xduc").startsWith("setGameRoleInfo create=true {ServerID=null"));
        assertTrue(last("xduc"), last("xduc").contains("GameRoleName=Hero"));

        sdk.call("OnLoginServer", "{\"Type\":\"2\"}");
        assertTrue(last("xduc"), last("xduc").startsWith("setGameRoleInfo create=false"));
    }

    @Test
    public void channelFacts() {
        assertEquals("900023", sdk.getChannelID());
        assertEquals("新地安卓", sdk.getChannelName());
        assertEquals("false", sdk.getConfig("ShowAgreement"));
        assertTrue(sdk.isSupportMethod("OnLoginServer"));
        assertFalse(sdk.isSupportMethod("Pay"));
    }

    @Test
    public void aNameNotSupportedDoesNothing() {
        int before = ShadowLog.getLogsForTag("Unity").size();
        // An unsupported name returns null. Even after idle, it sends nothing to the game and
        // nothing to the channel.
        assertNull(sdk.call("Pay", ORDER));
        idle();
        assertEquals(before, ShadowLog.getLogsForTag("Unity").size());
        assertTrue(ShadowLog.getLogsForTag("xduc").isEmpty());
    }

    @Test
    public void getNumbersReadsTheLeadingCount() {
        // The leading digits give the count: a leading space does not stop them, and a later 5 is
        // ignored. With no leading digits, an empty string or null, the count is 1.
        assertEquals(10, SDKManagerImpl.getNumbers(" 10金币5"));
        assertEquals(1, SDKManagerImpl.getNumbers("金币"));
        assertEquals(1, SDKManagerImpl.getNumbers(""));
        assertEquals(1, SDKManagerImpl.getNumbers(null));
    }
}
