// Stand-in for the JD Kepler SDK (not served): the checked exception of KeplerAttachParameter.
package com.kepler.jd.sdk.exception;

public class KeplerBufferOverflowException extends Exception {
}
