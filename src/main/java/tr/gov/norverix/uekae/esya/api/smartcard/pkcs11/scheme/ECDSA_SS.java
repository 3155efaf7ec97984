package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKM_ECDSA;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKM_ECDSA_SHA1;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import sun.security.pkcs11.wrapper.CK_MECHANISM;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

public class ECDSA_SS implements ISignatureScheme
{
	String signingAlgorithm;
	long[] mechanismList;
	boolean signing;

	public ECDSA_SS(String aSigningAlg, long[] aMechanismList)
	{
		signingAlgorithm = aSigningAlg;
		mechanismList = aMechanismList;
	}

	@Override
	public CK_MECHANISM getMechanism() throws SmartCardException
	{
		CK_MECHANISM mechanism = new CK_MECHANISM(0L);

		if (signingAlgorithm.equals(Algorithms.SIGNATURE_ECDSA_SHA1) && SmartOp._in(CKM_ECDSA_SHA1, mechanismList))
		{
			mechanism.mechanism = CKM_ECDSA_SHA1;
			return mechanism;
		}
		else if (signingAlgorithm.equals(Algorithms.SIGNATURE_ECDSA) ||
				 signingAlgorithm.equals(Algorithms.SIGNATURE_ECDSA_SHA1) ||
				 signingAlgorithm.equals(Algorithms.SIGNATURE_ECDSA_SHA224) ||
				 signingAlgorithm.equals(Algorithms.SIGNATURE_ECDSA_SHA256) ||
				 signingAlgorithm.equals(Algorithms.SIGNATURE_ECDSA_SHA384) ||
				 signingAlgorithm.equals(Algorithms.SIGNATURE_ECDSA_SHA512))
		{
			if (SmartOp._in(CKM_ECDSA, mechanismList))
			{
				mechanism.mechanism = CKM_ECDSA;
				return mechanism;
			}
		}
		throw new SmartCardException(errorMessages[2] + signingAlgorithm + errorMessages[1] + Arrays.toString(mechanismList));
	}

	/**
	 * Returned byte[] can be directly signed (including single-part sign and multi-part sign)
	 */
	@Override
	public byte[] getSignatureInput(byte[] aMessage) throws SmartCardException
	{
		CK_MECHANISM mechanism = getMechanism();
		String digestAlg;
		if (mechanism.mechanism == CKM_ECDSA_SHA1)  //tobe signed data calculated in card
			return aMessage;
		else if (signingAlgorithm.equals(Algorithms.SIGNATURE_ECDSA)) // raw ECDSA: input is signed as given
			return aMessage;
		else {
			try {
				digestAlg = Algorithms.getDigestAlgOfSignatureAlg(signingAlgorithm);
			}
			catch (ESYAException e) {
				throw new SmartCardException(e);
			}
		}
		try {
			return MessageDigest.getInstance(digestAlg).digest(aMessage);
		}
		catch (NoSuchAlgorithmException ex) {
			throw new SmartCardException(errorMessages[0], ex);
		}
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
					case 0: key = 14; break;
					case 1: key = 81; break;
					case 2: key = 99; break;
					case 3: key = 84; break;
					default: key = 37; break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}

    private static final String[] errorMessages =
        decode(new String[]
        {"fvsv\u001dfbm\u0016emftaxoze", "tccu\u001atge\u0017eitnfznb\u001befemt\u0006Ynv\u0002B", "tccu\u001atge\u0017eitndde\u0007inR\u0000eooifgd\u0006n\u000eezgego\u0000kze"});
}
