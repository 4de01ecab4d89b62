/*
 * Base for 32-bit hash values: equality, hashCode and toString all read the int held by the
 * IntHash subclass. toString prints the four bytes least significant first, each as two lowercase
 * hex digits.
 */
package util.hash;

/**
 * <p>Abstract base implementation for hash code types.</p>
 *
 */
public abstract class AbstractIntHash {
   public static final char[] HEX_DIGITS;

   static {
      HEX_DIGITS = "0123456789abcdef".toCharArray();
   }

   public AbstractIntHash() {
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if(other instanceof AbstractIntHash) {
         AbstractIntHash otherHash = (AbstractIntHash)other;
         otherHash.getClass();
         // The casts assume every instance is an IntHash; two hashes are equal exactly when their
         // ints match.
         if(((IntHash)this).value == ((IntHash)otherHash).value) {
            result = true;
            return result;
         }
      }

      result = false;
      return result;
   }

   @Override
   public final int hashCode() {
      // The stored hash is itself the hash code.
      return ((IntHash)this).value;
   }

   @Override
   public final String toString() {
      int value = ((IntHash)this).value;
      byte[] bytes = new byte[4];
      // Example: value 0x12345678 gives bytes 78 56 34 12 and prints "78563412".
      bytes[0] = (byte)value;
      bytes[1] = (byte)((int)((long)value >> 8));
      bytes[2] = (byte)((int)((long)value >> 16));
      bytes[3] = (byte)((int)((long)value >> 24));
      StringBuilder builder = new StringBuilder(2 * 4);
      int count = bytes.length;

      for(int index = 0; index < count; ++index) {
         byte current = bytes[index];
         // Masking with 15 after the shift turns the sign-extended byte into one hex digit, so
         // byte -1 prints "ff".
         builder.append(HEX_DIGITS[current >> 4 & 15]).append(HEX_DIGITS[current & 15]);
      }

      return builder.toString();
   }

   public AbstractIntHash(int ignored) {
   }
}
