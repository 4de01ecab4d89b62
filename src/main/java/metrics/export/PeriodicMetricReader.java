/*
 * Adapts an OpenTelemetry metric exporter to MetricPipeline. Aggregation and temporality queries
 * pass straight to the wrapped exporter. Shutdown cancels the scheduled future, stops the
 * executor, runs one last collection through the CollectTask built around this reader, and then
 * shuts the exporter down. The executor, the scheduled future and the points source are shared
 * state across that cycle.
 */
package metrics.export;

import app.camera.tasks.TaskRunnable;
import app.collect.CollectTask;
import io.opentelemetry.sdk.metrics.Aggregation;
import io.opentelemetry.sdk.metrics.InstrumentType;

import io.opentelemetry.sdk.metrics.data.AggregationTemporality;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;
import io.opentelemetry.sdk.common.CompletableResultCode;

public final class PeriodicMetricReader implements MetricPipeline {
   public static final Logger LOGGER = Logger.getLogger(PeriodicMetricReader.class.getName());
   public final io.opentelemetry.sdk.metrics.export.MetricExporter producer;
   public final long intervalNanos;
   public final ScheduledExecutorService executor;
   public final CollectTask collectTask;
   public final Object lock = new Object();
   /**
    * Starts as a source with no extra points; volatile so a replacement set on one thread is
    * visible to others.
    */
   public volatile MetricPointSource pointsSource = new MetricPointSource() {};
   public volatile ScheduledFuture scheduledTask;

   public PeriodicMetricReader(io.opentelemetry.sdk.metrics.export.MetricExporter producer, long intervalNanos, ScheduledExecutorService executor) {
      this.producer = producer;
      this.intervalNanos = intervalNanos;
      this.executor = executor;
      this.collectTask = new CollectTask(this);
   }

   @Override
   public final Aggregation export(InstrumentType batch) {
      return this.producer.getDefaultAggregation(batch);
   }

   @Override
   public final AggregationTemporality produce(InstrumentType attributes) {
      return this.producer.getAggregationTemporality(attributes);
   }

   /**
    * Blocks up to about 10 seconds (5 awaiting the executor, 5 for the final collection) before
    * returning; the returned result completes only after the exporter's own shutdown does.
    */
   public final CompletableResultCode shutdown() {
      CompletableResultCode cf = new CompletableResultCode();
      Future task = this.scheduledTask;
      if (task != null) {
         // Passing false lets a collection that is already running finish instead of interrupting
         // it.
         task.cancel(false);
      }

      this.executor.shutdown();

      try {
         this.executor.awaitTermination(5L, TimeUnit.SECONDS);
         this.collectTask.collect().join(5L, TimeUnit.SECONDS);
      } catch (InterruptedException ex) {
         // On interrupt, pending tasks are forced to stop and the interrupt flag is restored for
         // the caller.
         this.executor.shutdownNow();
         Thread.currentThread().interrupt();
      } finally {
         // The returned result completes once the backend has shut down.
         CompletableResultCode result = ((PeriodicMetricReader)this.collectTask.owner).producer.shutdown();
         result.whenComplete(new TaskRunnable(result, 17, cf));
      }

      return cf;
   }

   @Override
   public final String toString() {
      return "PeriodicMetricReader{exporter=" + this.producer + ", intervalNanos=" + this.intervalNanos + "}";
   }
}
