/*
 * Builds four lookup tables, each an int array indexed by enum ordinal. They cover ResolveState,
 * TaskProduct, BootstrapState and EnvironmentType, and map each listed constant to a case number
 * counting from 1 in the listed order. A switch over one of these enums can look up a constant's
 * ordinal and branch on the small number. All four tables are filled once in the static
 * initializer and shared by every reader.
 */
package app.chat;

import app.model.EnvironmentType;

public abstract class EnumSwitchMaps4 {
   public static final int[] $SwitchMap$app$chat$ResolutionState;
   public static final int[] $SwitchMap$app$chat$ClientKind;
   public static final int[] $SwitchMap$app$chat$BootstrapOutcome;
   public static final int[] $SwitchMap$app$model$AgentHost;

   static {
      // The array length equals the enum's constant count when this class loads. Any constant not
      // listed keeps 0, a value no case uses.
      int[] resolutionOrdinals = new int[ResolveState.values().length];
      // Each store is in its own try block. If a listed constant is missing at run time, the
      // NoSuchFieldError leaves only that slot at 0 and the remaining entries are still filled.
      try {
         resolutionOrdinals[ResolveState.READY.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         resolutionOrdinals[ResolveState.UNRESOLVED.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         resolutionOrdinals[ResolveState.UNAVAILABLE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         // For example, whatever ordinal OFFLINE has, the slot at that index holds 4.
         resolutionOrdinals[ResolveState.OFFLINE.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$app$chat$ResolutionState = resolutionOrdinals;
      int[] clientOrdinals = new int[TaskProduct.values().length];
      try {
         clientOrdinals[TaskProduct.CLOUD.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         clientOrdinals[TaskProduct.DESKTOP.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         clientOrdinals[TaskProduct.EDITOR_AGENT.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         clientOrdinals[TaskProduct.CLI.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$app$chat$ClientKind = clientOrdinals;
      // BootstrapState gets case numbers 1 to 4, in the order NONE, BOOTSTRAP_DEFERRED,
      // BOOTSTRAP_APPLIED, TARGET_UNAVAILABLE.
      int[] bootstrapOrdinals = new int[BootstrapState.values().length];
      try {
         bootstrapOrdinals[BootstrapState.NONE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         bootstrapOrdinals[BootstrapState.BOOTSTRAP_DEFERRED.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         bootstrapOrdinals[BootstrapState.BOOTSTRAP_APPLIED.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         bootstrapOrdinals[BootstrapState.TARGET_UNAVAILABLE.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$app$chat$BootstrapOutcome = bootstrapOrdinals;
      // This is the only table with five case numbers, 1 to 5, given in the order listed below.
      int[] hostOrdinals = new int[EnvironmentType.values().length];
      try {
         hostOrdinals[EnvironmentType.CLOUD.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         hostOrdinals[EnvironmentType.IDE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         hostOrdinals[EnvironmentType.EDITOR_AGENT.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         hostOrdinals[EnvironmentType.ALNEVIO.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         hostOrdinals[EnvironmentType.BRIDGE.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$app$model$AgentHost = hostOrdinals;
   }
}
