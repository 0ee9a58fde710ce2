// Stand-in for the Qiyu (NetEase Unicorn) customer-service SDK (not served): where a consultation
// starts from (the app passes null).
package com.qiyukf.unicorn.api;

public class ConsultSource {
}
