/*
 * Holds, in final fields, the BitMatrix that was searched and a raw point list;
 * FinderPatternDetector.detect fills the list with 8-slot ResultPoint arrays.
 */
package app.barcode;

import java.util.List;

import com.google.zxing.common.BitMatrix;

public final class DetectorResult {

  private final BitMatrix bits;
  private final List points;

  public DetectorResult(BitMatrix bits, List points) {
    this.bits = bits;
    this.points = points;
  }

  public BitMatrix getBits() {
    return bits;
  }

  public List getPoints() {
    return points;
  }
}
