/*
 * Polynomials over a GaloisField, stored with the highest-degree coefficient first and kept
 * normalized so that only the zero polynomial has a zero leading coefficient. Addition and
 * subtraction are the same XOR of aligned coefficients. toString renders each nonzero coefficient
 * as a power of a using the field's logTable.
 */
package app.galois;

public final class GaloisPoly {
    public final GaloisField field;
    public final int[] coefficients;

    public GaloisPoly(GaloisField field, int[] coefficients) {
        // An empty array is rejected, so coefficients always has at least one entry and getDegree
        // is never negative.
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int coefficientsLength = coefficients.length;
        // Leading zeros are stripped, so {0, 0, 5, 7} becomes {5, 7} and an all-zero array becomes
        // {0}. When nothing is stripped, the caller's array is stored as is, so later changes to
        // it show through.
        if (coefficientsLength > 1 && coefficients[0] == 0) {
            int firstNonZero = 1;
            while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == coefficientsLength) {
                this.coefficients = new int[]{0};
            } else {
                this.coefficients = new int[coefficientsLength - firstNonZero];
                System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
            }
        } else {
            this.coefficients = coefficients;
        }
    }

    public final GaloisPoly addOrSubtract(GaloisPoly other) {
        GaloisField otherField = other.field;
        GaloisField thisField = field;

        // GaloisField does not override equals, so both polynomials must share the same field
        // instance.
        if(!thisField.equals(otherField)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        // Adding zero returns the other operand itself, without building a new object.
        if(isZero()) {
            return other;
        }
        else if(other.isZero()) {
            return this;
        }
        int[] smallerCoefficients = other.coefficients;
        int[] largerCoefficients = this.coefficients;

        if(smallerCoefficients.length > largerCoefficients.length) {
            int[] temp = smallerCoefficients;
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
        }

        // The arrays are aligned at their low-order ends. For {1, 2, 3} plus {5, 6}, lengthDiff is
        // 1, so the result is {1, 2^5, 3^6} = {1, 7, 5}. The constructor then drops any leading
        // zeros the XOR produced.
        int[] sumDiff = new int[largerCoefficients.length];
        int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
        // Copy high-order terms only found in higher-degree polynomial's coefficients
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);

        for(int i = lengthDiff; i < largerCoefficients.length; i++) {
            sumDiff[i] = smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i];
        }

        return new GaloisPoly(thisField, sumDiff);
    }

    public final int getDegree() {
        return coefficients.length - 1;
    }

    /**
     * Relies on normalization: only the zero polynomial keeps a 0 in front.
     */
    public final boolean isZero() {
        return coefficients[0] == 0;
    }

    @Override
    public final String toString() {
        if(isZero()) {
            return "0";
        }
        StringBuilder stringBuilder = new StringBuilder(getDegree() * 8);
        // Walks from the highest power down; the coefficient for power p sits at index length-1-p.
        // In FIELD_256, {2, 0, 1} prints "ax^2 + 1": 2 has log 1 so it shows as "a", the zero term
        // is skipped, and the constant 1 has log 0 so it shows as "1".
        for(int alphaPower = getDegree(); alphaPower >= 0; alphaPower--) {
            int coefficient = coefficients[coefficients.length - 1 - alphaPower];
            if(coefficient != 0) {
                if(coefficient < 0) {
                    if(alphaPower == getDegree()) {
                        stringBuilder.append("-");
                    } else {
                        stringBuilder.append(" - ");
                    }
                    coefficient = -coefficient;
                } else if(stringBuilder.length() > 0) {
                    stringBuilder.append(" + ");
                }
                // A coefficient of 1 is written only for the constant term; elsewhere the power of
                // x alone stands for it.
                if(alphaPower == 0 || coefficient != 1) {
                    if(coefficient == 0) {
                        throw new IllegalArgumentException();
                    }
                    int alphaPower2 = field.logTable[coefficient];
                    if(alphaPower2 == 0) {
                        stringBuilder.append('1');
                    } else if(alphaPower2 == 1) {
                        stringBuilder.append('a');
                    } else {
                        stringBuilder.append("a^");
                        stringBuilder.append(alphaPower2);
                    }
                }
                if(alphaPower != 0) {
                    if(alphaPower == 1) {
                        stringBuilder.append('x');
                    } else {
                        stringBuilder.append("x^");
                        stringBuilder.append(alphaPower);
                    }
                }
            }
        }
        return stringBuilder.toString();
    }
}
