/*
 * A single BiConsumer whose action is chosen by a kind number fixed at construction. The target is
 * cast to what that kind expects: a function reference, an attributes builder, a map of aggregator
 * handles, a log record builder, or an HTTP request builder.
 */
package app.diagnostics;

import app.bridge.DispatchingFunctionReference;
import okhttp3.Request;
import io.opentelemetry.api.common.AttributeKey;
import io.opentelemetry.api.common.Attributes;
import io.opentelemetry.api.common.AttributesBuilder;
import io.opentelemetry.sdk.metrics.internal.aggregator.AggregatorHandle;
import io.opentelemetry.api.logs.LogRecordBuilder;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class DispatchingConsumer implements BiConsumer {
   public final int kind;
   public final Object target;
   public DispatchingConsumer(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void accept(Object first, Object second) {
      // A target of the wrong type for its kind fails with ClassCastException on first use, not at
      // construction.
      switch(this.kind) {
      case 0:
         ((DispatchingFunctionReference)this.target).invoke(first, second);
         break;
      case 1:
         ((AttributesBuilder)this.target).put((AttributeKey)first, second);
         break;
      case 2:
         ConcurrentHashMap map = (ConcurrentHashMap)this.target;
         Attributes attributes = (Attributes)first;
         // Drops the map entry for these attributes when its handle has recorded nothing; handles
         // holding values stay.
         if(!((AggregatorHandle)second).hasRecordedValues()) {
            map.remove(attributes);
            break;
         }
         break;
      case 3:
         ((LogRecordBuilder)this.target).setAttribute((AttributeKey)first, second);
         break;
      case 4:
         ((DispatchingFunctionReference)this.target).invoke(first, second);
         break;
      // Any kind not listed, including negative ones, lands here.
      default: {
         Request.Builder container = (Request.Builder)this.target;
         // Adds each list value as its own header under the same name, so repeated header values
         // are all kept.
         String name = (String)first;
         ((List)second).forEach((Consumer<String>) value -> container.addHeader(name, value));
      }
      }

   }
}
