package metrics.export;

import app.collect.CollectTask;
import app.camera.tasks.TaskRunnable;
import app.keyset.MetricExportResult;
import app.keyset.MetricType;
import app.quota.CredentialSnapshot;

import metrics.backend.MetricBackend;
import metrics.data.MetricBatch;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;
import io.opentelemetry.sdk.common.CompletableResultCode;

/**
 * Forwards produce and export to the backend; owns the executor that drives periodic collection.
 */
public final class PeriodicMetricReader implements MetricPipeline {
   public static final Logger LOGGER = Logger.getLogger(PeriodicMetricReader.class.getName());
   public final MetricBackend producer;
   public final long intervalNanos;
   public final ScheduledExecutorService executor;
   public final CollectTask collectTask;
   public final Object lock = new Object();
   public volatile MetricPointSource pointsSource = new CredentialSnapshot(2);
   public volatile ScheduledFuture scheduledTask;

   public PeriodicMetricReader(MetricBackend producer, long intervalNanos, ScheduledExecutorService executor) {
      this.producer = producer;
      this.intervalNanos = intervalNanos;
      this.executor = executor;
      this.collectTask = new CollectTask(this);
   }

   @Override
   public final MetricExportResult export(MetricType batch) {
      return this.producer.export(batch);
   }

   @Override
   public final MetricBatch produce(MetricType attributes) {
      return this.producer.produce(attributes);
   }

   public final CompletableResultCode shutdown() {
      CompletableResultCode cf = new CompletableResultCode();
      Future task = this.scheduledTask;
      if (task != null) {
         // cancel(false) lets a collection already running finish rather than interrupting it.
         task.cancel(false);
      }

      this.executor.shutdown();

      try {
         // Waits up to 5 s for queued tasks, then up to another 5 s for one final collection.
         this.executor.awaitTermination(5L, TimeUnit.SECONDS);
         this.collectTask.collect().c(5L, TimeUnit.SECONDS);
      } catch (InterruptedException ex) {
         // On interrupt, running tasks are stopped and the thread's interrupt flag is restored for
         // callers.
         this.executor.shutdownNow();
         Thread.currentThread().interrupt();
      } finally {
         // The returned result completes once the backend has shut down.
         CompletableResultCode result = ((PeriodicMetricReader)this.collectTask.owner).producer.delegate.shutdown();
         result.whenComplete(new TaskRunnable(result, 17, cf));
      }

      // Returned before backend shutdown may have finished; callers wait on it, as close does.
      return cf;
   }

   @Override
   public final String toString() {
      return "PeriodicMetricReader{exporter=" + this.producer + ", intervalNanos=" + this.intervalNanos + "}";
   }
}
