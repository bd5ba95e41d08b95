/*
 * Converts between bytes and standard padded Base64 text with two lookup tables. A static
 * initialiser fills both tables before any call. decode first compacts whitespace out of a copy of
 * the input. It then turns every four characters into three bytes, and only the final group may
 * carry '=' padding. Malformed input makes decode return null. encode packs each three bytes into
 * four characters, then emits one or two leftover bytes with padding.
 */
package com.sellelin.destiny.utils;

// Base64 encoder/decoder with the standard alphabet and '=' padding
public final class SerialCodec {
   private static char PAD_CHAR = '=';
   private static byte[] DECODE_TABLE = new byte[128];
   private static char[] ENCODE_TABLE = new char[64];

   static {
      for (int i = 0; i < 128; i++) {
         // -1 marks characters outside the alphabet. '=' also keeps -1, so isValidBase64Char
         // rejects it and only isPadding recognises it.
         DECODE_TABLE[i] = -1;
      }

      // 'A'..'Z' (65..90) map to 0..25; for example 'C' (67) becomes 2.
      for (int i = 90; i >= 65; i--) {
         DECODE_TABLE[i] = (byte)(i - 65);
      }

      // 'a'..'z' map to 26..51; for example 'z' (122) becomes 51.
      for (int i = 122; i >= 97; i--) {
         DECODE_TABLE[i] = (byte)(i - 97 + 26);
      }

      // '0'..'9' map to 52..61.
      for (int i = 57; i >= 48; i--) {
         DECODE_TABLE[i] = (byte)(i - 48 + 52);
      }

      DECODE_TABLE[43] = 62;
      DECODE_TABLE[47] = 63;

      // ENCODE_TABLE is the exact inverse of the ranges above, indexed by 6-bit value.
      for (int i = 0; i <= 25; i++) {
         ENCODE_TABLE[i] = (char)(i + 65);
      }

      for (int i = 26, offset = 0; i <= 51; i++, offset++) {
         ENCODE_TABLE[i] = (char)(offset + 97);
      }

      for (int i = 52, offset = 0; i <= 61; i++, offset++) {
         ENCODE_TABLE[i] = (char)(offset + 48);
      }

      ENCODE_TABLE[62] = '+';
      ENCODE_TABLE[63] = '/';
   }

   /**
    * Returns null for null input, for a length that is not a multiple of 4 once whitespace is
    * removed, for any character outside the alphabet, and for padding whose preceding bits are not
    * zero.
    */
   public static byte[] decode(String data) {
      byte[] result = null;
      if (data == null) {
         return null;
      }

      // toCharArray gives a fresh array, so the in-place compaction below never touches the
      // caller's string.
      char[] chars = data.toCharArray();
      int length = removeWhitespace(chars);
      // For example, "TWE" has 3 characters and is rejected.
      if (length % 4 != 0) {
         return null;
      }

      int quads = length / 4;
      // An empty or whitespace-only string decodes to an empty array.
      if (quads == 0) {
         return new byte[0];
      }

      // Sized for three bytes per group, and copied into a shorter array later if the last group
      // is padded.
      byte[] decoded = new byte[quads * 3];
      int quad = 0;
      int charIndex = 0;
      int byteIndex = 0;
      // Stops one group early, because only the final group may contain '='.
      for (; quad < quads - 1; quad++) {
         char c1 = chars[charIndex++];
         if (!isValidBase64Char(c1)) {
            return null;
         }

         char c2 = chars[charIndex++];
         if (!isValidBase64Char(c2)) {
            return null;
         }

         char c3 = chars[charIndex++];
         if (!isValidBase64Char(c3)) {
            return null;
         }

         char c4 = chars[charIndex++];
         if (!isValidBase64Char(c4)) {
            return null;
         }

         byte b1 = DECODE_TABLE[c1];
         byte b2 = DECODE_TABLE[c2];
         byte b3 = DECODE_TABLE[c3];
         byte b4 = DECODE_TABLE[c4];
         // Four 6-bit values give 24 bits, split into three bytes. For "TWFu" (19, 22, 5, 46) the
         // bytes are 76|1 = 77, 6<<4|1 = 97 and 5<<6|46 = 366, which is 110 once cast to a byte.
         // That is "Man".
         decoded[byteIndex++] = (byte)(b1 << 2 | b2 >> 4);
         decoded[byteIndex++] = (byte)((b2 & 15) << 4 | b3 >> 2 & 15);
         decoded[byteIndex++] = (byte)(b3 << 6 | b4);
      }

      // the last quad may end with padding
      char c1 = chars[charIndex++];
      // If the first or second character is invalid (including '='), nothing below runs and the
      // null result is returned.
      if (isValidBase64Char(c1)) {
         char c2 = chars[charIndex++];
         if (isValidBase64Char(c2)) {
            byte b1 = DECODE_TABLE[c1];
            byte b2 = DECODE_TABLE[c2];
            char c3 = chars[charIndex];
            char c4 = chars[charIndex + 1];
            if (isValidBase64Char(c3) && isValidBase64Char(c4)) {
               byte b3 = DECODE_TABLE[c3];
               byte b4 = DECODE_TABLE[c4];
               decoded[byteIndex] = (byte)(b1 << 2 | b2 >> 4);
               decoded[byteIndex + 1] = (byte)((b2 & 15) << 4 | b3 >> 2 & 15);
               decoded[byteIndex + 2] = (byte)(b4 | b3 << 6);
               return decoded;
            }

            // "xx==" carries one byte. The low 4 bits of the second character must be zero, so
            // "TQ==" (19, 16) gives 77 and "TR==" is rejected.
            if (isPadding(c3) && isPadding(c4)) {
               if ((b2 & 15) != 0) {
                  return null;
               }

               // After the loop, quad equals quads − 1 and byteIndex equals quad * 3. This makes
               // the new single byte the last element.
               int copied = quad * 3;
               byte[] trimmed = new byte[copied + 1];
               System.arraycopy(decoded, 0, trimmed, 0, copied);
               trimmed[byteIndex] = (byte)(b1 << 2 | b2 >> 4);
               return trimmed;
            }

            // "xxx=" carries two bytes, and the low 2 bits of the third character must be zero.
            // For example, "TWE=" (19, 22, 4) gives 77 and 97.
            if (!isPadding(c3) && isPadding(c4)) {
               byte b3 = DECODE_TABLE[c3];
               if ((b3 & 3) != 0) {
                  return null;
               }

               int copied = quad * 3;
               result = new byte[copied + 2];
               System.arraycopy(decoded, 0, result, 0, copied);
               result[byteIndex] = (byte)(b1 << 2 | b2 >> 4);
               result[byteIndex + 1] = (byte)(b3 >> 2 & 15 | (b2 & 15) << 4);
            }
         }
      }

      // Any other pattern in the last group, such as "x=x=" or "=" in the third place only, leaves
      // result null.
      return result;
   }

