// Stand-in for the Qiyu (NetEase Unicorn) customer-service SDK (not served): the user the service
// talks to; data is the JSON array of {key, value[, index, label]} items the service shows.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
