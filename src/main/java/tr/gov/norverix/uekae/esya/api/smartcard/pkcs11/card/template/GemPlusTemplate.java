/*
 * Describes a GemPlus card type for a PKCS#11 layer. A static block fills a shared list of ATR
 * hash strings when the class loads, and getATRHashes copies that list out as an array.
 * getPKCS11Ops creates a GemPlusOps on first use and keeps it in the inherited mIslem field. The
 * two RSA template methods take the attribute list built by the base class and append extra
 * attributes to it.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_SENSITIVE;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_SIGN_RECOVER;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_UNWRAP;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_VERIFY_RECOVER;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_WRAP;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.GemPlusOps;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.IPKCS11Ops;

public class GemPlusTemplate extends CardTemplate {

	/**
	 * This list is shared by all instances and filled when the class loads. Because addATR is
	 * public and static, callers can append more entries at any time, and duplicates are kept.
	 */
	private static List<String> atrHashes = new ArrayList<String>();

	static {
		addATR(decode("#4]4&lB8&<|>"));
		addATR(decode("#4]4&%<ce=~A[Jn"));
		addATR(decode(""));
	}

	// Restores an obfuscated literal by XOR-ing each char with a repeating five-value sequence
	private static String decode(String aEncoded) {
		char[] chars = aEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The index modulo five picks the mask, so the sequence repeats every five chars:
			// index 0 and index 5 both use 76, and index 6 uses 62.
			switch (i % 5) {
				case 0:
					mask = 76;
					break;
				case 1:
					mask = 62;
					break;
				case 2:
					mask = 95;
					break;
				case 3:
					mask = 33;
					break;
				default:
					mask = 117;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// intern returns the pooled String with the same content.
		return new String(chars).intern();
	}

	public GemPlusTemplate() {
		super(CardType.GEMPLUS);
	}

	@Override
	public IPKCS11Ops getPKCS11Ops() {
		// The first call builds a GemPlusOps, and every later call returns that same object.
		if (mIslem == null)
			mIslem = new GemPlusOps();
		return mIslem;
	}

    @Override
    public List<CK_ATTRIBUTE> getRSAPrivateKeyCreateTemplate(String aKeyLabel, boolean aIsSign, boolean aIsEncrypt)
    {
        // The inherited list is extended in place, and unwrap is set true whatever aIsEncrypt is.
        List<CK_ATTRIBUTE> template = super.getRSAPrivateKeyCreateTemplate(aKeyLabel, aIsSign, aIsEncrypt);

        //add additional fields to the template
        template.add(new CK_ATTRIBUTE(CKA_UNWRAP, true));
        // By PKCS#11 rules, CKA_SENSITIVE true keeps the private key value from being revealed in
        // plaintext.
        template.add(new CK_ATTRIBUTE(CKA_SENSITIVE, true));
        // Sign-recover follows aIsSign, so a call with aIsSign false sets it false.
        template.add(new CK_ATTRIBUTE(CKA_SIGN_RECOVER, aIsSign));

        return template;
    }

    @Override
    public List<CK_ATTRIBUTE> getRSAPublicKeyCreateTemplate(String aKeyLabel,
                                                            int aModulusBits,
                                                            BigInteger aPublicExponent,
                                                            boolean aIsSign,
                                                            boolean aIsEncrypt)
    {
        List<CK_ATTRIBUTE> template = super.getRSAPublicKeyCreateTemplate(aKeyLabel, aModulusBits, aPublicExponent, aIsSign, aIsEncrypt);

        //add additional fields to the template
        template.add(new CK_ATTRIBUTE(CKA_WRAP,true));
        // Verify-recover mirrors aIsSign, while wrap is always true.
        template.add(new CK_ATTRIBUTE(CKA_VERIFY_RECOVER,aIsSign));

        return template;
    }

	@Override
	public String[] getATRHashes() {
		// toArray fills a new array, so later addATR calls leave an already returned array
		// unchanged.
		return atrHashes.toArray(new String[0]);
	}

	public static void addATR(String aATR) {
		atrHashes.add(aATR);
	}

}
