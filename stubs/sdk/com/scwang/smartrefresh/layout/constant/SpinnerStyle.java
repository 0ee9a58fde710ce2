// Stand-in for SmartRefreshLayout 1.0.5 (not served): how a footer moves; this stand-in always moves it with the content.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
