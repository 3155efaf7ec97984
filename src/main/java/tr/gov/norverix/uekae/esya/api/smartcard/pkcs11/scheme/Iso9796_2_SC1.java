package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKM_RSA_X_509;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class Iso9796_2_SC1 implements ISignatureScheme
{
	String signingAlgorithm;
	long mechanism;
	int keyLength;
	boolean signing;

	public Iso9796_2_SC1(String aSignatureAlg, int aKeyLength)
	{
		signingAlgorithm = aSignatureAlg;
		keyLength = aKeyLength;
	}

	@Override
	public CK_MECHANISM getMechanism()
	{
		CK_MECHANISM mechanism = new CK_MECHANISM(0L);
		mechanism.mechanism = CKM_RSA_X_509;
		return mechanism;
	}

	@Override
	public byte[] getSignatureInput(byte[] aTobeSigned) throws SmartCardException, PKCS11Exception 
	{
		if (keyLength % 128 != 0)
			throw new SmartCardException(errorMessages[3] + keyLength + errorMessages[0]);

		byte[] stage_1_block_in;

		MessageDigest digest;
		try {
			String digestAlg = Algorithms.getDigestAlgOfSignatureAlg(signingAlgorithm);
			digest = MessageDigest.getInstance(digestAlg);
			digest.update(aTobeSigned);
			stage_1_block_in = digest.digest();
		}
		catch (ESYAException ex) {
			throw new SmartCardException(errorMessages[1], ex);
		}
		catch (NoSuchAlgorithmException ex) {
			throw new SmartCardException(errorMessages[2], ex);
		}

		int leftLen;
		int rightLen = digest.getDigestLength();

		byte frAr[] = new byte[keyLength];
		byte trailer;

		int fr = 0;
		int firstIndex = frAr.length - rightLen;
		firstIndex -= 1;

		// put hash value to the end of buffer, minus trailer
		System.arraycopy(stage_1_block_in, 0, frAr, firstIndex, stage_1_block_in.length);

		trailer = (byte)0xbc;
		frAr[frAr.length - 1] = trailer;

		int pad_length;
		int excessBits = (aTobeSigned.length + digest.getDigestLength())*8 + 4 + 8 - frAr.length*8;
		if (excessBits > 0)
		{
			// partial message recovery
			leftLen = (aTobeSigned.length - (excessBits + 7)/8);
			fr = 96;

			firstIndex -= leftLen;
			System.arraycopy(aTobeSigned, 0, frAr, firstIndex, leftLen);
		}
		else
		{
			// full message recovery
			fr = 64;
			firstIndex -= aTobeSigned.length;
			System.arraycopy(aTobeSigned, 0, frAr, firstIndex, aTobeSigned.length);
		}

		pad_length = firstIndex - 1;

		if (pad_length > 0)
		{
			int byteId = pad_length;
			do
			{
				frAr[byteId] = (byte)0xbb;
				byteId -= 1;
			} while (byteId != 0);
			frAr[pad_length] = (byte)(frAr[pad_length] ^ 0x01);
			frAr[0] = 11;
			frAr[0] |= (byte)fr;
		}
		else
		{
			frAr[0] = 10;
			frAr[0] |= (byte)fr;
		}

		return frAr;
	}

	@Override
	public void init(boolean aIsSigning)
	{
		signing = aIsSigning;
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
					case 0: key = 85; break;
					case 1: key = 6; break;
					case 2: key = 54; break;
					case 3: key = 123; break;
					default: key = 43; break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}

	private static final String[] errorMessages = decode(new String[] 
	{
		"t`YnluYng}", "}ore{t^saxoDg~`mY}zg~hcY|`ze\u0017`s{", "|~wx|}~fyKkymr}zg~hcY|`ze\u0017`s{", "\u0012eqt\u0000ghi\u0000eb\"\u0016iygt\u0006otoiao"
	});
}
