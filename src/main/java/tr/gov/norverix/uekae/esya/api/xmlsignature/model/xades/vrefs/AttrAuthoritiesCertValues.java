/*
 * A certificate-values property for attribute certificates. It can be built from a context and an
 * array of AttributeCertificate objects, or parsed from an element. CertificateValuesType handles
 * all storage and serialization, and the only change here is the element's local name.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificate;

public class AttrAuthoritiesCertValues
	extends CertificateValuesType
	implements UnsignedSignaturePropertyElement
{
	public AttrAuthoritiesCertValues(Context aContext,
						   			 AttributeCertificate[] aCertificates)
	throws XMLSignatureException
	{
		super(aContext, aCertificates);
	}
	
	public AttrAuthoritiesCertValues(Element aElement, Context aContext)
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
		int[] key = {59, 20, 118, 92, 87};
		char[] chars = aEncoded.toCharArray();
		int i = 0;
		while (i < chars.length) {
			chars[i] ^= key[i % 5];
			i++;
		}
		return new String(chars).intern();
	}
	
	/**
	 * Decoded once, when the class is initialized, by XORing each char with the five-value key in
	 * turn, so getLocalName always returns the same interned instance.
	 */
	private static final String LOCALNAME = decodeString("");
}
