package metrics.export;

import app.keyset.MetricExportResult;
import app.keyset.MetricType;

public interface MetricExporter {
   /**
    * Exports one batch and returns the outcome of that export.
    */
   MetricExportResult export(MetricType batch);
}
