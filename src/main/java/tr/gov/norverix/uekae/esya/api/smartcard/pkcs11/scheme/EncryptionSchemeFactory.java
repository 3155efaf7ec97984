package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.OAEPParameterSpec;

import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.smartcard.keyfinder.KeyFinder;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.ISmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class EncryptionSchemeFactory
{
	public static IEncryptionScheme getEncryptionScheme(boolean aIsEncryption,
													   String aAlgorithm,
													   AlgorithmParameterSpec aParams,
													   ISmartCard aSC,
													   long aSlotID,
													   KeyFinder aKeyFinder)
			throws SmartCardException, PKCS11Exception
	{
		IEncryptionScheme scheme;
		if (aAlgorithm.equals(Algorithms.CIPHER_RSA_PKCS1))
		{
			scheme = new RSAPKCS_ES();
		}
		else if (aAlgorithm.contains(errorMessages[2]))
		{
			int kLen = aKeyFinder.getKeyLength();

			OAEPParameterSpec spec;
			if (aParams == null)
				spec = OAEPParameterSpec.DEFAULT;
			else if (aParams instanceof OAEPParameterSpec)
				spec = (OAEPParameterSpec) aParams;
			else
				throw new SmartCardException(errorMessages[0]);
			long[] mechList = aSC.getMechanismList(aSlotID);
			RSAOAEP_ES oaepScheme = new RSAOAEP_ES(spec, kLen, mechList);
			oaepScheme.init(aIsEncryption);
			scheme = oaepScheme;
		}
		else
			throw new SmartCardException(errorMessages[1] + aAlgorithm);
		return scheme;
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
					case 0: key = 53; break;
					case 1: key = 32; break;
					case 2: key = 25; break;
					case 3: key = 22; break;
					default: key = 37; break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}

	private static final String[] errorMessages =
			decode(new String[]{"\u007fnre\u0019rghF`n\u0000i`pdo\u0007dngd", "rnt\u0000zu\u0000yze\u001cemf\u0019ztndfrtt\u0019A.\u0017s", "\u0011O\u0006P"});
}
