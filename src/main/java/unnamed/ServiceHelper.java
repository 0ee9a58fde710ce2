/*
 * Builds a customer-service profile from a user answer and opens the Qiyu chat screen.
 * openCustomerService turns the user record into a JSON array of key/value items through item,
 * puts that array and the user id into a YSFUserInfo, and hands it to Unicorn before opening the
 * activity. contactService only forwards to it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.app.bfb.R;
import com.app.bfb.entites.UsersInfoReal;
import com.app.bfb.entites.UsersInfoV2;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

/**
 * Opens customer service (Qiyu), titled with the app name, for the user in userInfo: the fields
 * ChangeMobile asks for are handed to the service. An answer without user data opens it for a
 * visitor.
 */
public class ServiceHelper {

    public static void openCustomerService(Context context, UsersInfoV2 userInfo) {
        // Stays null when userInfo or its data is missing, and that null is still passed to
        // setUserInfo.
        YSFUserInfo info = null;
        if (userInfo != null && userInfo.data != null) {
            UsersInfoReal user = userInfo.data;
            JsonArray data = new JsonArray();
            // An empty or null real name falls back to the account name.
            item(data, "real_name", null, TextUtils.isEmpty(user.realname) ? user.ddusername : user.realname);
            item(data, "mobile_phone", null, user.mobile);
            item(data, "email", null, user.email);
            item(data, "account", "账号", user.ddusername);
            item(data, "if_vip", "会员", user.if_vip);
            item(data, "alipay", "支付宝", user.alipay);
            item(data, "qq", "QQ", user.qq);
            item(data, "tjrname", "推荐人", user.tjrname);
            item(data, "jifenbao", "集分宝", String.valueOf(user.jifenbao));
            item(data, "money", "余额", String.valueOf(user.money));
            item(data, "total_friends", "好友数", user.total_friends);
            item(data, "valid_members_all", "团队人数", user.valid_members_all);
            item(data, "lastlogintime", "最近登录", user.lastlogintime);
            item(data, "regtime", "注册时间", user.regtime);
            info = new YSFUserInfo();
            info.userId = user.id;
            info.data = data.toString();
        }
        // The profile is set before the service screen opens, so the screen starts with this user
        // or with none.
        Unicorn.setUserInfo(info);
        Unicorn.openServiceActivity(context, context.getString(R.string.app_name), null);
    }

    public static void contactService(Context context, UsersInfoV2 userInfo) {
        openCustomerService(context, userInfo);
    }

    /** A Qiyu data item; custom items (with a label) are shown in order. */
    private static void item(JsonArray data, String key, String label, String value) {
        JsonObject item = new JsonObject();
        item.addProperty("key", key);
        // A null value becomes an empty string, so every item has a value property.
        item.addProperty("value", value == null ? "" : value);
        if (label != null) {
            // The index is the array size before this add, so unlabelled items count too. The
            // three unlabelled items come first, which gives account index 3 and if_vip index 4.
            item.addProperty("index", data.size());
            item.addProperty("label", label);
        }
        data.add(item);
    }
}
