/*
 * Converts between byte arrays, hex text, printable text, bit arrays and integers, and builds and
 * reads simple BER-TLV structures. The helpers chain together: string parsers fill a byte array
 * and then hand it to hexBytetoHexString, hexBytetoPrintableString or hexBytetoAsciiString to
 * render the result. GetBerLen and GetLenOfBerLen produce and read the same one-, two- and
 * three-byte length forms that asn1BerTlvDecoder and parseGenerateKeyPairResponse step over. All
 * methods are static, and the only shared state is the hexStrings table, which decode fills once
 * when the class loads.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions;

import java.util.Arrays;

public class Conversions {
	public static boolean loopFlag;
	private static final String[] hexStrings = { decode("T\u0011"), decode("T\u0011"), decode("T\u0011") };
	
	// Sinif yuklenirken XOR ile saklanmis dizgeleri cozer
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key is picked by position modulo 5, so the same five keys repeat along the
			// string, and each character is XORed with its key.
			switch (i % 5) {
				case 0:
					key = 100;
					break;
				case 1:
					key = 32;
					break;
				case 2:
					key = 11;
					break;
				case 3:
					key = 17;
					break;
				default:
					key = 96;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
    /** Byte dizisini hex stringe cevirir */
    public static String hexBytetoHexString(byte[] hex) {
    	String hexString = "";
        
        if(hex == null) return hexString;
        
        for(int i=0; i<hex.length; i++) {
            // Going through Byte.toString gives the signed value, so a negative byte becomes an
            // 8-digit hex string: -1 gives "ffffffff", and its last two digits "ff" are kept.
            String hexDigits = Integer.toHexString(Integer.valueOf(Byte.toString(hex[i])));
            // One digit is zero-padded so that every byte yields exactly two characters, e.g. 0x0A
            // gives "0a".
            if(hexDigits.length() == 1) {
                hexString = hexString.concat("0").concat(hexDigits);
            } else if(hexDigits.length() > 2) {
                hexString = hexString.concat(hexDigits.substring(6, 8));
            } else {
                hexString = hexString.concat(hexDigits);
            }
        } 
        return hexString;
    }

    /**
     * Single-byte form of the conversion above, with the same sign handling, e.g. (byte) 0x80
     * gives "ffffff80" and then "80".
     */
    public static String hexBytetoHexString(byte hex) {
    	String hexString = "";
        String hexDigits = Integer.toHexString(Integer.valueOf(Byte.toString(hex)));
        if(hexDigits.length() == 1) {
            hexString = hexString.concat("0").concat(hexDigits);
        } else if(hexDigits.length() > 2) {
            hexString = hexString.concat(hexDigits.substring(6, 8));
        } else {
            hexString = hexString.concat(hexDigits);
        }
        return hexString;
    }

    /**
     * Bayt dizisini yazdirilabilir stringe donusturur.
     * @param hex burasi hex dizisi olmali
     * @param setText true ise 0xFF baytinda donusum durur
     */
    public static String hexBytetoPrintableString(byte[] hex, boolean setText) {
    	String printableString = "";
         if(hex.length < 0) return null;
         
         for(int i=0; i<hex.length; i++) {
             // A byte of 0xFF reads as -1 in Java, so with setText the text ends at the first 0xFF
             // byte without including it.
             if(hex[i] == -1 && setText) return printableString;
             String charString = ".";
             // Only 0x20 to 0x7E are shown as characters; bytes 0x80 and above are negative, fail
             // this test, and become '.'.
             if(hex[i] > 0x1f && hex[i] <127) {
                 Character ch = new Character((char) hex[i]);
                 charString = ch.toString();
             }
             printableString = printableString.concat(charString);
         }
         return printableString;
    }

    /**
     * Byte dizisini Ascii donusturur
     */
    public static String hexBytetoAsciiString(byte[] hex, boolean setText) {
    	String printableString = "";
        if(hex.length < 0) return null;
        
        for(int i=0; i<hex.length; i++) {
            String charString = ".";
            // Every byte is cast to a char unfiltered; a negative byte sign-extends to a char in
            // the 0xFF80 to 0xFFFF range.
            Character ch = new Character((char) hex[i]);
            charString = ch.toString();
            printableString = printableString.concat(charString);
        }
        return printableString;
    }
    
    /** Hex Stringi byte dizisine cevirir*/
    public static byte[] hexStringtohexByte(String str) {
    	byte[] hexByte = new byte[str.length() / 2];
       if (hexByte.length > 0) hexByte[0] = Byte.parseByte(hexStrings[0], 16);
       for(int i = 0; i < str.length() / 2; i++) {
           // Byte.parseByte accepts only 00 to 7F here, so a pair such as "80" throws
           // NumberFormatException. With an odd length, the final character is ignored.
           hexByte[i] = Byte.parseByte(str.substring(i * 2, i * 2 + 2), 16);
       }

       return hexByte;
    }
    
    /** Ascii karakterleri Hex'e Cevirir. (0-9) aralığında ki karakterler icin kullanilir. */
    public static String asciiStrtoHexStr_v10PIN(String str) {
    	byte[] hexByte = new byte[str.length()];
       if (hexByte.length > 0) hexByte[0] = Byte.parseByte(hexStrings[2], 16);
       for(int i=0; i<str.length(); i++) {
    	   // Subtracting '0' maps the digit '5' to the byte value 5, so the returned string holds
    	   // code points 0 to 9, not digit characters.
    	   hexByte[i] = (byte)(str.charAt(i) - 0x30);
       }
       return hexBytetoAsciiString(hexByte, false);
    }
    
    /** Hex Stringi Ascii String e Cevirir*/
    public static String hexStringtoAsciiString(String str) {
    	if("".equals(str)) return "";
    	byte[] hexByte = new byte[str.length()/2];
    	
       for(int i=0; i<str.length()/2; i++) {
           // Integer.parseInt followed by a cast accepts the full range 00 to FF, e.g. "4142"
           // becomes {0x41,0x42} and then "AB".
           hexByte[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
       }
       return hexBytetoPrintableString(hexByte, false);
    }
    
    // ASCII string, hex stringe dönüyor
    public static String asciiStringtoHexString(String str) {
    	// The empty case returns early because writing index 0 of a zero-length array would throw.
    	if("".equals(str)) return "";
    	byte[] hexByte = new byte[str.length()];
    	hexByte[0] = Byte.parseByte(hexStrings[1], 16);
        for(int i=0; i<str.length(); i++) {
            // Only the low 8 bits of each char are kept, e.g. "AB" gives "4142".
            hexByte[i] = (byte) (str.charAt(i));
        }
        return hexBytetoHexString(hexByte);
    }

    public static String asn1encoder(byte[] tlv) {
        byte[] temp = null;
        if(tlv == null) return null;
        // An empty array throws here. A leading 0x02 is treated as a tag followed by a one-byte
        // length, and both are dropped, e.g. {02,02,01,00} gives "0100".
        if(tlv[0] != 0x02) return hexBytetoHexString(tlv);
        if(tlv[0] == 0x02){
            temp = new byte[tlv.length-2];
            System.arraycopy(tlv,2, temp, 0, tlv.length-2);
            return hexBytetoHexString(temp);
        }
        return null;
    }

    /** Istenen tag'i arar ve degerini dondurur. */
    public static byte[] asn1BerTlvDecoder(byte[] tlv, byte wantedTag) {
    	int found = 0;
    	int offset = 0;
    	// Tags are one byte. The offset moves past the tag and length only, not the value, so the
    	// next tag is read from the first value byte and nested contents are walked. If no tag
    	// matches, reading continues until an index leaves the array and throws.
    	while (found == 0) {
    		if (tlv[offset] == wantedTag) found = 1;
    		// A short length is read as a signed byte, which is non-negative here because 0x81 and
    		// 0x82 are handled by the other branches.
    		if (tlv[offset + 1] != (byte) 0x81 && tlv[offset + 1] != (byte) 0x82) {
    			byte length = tlv[offset + 1];
    			if (found == 1) {
    				return Arrays.copyOfRange(tlv, offset + 2, offset + 2 + length);
    			}
    			offset += 2;
    		} else if (tlv[offset + 1] == (byte) 0x81) {
    			int length = tlv[offset + 2] & 0xff;
    			if (found == 1) {
    				return Arrays.copyOfRange(tlv, offset + 3, offset + 3 + length);
    			}
    			offset += 3;
    		} else if (tlv[offset + 1] == (byte) 0x82) {
    			// 0x82 means a two-byte big-endian length, e.g. 01 00 gives 256.
    			int length = (tlv[offset + 2] & 0xff) * 256 + (tlv[offset + 3] & 0xff);
    			if (found == 1) {
    				return Arrays.copyOfRange(tlv, offset + 4, offset + 4 + length);
    			}
    			offset += 4;
    		}
    	}
    	return null;
    }

    /**
     * A negative pad count is clamped to zero, so longer input comes back unchanged rather than
     * cut, e.g. padLeft("7", '0', 3) gives "007".
     */
    public static String padLeft(String input, char padChar, int len) {
    	String padding = "";
    	int padCount = len - input.length();
    	if (padCount < 0) padCount = 0;
    	for (int i = 0; i < padCount; i++) {
    		padding = padding + padChar;
    	}
    	return padding + input;
    }

    /**
     * Same rules as padLeft, with the pad characters added after the input.
     */
    public static String padRight(String input, char padChar, int len) {
    	String padded = "" + input;
    	int padCount = len - input.length();
    	if (padCount < 0) padCount = 0;
    	for (int i = 0; i < padCount; i++) {
    		padded = padded + padChar;
    	}
    	return padded;
    }
    
    /**
     * 8 Bitlik Byte'ı bitArray'e donusturur.
     */
    public static boolean[] byteTobitArray(byte bayt) {
    	boolean[] bitArray = new boolean[8];
    	for(int i=0; i<8; i++) {
    		// Index 0 holds the least significant bit, e.g. 0x05 gives true, false, true, false...
    		bitArray[i] = (bayt & (1<<i)) != 0;
    	}
    	return bitArray;
    }
    
    /**
     * Boolean dizisini byte'a çevirir.
     */
    public static byte bitArraytoByte(boolean[] bitArray) {
    	byte b = 0x00;
    	for(int i=0; i<8; i++) {
    		int bit = 0;
    		if(bitArray[i] == true) bit = 1;
    		// The array must have at least 8 elements. For bit 7, 128.0 narrows to (byte) -128, so
    		// adding it sets the sign bit and the method inverts byteTobitArray.
    		b += (byte) (bit * Math.pow(2, i));
    	}
    	return b;
    }
    
    /** integerdan byte arrayine donusturur.*/
    public static byte[] integerToByteArray(int value) {
        byte[] tempBA = new byte[4];
        // Big-endian order, e.g. 0x01020304 gives {1,2,3,4}.
        tempBA[0] = (byte)(value >>> 24); // MSB
        tempBA[1] = (byte)(value >>> 16);
        tempBA[2] = (byte)(value  >>> 8);
        tempBA[3] = (byte)(value);
        return tempBA;
    }
    
    public static byte[] asciiStringtoHexArray(String str) {
    	// Unlike asciiStringtoHexString, empty input gives null here, not an empty result.
    	if("".equals(str)) return null;
    	byte[] hexByte = new byte[str.length()];
        for(int i=0; i<str.length(); i++) {
            hexByte[i] = (byte) (str.charAt(i));
        }
        return hexByte;
    }
    
    /** General TLV oluşturur.Tag + Lenght + Value.**/
    public static byte[] createTLV(byte[] TAG, byte[] data){
        byte[] DOL = new byte[TAG.length + data.length + 1];
        System.arraycopy(TAG, 0, DOL, 0 , TAG.length);
        // The length is stored as one raw byte, so it is read correctly only up to 255; above 127
        // it does not use the 0x81/0x82 forms of GetBerLen. Example: tag {5F,20} with 3 data bytes
        // gives 5F 20 03 followed by the data.
        DOL[TAG.length] = (byte) data.length;
        System.arraycopy(data, 0, DOL, TAG.length + 1, data.length);
        return DOL;
    }
    
    // input1 ^ input2 = byteZ
    public static byte[] xor(byte[] input1, byte[] input2){
    	// The result has the length of input1, and input2 must be at least that long or indexing
    	// throws.
    	byte[] byteZ = new byte[input1.length];
      
    	for(int i=0; i<input1.length; i++){
    		byteZ[i] = (byte) (input1[i] ^ input2[i]);
    	}
    	return byteZ;
    }

    /**
     * For example, 0x7F gives {7F}, 200 gives {81,C8}, and 0x1234 gives {82,12,34}. Values of
     * 0x10000 or more keep only their low 16 bits.
     */
    public static byte[] GetBerLen(int len) {
    	byte[] pCh;
    	
    	if (len < 0x80) {
    		pCh = new byte[1];
    		pCh[0] = (byte) len;
    		return pCh;
    	}
    	if (len < 0x100) {
    		pCh = new byte[2];
    		pCh[0] = (byte) 0x81;
    		pCh[1] = (byte) len;
    		return pCh;
    	} else {
    		pCh = new byte[3];
    		pCh[0] = (byte) 0x82;
    		pCh[1] = (byte) (len >> 8);
    		pCh[2] = (byte) len;
    	}
    	return pCh;
    }

    /**
     * Reads the forms produced by GetBerLen, e.g. {82,01,00} gives 256. Any other first byte with
     * bit 7 set, such as 0x83, returns 0.
     */
    public static int GetLenOfBerLen(byte[] berlen) {
		if (((berlen[0] & 0xFF) & 0x80) == 0x00)
		{
			return berlen[0];
		}
		if ((((berlen[0] & 0xFF) & 0x80) == 0x80) && (((berlen[0] & 0xFF) & 0x7F) == 0x01))
		{
			int length = 0;
			// Adding 256 turns a negative signed byte into its unsigned value, e.g. -56 becomes
			// 200.
			if (berlen[1] < 0)
				length = berlen[1] + 256;
			else
				length = berlen[1];

			return length;
		}
		if ((((berlen[0] & 0xFF) & 0x80) == 0x80) && (((berlen[0] & 0xFF) & 0x7F) == 0x02))
		{
			int highByte = 0;
			int lowByte = 0;
			if (berlen[1] < 0)
				highByte = berlen[1] + 256;
			else
				highByte = berlen[1];

			if (berlen[2] < 0)
				lowByte = berlen[2] + 256;
			else
				lowByte = berlen[2];
			return (highByte << 8 | lowByte);
		}

		return 0;
	}

    /**
     * Shifts the whole big-endian array left by one bit in place and returns the same array. Each
     * byte's top bit is carried into the low bit of the byte before it, and the top bit of byte 0
     * is lost, e.g. {00,80} becomes {01,00}.
     */
    public static byte[] MultiplyBy2(byte[] veri) {
		boolean isMsbUsed = false;
		boolean isMsb = false;

		for (int i = veri.length; i > 0; i--) {
			if ((((veri[i - 1] & 0xFF) & 0x80) == 0x80)) {
				isMsb = true;
			} else {
				isMsb = false;
			}
			veri[i - 1] = (byte) (veri[i - 1] << 1);
			veri[i - 1] = (byte) (veri[i - 1] | (isMsbUsed == true ? 1 : 0));

			isMsbUsed = isMsb;
		}

		return veri;
    }

    public static byte[] parseGenerateKeyPairResponse(byte[] resp) {
    	
		// Bytes 0 and 1 are skipped, and offset 2 is read as a BER length. A long form such as
		// 0x81 skips itself plus 0x81 & 0x7F = 1 following byte, so offset 2 becomes 4.
		int privateKeyTagOffset = 2;
		byte[] privateKey = null;

		// gele uzunlugun boyutunu buluyoruz
		if (resp[privateKeyTagOffset] < 0) {
			privateKeyTagOffset += (resp[privateKeyTagOffset] & (int) 0x7F) + 1;
		} else {
			privateKeyTagOffset += 1;
		}

		// bu private key tagi mı 
		if (resp[privateKeyTagOffset] == (byte) 0x86) {
			// uzunlugun boyutunu buluyoruz
			privateKeyTagOffset++;
			if (resp[privateKeyTagOffset] < 0) {
				privateKeyTagOffset += (resp[privateKeyTagOffset] & (int) 0x7F) + 1;
			} else {
				privateKeyTagOffset += 1;
			}
			// bir bayt daha atlaniyor
			privateKeyTagOffset++;

			// private keyin uzunlugu
			privateKey = new byte[resp.length - privateKeyTagOffset];
			System.arraycopy(resp, privateKeyTagOffset, privateKey, 0, privateKey.length);
	
		}

		return privateKey;
	}
}
