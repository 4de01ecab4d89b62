/*
 * Computes 32-bit Murmur3 hashes with seed 1526958062, over a byte array or a string. Both paths
 * mix 4-byte little-endian blocks into h1 with mixK1, fold the leftover bytes in, then call finish
 * with the total byte count. For UTF-8, hashString encodes characters on the fly instead of
 * building a byte array, and falls back to hashBytes for other charsets or an unpaired surrogate.
 */
package util.hash;

import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * <p>32-bit Murmur3 hash function with a fixed seed.</p>
 *
 */
public final class Murmur3HashFunction implements Serializable {
   /**
    * C1 and C2 are set only in the last static block, so mixK1 must not run during the earlier
    * static initialization or it multiplies by 0.
    */
   private static final int C1;
   private static final int C2;

   /**
    * Mixes the length into h, then avalanches so each input bit affects every output bit. Example:
    * an empty array reaches here with the seed and 0.
    */
   public static IntHash finish(int h, int data) {
      h ^= data;

      h ^= h >>> 16;
      h *= 0x85ebca6b;
      h ^= h >>> 13;
      h *= 0xc2b2ae35;
      h ^= h >>> 16;
      return new IntHash(h);
   }

   /**
    * Scrambles one block before it meets h1: multiply, rotate left 15, multiply. mixK1(0) is 0, so
    * an empty tail leaves h1 unchanged.
    */
   public static int mixK1(int k1) {
      k1 *= C1;
      k1 = Integer.rotateLeft(k1, 15);
      k1 *= C2;
      return k1;
   }

   public static final Charset UTF_8;

   static {
      // Touches the shared instance so that Hashing is initialized first.
      Murmur3HashFunction shared = Hashing.MURMUR3_32;
      // hashString compares against this to choose its fast path.
      UTF_8 = Charset.forName("UTF-8");
   }

   public Murmur3HashFunction() {
   }

   /**
    * Murmur3 over the whole array: 4-byte little-endian blocks, then the 0 to 3 tail bytes.
    */
   public static IntHash hashBytes(byte[] bytes) {
      // Example: bytes {1,2,3,4} form the block 0x04030201; bytes {1,2} leave no block and a tail
      // of 0x0201.
      int h1 = 1526958062;
      int index = 0;
      for(; index + 4 <= bytes.length; index += 4) {
         // The top byte needs no mask: shifting by 24 discards its sign-extension bits.
         h1 = Integer.rotateLeft(h1 ^ mixK1(bytes[index] & 255 | (bytes[index + 1] & 255) << 8
               | (bytes[index + 2] & 255) << 16 | bytes[index + 3] << 24), 13) * 5 + -430675100;
      }

      int tail = 0;
      for(int shift = 0; index < bytes.length; ++index, shift += 8) {
         // Tail bytes pack little-endian too, each 8 bits above the previous.
         tail ^= (bytes[index] & 255) << shift;
      }

      return finish(mixK1(tail) ^ h1, bytes.length);
   }

   public final IntHash hashString(String input, Charset charset) {
      // The fast path encodes each char straight into the hash; any other charset goes through
      // getBytes.
      if(UTF_8.equals(charset)) {
         int length = input.length();
         int shift = 0;
         int h1 = 1526958062;
         int index = 0;
         int byteCount = 0;

         while(true) {
            int chunkEnd = index + 4;
            if(chunkEnd > length) {
               break;
            }

            char b1 = input.charAt(index);
            char b2 = input.charAt(index + 1);
            char b3 = input.charAt(index + 2);
            char b4 = input.charAt(index + 3);
            // A non-ASCII char ends the block loop; the rest of the string goes through the
            // per-character encoder below.
            if(b1 >= 128 || b2 >= 128 || b3 >= 128 || b4 >= 128) {
               break;
            }

            // ASCII chars are their own UTF-8 bytes, so four of them form one little-endian block
            // with b1 lowest.
            h1 = Integer.rotateLeft(h1 ^ mixK1(b2 << 8 | b1 | b3 << 16 | b4 << 24), 13) * 5 + -430675100;
            byteCount += 4;
            index = chunkEnd;
         }

         // A long holds pending encoded bytes, so bytes past a 32-bit block boundary are kept for
         // the next block.
         long buffer = 0L;

         for(; index < length; ++index) {
            char current = input.charAt(index);
            if(current < 128) {
               buffer |= (long) current << shift;
               shift += 8;
               ++byteCount;
            } else if(current < 2048) {
               // Two-byte form: lead byte 0xC0 plus the top five bits, then a continuation byte,
               // lowest byte first.
               buffer |= (long) ((current & 63 | 128) << 8 | (current >>> 6 | 960) & 255) << shift;
               shift += 16;
               byteCount += 2;
            } else if(current >= '\ud800' && current <= '\udfff') {
               // For an unpaired surrogate codePointAt returns the char itself; such strings go
               // through getBytes, which decides their encoding.
               int codePoint = Character.codePointAt(input, index);
               if(codePoint == current) {
                  return hashBytes(input.toString().getBytes(charset));
               }

               // Skips the low surrogate, since the pair was read as one code point.
               ++index;
               buffer |= ((codePoint >>> 12 & 63 | 128L) << 8 | (codePoint >>> 18 | 240L) & 255L
                     | (codePoint >>> 6 & 63 | 128L) << 16 | (codePoint & 63 | 128L) << 24) << shift;
               byteCount += 4;
            } else {
               // Three-byte form: lead byte 0xE0 plus the top four bits, then two continuation
               // bytes.
               buffer |= (long) ((current & 63 | 128) << 16
                     | ((current >>> 12 | 480) & 255 | (current >>> 6 & 63 | 128) << 8)) << shift;
               shift += 24;
               byteCount += 3;
            }

            // At 32 pending bits the low word is a full block; the remainder shifts down to
            // continue.
            if(shift >= 32) {
               h1 = Integer.rotateLeft(h1 ^ mixK1((int) buffer), 13) * 5 + -430675100;

               buffer >>>= 32;
               shift -= 32;
            }
         }

         // Example: "ab" skips the block loop, buffers 0x6261 with byteCount 2 and finishes with
         // mixK1(0x6261) ^ seed.
         return finish(mixK1((int) buffer) ^ h1, byteCount);
      }

      return hashBytes(input.toString().getBytes(charset));
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      // Every instance uses the same seed, so any two are equal.
      if(other instanceof Murmur3HashFunction) {
         Murmur3HashFunction otherFunction = (Murmur3HashFunction)other;
         otherFunction.getClass();
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // Constant for all instances, matching equals.
      return Murmur3HashFunction.class.hashCode() ^ 1526958062;
   }

   @Override
   public final String toString() {
      return "Hashing.murmur3_32(1526958062)";
   }

   static {
      C1 = -862048943;
      C2 = 461845907;
   }
}
