/*
 * Encrypts and decrypts strings and byte arrays with a symmetric cipher whose algorithm name and
 * key bytes are rebuilt at run time from static arrays. Every cipher method first calls vInit,
 * which changes the shared static arrays in place once per class load and sets bInitial. Each
 * method then builds a key from keyValue1 and the algorithm name in myString1. The hex wrappers
 * strEncryptString and strDecryptString go through encryptToByteArray(String) and
 * decryptToByteArray, which use CBC without padding and keyValue1 as both key and IV. The other
 * overloads use the provider's default mode and padding for that algorithm.
 */
package com.callenor.ninesquids;

import java.nio.charset.StandardCharsets;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESenc 
{
    
    /**
     * These are declared final, but vInit still changes their contents before they are read, so
     * the values written here are not the ones later turned into myString1 to myString5.
     */
    private static final byte[] keyStuff2   = { 50, 36, 110 };
    private static final byte[] keyStuff3   = { 65, 52, 51 };
    
    private static final byte[] keyStuff4   = { 100, 102, 49 };
    private static final byte[] keyStuff1   = { 72, 76, 90 };
    private static final byte[] keyStuff5   = { 103, 57, 88 };
    
    /**
     * These stay empty until the first vInit call and are shared by every instance.
     */
    private static String myString2 = "";
    private static String myString1 = "";
    private static String myString3 = "";
    private static String myString4 = "";
    private static String myString5 = "";
    
	private static boolean bInitial = false;
	/**
	 * Each array holds 16 bytes, which matches the cipher block size that IvParameterSpec needs
	 * when keyValue1 is used as the IV.
	 */
	private static final byte[] keyValue2 =
		new byte[] { 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R', '_', 'K', 'E', 'Y', '2' };
	private static final byte[] keyValue3 =
		new byte[] { 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R', '_', 'K', 'E', 'Y', '3' };

	private static final byte[] keyValue4 =
		new byte[] { 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R', '_', 'K', 'E', 'Y', '4' };
	private static final byte[] keyValue5 =
		new byte[] { 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R', '_', 'K', 'E', 'Y', '5' };
	private static final byte[] keyValue1 =
		new byte[] { 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R', '_', 'K', 'E', 'Y', '1' };

	private static final byte[] keyValue6 =
		new byte[] { 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R', '_', 'K', 'E', 'Y', '6' };
	private static final byte[] keyValue7 =
		new byte[] { 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R', '_', 'K', 'E', 'Y', '7' };
    
    protected static final char[] hexArray = "0123456789abcdef".toCharArray();
    /**
     * Writes two lowercase hex characters per byte, high nibble first. For example, byte -1
     * becomes "ff", and an empty array gives "".
     */
    public static String bytesToHex(byte[] bytes) 
    {
        char[] hexChars = new char[bytes.length * 2];
        for( int j = 0; j < bytes.length; j++ ) 
        {
            // The mask stops sign extension. Without it, -1 would stay -1 and index hexArray at a
            // negative position.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
    
    /**
     * An odd-length input gets a leading zero, so "abc" becomes "0abc" and then {0x0a, 0xbc}. A
     * non-hex character makes parseInt throw NumberFormatException.
     */
    public static byte[] HextoByteArr(String no) 
    {
        int length = no.length();
        if (length%2==1) {
            // The length is raised so that the array size matches the padded string.
            length+=1; 
            no = "0"+no;
        }
        byte[] number = new byte[length/2];
        for(int i = 0; i < no.length(); i += 2) {
            int j = Integer.parseInt(no.substring(i, i + 2), 16);
            number[i / 2] = (byte)(j & 0xff);
        }
        return number;
    }

    
    /**
     * If encryption throws, the stack trace is printed and bytesToHex is handed null.
     */
    public String strEncryptString(String strVictim)
    {
	      encryptedBytes = null;
	    	try 
	    	{
	    		encryptedBytes = encryptToByteArray(strVictim);
	    	}	
	    	catch (Exception e) 
	    	{
	    		e.printStackTrace();
	    	}
	    	return bytesToHex(encryptedBytes);    	
    }
    
    /**
     * An empty input is returned unchanged. If decryption throws, the hex-decoded bytes themselves
     * are turned into the result. The zero bytes added by encryptToByteArray(String) stay in the
     * returned string.
     */
    public String strDecryptString(String strVictim)
    {
        if (strVictim.length() > 0)
	    {
	       encryptedBytes = HextoByteArr(strVictim);
	    	 
	       try 
	       {
	         encryptedBytes = decryptToByteArray(encryptedBytes);
	       }
	       catch (Exception e) 
	       {
	         e.printStackTrace();
	       }  
	       strVictim = new String(encryptedBytes);
	    }
				
	    return strVictim;
    }
    
    private Key key;
    private byte[] encryptedBytes;
    
    private void vInit() // Decodes the obfuscated name and key bytes once
    {
	    // bInitial is static, so the in-place changes run once for all instances. Running them a
	    // second time would shift the bytes again.
	    if (!bInitial)
	    {
	    
	    // Byte arithmetic wraps modulo 256, and the compound operators cast the result back to
	    // byte.
	    keyStuff2[0] += 7;
	    keyStuff2[1] += 7;
	    keyStuff2[2] += 7;
	    
	    keyStuff3[0] -= 5;
	    keyStuff3[1] -= 5;
	    keyStuff3[2] -= 5;
	    
	    keyStuff4[0] -= 13;
	    keyStuff4[1] -= 13;
	    keyStuff4[2] -= 13;
	    
	    keyStuff1[0] -= 7;
	    keyStuff1[1] -= 7;
	    keyStuff1[2] -= 7;
	    
	    keyStuff5[0] += 17;
	    keyStuff5[1] += 17;
	    keyStuff5[2] += 17;
	    
	    // new String(byte[]) decodes with the platform default charset.
	    myString2 = new String(keyStuff2);
	    myString1 = new String(keyStuff1);
	    myString3 = new String(keyStuff3);
	    myString4 = new String(keyStuff4);
	    myString5 = new String(keyStuff5);
	    		    
       	// Only indices 3, 4, 5, 7, 9 and 11 of each key array change. The other bytes keep the
       	// values they were declared with.
       	keyValue2[3]++;
		keyValue2[4] ^= 0x23;
		keyValue2[5]--;
		keyValue2[7] += 4;
		keyValue2[9] -= 3;
		keyValue2[11] ^= 0x17;
		
       	keyValue3[3] += 5;
		keyValue3[4] ^= 0x2d;
		keyValue3[5] -= 15;
		keyValue3[7] += 43;
		keyValue3[9] -= 13;
		keyValue3[11] ^= 0x09;
	        	
       	keyValue4[3] -= 3;
		keyValue4[4] ^= 0x19;
		keyValue4[5] -= 10;
		keyValue4[7] += 28;
		keyValue4[9] -= 8;
		keyValue4[11] ^= 0x0B;
		
       	keyValue5[3] += 4;
		keyValue5[4] ^= 0x13;
		keyValue5[5] -= 2;
		keyValue5[7] += 8;
		keyValue5[9] -= 19;
		keyValue5[11] ^= 0x0C;
		
       	keyValue1[3] ++;
		keyValue1[4] ^= 0x0f;
		keyValue1[5] -= 5;
		keyValue1[7] += 5;
		keyValue1[9] -= 3;
		keyValue1[11] ^= 0x0f;
		
       	keyValue6[3] --;
		keyValue6[4] ^= 0x1e;
		keyValue6[5] -= 18;
		keyValue6[7] += 7;
		keyValue6[9] -= 3;
		keyValue6[11] ^= 0x12;
		
       	keyValue7[3] ++;
		keyValue7[4] ^= 0x1b;
		keyValue7[5] -= 11;
		keyValue7[7] += 14;
		keyValue7[9] -= 7;
		keyValue7[11] ^= 0x0f;
		
		
		bInitial = true;
	    }
	    
    }
    
    public String encrypt(String Data) throws Exception 
    {
    	
    	vInit();
    	
        key = generateKey();
        // The transformation is just the algorithm name, so the provider picks the default mode
        // and padding, and no IV is passed.
        Cipher c = Cipher.getInstance(myString1);
        
        c.init(Cipher.ENCRYPT_MODE, key);
        // Data.getBytes() uses the default charset, and decrypt(String) decodes with that same
        // charset.
        byte[] encVal = c.doFinal(Data.getBytes());
        return new String(encVal, StandardCharsets.ISO_8859_1);		// one char a byte, so decrypt gets them back
    }
    
    public String encrypt(byte[] Data) throws Exception 
    {
    	
    	vInit();
    	
        key = generateKey();
        Cipher c = Cipher.getInstance(myString1);
        
        c.init(Cipher.ENCRYPT_MODE, key);
        byte[] encVal = c.doFinal(Data);
        return new String(encVal, StandardCharsets.ISO_8859_1);
    }
    
    /**
     * Uses the same setup as encrypt(byte[]) but returns the raw ciphertext instead of an
     * ISO-8859-1 string.
     */
    public byte[] encryptToByteArray(byte[] Data) throws Exception 
    {
        
    	vInit();
    	
        key = generateKey();
        Cipher c = Cipher.getInstance(myString1);
        
        c.init(Cipher.ENCRYPT_MODE, key);
        byte[] encVal = c.doFinal(Data);
        return encVal;
    }
    
    public byte[] encryptToByteArray(String Data) throws Exception 
    {
        
    	vInit();
    	
        // The returned key is stored in the key field, but the cipher below is initialized with
        // keyspec. Both are built from keyValue1 and myString1.
        key = generateECBKey();
        Cipher c = Cipher.getInstance(myString1 + "/CBC/NoPadding");
        
        int blockSize = c.getBlockSize();

        byte[] dataBytes = Data.getBytes();
        int plaintextLength = dataBytes.length;
        // With a block size of 16, 20 bytes gives 20 % 16 = 4, so the length becomes 20 + 12 = 32.
        // A length of 32 or 0 stays unchanged, and 0 yields an empty ciphertext.
        if (plaintextLength % blockSize != 0) {
            plaintextLength = plaintextLength +
                             (blockSize - (plaintextLength % blockSize));
           // There is no need to add another block of padding
           // When the final block would line up with the trailing padding
           // (When the plainTextLength is divisible by blockSize)
        }

        byte[] plaintext = new byte[plaintextLength];
        // A new Java array starts zero-filled, so the bytes past the data act as zero padding.
        System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
        
        SecretKeySpec keyspec = new SecretKeySpec(keyValue1, myString1);
        IvParameterSpec ivspec = new IvParameterSpec(keyValue1);

        c.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
        byte[] encVal = c.doFinal(plaintext);
        return encVal;
    }
    
    /**
     * With NoPadding, the input length must be a multiple of the block size, or doFinal throws
     * IllegalBlockSizeException.
     */
    public byte[] decryptToByteArray(byte[] Data) throws Exception 
    {
    	vInit();
    	
        key = generateKey();
        Cipher c = Cipher.getInstance(myString1 + "/CBC/NoPadding");
        
        SecretKeySpec keyspec = new SecretKeySpec(keyValue1, myString1);
        IvParameterSpec ivspec = new IvParameterSpec(keyValue1);

        c.init(Cipher.DECRYPT_MODE, keyspec, ivspec);        
        byte[] decValue = c.doFinal(Data);
        return decValue;
    }
    
    /**
     * Reverses encrypt(byte[]) and encryptToByteArray(byte[]), which use the same default
     * transformation.
     */
    public byte[] decrypt(byte[] Data) throws Exception 
    {
    	vInit();
    	
        key = generateKey();
        Cipher c = Cipher.getInstance(myString1);
        
        c.init(Cipher.DECRYPT_MODE, key);        
        byte[] decValue = c.doFinal(Data);
        return decValue;
    }
    
    public String decrypt(String encryptedData) throws Exception 
    {
    	vInit();
    	
        key = generateKey();
        Cipher c = Cipher.getInstance(myString1);
        
        c.init(Cipher.DECRYPT_MODE, key);
        // ISO-8859-1 maps each char back to a single byte, which reverses the encoding used in
        // encrypt.
        byte[] decordedValue = encryptedData.getBytes(StandardCharsets.ISO_8859_1);
        byte[] decValue = c.doFinal(decordedValue);
        return new String(decValue);
    }
    
    /**
     * Does the same work as generateKey: it stores the new key in the key field and returns it.
     */
    private Key generateECBKey() throws Exception 
    {
    	vInit();
    	
        key = new SecretKeySpec(keyValue1, myString1);
        return key;
    }
    
    private Key generateKey() throws Exception 
    {
    	vInit();
    	
        key = new SecretKeySpec(keyValue1, myString1);
        return key;
    }
    
    /**
     * Returns null until a cipher method has run on this instance, and afterwards the key from the
     * most recent call.
     */
    public Key getLastKey()
    {
       return key;
    } 
    
}
