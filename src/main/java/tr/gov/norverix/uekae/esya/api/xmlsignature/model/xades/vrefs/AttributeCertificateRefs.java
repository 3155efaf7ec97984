/*
 * Reuses CompleteCertificateRefs for attribute certificate references, built from a context or
 * parsed from an element; only the element's local name differs.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

public class AttributeCertificateRefs extends CompleteCertificateRefs
{
	public AttributeCertificateRefs(Context aContext)
	{
		super(aContext);
	}
	
	public AttributeCertificateRefs(Element aElement, Context aContext)
	throws XMLSignatureException
	{
		super(aElement, aContext);
	}
	
	@Override
	public String getLocalName()
	{
		return LOCALNAME;
	}

	// XOR-decodes an obfuscated string constant
	private static String decodeString(String aEncoded)
	{
		int[] key = {72, 85, 11, 28, 9};
		char[] chars = aEncoded.toCharArray();
		int i = 0;
		while (i < chars.length) {
			chars[i] ^= key[i % 5];
			i++;
		}
		return new String(chars).intern();
	}

	/**
	 * Set once, at class initialization, through the decoder above, which repeats its five-value
	 * key across the chars.
	 */
	private static final String LOCALNAME = decodeString("");
}
