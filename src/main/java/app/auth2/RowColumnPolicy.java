package app.auth2;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/**
 * The measure policies of the layouts that the sign-in fields' decorations (AuthFieldSlot) emit by hand: a box's
 * and a column's, as foundation's Box and Column compute them.
 */
public abstract class RowColumnPolicy {
    /** A box's policy: children placed by [alignment], the minimum constraints passed on when asked. */
    public static MeasurePolicy rowOrColumnPolicy(Alignment alignment, boolean propagateMinConstraints) {
        return BoxKt.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints);
    }

    /** A column's policy for its arrangement and horizontal alignment. */
    public static MeasurePolicy measure(Arrangement.Vertical arrangement, Alignment.Horizontal alignment, Composer composer, int changed) {
        return ColumnKt.columnMeasurePolicy(arrangement, alignment, composer, changed);
    }
}
