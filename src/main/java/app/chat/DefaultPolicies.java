/*
 * Holds one shared composable lambda. It is built once at class load from
 * PolicyContentLambda.POLICY_CONTENT, with a fixed integer key and false passed as the tracked
 * flag.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class DefaultPolicies {
   public static final ComposableLambdaImpl DEFAULT_POLICY;

   static {
      PolicyContentLambda content = PolicyContentLambda.POLICY_CONTENT;
      DEFAULT_POLICY = new ComposableLambdaImpl(-453051576, false, content);
   }
}
