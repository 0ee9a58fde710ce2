// Stand-in for the Alibaba Baichuan trade SDK (not served): affiliate (taoke) parameters; every caller passes null.
package com.alibaba.baichuan.android.trade.model;

public class AlibcTaokeParams {
}
