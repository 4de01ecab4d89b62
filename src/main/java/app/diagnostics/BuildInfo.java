/*
 * Holds a crash build identifier and turns it, together with fixed build constants, into
 * crash-report metadata and a readable string.
 */
package app.diagnostics;

import app.bridge.StringFormatter;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import kotlin.collections.MapsKt;

public final class BuildInfo {
   public final String buildId;

   public BuildInfo(String buildId) {
      this.buildId = buildId;
   }

   @Override
   public final boolean equals(Object other) {
      // Equality rests on buildId alone, because every other build field is a literal.
      boolean same = true;
      if(this == other) {
         return true;
      } else {
         if(other instanceof BuildInfo) {
            BuildInfo info = (BuildInfo)other;
            boolean matches;
            if(this.buildId.equals(info.buildId)) {
               matches = same;
            } else {
               matches = false;
            }

            if(matches) {
               return same;
            }
         }

         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Folds the buildId hash with fixed constants standing in the other fields, so equal
      // buildIds always give equal hashes, consistent with equals.
      int partial = (this.buildId.hashCode() * 31 - 1665625846) * 31;
      return (((Integer.hashCode(76) + partial) * 31 + 530022616) * 31 + 751753871) * 31;
   }

   public final LinkedHashMap<String, String> toMetadataMap() {
      kotlin.Pair[] pairs = new kotlin.Pair[6];
      // Trimming keeps padding out of the report. For example, an id of "  " trims to empty and is
      // removed by the blank filter below.
      String trimmedId = kotlin.text.StringsKt.trim((CharSequence) this.buildId).toString();
      pairs[0] = new kotlin.Pair("build_id", trimmedId);
      pairs[1] = new kotlin.Pair("application_id", "com.acme.mobile");
      pairs[2] = new kotlin.Pair("version_code", String.valueOf(76));
      pairs[3] = new kotlin.Pair("distribution", "overseas");
      pairs[4] = new kotlin.Pair("git_commit", "3e721b3fda3ca6b03361de59efead6df3c61089c");
      // This value is empty, so the filter always drops it and the result has at most five
      // entries.
      pairs[5] = new kotlin.Pair("native_symbols_artifact_id", "");
      Map metadata = MapsKt.mapOf(pairs);
      // Keep only entries with a non-blank value.
      LinkedHashMap nonBlank = new LinkedHashMap();
      // mapOf preserves pair order, so the copied map keeps the declared key order. With a blank
      // id it holds the four constant entries only.
      for (Map.Entry entry : (Set<Map.Entry>) metadata.entrySet()) {
         if (!kotlin.text.StringsKt.isBlank((String) entry.getValue())) {
            nonBlank.put(entry.getKey(), entry.getValue());
         }
      }
      return nonBlank;
   }

   @Override
   public final String toString() {
      // Only buildId varies; the remaining fields repeat the constants used in toMetadataMap.
      return StringFormatter.concat("InternalCrashBuild(buildId=", this.buildId, ", applicationId=com.acme.mobile, versionCode=76, distribution=overseas, gitCommit=3e721b3fda3ca6b03361de59efead6df3c61089c, nativeSymbolsArtifactId=)");
   }
}
