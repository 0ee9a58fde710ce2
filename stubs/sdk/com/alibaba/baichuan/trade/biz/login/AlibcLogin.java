// Stand-in for the Alibaba Baichuan login SDK (not served): there is no Taobao account service.
// showLogin starts a session for this process on first use (a random open id) and reports it
// through the callback; later calls report the same session.
package com.alibaba.baichuan.trade.biz.login;

import java.util.UUID;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();

    private String openId;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void showLogin(AlibcLoginCallback callback) {
        String id;
        synchronized (this) {
            if (openId == null) {
                openId = UUID.randomUUID().toString().replace("-", "");
            }
            id = openId;
        }
        callback.onSuccess(0, id, "tb_" + id.substring(0, 8));
    }
}
