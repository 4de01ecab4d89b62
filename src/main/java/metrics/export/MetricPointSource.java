/*
 * Supplies extra metric points; by default none, as an empty collection.
 */
package metrics.export;

import java.util.Collection;
import java.util.Collections;

public interface MetricPointSource {
   default Collection getExtraPoints() {
      return Collections.emptyList();
   }
}
