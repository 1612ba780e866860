package j80;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;
import com.google.zxing.pdf417.PDF417Writer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.barcode.DetectorResult;
import app.barcode.FinderPatternDetector;
import annotations.RuntimeFlag;
import app.reflect.ReflectionHelper;
import reflect.TypeToken;
import security.provider.CryptoProviders;
import text.charset.CharsetDetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LibraryCopiesTest {

    List<String> names;

    @Test
    public void charsetDetectorGuessesTheEncodingOfBytes() {
        assertEquals("UTF8", CharsetDetector.detect("Grüße aus Köln".getBytes(Charset.forName("UTF-8")), null));
        assertEquals("SJIS", CharsetDetector.detect("日本語テキスト".getBytes(Charset.forName("Shift_JIS")), null));
        assertEquals("ISO8859_1", CharsetDetector.detect("café crème".getBytes(Charset.forName("ISO-8859-1")), null));
        Map<DecodeHintType, String> hints = Collections.singletonMap(DecodeHintType.CHARACTER_SET, "UTF-16");
        assertEquals("UTF-16", CharsetDetector.detect(new byte[]{1}, hints));
    }

    @Test
    public void finderPatternDetectorLocatesPdf417Symbols() throws Exception {
        BitMatrix symbol = new PDF417Writer().encode("J80 parcel 4711", BarcodeFormat.PDF_417, 300, 120);
        int[] box = symbol.getEnclosingRectangle();
        DetectorResult found = FinderPatternDetector.detect(bitmap(symbol), null, false);
        ResultPoint[] corners = (ResultPoint[]) found.getPoints().get(0);
        assertEquals(1, found.getPoints().size());
        assertEquals(box[0], corners[0].getX(), 0);
        assertEquals(box[1], corners[0].getY(), 0);
        assertEquals(box[1] + box[3] - 1, corners[1].getY(), 0);
        assertEquals(box[0] + box[2], corners[3].getX(), 1);

        // Upside down: found on a rotated copy of the matrix.
        symbol.rotate180();
        DetectorResult turned = FinderPatternDetector.detect(bitmap(symbol), null, true);
        assertEquals(1, turned.getPoints().size());
        assertEquals(box[0], ((ResultPoint[]) turned.getPoints().get(0))[0].getX(), 0);
        assertNotEquals(symbol, turned.getBits());

        // Two symbols, one under the other: both found when all are asked for.
        symbol.rotate180();
        BitMatrix two = new BitMatrix(symbol.getWidth(), 2 * symbol.getHeight());
        for (int y = 0; y < symbol.getHeight(); y++)
            for (int x = 0; x < symbol.getWidth(); x++)
                if (symbol.get(x, y)) {
                    two.set(x, y);
                    two.set(x, y + symbol.getHeight());
                }
        assertEquals(2, FinderPatternDetector.detect(bitmap(two), null, true).getPoints().size());
        assertEquals(1, FinderPatternDetector.detect(bitmap(two), null, false).getPoints().size());
    }

    private static BinaryBitmap bitmap(BitMatrix m) {
        int[] pixels = new int[m.getWidth() * m.getHeight()];
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++)
                pixels[y * m.getWidth() + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(m.getWidth(), m.getHeight(), pixels)));
    }

    @Test
    public void maxiCodeDecoderCorrectsAndReadsCodewords() throws Exception {
        // Mode 4, code set A: H E L L O (A=1 … Z=26), padded with 33.
        int[] primary = new int[20], even = new int[62], odd = new int[62];
        int[] message = {4, 8, 5, 12, 12, 15};
        java.util.Arrays.fill(primary, 0, 10, 33);
        java.util.Arrays.fill(even, 0, 42, 33);
        java.util.Arrays.fill(odd, 0, 42, 33);
        System.arraycopy(message, 0, primary, 0, message.length);
        ReedSolomonEncoder rs = new ReedSolomonEncoder(GenericGF.MAXICODE_FIELD_64);
        rs.encode(primary, 10);
        rs.encode(even, 20);
        rs.encode(odd, 20);
        int[] codewords = new int[144];
        System.arraycopy(primary, 0, codewords, 0, 20);
        for (int i = 0; i < 62; i++) {
            codewords[20 + 2 * i] = even[i];
            codewords[21 + 2 * i] = odd[i];
        }
        codewords[2] ^= 0x15; // one damaged codeword in the primary block
        Field f = Class.forName("com.google.zxing.maxicode.decoder.BitMatrixParser").getDeclaredField("BITNR");
        f.setAccessible(true);
        int[][] bitnr = (int[][]) f.get(null);
        BitMatrix bits = new BitMatrix(30, 33);
        for (int y = 0; y < 33; y++)
            for (int x = 0; x < 30; x++) {
                int bit = bitnr[y][x];
                if (bit >= 0 && (codewords[bit / 6] & (1 << (5 - bit % 6))) != 0) bits.set(x, y);
            }
        assertEquals("HELLO", new rg.c_2().b(bits, null).getText().replace("\u0000", "").trim().substring(0, 5));
    }

    @Test
    public void typeTokenCapturesGenericTypes() throws Exception {
        TypeToken<List<String>> token = new TypeToken<List<String>>() {};
        assertEquals(List.class, token.getRawType());
        assertEquals("java.util.List<java.lang.String>", token.toString());
        TypeToken fromField = TypeToken.b(getClass().getDeclaredField("names").getGenericType());
        assertEquals(token, fromField);
        assertEquals(token.hashCode(), fromField.hashCode());
        assertEquals(String.class, TypeToken.a(String.class).getType());
    }

    @Test
    public void reflectionHelperFindsAndCallsUntilAFailureDisablesIt() {
        assertNull(ReflectionHelper.loadClass("no.such.Clazz"));
        Class<?> string = ReflectionHelper.loadClass("java.lang.String");
        Method length = ReflectionHelper.findMethod(string, "length");
        assertEquals(6, ReflectionHelper.invokeMethod(string, length, "parcel"));
        assertNull(ReflectionHelper.findMethod(string, "noSuchMethod"));
        // A wrong receiver is logged and turns the helper off.
        assertNull(ReflectionHelper.invokeMethod(string, length, 42));
        assertNull(ReflectionHelper.loadClass("java.lang.String"));
    }

    @Test
    public void cryptoProviderDigestsWithBouncyCastle() throws Exception {
        assertSame(CryptoProviders.getProvider(), CryptoProviders.getProvider());
        MessageDigest sha = MessageDigest.getInstance("SHA-256", CryptoProviders.getProvider());
        assertEquals("BC", sha.getProvider().getName());
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                String.format("%064x", new BigInteger(1, sha.digest("abc".getBytes()))));
    }

    @RuntimeFlag
    @Test
    public void runtimeFlagIsReadByReflection() throws Exception {
        assertTrue(getClass().getMethod("runtimeFlagIsReadByReflection").getAnnotation(RuntimeFlag.class).value());
    }
}
