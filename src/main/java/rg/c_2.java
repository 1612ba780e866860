package rg;

import eg.d_2;
import eg.h_2;

import java.util.Map;

import lg.e_2;

public final class c_2 {

    private final lg.c_2 a;

    public c_2() {
        this.a = new lg.c_2(lg.a_2.o);
    }

    public jg.e_2 b(jg.b_2 bits, Map hints) throws d_2, h_2 {
        a_2 parser = new a_2(bits);
        byte[] codewords = parser.a();

        // The first block (10 data, 10 error-correction codewords) is corrected before the mode is
        // read, since the mode comes from codewords[0].
        a(codewords, 0, 10, 10, 0);

        // The low four bits of the first codeword select the mode and thereby the block sizes
        int mode = codewords[0] & 0x0F;
        int resultLength;

        switch (mode) {
            case 2:
            case 3:
            case 4:
                // Interleaved block of 124 codewords: the even and odd halves are corrected
                // separately, 62 entries each with 20 error-correction codewords.
                a(codewords, 20, 84, 40, 1);
                a(codewords, 20, 84, 40, 2);
                // 10 first-block data codewords plus 84 = 94.
                resultLength = 94;
                break;
            case 5:
                a(codewords, 20, 68, 56, 1);
                a(codewords, 20, 68, 56, 2);
                // 10 + 68 = 78.
                resultLength = 78;
                break;
            default:
                throw h_2.a();
        }

        byte[] result = new byte[resultLength];
        System.arraycopy(codewords, 0, result, 0, 10);
        // Skips codewords 10..19, the first block's error correction.
        System.arraycopy(codewords, 20, result, 10, result.length - 10);

        jg.e_2 decoderResult = b_2.a(result, mode);
        return decoderResult;
    }

    // Error-corrects one block in place; p = 0 uses every codeword, 1 the even and 2 the odd ones
    private void a(byte[] codewords, int start, int dataSize, int ecSize, int p) throws d_2 {
        final int blockSize = dataSize + ecSize;
        int skip = p == 0 ? 1 : 2;
        int[] block = new int[blockSize / skip];
        for (int i = 0; i < blockSize; i++) {
            if ((p == 0) || ((i % 2) == (p - 1))) {
                block[i / skip] = codewords[i + start] & 0xFF;
            }
        }
        try {
            a.a(block, ecSize / skip);
        } catch (e_2 rse) {
            throw d_2.a();
        }
        // Only data positions are written back; error-correction codewords stay as read.
        for (int i = 0; i < dataSize; i++) {
            if ((p == 0) || ((i % 2) == (p - 1))) {
                codewords[i + start] = (byte) block[i / skip];
            }
        }
    }

}
