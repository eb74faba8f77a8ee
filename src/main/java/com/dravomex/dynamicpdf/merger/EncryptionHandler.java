/*
 * Builds an RC4 key from the trailer's Encrypt dictionary and the first ID. It proves the key by
 * reproducing the U entry from the empty user password, then decrypts each object's bytes with a
 * key derived from that key and the object's numbers. create must succeed before decrypt can be
 * used; the handler keeps only the document key.
 */
package com.dravomex.dynamicpdf.merger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Decrypts the streams of a document encrypted by the standard security handler with RC4
 * (revisions 2 and 3), opened with the empty user password.
 */
class EncryptionHandler
{
	/**
	 * The 32 bytes the empty password is padded to, used both in the key hash and in the check
	 * against U.
	 */
	private static final byte[] PADDING = {
			(byte) 0x28, (byte) 0xBF, (byte) 0x4E, (byte) 0x5E, (byte) 0x4E, (byte) 0x75, (byte) 0x8A, (byte) 0x41,
			(byte) 0x64, (byte) 0x00, (byte) 0x4E, (byte) 0x56, (byte) 0xFF, (byte) 0xFA, (byte) 0x01, (byte) 0x08,
			(byte) 0x2E, (byte) 0x2E, (byte) 0x00, (byte) 0xB6, (byte) 0xD0, (byte) 0x68, (byte) 0x3E, (byte) 0x80,
			(byte) 0x2F, (byte) 0x0C, (byte) 0xA9, (byte) 0xFE, (byte) 0x64, (byte) 0x53, (byte) 0x69, (byte) 0x7A};

	private byte[] key;

	private EncryptionHandler(byte[] key)
	{
		this.key = key;
	}

	/** The handler the trailer's Encrypt dictionary describes, for the document's first ID. */
	static EncryptionHandler create(PdfDictionary encrypt, Object securitySettings, PdfTextValue id, ObjectResolver resolver)
	{
		int version = 0;
		int revision = 0;
		// Key length in bits when the dictionary has no Length entry; only revision 3 reads it.
		int length = 40;
		int permissions = 0;
		byte[] owner = null;
		byte[] user = null;
		for (DictEntry entry = encrypt.getFirstEntry(); entry != null; entry = entry.getNext())
		{
			String name = entry.getKey().getName();
			PdfObject value = entry.getValue().resolve(resolver);
			if (name.equals("V"))
			{
				version = ((IntObject) value).getValue();
			}
			else if (name.equals("R"))
			{
				revision = ((IntObject) value).getValue();
			}
			else if (name.equals("Length"))
			{
				length = ((IntObject) value).getValue();
			}
			else if (name.equals("P"))
			{
				permissions = ((IntObject) value).getValue();
			}
			else if (name.equals("O"))
			{
				owner = ((PdfTextValue) value).getBytes();
			}
			else if (name.equals("U"))
			{
				user = ((PdfTextValue) value).getBytes();
			}
		}
		if (version < 1 || version > 2 || revision < 2 || revision > 3)
		{
			throw new MergerException("Unsupported encryption: V " + version + ", R " + revision);
		}
		// Key bytes: revision 2 uses 5, and revision 3 uses Length / 8, so 128 bits gives 16.
		int n = revision == 2 ? 5 : length / 8;
		MessageDigest md5 = md5();
		md5.update(PADDING);
		md5.update(owner);
		// P goes into the hash as four bytes, low byte first.
		md5.update(new byte[] {(byte) permissions, (byte) (permissions >> 8), (byte) (permissions >> 16), (byte) (permissions >> 24)});
		md5.update(id.getBytes());
		byte[] hash = md5.digest();
		// Revision 3 rehashes the first n bytes 50 times; each digest() resets md5, so the next
		// update starts a fresh hash.
		for (int i = 0; revision >= 3 && i < 50; i++)
		{
			md5.update(hash, 0, n);
			hash = md5.digest();
		}
		byte[] key = new byte[n];
		System.arraycopy(hash, 0, key, 0, n);

		// the empty user password opens the document when it gives back U
		byte[] check;
		if (revision == 2)
		{
			check = PADDING.clone();
			rc4(key, check, 0, check.length);
		}
		else
		{
			md5.update(PADDING);
			// digest(bytes) adds the ID and then finishes, so check is MD5 of the padding followed
			// by the ID.
			check = md5.digest(id.getBytes());
			// 20 RC4 passes over the first 16 bytes, each using the key's bytes XORed with the
			// pass number 0 to 19.
			for (int i = 0; i < 20; i++)
			{
				byte[] k = new byte[n];
				for (int j = 0; j < n; j++)
				{
					k[j] = (byte) (key[j] ^ i);
				}
				rc4(k, check, 0, 16);
			}
		}
		// Only the first 16 bytes are compared, which is the whole revision 3 check and the start
		// of the revision 2 one.
		for (int i = 0; i < 16; i++)
		{
			if (check[i] != user[i])
			{
				throw new MergerException("The document needs a password");
			}
		}
		return new EncryptionHandler(key);
	}

	/** Decrypts the data of the object with the given numbers in place. */
	void decrypt(int objectNumber, int generation, byte[] data, int start, int length)
	{
		MessageDigest md5 = md5();
		md5.update(key);
		// The low three bytes of the object number, then the low two of the generation, low byte
		// first.
		md5.update(new byte[] {(byte) objectNumber, (byte) (objectNumber >> 8), (byte) (objectNumber >> 16), (byte) generation, (byte) (generation >> 8)});
		byte[] hash = md5.digest();
		// The key is n + 5 bytes, capped at 16: a 5-byte key gives 10 and a 16-byte key gives 16.
		byte[] objectKey = new byte[Math.min(key.length + 5, 16)];
		System.arraycopy(hash, 0, objectKey, 0, objectKey.length);
		rc4(objectKey, data, start, length);
	}

	private static void rc4(byte[] key, byte[] data, int start, int length)
	{
		int[] s = new int[256];
		for (int i = 0; i < 256; i++)
		{
			s[i] = i;
		}
		// Key scheduling: the key repeats to fill the 256 steps.
		for (int i = 0, j = 0; i < 256; i++)
		{
			j = (j + s[i] + (key[i % key.length] & 255)) & 255;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		for (int k = 0, i = 0, j = 0; k < length; k++)
		{
			i = (i + 1) & 255;
			j = (j + s[i]) & 255;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			// XOR with the keystream is its own inverse, so this loop decrypts in place.
			data[start + k] ^= s[(s[i] + s[j]) & 255];
		}
	}

	private static MessageDigest md5()
	{
		try
		{
			return MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new MergerException(e.getMessage());
		}
	}
}
