package metrics.export;

import io.opentelemetry.sdk.metrics.Aggregation;
import io.opentelemetry.sdk.metrics.InstrumentType;

public interface MetricExporter {
   /**
    * Returns the default aggregation for an instrument type (OpenTelemetry's DefaultAggregationSelector).
    */
   Aggregation export(InstrumentType batch);
}
