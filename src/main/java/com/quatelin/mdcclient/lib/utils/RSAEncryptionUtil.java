package com.quatelin.mdcclient.lib.utils;

import com.quatelin.mdcclient.debug.RMLogger;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;

/**
 * RSA of data of any length: the data is cut into blocks that fit the key with PKCS#1 v1.5
 * padding (modulus bytes - 11), and each block encrypts to one modulus-sized block.
 */
public class RSAEncryptionUtil
{
	public static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
	private static final int PKCS1_OVERHEAD = 11;
	private static RSAEncryptionUtil m_Instance = null;

	public static synchronized RSAEncryptionUtil getInstance()
	{
		if (m_Instance == null)
			m_Instance = new RSAEncryptionUtil();
		return m_Instance;
	}

	private RSAEncryptionUtil()
	{
	}

	/** @return the modulus size in bytes (128 for a 1024-bit key) */
	private static int getModulusBytes(Object key)
	{
		return (((RSAKey) key).getModulus().bitLength() + 7) / 8;
	}

	/**
	 * Encrypts the data block by block; empty data gives one block.
	 *
	 * @return the encrypted blocks, a multiple of the modulus size, or null when the key is
	 *         missing or the encryption fails (logged)
	 */
	public byte[] encryptBlocksWithPadding(byte[] data, PublicKey key)
	{
		if (data == null || key == null)
		{
			RMLogger.getInstance().w(this, "encryptBlocksWithPadding: " + (key == null ? "no key" : "no data"));
			return null;
		}
		try
		{
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			int blockSize = getModulusBytes(key) - PKCS1_OVERHEAD;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int offset = 0;
			do
			{
				int len = Math.min(blockSize, data.length - offset);
				out.write(cipher.doFinal(data, offset, len));
				offset += len;
			} while (offset < data.length);
			return out.toByteArray();
		}
		catch (Exception e)
		{
			RMLogger.getInstance().e(this, "encryptBlocksWithPadding failed: " + UsefulTools.getExceptionStackTrace(e));
			return null;
		}
	}

	/**
	 * Decrypts data made by encryptBlocksWithPadding with the matching private key.
	 *
	 * @throws BadPaddingException when a block was not made with this key pair
	 * @throws GeneralSecurityException when the key is unusable or the length is not a multiple
	 *         of the modulus size
	 */
	public byte[] decryptDataWithPadding(byte[] data, PrivateKey key) throws BadPaddingException, GeneralSecurityException
	{
		if (key == null)
			throw new java.security.InvalidKeyException("No private key");
		int blockSize = getModulusBytes(key);
		if (data == null || data.length == 0 || data.length % blockSize != 0)
			throw new javax.crypto.IllegalBlockSizeException("Data length " + (data == null ? 0 : data.length)
					+ " is not a multiple of " + blockSize);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < data.length; offset += blockSize)
		{
			byte[] plain = cipher.doFinal(data, offset, blockSize);
			out.write(plain, 0, plain.length);
		}
		return out.toByteArray();
	}
}
