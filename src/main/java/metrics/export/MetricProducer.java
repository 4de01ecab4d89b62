package metrics.export;

import io.opentelemetry.sdk.metrics.InstrumentType;
import io.opentelemetry.sdk.metrics.data.AggregationTemporality;

public interface MetricProducer {
   /**
    * Returns the aggregation temporality for an instrument type (OpenTelemetry's AggregationTemporalitySelector).
    */
   AggregationTemporality produce(InstrumentType attributes);
}
