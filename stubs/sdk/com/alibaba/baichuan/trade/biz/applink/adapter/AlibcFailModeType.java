// Stand-in for the Alibaba Baichuan trade SDK (not served): what to do when the native app cannot open a page.
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeNONE
}
