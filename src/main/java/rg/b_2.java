/*
 * Decodes maxicode codewords to a DecoderResult with ZXing's static decode, passing the mode
 * through unchanged; the method is looked up anew on each call.
 */
package rg;

import com.google.zxing.common.DecoderResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * ZXing's maxicode DecodedBitStreamParser (package-private in zxing core), reached through
 * reflection.
 */
final class b_2 {

    private b_2() {
    }

    static DecoderResult a(byte[] bytes, int mode) {
        try {
            Method decode = Class.forName("com.google.zxing.maxicode.decoder.DecodedBitStreamParser")
                    .getDeclaredMethod("decode", byte[].class, int.class);
            decode.setAccessible(true);
            // decode is static, so invoke gets null as its target.
            return (DecoderResult) decode.invoke(null, bytes, mode);
        } catch (InvocationTargetException e) {
            // An exception thrown by decode surfaces as the cause of an IllegalStateException.
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
