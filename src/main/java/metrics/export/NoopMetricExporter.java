package metrics.export;

import io.opentelemetry.sdk.metrics.Aggregation;
import io.opentelemetry.sdk.metrics.InstrumentType;

/**
 * Gives every instrument type the default aggregation (OpenTelemetry's DefaultAggregationSelector.getDefault()).
 */
public final class NoopMetricExporter implements MetricExporter {
   @Override
   public final Aggregation export(InstrumentType batch) {
      return Aggregation.defaultAggregation();
   }
}
