/*
 * Locates two guard patterns in a binarized image and returns their corner points. detect runs
 * findRowPatterns over the black matrix. findRowPatterns calls findPatternsInRow for each band of
 * rows, and that runs scanPatternRow once for each guard pattern. scanPatternRow matches one row
 * at a time through findGuardPattern, which patternVariance scores. Each hit becomes an 8-slot
 * ResultPoint array whose first four slots hold the outer corners. If the first search finds
 * nothing, it is repeated once on a copy rotated by 180 degrees.
 */
package app.barcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public abstract class FinderPatternDetector {
    /**
     * Slots for the left scan's top-start, top-end, bottom-start and bottom-end points, in that
     * order. With RIGHT_INDEXES, slots 0 to 3 get the outer corners (left top, left bottom, right
     * top, right bottom) and slots 4 to 7 get the inner edges.
     */
    private static final int[] LEFT_INDEXES = new int[]{0, 4, 1, 5};
    private static final int[] RIGHT_INDEXES = new int[]{6, 2, 7, 3};

    /**
     * Relative run widths, alternating set and unset pixels and starting with a set run. This one
     * has 8 runs totalling 17 units, and the alternate has 9 runs totalling 18.
     */
    private static final int[] GUARD_PATTERN = new int[]{8, 1, 1, 1, 1, 1, 1, 3};
    private static final int[] GUARD_PATTERN_ALT = new int[]{7, 1, 1, 3, 1, 1, 1, 2, 1};

    /**
     * Scatters one scan's four points into the 8-slot array at the given slots. The source must be
     * at least as long as the index array.
     */
    private static void copyPatterns(ResultPoint[] patterns,
                                     ResultPoint[] leftPatterns,
                                     int[] leftIndexes) {
        for (int i = 0; i < leftIndexes.length; i++) {
            patterns[leftIndexes[i]] = leftPatterns[i];
        }
    }

    /**
     * With range false only the first hit is kept. With range true, each hit restarts the search
     * from its right top-end point, or from the left top-end point if no right pattern matched. A
     * miss jumps below the lowest bottom corner collected so far. A miss with no hit since the
     * last jump ends the search, and so does a miss on the very first call.
     */
    private static List findRowPatterns(boolean range,
                                        BitMatrix matrix) {
        List rows = new ArrayList<>();

        int row = 0;
        int column = 0;
        boolean foundInRow = false;

        while (row < matrix.getHeight()) {

            ResultPoint[] patterns = findPatternsInRow(matrix, row, column);

            // Neither the left scan's first slot nor the right scan's last slot is set, so neither
            // scan matched.
            if (patterns[0] == null && patterns[3] == null) {

                if (!foundInRow) {
                    break;
                }

                // Continue below the lowest point found so far
                foundInRow = false;
                column = 0;
                for (ResultPoint[] found : (List<ResultPoint[]>) rows) {
                    if (found[1] != null) {
                        // Slots 1 and 3 are the bottom-left and bottom-right corners, and the
                        // restart row is the lowest of them across all hits.
                        row = (int) Math.max(row, found[1].getY());
                    }
                    if (found[3] != null) {
                        row = Math.max(row, (int) found[3].getY());
                    }
                }
                row += 5;
                continue;
            }

            foundInRow = true;
            rows.add(patterns);

            if (!range) {
                break;
            }

            // Slots 2 and 3 come from the same right-hand scan. So when slot 2 is null, slot 0
            // must be set, and slot 4, from the same left scan, is set too.
            if (patterns[2] != null) {
                column = (int) patterns[2].getX();
                row = (int) patterns[2].getY();
            } else {
                column = (int) patterns[4].getX();
                row = (int) patterns[4].getY();
            }
        }

        return rows;
    }

    /**
     * The result carries whichever matrix produced the list. After the fallback, its points are in
     * the rotated copy's coordinates, and its list may still be empty.
     */
    public static DetectorResult detect(BinaryBitmap image,
                                        Map hints,
                                        boolean finder) throws NotFoundException {

        BitMatrix matrix = image.getBlackMatrix();

        List rows = findRowPatterns(finder, matrix);

        // Nothing found: search once more on a transformed copy
        if (rows.isEmpty()) {
            // rotate180 changes a matrix in place, so it is applied to a clone, not to the matrix
            // from getBlackMatrix.
            matrix = matrix.clone();
            matrix.rotate180();

            rows = findRowPatterns(finder, matrix);
        }

        return new DetectorResult(matrix, rows);
    }

    /**
     * Scans one row from column up to width, keeping one run length per pattern element. Returns
     * {start, end} for the first window whose runs fit the pattern, or null. With whiteFirst
     * false, counters[0] holds set pixels. When a full window fails, the two oldest runs are
     * dropped and xStart moves past them, so counters[0] still holds a set run.
     */
    private static int[] findGuardPattern(BitMatrix matrix,
                                          int column, int row, int width,
                                          boolean whiteFirst, int[] pattern, int[] counters) {

        Arrays.fill(counters, 0, counters.length, 0);

        int count = 0;

        // Step back over at most three set pixels before the start column
        while (matrix.get(column, row) && column > 0) {

            if (count++ >= 3) {
                break;
            }
            column--;
        }

        int countLength = pattern.length;
        int counterPosition = 0;
        int xStart = column;
        boolean inState = whiteFirst;
        int x = column;

        for (; x < width; x++) {
            // A pixel unlike inState extends the current run. A pixel equal to it ends the run and
            // starts the next one.
            if (matrix.get(x, row) != inState) {

                counters[counterPosition]++;

            } else {

                if (counterPosition == countLength - 1) {

                    if (patternVariance(counters, pattern, 0.8f) < 0.42f) {
                        // x is the first pixel after the last run, so this end is exclusive.
                        return new int[]{xStart, x};
                    }

                    xStart += counters[0] + counters[1];

                    // Moves counters[2..] down by two and zeroes the last two slots.
                    // counterPosition then indexes the slot where the new run starts.
                    System.arraycopy(counters, 2, counters, 0, counterPosition - 1);
                    counters[counterPosition - 1] = 0;
                    counters[counterPosition] = 0;

                    counterPosition--;

                } else {
                    counterPosition++;
                }
                counters[counterPosition] = 1;

                inState = !inState;
            }
        }
        // A window still open at the right edge is tested once more. Here x equals width, so x - 1
        // is the last column and the end is inclusive.
        if (counterPosition == countLength - 1 && patternVariance(counters, pattern, 0.8f) < 0.42f) {
            return new int[]{xStart, x - 1};
        }

        return null;
    }

    /**
     * Returns the top-start, top-end, bottom-start and bottom-end points of one guard pattern, or
     * four nulls. Rows are probed every 5 from startRow at startColumn, a hit is walked up to its
     * first row, and then it is followed down to its last row.
     */
    private static ResultPoint[] scanPatternRow(BitMatrix matrix,
                                        int height, int width, int startRow,
                                        int startColumn, int[] pattern) {

        ResultPoint[] result = new ResultPoint[4];

        int[] counters = new int[pattern.length];
        int[] guard;

        boolean found = false;
        int row = startRow;
        while (row < height) {
            guard = findGuardPattern(matrix, startColumn, row, width, false, pattern, counters);

            if (guard != null) {

                // Move up while the pattern is still present in the row above
                while (row > 0) {
                    // Probes skip 5 rows, so the first hit may lie below the pattern's top.
                    // Walking up finds the real top row.
                    int[] previous = findGuardPattern(matrix, startColumn, row - 1, width, false, pattern, counters);

                    if (previous == null) {

                        break;
                    }
                    guard = previous;
                    row--;
                }

                result[0] = new ResultPoint(guard[0], row);

                result[1] = new ResultPoint(guard[1], row);

                found = true;
                break;

            }
            row += 5;

        }

        // When nothing matched, row is at least height here, so stopRow - row is 1 and the check
        // below leaves every slot null.
        int stopRow = row + 1;

        if (found) {
            int[] xLimit = {(int) result[0].getX(), (int) result[1].getX()};
            int skippedRows = 0;

            // Follow the pattern downwards, tolerating a limited number of missing rows
            for (; stopRow < height; stopRow++) {
                int[] r3 = findGuardPattern(matrix, xLimit[0], stopRow, width, false, pattern, counters);
                // A row continues the pattern only if both ends are within 4 pixels of the last
                // accepted row, so xLimit can follow a gradual slant.
                if (r3 != null && Math.abs(xLimit[0] - r3[0]) < 5 &&
                        Math.abs(xLimit[1] - r3[1]) < 5) {
                    xLimit = r3;
                    skippedRows = 0;
                } else {
                    // The loop breaks on the 27th miss in a row, after 26 misses have been
                    // counted.
                    if (skippedRows > 25) {
                        break;
                    }
                    skippedRows++;
                }
            }

            // Backs up to the last accepted row. Example: last match at row 100, misses from 101
            // to 126, break at 127 with skippedRows 26, and 127 - 27 = 100. Running out at height
            // gives the last match the same way.
            stopRow -= skippedRows + 1;

            result[2] = new ResultPoint(xLimit[0], stopRow);

            result[3] = new ResultPoint(xLimit[1], stopRow);

        }

        // A pattern spanning fewer than 10 rows from top to bottom is discarded.
        if (stopRow - row < 10) {
            Arrays.fill(result, null);
        }

        return result;
    }

    /**
     * Runs the GUARD_PATTERN scan first. If it matches, the GUARD_PATTERN_ALT scan starts at its
     * top row and top-end column, so it searches to the right of it.
     */
    private static ResultPoint[] findPatternsInRow(BitMatrix matrix,
                                           int startRow, int startColumn) {
        int height = matrix.getHeight();
        int width = matrix.getWidth();

        ResultPoint[] result = new ResultPoint[8];

        ResultPoint[] left = scanPatternRow(matrix, height, width, startRow, startColumn, GUARD_PATTERN);
        copyPatterns(result, left, LEFT_INDEXES);
        if (result[4] != null) {
            startColumn = (int) result[4].getX();
            startRow = (int) result[4].getY();
        }

        ResultPoint[] right = scanPatternRow(matrix, height, width, startRow, startColumn, GUARD_PATTERN_ALT);
        copyPatterns(result, right, RIGHT_INDEXES);

        return result;
    }

    /**
     * Returns the mean absolute deviation per pixel between counters and the pattern scaled to the
     * same total. It returns infinity when the runs hold fewer pixels than the pattern has units,
     * or when any run is off by more than maxIndividualVariance units. pattern must be at least as
     * long as counters. Example with GUARD_PATTERN: counters 16,2,2,2,2,2,2,6 total 34 over 17
     * units, so the unit is 2, every run fits exactly and the result is 0, below
     * findGuardPattern's 0.42 limit.
     */
    private static float patternVariance(int[] counters, int[] pattern,
                                         float maxIndividualVariance) {
        int numCounters = counters.length;
        int total = 0;
        int patternLength = 0;

        for (int i = 0; i < numCounters; i++) {
            total += counters[i];
            patternLength += pattern[i];
        }
        if (total < patternLength) {
            return Float.POSITIVE_INFINITY;
        }

        float unitBarWidth = (float) total / (float) patternLength;
        maxIndividualVariance *= unitBarWidth;

        float totalVariance = 0.0f;
        for (int x = 0; x < numCounters; x++) {
            int counter = counters[x];
            float scaledPattern = pattern[x] * unitBarWidth;
            float variance = counter > scaledPattern ? counter - scaledPattern : scaledPattern - counter;
            if (variance > maxIndividualVariance) {
                return Float.POSITIVE_INFINITY;
            }
            totalVariance += variance;
        }
        return totalVariance / total;
    }

}
