/*
 * Computes and verifies MAC tags across a keyset. Computing uses the primary entry and prepends
 * its identifier. Verifying splits off a 5-byte prefix, tries every entry with that prefix, then
 * falls back to entries with the raw prefix. Legacy-type entries sign the data with
 * PrefixMacWrapper's one-byte suffix appended. The constructor fixes both monitors to the no-op
 * pool.
 */
package crypto.mac.prefix;

import app.executor.MediaTypeParser;
import app.common.NoopPool;
import app.sellerel.SvgParser;
import app.monitor.Monitor;
import app.monitor.MonitorHolder;
import app.monitor.MonitorRegistry;
import app.window.WindowLoadBlock;
import crypto.api.KeyPrefixes;
import crypto.api.KeysetEntry;
import crypto.api.MacPrimitive;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class PrefixMacInstance implements MacPrimitive {
   public final SvgParser keysetHandle;
   public final NoopPool computeMonitor;
   public final NoopPool verifyMonitor;

   public PrefixMacInstance(SvgParser keysetHandle) {
      this.keysetHandle = keysetHandle;
      // With an empty list in the keyset info, the no-op pool is used directly and the global
      // monitor is never consulted.
      if (((G7.a_2)this.keysetHandle.info).a.isEmpty()) {
         NoopPool instance = MonitorRegistry.NOOP;
         this.computeMonitor = instance;
         this.verifyMonitor = instance;
      } else {
         // The registered monitor is resolved, but both monitors stay the no-op one.
         Monitor registered = (Monitor)MonitorHolder.GLOBAL.current.get();
         Monitor monitor = registered == null ? MonitorHolder.DEFAULT : registered;
         MonitorRegistry.getKeysetInfo(keysetHandle);
         monitor.getClass();
         NoopPool instance = MonitorRegistry.NOOP;
         this.computeMonitor = instance;
         this.verifyMonitor = instance;
      }

   }

   @Override
   public final byte[] computeMac(byte[] data) throws GeneralSecurityException {
      // Legacy keys compute the MAC over the data followed by a zero byte.
      byte[] output = ((KeysetEntry)this.keysetHandle.primary).outputPrefixType.equals(WindowLoadBlock.LEGACY) ? MediaTypeParser.concatBytes(data, PrefixMacWrapper.LEGACY_SUFFIX) : data;

      try {
         // The identifier is copied before use; a null identifier passes null as the prefix.
         byte[] prefix = ((KeysetEntry)this.keysetHandle.primary).identifier == null ? null : Arrays.copyOf(((KeysetEntry)this.keysetHandle.primary).identifier, ((KeysetEntry)this.keysetHandle.primary).identifier.length);
         // With a 5-byte identifier and a 32-byte MAC the tag is 37 bytes, prefix first and MAC
         // after.
         byte[] result = MediaTypeParser.concatBytes(prefix, ((MacPrimitive)((KeysetEntry)this.keysetHandle.primary).primitive).computeMac(output));
         int i = ((KeysetEntry)this.keysetHandle.primary).keyId;
         this.computeMonitor.getClass();
         return result;
      } catch (GeneralSecurityException ex) {
         this.computeMonitor.getClass();
         throw ex;
      }
   }

   /**
    * Returns normally if any matching key verifies the tag; throws GeneralSecurityException when
    * the tag has 5 or fewer bytes or no key accepts it.
    */
   @Override
   public final void verifyMac(byte[] mac, byte[] data) throws GeneralSecurityException {
      // A tag carries a 5-byte key prefix in front of the MAC itself.
      if (mac.length <= 5) {
         this.verifyMonitor.getClass();
         throw new GeneralSecurityException("tag too short");
      } else {
         // For a 37-byte tag, bytes 0–4 select candidate keys and bytes 5–36 are the 32-byte MAC
         // handed to each one.
         byte[] prefix = Arrays.copyOf(mac, 5);
         byte[] MacNoPrefix = Arrays.copyOfRange(mac, 5, mac.length);
         List<KeysetEntry> entries = (List<KeysetEntry>)this.keysetHandle.entriesWithPrefix(prefix);
         Iterator iterator = entries.iterator();

         while(iterator.hasNext()) {
            KeysetEntry entry = (KeysetEntry)iterator.next();
            // Each candidate decides on its own whether the suffix is appended, so legacy and
            // non-legacy keys that share a prefix are both tried.
            byte[] output = entry.outputPrefixType.equals(WindowLoadBlock.LEGACY) ? MediaTypeParser.concatBytes(data, PrefixMacWrapper.LEGACY_SUFFIX) : data;

            try {
               ((MacPrimitive)entry.primitive).verifyMac(MacNoPrefix, output);
               this.verifyMonitor.getClass();
               return;
            } catch (GeneralSecurityException ex) {
               // A failed candidate is logged and the loop moves on; the first success returns.
               PrefixMacWrapper.LOGGER.info("tag prefix matches a key, but cannot verify: " + String.valueOf(ex));
            }
         }

         // Fall back to keys without an output prefix.
         entries = (List<KeysetEntry>)this.keysetHandle.entriesWithPrefix(KeyPrefixes.RAW_PREFIX);
         iterator = entries.iterator();

         while(iterator.hasNext()) {
            KeysetEntry entry = (KeysetEntry)iterator.next();

            try {
               ((MacPrimitive)entry.primitive).verifyMac(mac, data);
               this.verifyMonitor.getClass();
               return;
            } catch (GeneralSecurityException ex) {
            }
         }

         this.verifyMonitor.getClass();
         throw new GeneralSecurityException("invalid MAC");
      }
   }
}
