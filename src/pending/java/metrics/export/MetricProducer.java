package metrics.export;

import app.keyset.MetricType;

import metrics.data.MetricBatch;

public interface MetricProducer {
   /**
    * Builds one metric batch for the given attributes.
    */
   MetricBatch produce(MetricType attributes);
}
