/*
 * Orders Message2 objects by sequence number through CommonUtils.compareNullable. A missing number
 * is treated as Integer.MAX_VALUE, so those messages compare like the largest possible number.
 * Arguments that are not Message2 fail the cast.
 */
package app.voice4;

import app.model.Message2;
import app.session2.CommonUtils;
import java.util.Comparator;

public final class NullableIndexComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        Message2 message2 = (Message2) obj;
        Integer num = message2.getSequenceNumber();
        int intValue = num != null ? num.intValue() : Integer.MAX_VALUE;
        Message2 message22 = (Message2) obj2;
        Integer num2 = message22.getSequenceNumber();
        return CommonUtils.compareNullable(intValue, num2 != null ? num2.intValue() : Integer.MAX_VALUE);
    }
}
