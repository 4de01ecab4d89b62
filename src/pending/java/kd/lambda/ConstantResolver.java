package kd.lambda;

import Sc.Q_2;
import od.C_2;
import od.x_2;

public interface ConstantResolver {
    /**
     * Resolves a constant from the enum-entry proto and a string, given two expected types.
     */
    x_2 resolveConstant(Q_2 protoEnumEntry, String str, C_2 expectedType, C_2 expectedType2);
}
