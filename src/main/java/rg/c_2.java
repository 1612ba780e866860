/*
 * Error-corrects the codewords produced from a BitMatrix and passes the data codewords on with the
 * mode to b_2.a. b first corrects the leading block. It then picks block sizes from the mode,
 * corrects the remaining codewords as two interleaved halves, and packs the data codewords into
 * one array. The private a works in place on the shared codeword array, so each call sees the
 * corrections made by earlier calls.
 */
package rg;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;

import java.util.Map;

import com.google.zxing.common.reedsolomon.ReedSolomonException;

public final class c_2 {

    private final ReedSolomonDecoder a;

    public c_2() {
        // Every block is corrected over ZXing's 64-element MaxiCode Galois field.
        this.a = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);
    }

    public DecoderResult b(BitMatrix bits, Map hints) throws ChecksumException, FormatException {
        a_2 parser = new a_2(bits);
        byte[] codewords = parser.a();

        // The first block is codewords 0 to 19: ten data and ten error-correction codewords,
        // corrected as one block.
        a(codewords, 0, 10, 10, 0);

        // The low four bits of the first codeword select the mode and thereby the block sizes
        int mode = codewords[0] & 0x0F;
        int resultLength;

        switch (mode) {
            case 2:
            case 3:
            case 4:
                // Example for modes 2 to 4: 124 codewords from index 20 are split into even and
                // odd halves of 62, and each half carries 20 error-correction codewords.
                a(codewords, 20, 84, 40, 1);
                a(codewords, 20, 84, 40, 2);
                resultLength = 94;
                break;
            case 5:
                a(codewords, 20, 68, 56, 1);
                a(codewords, 20, 68, 56, 2);
                resultLength = 78;
                break;
            default:
                throw FormatException.getFormatInstance();
        }

        // Keeps the first 10 data codewords and skips their error-correction codewords at 10 to
        // 19. It then appends the secondary data from index 20: 68 codewords for mode 5, giving 78
        // in total.
        byte[] result = new byte[resultLength];
        System.arraycopy(codewords, 0, result, 0, 10);
        System.arraycopy(codewords, 20, result, 10, result.length - 10);

        DecoderResult decoderResult = b_2.a(result, mode);
        return decoderResult;
    }

    // Error-corrects one block in place; p = 0 uses every codeword, 1 the even and 2 the odd ones
    private void a(byte[] codewords, int start, int dataSize, int ecSize, int p) throws ChecksumException {
        final int blockSize = dataSize + ecSize;
        int skip = p == 0 ? 1 : 2;
        int[] block = new int[blockSize / skip];
        for (int i = 0; i < blockSize; i++) {
            if ((p == 0) || ((i % 2) == (p - 1))) {
                block[i / skip] = codewords[i + start] & 0xFF;
            }
        }
        try {
            // A Reed-Solomon failure is rethrown as ChecksumException, the checked type that b
            // declares.
            a.decode(block, ecSize / skip);
        } catch (ReedSolomonException rse) {
            throw ChecksumException.getChecksumInstance();
        }
        // Only data positions are written back; the corrected error-correction values stay in
        // block.
        for (int i = 0; i < dataSize; i++) {
            if ((p == 0) || ((i % 2) == (p - 1))) {
                codewords[i + start] = (byte) block[i / skip];
            }
        }
    }

}
