package app.barcode;

import java.util.List;

import text.charset.b_2;

public final class DetectorResult {

  private final b_2 bits;
  private final List points;

  /**
   * Both references are stored as given, with no copy or null check.
   */
  public DetectorResult(b_2 bits, List points) {
    this.bits = bits;
    this.points = points;
  }

  public b_2 getBits() {
    return bits;
  }

  public List getPoints() {
    return points;
  }
}
