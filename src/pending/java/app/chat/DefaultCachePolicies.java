package app.chat;

/**
 * Cache content holder, built once when the class loads.
 */
public abstract class DefaultCachePolicies {
   public static final W0.d_2 defaultCache;

   static {
      CacheContentLambda content = CacheContentLambda.CACHE_CONTENT;
      defaultCache = new W0.d_2(content, false, 384634116);
   }
}
