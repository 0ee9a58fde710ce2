package unnamed;

import android.content.Context;

import com.app.bfb.R;
import com.app.bfb.entites.UsersInfoV2;
import com.qiyukf.unicorn.api.Unicorn;

/**
 * Opens customer service (Qiyu), titled with the app name.
 */
public class ServiceHelper {

    /**
     * The user info is what the caller has on the user; the customer-service SDK as served here
     * takes no user info, so it is not passed on.
     */
    public static void openCustomerService(Context context, UsersInfoV2 userInfo) {
        Unicorn.openServiceActivity(context, context.getString(R.string.app_name), null);
    }

    public static void contactService(Context context, UsersInfoV2 userInfo) {
        openCustomerService(context, userInfo);
    }
}