   /**
    * Returns null for null input and "" for an empty array.
    */
   public static String encode(byte[] data) {
      if (data == null) {
         return null;
      }

      int bits = data.length * 8;
      if (bits == 0) {
         return "";
      }

      // The remainder is 0, 8 or 16 bits, meaning no leftover, one leftover or two leftover bytes.
      // For example, 4 bytes are 32 bits, which gives 1 full group plus 8 leftover bits and an
      // 8-character output.
      int remainder = bits % 24;
      int triplets = bits / 24;
      char[] encoded = new char[(remainder != 0 ? triplets + 1 : triplets) * 4];
      int triplet = 0;
      int dataIndex = 0;
      int charIndex = 0;
      while (triplet < triplets) {
         byte b1 = data[dataIndex++];
         byte b2 = data[dataIndex++];
         byte b3 = data[dataIndex++];
         byte low2 = (byte)(b2 & 15);
         byte low1 = (byte)(b1 & 3);
         // Java's >> copies the sign bit into the top of a negative byte. The XOR masks 192, 240
         // and 252 clear those copied bits. For example, byte -1 >> 2 ^ 192 yields 63.
         byte high1 = (byte)((b1 & -128) == 0 ? b1 >> 2 : b1 >> 2 ^ 192);
         byte high2 = (byte)((b2 & -128) == 0 ? b2 >> 4 : b2 >> 4 ^ 240);
         byte high3 = (byte)((b3 & -128) == 0 ? b3 >> 6 : b3 >> 6 ^ 252);
         encoded[charIndex++] = ENCODE_TABLE[high1];
         // The second character combines the low 2 bits of b1 with the high 4 bits of b2.
         encoded[charIndex++] = ENCODE_TABLE[low1 << 4 | high2];
         encoded[charIndex++] = ENCODE_TABLE[low2 << 2 | high3];
         encoded[charIndex++] = ENCODE_TABLE[b3 & 63];
         triplet++;
      }

      if (remainder == 8) {
         byte b1 = data[dataIndex];
         byte low1 = (byte)(b1 & 3);
         byte high1 = (byte)((b1 & -128) == 0 ? b1 >> 2 : b1 >> 2 ^ 192);
         encoded[charIndex++] = ENCODE_TABLE[high1];
         // The zero bits below low1 satisfy the check that decode applies to "xx==".
         encoded[charIndex++] = ENCODE_TABLE[low1 << 4];
         // The chained assignment fills both trailing positions with '='.
         encoded[charIndex + 1] = encoded[charIndex] = PAD_CHAR;
      } else if (remainder == 16) {
         byte b1 = data[dataIndex];
         byte b2 = data[dataIndex + 1];
         byte low2 = (byte)(b2 & 15);
         byte low1 = (byte)(b1 & 3);
         byte high1 = (byte)((b1 & -128) == 0 ? b1 >> 2 : b1 >> 2 ^ 192);
         byte high2 = (byte)((b2 & -128) == 0 ? b2 >> 4 : b2 >> 4 ^ 240);
         encoded[charIndex++] = ENCODE_TABLE[high1];
         encoded[charIndex++] = ENCODE_TABLE[high2 | low1 << 4];
         // Shifting low2 by 2 leaves the bottom two bits zero, matching the "xxx=" check in
         // decode.
         encoded[charIndex] = ENCODE_TABLE[low2 << 2];
         encoded[charIndex + 1] = PAD_CHAR;
      }

      return new String(encoded);
   }

   private static boolean isValidBase64Char(char c) {
      // Checking c < 128 first keeps non-ASCII characters from indexing past the 128-entry table.
      return c < 128 && DECODE_TABLE[c] != -1;
   }

   private static boolean isPadding(char c) {
      return c == PAD_CHAR;
   }

   // compacts the array in place and returns the count of non-whitespace chars
   private static int removeWhitespace(char[] chars) {
      // Characters after the returned count are left unchanged, and decode never reads them.
      if (chars == null) {
         return 0;
      }

      int length = chars.length;
      int count = 0;
      for (int i = 0; i < length; i++) {
         if (!isWhitespace(chars[i])) {
            chars[count] = chars[i];
            count++;
         }
      }

      return count;
   }

   private static boolean isWhitespace(char c) {
      // Only space, CR, LF and tab count as whitespace; any other control character fails
      // validation later.
      return c == ' ' || c == '\r' || c == '\n' || c == '\t';
   }
}
