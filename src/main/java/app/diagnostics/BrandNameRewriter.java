/*
 * Rewrites the brand name in user-facing text, either adding a " CN" suffix or stripping it back
 * to the plain form. A flag from the endpoint configuration check picks the direction. Text under
 * a fixed set of keys is left untouched.
 */
package app.diagnostics;

import app.auth3.EndpointConfig;

import java.util.Set;
import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.text.Regex;

public final class BrandNameRewriter {
   public static final Set SKIP_REWRITE_KEYS = ArraysKt.toSet(new String[]{"startup_authorization.message", "password_login.alnevio_privacy", "password_login.alnevio_user_agreement", "auth.agree_prefix", "auth.terms_alert_description", "new_task.landing.alnevio_help_placeholder", "qbot.settings_device_disconnected"});
   public static final Regex workBrandRegex;
   public static final Regex brandRegex;
   public static final Regex workBrandCnRegex;
   public static final Regex brandCnRegex;

   static {
      // The lookahead stops a name that already carries " CN" from being suffixed twice. The word
      // boundaries keep the plain-brand pattern from matching inside the work-brand name.
      workBrandRegex = new Regex("\\bAcmeWork\\b(?! CN)");
      brandRegex = new Regex("\\bAcme\\b(?! CN)");
      workBrandCnRegex = new Regex("\\bAcmeWork CN\\b");
      brandCnRegex = new Regex("\\bAcme CN\\b");
   }

   public static String rewriteBrandName(int mask, String text, String key) {
      // Bit value 2 in the mask discards the key, so the text is rewritten without the skip-list
      // check.
      if((mask & 2) != 0) {
         key = null;
      }

      Object outcome;
      try {
         EndpointConfig.INSTANCE.checkInitialized();
         outcome = Boolean.FALSE;
      } catch (Throwable error) {
         outcome = ResultKt.createFailure(error);
      }

      Boolean fallback = Boolean.FALSE;
      boolean useCnBrand = (Boolean) (outcome instanceof Failure ? fallback : outcome);

      // The substring test is case-sensitive and avoids running the regexes on text that cannot
      // match.
      if((key == null || !SKIP_REWRITE_KEYS.contains(key)) && kotlin.text.StringsKt.contains(text, "Acme", false)) {
         if(useCnBrand) {
            // The work-brand name is handled before the plain one; each step feeds the next as one
            // chain of replacements.
            String partial = workBrandRegex.replace(text, "AcmeWork CN");
            text = brandRegex.replace(partial, "Acme CN");
         } else {
            String partial = workBrandCnRegex.replace(text, "AcmeWork");
            text = brandCnRegex.replace(partial, "Acme");
         }
      }

      return text;
   }
}
