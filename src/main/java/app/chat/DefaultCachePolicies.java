/*
 * Holds one shared composable lambda. It is built once at class load from
 * CacheContentLambda.CACHE_CONTENT, with a fixed integer key and false passed as the tracked flag.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class DefaultCachePolicies {
   public static final ComposableLambdaImpl defaultCache;

   static {
      CacheContentLambda content = CacheContentLambda.CACHE_CONTENT;
      defaultCache = new ComposableLambdaImpl(384634116, false, content);
   }
}
