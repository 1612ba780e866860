/*
 * Reads the raw codewords of a maxicode symbol from its BitMatrix. It builds ZXing's parser on
 * each call to a() and invokes its readCodewords.
 */
package rg;

import com.google.zxing.common.BitMatrix;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * ZXing's maxicode BitMatrixParser (package-private in zxing core), reached through reflection.
 */
final class a_2 {

    private final BitMatrix bits;

    a_2(BitMatrix bits) {
        this.bits = bits;
    }

    byte[] a() {
        try {
            Class<?> parser = Class.forName("com.google.zxing.maxicode.decoder.BitMatrixParser");
            Constructor<?> constructor = parser.getDeclaredConstructor(BitMatrix.class);
            Method read = parser.getDeclaredMethod("readCodewords");
            // Both setAccessible calls are needed because neither the constructor nor
            // readCodewords is public.
            constructor.setAccessible(true);
            read.setAccessible(true);
            return (byte[]) read.invoke(constructor.newInstance(bits));
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
