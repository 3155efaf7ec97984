package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RSA
{
	protected static Logger logger = LoggerFactory.getLogger(RSA.class);

	private static final BigInteger lowerBound = BigInteger.ZERO; //0
	private static final BigInteger upperBoundOffset = BigInteger.ONE; //1

	private RSA()
	{
	}

	public static final BigInteger verify(PublicKey aPubKey, BigInteger aSignature)
	{
		try {
			return applyPublicKey((RSAPublicKey) aPubKey, aSignature);
		}
		catch (IllegalArgumentException ex) {
			throw new IllegalArgumentException(errorMessages[2], ex);
		}
	}

	public static final BigInteger encrypt(PublicKey aPubKey, BigInteger aBigInt)
	{
		try {
			return applyPublicKey((RSAPublicKey) aPubKey, aBigInt);
		}
		catch (IllegalArgumentException ex) {
			throw new IllegalArgumentException(errorMessages[1], ex);
		}
	}

	public static final byte[] I2OSP(BigInteger aBigInt, int aOutLen)
	{
		byte[] str = aBigInt.toByteArray();

		/*
		 Note: BigInteger byte[] representation may insert an extra leading 0x00 to keep the representation positive.
		*/
		if (str.length < aOutLen)   // shorter than requested: left-pad with zeros
		{
			byte[] str_padded = new byte[aOutLen];
			System.arraycopy(str, 0, str_padded, (aOutLen - str.length), str.length);
			str = str_padded;
		}
		else if (str.length > aOutLen)  // longer than requested: leading bytes must be zero
		{
			int extraByteCount = str.length - aOutLen;
			for (int i = 0; i < extraByteCount; i++)
			{
				if (str[i] != 0)
					throw new IllegalArgumentException(errorMessages[0]);
			}
			byte[] str2 = new byte[aOutLen];
			System.arraycopy(str, extraByteCount, str2, 0, aOutLen);
			str = str2;
		}
		return str;
	}

	/**
	 * @param m       0 <= m <= n - 1
	 * @return result = m ^ pubKey.e mod pubKey.n
	 * @throws java.lang.IllegalArgumentException if m is out of range
	 */
	private static final BigInteger applyPublicKey(RSAPublicKey aPubKey, BigInteger m)
	{
		BigInteger n = aPubKey.getModulus();
		if (m.compareTo(lowerBound) < 0 || m.compareTo(n.subtract(upperBoundOffset)) > 0)
		{
			throw new IllegalArgumentException();
		}
		return m.modPow(aPubKey.getPublicExponent(), n);
	}

	// messages are stored XOR-masked
	private static String[] decode(String[] aEncoded)
	{
		String[] decoded = new String[aEncoded.length];
		for (int i = 0; i < aEncoded.length; i++)
		{
			char[] chars = aEncoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++)
			{
				int key;
				switch (j % 5)
				{
					case 0: key = 24; break;
					case 1: key = 55; break;
					case 2: key = 11; break;
					case 3: key = 87; break;
					default: key = 87; break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}

	private static final String[] errorMessages = decode(new String[]{"LWU]:\u001eWp@hol02\u0003LWPak_pa\u0002Ezfcuefa", "Waq\u0001cveC\u0006`g~`O{x~w*", "Taj\n`bm}.\u0000tue|~w*"});
}
