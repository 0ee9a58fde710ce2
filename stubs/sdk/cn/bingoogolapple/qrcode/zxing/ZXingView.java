// Stand-in for BGAQRCode-Android (cn.bingoogolapple.qrcode, not served): the scanner view decoding camera frames
// with zxing.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    private final MultiFormatReader reader = new MultiFormatReader();

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reader.setHints(null);
    }

    /** ONLY_QR_CODE looks for QR codes only; otherwise {@code hints} (may be null) are used as given. */
    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hints) {
        Map<DecodeHintType, Object> map = new EnumMap<>(DecodeHintType.class);
        if (hints != null) {
            map.putAll(hints);
        }
        // Other types just pass the hints through, unlike the real library, which maps each type
        // to its own format list and uses given hints only for CUSTOM.
        if (barcodeType == BarcodeType.ONLY_QR_CODE) {
            map.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        }
        synchronized (reader) {
            reader.setHints(map);
        }
    }

    @Override
    protected String processData(byte[] data, int width, int height) {
        synchronized (reader) {
            try {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
                return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
            } catch (Exception e) {
                return null;
            } finally {
                reader.reset();
            }
        }
    }
}
