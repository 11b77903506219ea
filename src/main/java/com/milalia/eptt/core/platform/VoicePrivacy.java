/*
 * Holds per-session AES keys and sequence offsets in tables that every method reads through the
 * session id. Call setup must call setKey before any encrypt, decrypt, sign or verify for that
 * session. The global sequence start is optional and counts as 0 when unset. crypt does the work
 * for the voice-blob and call-data paths alike. Blob methods pass failures up as
 * KeyInvalidException, while call-data methods log them and return false. Signing draws from one
 * counter shared by all sessions, and verifying recomputes the same HMAC from the counter carried
 * in the element.
 */
package com.milalia.eptt.core.platform;

import com.milalia.eptt.core.platform.Network.Packet;
import com.milalia.eptt.core.platform.Voice.VoiceBlob;
import com.milalia.eptt.core.voiceprivacy.KeyInvalidException;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Hashtable;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Voice privacy for a session holding a key (AES, 16/24/32 bytes, set by call setup): AES-CBC
 * over 16-byte multiples, with an IV derived from the element type and the sequence (offset by the
 * global sequence start), and a 30-byte HMAC element ([29][11][counter32][24 bytes of
 * HMAC-SHA256]) over the packet bytes before it plus the counter. A session without a key cannot
 * encrypt (KeyInvalidException / false) and its packets go unsigned.
 */
public class VoicePrivacy
{
	private static final int HMAC_TYPE = 11;
	/**
	 * HMAC-SHA256 yields 32 bytes; only the first 24 go into the element.
	 */
	private static final int HMAC_LENGTH = 24;

	private final Hashtable<Integer, SecretKeySpec> keys = new Hashtable<Integer, SecretKeySpec>();
	private final Hashtable<Integer, Integer> sequenceStarts = new Hashtable<Integer, Integer>();
	/**
	 * Shared by every session and bumped under the instance lock; after Integer.MAX_VALUE the
	 * increment wraps to Integer.MIN_VALUE.
	 */
	private int signatureCounter = 0;

	/** Gives the session its key; null removes it. */
	public void setKey(int sessionId, byte[] key)
	{
		if (key == null)
		{
			keys.remove(Integer.valueOf(sessionId));
		}
		else
		{
			// The clone means later changes to the caller's array do not reach the stored key.
			keys.put(Integer.valueOf(sessionId), new SecretKeySpec(key.clone(), "AES"));
		}
	}

	public boolean hasKey(int sessionId)
	{
		return keys.containsKey(Integer.valueOf(sessionId));
	}

	public void setGlobalSequenceStart(int sessionId, int start)
	{
		sequenceStarts.put(Integer.valueOf(sessionId), Integer.valueOf(start));
	}

	private SecretKeySpec key(int sessionId) throws KeyInvalidException
	{
		SecretKeySpec key = keys.get(Integer.valueOf(sessionId));
		if (key == null)
		{
			throw new KeyInvalidException("no voice privacy key for session " + sessionId);
		}
		return key;
	}

	private void crypt(int sessionId, int seq, int type, boolean encrypt, byte[] data, int off, int len) throws KeyInvalidException
	{
		SecretKeySpec key = key(sessionId);
		// Checked before any cipher work because CBC with NoPadding needs whole blocks. A 160-byte
		// frame with padLength 0 passes as 10 blocks.
		if (len % 16 != 0)
		{
			throw new IllegalArgumentException("length " + len + " is not a multiple of 16");
		}
		Integer start = sequenceStarts.get(Integer.valueOf(sessionId));
		// For example, start 1000 and seq 5 give s = 1005, so block bytes 1 to 4 become 00 00 03
		// ED, block 0 holds the type, and the rest stays zero.
		int s = (start == null ? 0 : start.intValue()) + seq;
		byte[] block = new byte[16];
		block[0] = (byte) type;
		block[1] = (byte) (s >> 24);
		block[2] = (byte) (s >> 16);
		block[3] = (byte) (s >> 8);
		block[4] = (byte) s;
		try
		{
			Cipher ecb = Cipher.getInstance("AES/ECB/NoPadding");
			ecb.init(Cipher.ENCRYPT_MODE, key);
			// The IV is the block encrypted once under the session key. Sender and receiver derive
			// it alike from type and sequence, so no IV travels with the data.
			byte[] iv = ecb.doFinal(block);
			Cipher cbc = Cipher.getInstance("AES/CBC/NoPadding");
			cbc.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
			byte[] out = cbc.doFinal(data, off, len);
			// The result is copied back so the caller's buffer is changed in place.
			System.arraycopy(out, 0, data, off, len);
		}
		catch (GeneralSecurityException e)
		{
			throw new KeyInvalidException(e.toString());
		}
	}

