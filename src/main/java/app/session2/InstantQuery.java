/*
 * Adapts Instant.from into a TemporalQuery so a temporal or parsed value can yield an Instant.
 */
package app.session2;

import java.time.Instant;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQuery;

public final class InstantQuery implements TemporalQuery {

    @Override
    public final Object queryFrom(TemporalAccessor it) {
        return Instant.from(it);
    }
}
