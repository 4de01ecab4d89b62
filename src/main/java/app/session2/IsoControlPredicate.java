/*
 * Matches the code points that Character.isISOControl accepts, U+0000 to U+001F and U+007F to
 * U+009F.
 */
package app.session2;

import java.util.function.IntPredicate;

public final class IsoControlPredicate implements IntPredicate {
    @Override
    public final boolean test(int codePoint) {
        return Character.isISOControl(codePoint);
    }
}