	/** Encrypts data[0..length+padLength) in place. */
	public void encryptVoiceBlob(int sessionId, int seq, VoiceBlob blob) throws KeyInvalidException
	{
		// Voice frames always use type 0 in the IV block.
		crypt(sessionId, seq, 0, true, blob.data, 0, blob.length + blob.padLength);
	}

	/** Decrypts data[0..length+padLength) in place. */
	public void decryptVoiceBlob(int sessionId, int seq, VoiceBlob blob) throws KeyInvalidException
	{
		crypt(sessionId, seq, 0, false, blob.data, 0, blob.length + blob.padLength);
	}

	public boolean encryptCallData(int sessionId, int seq, int type, byte[] data, int off, int len)
	{
		return cryptCallData(sessionId, seq, type, true, data, off, len);
	}

	public boolean decryptCallData(int sessionId, int seq, int type, byte[] data, int off, int len)
	{
		return cryptCallData(sessionId, seq, type, false, data, off, len);
	}

	private boolean cryptCallData(int sessionId, int seq, int type, boolean encrypt, byte[] data, int off, int len)
	{
		try
		{
			crypt(sessionId, seq, type, encrypt, data, off, len);
			return true;
		}
		catch (KeyInvalidException e)
		{
			Debug.exception(e);
		}
		catch (RuntimeException e)
		{
			Debug.exception(e);
		}
		return false;
	}

	private byte[] hmac(SecretKeySpec key, byte[] data, int len, int counter) throws GeneralSecurityException
	{
		Mac mac = Mac.getInstance("HmacSHA256");
		// The AES key bytes double as the HMAC key.
		mac.init(new SecretKeySpec(key.getEncoded(), "HmacSHA256"));
		mac.update(data, 0, len);
		// The counter is appended big-endian after the covered bytes, so the same bytes signed
		// with another counter give another HMAC.
		mac.update(new byte[] { (byte) (counter >> 24), (byte) (counter >> 16), (byte) (counter >> 8), (byte) counter });
		byte[] full = mac.doFinal();
		byte[] out = new byte[HMAC_LENGTH];
		System.arraycopy(full, 0, out, 0, HMAC_LENGTH);
		return out;
	}

	/** Appends the HMAC element over data[0..len). */
	public void signSodPacketHmac(int sessionId, Packet packet)
	{
		try
		{
			SecretKeySpec key = key(sessionId);
			int counter;
			synchronized (this)
			{
				counter = ++signatureCounter;
			}
			// The HMAC is computed before anything is appended, so it covers exactly the packet as
			// it stood on entry.
			byte[] sig = hmac(key, packet.data, packet.len, counter);
			// 29 counts the type byte, the counter and the HMAC but not itself, so the whole
			// element is 30 bytes.
			packet.pack8(1 + 4 + HMAC_LENGTH);
			packet.pack8(HMAC_TYPE);
			packet.pack32(counter);
			packet.packData(sig, 0, HMAC_LENGTH);
		}
		catch (KeyInvalidException e)
		{
			Debug.debug2(1, "VP[", Integer.valueOf(sessionId), "]: no key, packet left unsigned");
		}
		catch (GeneralSecurityException e)
		{
			Debug.exception(e);
		}
	}

	/**
	 * @param ieStart where the HMAC element starts; the signature covers data[0..ieStart)
	 */
	public boolean verifySodHmacSignature(int sessionId, Packet packet, int ieStart, int signatureValue, byte[] signature)
	{
		try
		{
			byte[] expected = hmac(key(sessionId), packet.data, ieStart, signatureValue);
			// MessageDigest.isEqual returns false when the lengths differ, so a truncated
			// signature never matches.
			return MessageDigest.isEqual(expected, signature);
		}
		catch (KeyInvalidException e)
		{
			Debug.exception(e);
		}
		catch (GeneralSecurityException e)
		{
			Debug.exception(e);
		}
		return false;
	}
}
