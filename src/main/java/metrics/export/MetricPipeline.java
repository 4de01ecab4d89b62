/*
 * Combines producer, exporter and Closeable; close shuts down a PeriodicMetricReader and waits up
 * to 10 seconds for it.
 */
package metrics.export;

import java.io.Closeable;
import java.util.concurrent.TimeUnit;

public interface MetricPipeline extends MetricProducer, MetricExporter, Closeable {
   @Override
   default void close() {
      ((PeriodicMetricReader)this).shutdown().join(10L, TimeUnit.SECONDS);
   }
}
