/*
 * Compares either two double arrays or two files, depending on the mode fixed at construction.
 * Callers must pass only the type that mode expects, since each branch casts both arguments
 * without a check.
 */
package app.audio;

import app.session2.CommonUtils;

import java.io.File;
import java.util.Comparator;

/**
 * Mode 0 orders sample arrays by descending sum of absolute values; any other mode orders
 * files by name.
 */
public final class MultiModeComparator implements Comparator {

    public final int arity;

    public MultiModeComparator(int arity) {
        this.arity = arity;
    }

    @Override public final int compare(Object arg1, Object arg2) {
        switch (arity) {
            case 0: {
                // The second argument's sum of absolute values is computed first and passed to
                // compareNullable first, and this swap gives the descending order. For example,
                // [1, -2] sums to 3 and [4] sums to 4.
                double[] double1 = (double[]) arg2;
                int index1 = 0;
                double aggregated = 0;

                while (index1 < double1.length) {
                    double magnitude1 = Math.abs(double1[index1]);
                    aggregated = aggregated + magnitude1;
                    index1 = index1 + 1;
                }

                Double box1 = (Double) aggregated;
                double[] double2 = (double[]) arg1;

                int index2 = 0;
                aggregated = 0;

                while (index2 < double2.length) {
                    double magnitude2 = Math.abs(double2[index2]);
                    aggregated = aggregated + magnitude2;
                    index2 = index2 + 1;
                }

                Double box2 = (Double) aggregated;
                return CommonUtils.compareNullable(box1, box2);
            }
            default:
                // String.compareTo is case-sensitive, so "B.wav" sorts before "a.wav".
                return ((File) arg1).getName().compareTo(((File) arg2).getName());
        }
    }
}
