// Stand-in for BGAQRCode-Android (cn.bingoogolapple.qrcode, not served): which codes the scanner looks for.
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    /** Every format zxing reads (the default). */
    ALL,
    ONLY_QR_CODE
}
