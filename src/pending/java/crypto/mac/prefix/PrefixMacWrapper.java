/*
 * Factory that turns a keyset into a PrefixMacInstance after checking output prefixes.
 * createPrimitive walks every entry list in the keyset's primitive map. For each entry whose key
 * is an SsoWebHost, the entry's identifier must equal the prefix that key declares.
 */
package crypto.mac.prefix;

import app.sellerel.SvgParser;
import crypto.api.KeysetEntry;
import crypto.api.MacPrimitive;
import com.google.crypto.tink.internal.PrimitiveFactory;
import crypto.encoding.OutputPrefix;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentMap;
import java.util.logging.Logger;

public final class PrefixMacWrapper implements PrimitiveFactory {
   public static final Logger LOGGER = Logger.getLogger(PrefixMacWrapper.class.getName());
   /**
    * Appended to the data for legacy-type entries in both computeMac and verifyMac.
    */
   public static final byte[] LEGACY_SUFFIX = new byte[]{0};
   public static final PrefixMacWrapper INSTANCE = new PrefixMacWrapper();

   @Override
   public final Class getPrimitiveClass() {
      return MacPrimitive.class;
   }

   @Override
   public final Object createPrimitive(SvgParser keysetHandle) throws GeneralSecurityException {
      Iterator listIterator = ((ConcurrentMap)keysetHandle.primitives).values().iterator();

      while(listIterator.hasNext()) {
         List<KeysetEntry> entries = (List)listIterator.next();
         Iterator entryIterator = entries.iterator();

         while(entryIterator.hasNext()) {
            KeysetEntry entry = (KeysetEntry)entryIterator.next();
            if (entry.key instanceof SsoWebHost) {
               SsoWebHost parameters = (SsoWebHost)entry.key;
               OutputPrefix prefix = OutputPrefix.copyFrom(entry.identifier == null ? null : Arrays.copyOf(entry.identifier, entry.identifier.length));
               // A mismatch aborts creation before any instance exists; entries with other key
               // types are not checked, and an empty map passes.
               if (!prefix.equals(parameters.getOutputPrefix())) {
                  throw new GeneralSecurityException("Mac Key with parameters " + String.valueOf(parameters.getParameters()) + " has wrong output prefix (" + String.valueOf(parameters.getOutputPrefix()) + ") instead of (" + String.valueOf(prefix) + ")");
               }
            }
         }
      }

      return new PrefixMacInstance(keysetHandle);
   }

   @Override
   public final Class getKeyPrimitiveClass() {
      return MacPrimitive.class;
   }
}
