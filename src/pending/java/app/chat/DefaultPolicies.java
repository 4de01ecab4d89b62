package app.chat;

/**
 * Holds one shared policy built once when the class loads.
 */
public abstract class DefaultPolicies {
   public static final W0.d_2 DEFAULT_POLICY;

   static {
      PolicyContentLambda content = PolicyContentLambda.POLICY_CONTENT;
      DEFAULT_POLICY = new W0.d_2(content, false, -453051576);
   }
}
