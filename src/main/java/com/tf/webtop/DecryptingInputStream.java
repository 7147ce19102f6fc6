package com.tf.webtop;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * This input stream decrypts the data read from the filtered input stream
 * byte by byte, feeding each read byte back into the cipher register.
 */
public class DecryptingInputStream extends FilterInputStream
{
	public static final String versionId = "@(#) $Id$";
	private BlockCipher cipher;
	private byte[] feedback = new byte[8];
	private byte[] keystream = new byte[8];
	private boolean eof = false;
	private byte[] buffer = new byte[4096];
	
	public DecryptingInputStream(InputStream in, byte[] key) throws IOException
	{
		super(in);
		for (int i = 0; i < 8; i++)
			feedback[i] = (byte) i;
			
		// If length of key is not 8, we will pad with 
		// some defined pad chars so it is 8 bytes long.
		if (key.length != 8) {
			byte newKey[] = new byte[8];
			for (int i = 0; i < key.length && i < 8; i++)
				newKey[i] = key[i];
				
			for (int i = key.length; i < 8; i++)
				newKey[i] = (byte) 0xFF;
				
			key = newKey;
		}
		cipher = new BlockCipher(key);
	}

	/**
	 *  Constructor - keys is converted from UTF8 to bytes.
	 * @param keys the key string
	 */
	public DecryptingInputStream(InputStream in, String keys) throws IOException
	{
		super(in);
		// The key bytes are taken as UTF-8.
		byte[] utf8 = null;
		try {
			utf8 = keys.getBytes("UTF8");
		} catch (UnsupportedEncodingException ue) {
			throw new IOException("UnsupportedEncodingException: UTF8");
		}

		for (int i = 0; i < 8; i++)
			feedback[i] = (byte) i;
			
		// If length of key is not 8, we will pad with 
		// some defined pad chars so it is 8 bytes long.
		if (utf8.length != 8) {
			byte newKey[] = new byte[8];
			int i = 0;
			for (; i < utf8.length && i < 8; i++)
				newKey[i] = utf8[i];
				
			for (int j = utf8.length; j < 8; j++)
				newKey[j] = (byte) 0xFF;
				
			utf8 = newKey;
		}
		// Shift each key byte left by 1, setting the low bit for negative bytes.
		for (int i = 0; i < 8; i++) {
			byte y = utf8[i];
			if (y < 0)
				utf8[i] = (byte) ((y << 1) | (byte) 1);
			else
				utf8[i] = (byte) (y << 1);
		}
		cipher = new BlockCipher(utf8);

	}
	
	private int decryptByte(int c)
	{
		int result = 0;
		cipher.encryptBlock(feedback, keystream);
		result = (c ^ (0x000000FF & (int) keystream[0])) & 0x000000FF;
		// shift the read byte into the feedback register.
		for (int i = 1; i < 8; i++)
			feedback[i-1] = feedback[i];
		feedback[7] = (byte) c;
		return result;
	}

	/**
	 * Reads and decrypts a single byte.
	 * @return int - decrypted byte
	 */
	public int read() throws IOException
	{
		if (eof)
			return -1;
		int c = in.read();
		if (c == -1) {
			eof = true;
			return -1;
		}
		return decryptByte(c);
	}

	public int read(byte[] bytearray) throws IOException
	{
		return read(bytearray, 0, bytearray.length);
	}

	/**
	 * Reads a block and decrypts it as it is read.
	 */
	public int read(byte[] bytearray, int offset, int length) throws IOException
	{
		if (eof)
			return -1;
		
		if (length <= 0)
			return 0;

		// Make sure our buffer is big enough.
		if (buffer.length < length)
			buffer = new byte[length];
			
		// length of bytes returned.
		int i = in.read(buffer, 0, length);

		if (i == -1) {
			eof = true;
			return -1;
		}

		for (int c = 0; c < i; c++) {
			int intbyte = buffer[c] & 0x000000FF;
			intbyte = decryptByte(intbyte);
			bytearray[offset + c] = (byte) intbyte;
		}
		return i;
	}

	public boolean markSupported()
	{
		return false;
	}

	/**
	 * Closes the underlying stream and marks this stream as ended.
	 * @throws IOException
	 */
	public void close() throws IOException
	{
		in.close();
		eof = true;
	}
}
