/*
 * Connects a Unity game to a channel SDK: doInit registers result callbacks on Platform and then
 * starts Sdk, and the login, logout, quit, order and role-report calls from the game are forwarded
 * to the User, Payment and Sdk singletons, always with UnityPlayer.currentActivity. Results never
 * come back as return values; the notifiers turn them into result codes on the inherited
 * userCallback and orderCallback. The notifiers are set before Sdk init so that the init result
 * itself can reach the InitNotifier. Order requests and role reports arrive as strings parsed by
 * SDKUtil.strToMap.
 */
package com.ixdaro;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;
import com.xduc.Payment;
import com.xduc.Platform;
import com.xduc.Sdk;
import com.xduc.User;
import com.xduc.entity.GameRoleInfo;
import com.xduc.entity.OrderInfo;
import com.xduc.entity.UserInfo;
import com.xduc.notifier.ExitNotifier;
import com.xduc.notifier.InitNotifier;
import com.xduc.notifier.LoginNotifier;
import com.xduc.notifier.LogoutNotifier;
import com.xduc.notifier.PayNotifier;
import com.xduc.notifier.SwitchAccountNotifier;

import java.util.ArrayList;
import java.util.HashMap;

public class SDKManagerImpl extends SDKManager {

    /****新地安卓应用信息配置****/

    // 渠道ID
    protected static final String CHANNEL_ID = "900023";

    // 渠道名称
    protected static final String CHANNEL_NAME = "新地安卓";

    // 渠道SDK
    protected static final String CHANNEL_SDK = "xindi";

    // 游戏产品编码
    protected static final String PRODUCT_CODE = "YOUR_PRODUCT_CODE";

    // 游戏产品密钥
    protected static final String PRODUCT_KEY = "YOUR_PRODUCT_KEY";

    /**
     * 构造函数，设置功能配置、支持方法列表
     */
    public SDKManagerImpl() {
        /****默认参数配置****/

        // 设置是否打开用户协议
        configMap.put("ShowAgreement", "false");
        
        // 设置游戏自定义支持接口
        supportMethod = new ArrayList<>();
        // Six names are registered, and five of them line up with the overrides below: doLogin,
        // doLogout, doQuit, doOrder and onLoginServer.
        supportMethod.add("IsLogined");
        supportMethod.add("Login");
        supportMethod.add("Logout");
        supportMethod.add("Quit");
        supportMethod.add("Order");
        supportMethod.add("OnLoginServer");
    }

    @Override
    public String getChannelID() {
        return CHANNEL_ID;
    }

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    protected boolean doInit() {
        // 初始化渠道
        Platform.getInstance()
                // 设置初始化回调
                .setInitNotifier(new InitNotifier() {

                    @Override
                    public void onSuccess() {
                        // Init success and failure reach the game only through userCallback;
                        // doInit itself returns true whatever happens here.
                        userCallback.invokeWithMsg(SDKCallback.UserResultCode.InitSuccess, "Init Success!");
                    }

                    @Override
                    public void onFailed(String code, String error) {
                        // The SDK's code and error are dropped, so the game sees only a fixed
                        // message.
                        userCallback.invokeWithMsg(SDKCallback.UserResultCode.InitFailed, "Init failed!");
                    }
                })
                // 登录回调
                .setLoginNotifier(new LoginNotifier() {

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        //登录成功
                        if (userInfo != null) {
                            // Builds the login payload from the channel constants plus the SDK
                            // user's uid, token and name, then joins it into one message with
                            // SDKUtil.mapToStr. If userInfo is null, nothing is reported and
                            // logined keeps its old value.
                            HashMap<String, String> userParams = new HashMap<String, String>();
                            userParams.put("channel", CHANNEL_ID);
                            userParams.put("user_sdk", CHANNEL_SDK);
                            userParams.put("uid", userInfo.getUID());
                            userParams.put("token", userInfo.getToken());
                            userParams.put("username", userInfo.getUserName());
                            // The flag is set before the callback fires, so any handler it
                            // triggers already sees the user as logged in.
                            logined = true;
                            userCallback.invokeWithMsg(SDKCallback.UserResultCode.LoginSuccess, SDKUtil.mapToStr(userParams));
                        }
                    }

                    @Override
                    public void onCancel() {
                        //登录取消
                        userCallback.invokeWithMsg(SDKCallback.UserResultCode.LoginFailed, "Login Cancel!");
                    }

                    @Override
                    public void onFailed(String code, String error) {
                        //登录失败
                        userCallback.invokeWithMsg(SDKCallback.UserResultCode.LoginFailed, "Login Failed! Message=" + code + " Trace=" + error);
                    }
                })
                // 登出回调
                .setLogoutNotifier(new LogoutNotifier() {

                    @Override
                    public void onSuccess() {
                        // onLogout comes from SDKManager; an SDK logout failure below reports
                        // nothing.
                        onLogout();
                    }

                    @Override
                    public void onFailed(String code, String error) {
                    }
                })
                // 切换账号回调
                .setSwitchAccountNotifier(new SwitchAccountNotifier() {

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // A switch to a non-null user is handled only as a logout; the new
                        // userInfo is not reported as a login.
                        if (userInfo != null) {
                            onLogout();
                        }
                    }

                    @Override
                    public void onFailed(String code, String error) {
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                // 购买回调
                .setPayNotifier(new PayNotifier() {

                    @Override
                    public void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams) {
                        // The SDK order id, the game's order id and the extras are passed to the
                        // game inside one message string.
                        orderCallback.invokeWithMsg(SDKCallback.OrderResultCode.OrderSuccess, "Order Success! SdkOrderID=" + sdkOrderId + " CpOrderID=" + cpOrderId + " ExtrasParams=" + extrasParams);
                    }

                    @Override
                    public void onCancel(String cpOrderId) {
                        orderCallback.invokeWithMsg(SDKCallback.OrderResultCode.OrderFailed, "Order Cancel!");
                    }

                    @Override
                    public void onFailed(String cpOrderId, String code, String error) {
                        orderCallback.invokeWithMsg(SDKCallback.OrderResultCode.OrderFailed, "Order Failed! Message=" + code + " Trace=" + error);
                    }
                })
                // 退出回调
                .setExitNotifier(new ExitNotifier() {

                    @Override
                    public void onSuccess() {
                        // Closes the current Unity activity when the SDK reports its exit
                        // succeeded.
                        UnityPlayer.currentActivity.finish();
                    }

                    @Override
                    public void onFailed(String code, String error) {
                    }
                });
        // 启动渠道
        Sdk.getInstance().init(UnityPlayer.currentActivity, PRODUCT_CODE, PRODUCT_KEY);

        // This is returned at once; the real outcome arrives later through the InitNotifier.
        return true;
    }

