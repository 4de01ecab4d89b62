/*
 * Function0 over a captured list: caseId 2 returns the list itself, and every other caseId returns
 * its size, boxed and read anew at each invoke.
 */
package app.ui;

import java.util.List;
import kotlin.jvm.functions.Function0;

public final class SizeSupplier implements Function0 {
    public final int caseId;
    public final List list;

    public SizeSupplier(int caseId, List list) {
        this.caseId = caseId;
        this.list = list;
    }

    @Override
    public final Object invoke() {
        switch (caseId) {
            case 0:
                return list.size();
            case 1:
                return list.size();
            case 2:
                return list;
            default:
                return list.size();
        }
    }
}
