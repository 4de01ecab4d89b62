package metrics.export;

import app.keyset.MetricExportResult;
import app.keyset.MetricType;

import metrics.result.ExportResults;

/**
 * Exporter that drops every batch and always reports success.
 */
public final class NoopMetricExporter implements MetricExporter {
   @Override
   public final MetricExportResult export(MetricType batch) {
      return ExportResults.SUCCESS;
   }
}
