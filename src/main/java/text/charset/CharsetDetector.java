package text.charset;

import com.google.zxing.DecodeHintType;

import java.nio.charset.Charset;
import java.util.Map;

public abstract class CharsetDetector {
    private static final String defaultCharset = Charset.defaultCharset().name();
    /**
     * When the platform default is one of these names, Shift JIS wins whenever the bytes are still
     * valid Shift JIS.
     */
    private static final boolean jisCompatible = "Shift_JIS".equalsIgnoreCase(defaultCharset) || "EUC-JP".equalsIgnoreCase(defaultCharset);

    /*
     * @param rawBytes bytes holding the string encoded in an unknown encoding.
     * @param hints optional hints; a CHARACTER_SET entry is returned as is
     * @return name of guessed encoding; at the moment will only guess one of:
     *  "SJIS", "UTF8", "ISO8859_1", or the platform default encoding if
     *  none of these can possibly be correct
     */
    static public String detect(final byte[] rawBytes, final Map hints) {

        if (hints != null && hints.containsKey(DecodeHintType.CHARACTER_SET))
            return hints.get(DecodeHintType.CHARACTER_SET).toString();

        // rawBytes must be non-null from here on; only a hint naming the charset returns before
        // this.
        final int length = rawBytes.length;

        boolean canBeISO88591 = true;

        boolean canBeShiftJIS = true;

        boolean canBeUTF8 = true;
        // Continuation bytes still expected for the current UTF-8 sequence
        int utf8BytesLeft = 0;
        // Longest run of Shift JIS double-byte characters
        int maxShiftJisPairs = 0;
        // Number of multi-byte UTF-8 sequences started
        int utf8bytesSeen = 0;
        // Trailing bytes still expected for the current Shift JIS double-byte character
        int currentShiftJISPairs = 0;
        // Current run of Shift JIS double-byte characters
        int currentShiftJisDoubleBytes = 0;
        // Number of Shift JIS half-width katakana bytes
        int halfwidthKatakana = 0;
        // Longest run of half-width katakana
        int longestKatakana = 0;
        int currentKatakana = 0;
        // High ISO-8859-1 characters other than letters
        int iso88591wideChars = 0;

        // Stop early once no candidate encoding is left
        for (int i = 0; i < length && (canBeISO88591 || canBeShiftJIS || canBeUTF8); i++) {

            // Java bytes are signed, so masking maps them to 0-255: (byte) 0xE3 becomes 227, not
            // -29.
            int value = rawBytes[i] & 0xFF;

            if (canBeUTF8) {
                // inside a multi-byte sequence: only continuation bytes are allowed
                if (utf8BytesLeft > 0) {
                    // Any byte with the high bit set counts as a continuation byte here.
                    if ((value & 0x80) != 0) {
                        utf8BytesLeft--;
                    } else {
                        canBeUTF8 = false;
                    }
                    // check for beginning of multibyte sequence
                } else if ((value & 0x80) != 0) {
                    if ((value & 0x40) != 0) {
                        // utf8BytesLeft is 0 in this branch, so ctr is 1. A 110xxxxx lead byte
                        // expects one continuation byte, 1110xxxx two and 11110xxx three, while
                        // 11111xxx rules UTF-8 out.
                        int ctr = utf8BytesLeft + 1;
                        if ((value & 0x20) == 0) {
                            utf8bytesSeen++;
                            utf8BytesLeft = ctr;
                        } else if ((value & 0x10) == 0) {
                            utf8BytesLeft = ctr + 1;
                            utf8bytesSeen++;
                        } else {
                            utf8BytesLeft = ctr + 2;
                            if ((value & 0x08) == 0) {
                                utf8bytesSeen++;
                            } else {
                                canBeUTF8 = false;
                            }
                        }
                    } else {
                        // A 10xxxxxx byte outside a sequence cannot start a UTF-8 character.
                        canBeUTF8 = false;
                    }
                }
            }

            if (canBeISO88591) {
                // 0x80-0x9F are control codes, not used in ISO-8859-1 text
                if (value > 127 && value < 160) {
                    canBeISO88591 = false;
                } else if (value > 159 && (value < 192 || value == 215 || value == 247)) {
                    // Counts 0xA0-0xBF plus 0xD7 and 0xF7, the high non-letter characters used in
                    // the 10 percent test below.
                    iso88591wideChars++;
                }
            }

            if (canBeShiftJIS) {
                if (currentShiftJISPairs > 0) {
                    // A trail byte must be 0x40-0xFC and not 0x7F.
                    if (value < 0x40 || value == 0x7F || value > 0xFC) {
                        canBeShiftJIS = false;
                    } else {
                        currentShiftJISPairs--;
                    }
                } else if (value == 0x80 || value == 0xA0 || value > 0xEF) {
                    // 0x80, 0xA0 and 0xF0-0xFF can never begin a Shift JIS character.
                    canBeShiftJIS = false;
                } else if (value > 0xA0 && value < 0xE0) {
                    // half-width katakana
                    halfwidthKatakana++;
                    currentShiftJisDoubleBytes = 0;
                    currentKatakana++;
                    if (currentKatakana > longestKatakana) longestKatakana = currentKatakana;
                } else if (value > 0x7F) {
                    // first byte of a double-byte character
                    currentShiftJISPairs++;
                    // Only lead bytes 0x81-0x9F and 0xE0-0xEF reach here. Trail bytes do not reset
                    // the run of double-byte characters.
                    currentKatakana = 0;
                    currentShiftJisDoubleBytes++;
                    if (currentShiftJisDoubleBytes > maxShiftJisPairs) maxShiftJisPairs = currentShiftJisDoubleBytes;
                } else {
                    currentKatakana = 0;
                    currentShiftJisDoubleBytes = 0;
                }
            }
        }
        // If the end of the string has an incomplete character sequence its invalid UTF-8
        if (canBeUTF8 && utf8BytesLeft > 0) {
            canBeUTF8 = false;
        }

        // A lead byte as the last byte leaves its character incomplete.
        if (canBeShiftJIS && currentShiftJISPairs > 0) {
            canBeShiftJIS= false;
        }

        if (canBeUTF8) {
            if (hasBOM(rawBytes) || utf8bytesSeen > 0) {
                return "UTF8";
            }
        }

        if (canBeShiftJIS) {
            // Three half-width katakana in a row, or a run of three double-byte characters, is
            // taken as enough.
            if (jisCompatible || longestKatakana >= 3 || maxShiftJisPairs >= 3) {
                return "SJIS";
            }
        }

        if (canBeISO88591 && canBeShiftJIS) {
            // && binds tighter than ||. With 20 bytes, 2 counted symbols give 20 >= 20 and pick
            // SJIS. Empty input gives 0 >= 0 and also picks SJIS.
            return (halfwidthKatakana == 2 && longestKatakana == 2 || iso88591wideChars * 10 >= length) ? "SJIS" : "ISO8859_1";
        } else if (canBeISO88591) {
            return "ISO8859_1";
        } else if (canBeShiftJIS) {
            return "SJIS";
        } else if (canBeUTF8) {
            return "UTF8";
        }
        // Otherwise, we take a wild guess with platform encoding
        return defaultCharset;
    }

    // UTF-8 byte order mark, only counted when more bytes follow it
    static private boolean hasBOM(final byte[] aBuffer) {
        if (aBuffer.length <= 3) {
            return false;
        }

        if (aBuffer[0] != (byte) 0xEF) {
            return false;
        }

        if (aBuffer[1] != (byte) 0xBB) {
            return false;
        }

        return aBuffer[2] == (byte) 0xBF;
    }
}
