package app.collect;

import io.opentelemetry.sdk.common.CompletableResultCode;
import java.util.Collection;
import metrics.export.PeriodicMetricReader;

/**
 * The periodic collection of metrics.export.PeriodicMetricReader (its owner): one run reads the points its source
 * holds and hands them to the reader's exporter; with no points there is nothing to export.
 */
public final class CollectTask implements Runnable {
    public final Object owner;

    public CollectTask(Object owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        collect();
    }

    public CompletableResultCode collect() {
        PeriodicMetricReader reader = (PeriodicMetricReader) owner;
        Collection points = reader.pointsSource.getExtraPoints();
        if (points.isEmpty()) {
            return CompletableResultCode.ofSuccess();
        }
        return reader.producer.export(points);
    }
}
