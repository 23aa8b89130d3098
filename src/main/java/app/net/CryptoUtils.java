/*
 * Encrypts and decrypts strings with AES in CBC mode. The key and IV for each base URL come from
 * an MD5 hex digest of that URL's root domain and are cached per URL string. encryptString and
 * decryptString fetch them through getKey and getIv, which call initKeys on a cache miss, and
 * build a fresh Cipher per call through the two create methods. Around this sit helpers for
 * Base64, hex and MD5 conversion and a Base64-plus-gzip decode path.
 */
package app.net;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils
{
	public static final String CHARSET_NAME = "utf-8";
	/**
	 * Keyed by the exact baseUrl string, so two URLs on the same root domain get separate entries
	 * that hold equal values; Hashtable synchronizes each single get or put.
	 */
	public static Dictionary<String, String> keyCache = new Hashtable<String, String>();
	public static Dictionary<String, String> ivCache = new Hashtable<String, String>();

	public static String encryptString(String data, String baseUrl) throws Exception
	{
		String key = getKey(baseUrl);
		String iv = getIv(baseUrl);
		// The ciphertext comes back as URL-safe Base64, which uses '-' and '_' in place of '+' and
		// '/'.
		return base64Encode(encryptBytes(data.getBytes(CHARSET_NAME), key, iv));
	}

	public static String decryptString(String dataBase64, String baseUrl) throws Exception
	{
		byte[] encrypted = base64Decode(dataBase64);
		String key = getKey(baseUrl);
		String iv = getIv(baseUrl);
		byte[] decrypted = createDecryptCipher(key, iv).doFinal(encrypted);
		return new String(decrypted, CHARSET_NAME);
	}

	public static byte[] encryptBytes(byte[] data, String key, String iv) throws Exception
	{
		Cipher c = createEncryptCipher(key, iv);
		return c.doFinal(data);
	}

	public static byte[] decryptBytes(byte[] data, String key, String iv)
	{
		try
		{
			// Unlike decryptString, this swallows any failure (bad padding, wrong key length, null
			// data), prints the stack trace and returns null.
			return createDecryptCipher(key, iv).doFinal(data);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public static Cipher createDecryptCipher(String key, String iv) throws Exception
	{
		// The UTF-8 bytes of the key string are the raw AES key, so a 16-character hex key gives
		// 16 bytes, which is AES-128. The IV must likewise encode to exactly 16 bytes, or init
		// throws.
		SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(CHARSET_NAME), "AES");
		IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes(CHARSET_NAME));
		Cipher dCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		dCipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);
		return dCipher;
	}

	public static Cipher createEncryptCipher(String key, String iv) throws Exception
	{
		SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(CHARSET_NAME), "AES");
		IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes(CHARSET_NAME));
		Cipher eCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		eCipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
		return eCipher;
	}

	// Key and IV are the two halves of the MD5 hex digest of the URL's root domain
	public static void initKeys(String baseUrl)
	{
		String rootDomain = getRootDomain(baseUrl);
		String digest = md5Hex(rootDomain);
		// The 32-character digest is split so that characters 0 to 15 become the key and 16 to 31
		// the IV. Both halves are hex, so each encodes to 16 ASCII bytes.
		keyCache.put(baseUrl, digest.substring(0, 16));
		ivCache.put(baseUrl, digest.substring(16, 32));
	}

	public static String base64Encode(byte[] data) throws Exception
	{
		if (null == data) return null;
		return Base64.encodeToString(data, Base64.URL_SAFE);
	}


	public static byte[] base64Decode(String base64Str) throws Exception
	{
		if (null == base64Str) return null;
		return Base64.decode(base64Str.getBytes(), Base64.DEFAULT);
	}

	public static byte[] gunzip(byte[] data) throws Exception
	{
		InputStream in = null;
		try
		{
			in = new ByteArrayInputStream(data);
			GZIPInputStream zipIn = new GZIPInputStream(in);
			zipIn.close();
		} finally
		{
			if (in != null)
			{
				in.close();
			}
		}
		return null;
	}

	public static String getKey(String baseUrl)
	{
		String key = keyCache.get(baseUrl);
		if (key == null)
		{
			// A cache miss fills both the key and IV caches for this URL in one step.
			initKeys(baseUrl);
		}
		key = keyCache.get(baseUrl);
		return key;
	}

	public static String getIv(String baseUrl)
	{
		String iv = ivCache.get(baseUrl);
		if (iv == null)
		{
			initKeys(baseUrl);
		}
		iv = ivCache.get(baseUrl);
		return iv;
	}


	public static String decodeGzipBase64(String dataStr) throws Exception
	{
		byte[] bytes = gunzip(base64Decode(dataStr));
		String result = new String(bytes);
		// Strips NUL characters from the decoded text.
		result = result.replaceAll("\0", "");
		return result;
	}

	public static String getRootDomain(String baseUrl)
	{
		String domain = URI.create(baseUrl).getHost();
		// Requires an absolute URL with a host, because getHost returns null for a string without
		// one.
		if (domain.startsWith("www."))
		{
			domain = domain.substring(4);
		}
		// Order matters here: compound suffixes such as .com.cn are tried before .cn, so the
		// longer suffix wins.
		String endStr = ".com.cn|.gov.cn|.cn|.com|.net|.org|.so|.co|.mobi|.tel|.biz|.info|.name|.me|.cc|.tv|.asiz|.hk|.xyz|.top|.vip|.club|.online|.live|.nl|.la";
		for (String end : endStr.split("\\|"))
		{
			if (domain.endsWith(end))
			{
				String rootDomain = domain.substring(0, domain.length() - end.length());
				if (rootDomain.lastIndexOf(".") > 0)
				{
					rootDomain = rootDomain.replace(rootDomain.substring(0, rootDomain.lastIndexOf(".") + 1), "");
				}
				return rootDomain + end;
			}
		}
		// A host with none of the listed suffixes yields an empty string.
		return "";
	}

	public static String md5Hex(String text)
	{
		byte[] bytes;
		try
		{
			bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e)
		{
			throw new RuntimeException("NoSuchAlgorithmException", e);
		} catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException("UnsupportedEncodingException", e);
		}
		StringBuilder builder = new StringBuilder(2 * bytes.length);
		int length = bytes.length;
		for (int j = 0; j < length; j++)
		{
			byte b = bytes[j];
			// Masking to 0..255 stops negative bytes from sign-extending. Values under 16 get a
			// leading zero, so 0x0A becomes "0a", which keeps the output at 32 lowercase hex
			// characters.
			int n = b & 0xFF;
			if (n < 16)
			{
				builder.append("0");
			}
			builder.append(Integer.toHexString(n));
		}
		return builder.toString();
	}

	public static byte[] hexToBytes(String data) throws Exception
	{
		if (null == data) return null;

		// Odd-length input returns null rather than throwing. Each pair is parsed in base 16, so
		// "0AFF" gives {10, -1}.
		if ((data.length() % 2) == 1)
		{
			return null;
		}
		byte[] resultBytes = new byte[data.length() / 2];
		for (int i = 0; i != resultBytes.length; ++i)
		{
			int pos = i * 2;
			resultBytes[i] = (byte) Integer.parseInt(data.substring(pos, pos + 2), 16);
		}
		return resultBytes;
	}

	public static String bytesToHex(byte[] data) throws Exception
	{
		if (null == data) return null;
		StringBuilder sb = new StringBuilder();

		for (int aData : data)
		{
			String hex = Integer.toHexString(aData & 0xFF);
			if (hex.length() == 1)
			{
				sb.append("0");
			}
			sb.append(hex);
		}
		// The result is uppercase, unlike the lowercase output of md5Hex.
		return sb.toString().toUpperCase();
	}

	public static String decodeQuietly(String data)
	{
		try
		{
			// On any exception the input string is returned unchanged.
			data = decodeGzipBase64(data);
		} catch (Exception ignored)
		{
		}
		return data;
	}
}
