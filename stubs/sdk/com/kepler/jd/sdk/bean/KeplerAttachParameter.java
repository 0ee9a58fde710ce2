// Stand-in for the JD Kepler SDK (not served): extra parameters for opening a JD page.
package com.kepler.jd.sdk.bean;

import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

public class KeplerAttachParameter {
    private String customerInfo;

    public void setCustomerInfo(String customerInfo) throws KeplerBufferOverflowException {
        this.customerInfo = customerInfo;
    }
}
