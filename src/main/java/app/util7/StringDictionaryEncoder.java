package app.util7;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Translates a string into an index of an internal dictionary, or writes it inline into the
 * output. Strings are stored in a dictionary indexed by insertion count.
 * If a string already exists in the dictionary, its index will be sent instead. If an
 * encoded string is longer than either 256 (if shortString = false) or 1024 (if shortString =
 * true), a type 3 (length-input) TLV will be encoded into the data bytes. If adding a new string
 * pushes the total size of the dictionary over 32k, a type 3 (length-input) TLV will be encoded.
 */
public abstract class StringDictionaryEncoder {

    public final static HashMap dictionary = new HashMap();
    public static int totalDictionarySize;
    public static int dictionaryCount;

    public static synchronized void reset() {
        dictionary.clear();
        totalDictionarySize = 0;
        dictionaryCount = 0;
    }

    /**
     * An empty or null key writes only a type 3 header with size 0. Keys over the length limit, or
     * that would take the dictionary past 32768, are written inline as type 3 and never added.
     * Limits count chars, while written sizes count bytes in the default charset.
     */
    public static synchronized byte[] encodeString(String key, boolean shortString) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        boolean isKeyInDictionary = false;

        if(!TextUtils.isEmpty(key)) {
            if((shortString ? key.length() > 1024 : key.length() > 256)
                    || totalDictionarySize + key.length() > 32768) {
                // Set here means the key is written inline as type 3.
                isKeyInDictionary = true;
            }
        } else {
            os.write(encodeHeader(3, 0));
            isKeyInDictionary = true;
        }

        if(!isKeyInDictionary) {
            // Dictionary values are decimal index strings. A miss gives null, parsing fails and
            // retval stays -1.
            String dictionaryCountString = (String)dictionary.get(key);
            int retval = -1;

            try {
                retval = Integer.parseInt(dictionaryCountString);
            } catch (Exception ex) {
            }

            if(retval >= 0) {
                os.write(encodeHeader(1, retval));
            } else {
                // Indices follow first-seen order since the last reset. The first occurrence goes
                // out as type 2 with its bytes, and later ones as type 1 with the index.
                addToDictionary(key);
                os.write(encodeHeader(2, key.getBytes().length));
                os.write(key.getBytes());
            }
        } else if(!TextUtils.isEmpty(key)) {
            os.write(encodeHeader(3, key.getBytes().length));
            os.write(key.getBytes());
        }

        byte[] bytes = os.toByteArray();

        try {
            os.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return bytes;
    }

    // The first byte carries the type's marker bit and the value; larger values continue in 7-bit groups.
    public static byte[] encodeHeader(int type, int sizeOrIndex) {
        // Type 1 uses marker 0x80 and values below 127, type 2 uses 0x40 and 63, type 3 uses 0x20
        // and 31. Type 2 with 5 gives 0x45. Type 1 with 200 gives 0xFF then 73. Type 3 with 300
        // gives 0x3F, 0x8D, 0x02.
        int specifierByte = 1 << 8 - type;
        int maxFragment = specifierByte - 1;
        if(sizeOrIndex < maxFragment) {
            return new byte[]{(byte)(specifierByte | sizeOrIndex & 255)};
        } else {
            byte[] headerFragments = new byte[5];
            headerFragments[0] = (byte)((maxFragment | specifierByte) & 255);
            sizeOrIndex = sizeOrIndex - maxFragment;

            int i;
            for(i = 1; sizeOrIndex >= 128; ++i) {
                headerFragments[i] = (byte)((sizeOrIndex % 128 | 128) & 255);
                sizeOrIndex /= 128;
            }

            headerFragments[i] = (byte)(sizeOrIndex & 127);
            return AppInfoUtil.copyOfRange(0, headerFragments, i + 1);
        }
    }

    /**
     * Called only on a miss, so each key gets one index. Size grows by the char count, matching
     * the check in encodeString.
     */
    public static synchronized void addToDictionary(String key) {
        dictionary.put(key, dictionaryCount + "");
        totalDictionarySize += key.length();
        ++dictionaryCount;
    }
}