    @Override
    protected void doLogin() {
        User.getInstance().login(UnityPlayer.currentActivity);
    }

    @Override
    protected void doLogout() {
        User.getInstance().logout(UnityPlayer.currentActivity);
    }

    @Override
    protected void doQuit() {
        // 判断SDK的ShowExitDialog属性配置
        if (Platform.getInstance().isShowExitDialog()) {
            // 调用渠道退出接口
            Sdk.getInstance().exit(UnityPlayer.currentActivity);
        } else {
            // 调用游戏自定义退出弹窗方法，并调用渠道退出接口
            new AlertDialog.Builder(UnityPlayer.currentActivity)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            Sdk.getInstance().exit(UnityPlayer.currentActivity);
                        }
                    }).setNegativeButton("取消", null).show();
        }
    }

    @Override
    protected void doOrder(String orderInfoStr) {
        /**
         * 订单信息Map
         * 1. CpOrder_Id -- cp订单号
         * 2. Server_Id  -- 服务器id
         * 3. Server_Name -- 服务器名称
         * 4. Role_Id   -- 用户编号
         * 5. Role_Name  -- 角色名称
         * 6. Role_Level -- 角色等级
         * 7. Role_Balance -- 货币（元宝）
         * 8. Role_VIP  -- VIP等级
         * 9. Role_Guild  -- 公会
         * 10. Product_Price  -- 价格
         * 11. Product_Id -- 商品id
         * 12. Product_Name -- 商品名称
         */

        HashMap<String, String> orderInfo = SDKUtil.strToMap(orderInfoStr);

        //解析商品信息，商品名称开头的数字为购买数量
        String productName = orderInfo.get("Product_Name");
        // Gets the count written at the start of the product name, or 1 when there is none.
        int productNum = getNumbers(productName);
        String goodsName = productName;

        if(productNum == 1)
        {
            //没有数量的直接返回原货品名
        }
        else
        {
            // Only the leading digits of the trimmed name are taken off: "10钻石送10" becomes
            // "钻石送10". A name that starts with "1" falls into the branch above and keeps its
            // digit.
            goodsName = productName.trim().replaceFirst("^[0-9]+", "");
            //有数量返回去掉数量后的货品名
        }


        //角色信息
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(orderInfo.get("Server_Id"));
        gameRoleInfo.setServerName(orderInfo.get("Server_Name"));
        gameRoleInfo.setGameRoleName(orderInfo.get("Role_Name"));
        gameRoleInfo.setGameRoleID(orderInfo.get("Role_Id"));
        gameRoleInfo.setGameUserLevel(orderInfo.get("Role_Level"));
        gameRoleInfo.setVipLevel(orderInfo.get("Role_VIP"));
        gameRoleInfo.setGameBalance(orderInfo.get("Role_Balance"));
        gameRoleInfo.setPartyName(orderInfo.get("Role_Guild"));

        OrderInfo payOrderInfo = new OrderInfo();
        payOrderInfo.setCpOrderID(orderInfo.get("CpOrder_Id"));
        payOrderInfo.setGoodsName(goodsName);
        // The count comes from the leading digits, so "60元宝" is sent as count 60 with goods name
        // "元宝".
        payOrderInfo.setCount(productNum);
        // Integer.parseInt throws NumberFormatException if Product_Price is missing or is not a
        // whole number such as "6", which aborts the order before pay is called.
        payOrderInfo.setAmount(Integer.parseInt(orderInfo.get("Product_Price")));
        payOrderInfo.setGoodsID(orderInfo.get("Product_Id"));
        // The game's order id is sent twice: once as the CP order id and again as the extras
        // string.
        payOrderInfo.setExtrasParams(orderInfo.get("CpOrder_Id"));
        Payment.getInstance().pay(UnityPlayer.currentActivity, payOrderInfo, gameRoleInfo);
        // CloseWaiting is sent right after pay starts, before any PayNotifier result, so the game
        // can drop its waiting state while the final result comes later through the PayNotifier.
        orderCallback.invokeWithMsg(SDKCallback.OrderResultCode.CloseWaiting, "Close Waiting!");
    }

    @Override
    protected void onLoginServer(String roleInfoStr) {
        /**
         * 角色信息Map
         * 1. Type  -- 1:创建角色
         * 2. Server_Id  -- 服务器id
         * 3. Server_Name -- 服务器名称
         * 4. Role_Id   -- 用户编号
         * 5. Role_Name  -- 角色名称
         * 6. Role_Level -- 角色等级
         * 7. Role_Balance -- 货币（元宝）
         * 8. Role_VIP  -- VIP等级
         * 9. Role_Guild  -- 公会
         * 10. Role_Power  -- 战斗力
         * 11. Role_CreateTime  -- 角色创建时间
         */

        HashMap<String, String> roleInfo = SDKUtil.strToMap(roleInfoStr);

        // Parsing throws if Type is missing or not numeric; the value is used only at the end to
        // mark a role creation.
        int type = Integer.parseInt(roleInfo.get("Type"));

        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(roleInfo.get("Server_Id"));
        gameRoleInfo.setServerName(roleInfo.get("Server_Name"));
        gameRoleInfo.setGameRoleName(roleInfo.get("Role_Name"));
        gameRoleInfo.setGameRoleID(roleInfo.get("Role_Id"));
        gameRoleInfo.setGameUserLevel(roleInfo.get("Role_Level"));
        gameRoleInfo.setVipLevel(roleInfo.get("Role_VIP"));
        gameRoleInfo.setGameBalance(roleInfo.get("Role_Balance"));
        gameRoleInfo.setPartyName(roleInfo.get("Role_Guild"));

        //角色创建时间
        gameRoleInfo.setRoleCreateTime(roleInfo.get("Role_CreateTime"));
        //角色所在公会ID 无公会角色所在公会ID设置为"0"
        gameRoleInfo.setPartyId("0");
        //角色性别
        gameRoleInfo.setGameRoleGender("无");
        //角色战力
        gameRoleInfo.setGameRolePower(roleInfo.get("Role_Power"));
        //角色在公会中的ID ：无公会 角色在公会中的ID设置为"0"
        gameRoleInfo.setPartyRoleId("0");
        //角色在公会中的名称 无   则无公会角色在公会中的名称设置为"无"
        gameRoleInfo.setPartyRoleName("无");
        // 角色职业ID 无   则角色职业ID设置为"0"
        gameRoleInfo.setProfessionId("0");
        //角色职业名称
        gameRoleInfo.setProfession("无");
        //好友关系  无好友关系则好友关系设置为"无"
        gameRoleInfo.setFriendlist("无");

        // Only Type 1 passes true, marking a newly created role; any other number reports an
        // existing role.
        User.getInstance().setGameRoleInfo(UnityPlayer.currentActivity, gameRoleInfo, type == 1);

    }

	/**
	 * Trims the text and gathers the ASCII digits at its start, stopping at the first other
	 * character. For example, "  30金币" gives "30" and returns 30, while "金币30" gathers nothing. A
	 * null, empty or digit-less name falls back to 1, and "0钻石" returns 0.
	 */
	public static int getNumbers(String content) {
		String result = "";
		if (null != content && !content.isEmpty()) {
			content = content.trim();
			for (int i = 0; i < content.length(); i++) {
				if (content.charAt(i) >= '0' && content.charAt(i) <= '9') {
					result += content.charAt(i);
				} else {
					break;
				}
			}
		}
		if (result.isEmpty()) {
			result = "1";
		}
		// A run of digits larger than Integer.MAX_VALUE, such as eleven digits, makes parseInt
		// throw NumberFormatException.
		return Integer.parseInt(result);
	}
}
