/*
 * Represents an archive timestamp among a signature's unsigned properties, either created new or
 * parsed from an existing DOM element. When one is created, getContentForTimeStamp gathers the
 * signature's archive content, the content is digested, and only that digest goes to a timestamp
 * server through TSClient. The reply is stored as an EncapsulatedTimeStamp child. The content is
 * written in a fixed order: transformed reference data, SignedInfo, SignatureValue, KeyInfo, the
 * unsigned properties before this element, and the other objects. A verifier must rebuild the
 * content in the same order to get the same digest.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import java.io.ByteArrayOutputStream;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSClient;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.SignedInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.XMLObject;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.KriptoUtil;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampResp;

public class ArchiveTimeStamp extends XAdESTimeStamp implements UnsignedSignaturePropertyElement
{
	public ArchiveTimeStamp(Context aContext,
							XMLSignature aSignature,
							DigestMethod aDMForTimestamp,
							TSSettings aAyar) throws XMLSignatureException
	{
		super(aContext);
		
		String prefix = mContext.getConfig().getNsPrefixMap().getPrefix(getNamespace());
		// Adds an attribute to the new element in the namespace held by STRINGS[2]. Its name is
		// STRINGS[5] followed by the prefix configured for this element's namespace, and its value
		// is that namespace.
		mElement.setAttributeNS(STRINGS[2], STRINGS[5] + prefix.intern(), getNamespace());
		
		addLineBreak();
		
		try {
			DigestMethod dm = aDMForTimestamp;
			// If the digest method is null, the one in the context's timestamp configuration is
			// used instead.
			if (aDMForTimestamp == null) {
				dm = mContext.getConfig().getTimestampConfig().getDigestMethod();
			}
			byte[] content = getContentForTimeStamp(aSignature);
			byte[] imprint = KriptoUtil.digest(content, dm);
			// The server receives only the imprint, never the content itself, and the whole
			// response object is kept in the encapsulated timestamp.
			TimeStampResp tsResponse = new TSClient().timestamp(imprint, aAyar).getObject();
			EncapsulatedTimeStamp encapsulatedTimeStamp = new EncapsulatedTimeStamp(
																mContext,
																aSignature,
																this,
																tsResponse);

			addEncapsulatedTimeStamp(encapsulatedTimeStamp);
		}
		catch (Exception e) {
			throw new XMLSignatureException(e, STRINGS[3], STRINGS[4]);
		}
		
	}
	
	public ArchiveTimeStamp(Element aElement, Context aContext)
	throws XMLSignatureException
	{
		super(aElement, aContext);
	}
	
	/**
	 * Zaman damgasi icerigi: referanslar, SignedInfo, SignatureValue, KeyInfo,
	 * bu damgadan onceki imzasiz ozellikler ve QualifyingProperties disindaki tum OBJECT'ler.
	 */
	@Override
	public byte[] getContentForTimeStamp(XMLSignature aSignature)
	throws XMLSignatureException
	{
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();			
			SignedInfo si = aSignature.getSignedInfo();
			
			//References
			for (int i = 0; i < si.getReferenceCount(); i++) {
				baos.write(si.getReference(i).getTransformedDocument().getBytes());
			}
			
			//SignedInfo
			baos.write(si.getCanonicalizedBytes());
			
			// SignedInfo above used its own canonical bytes; everything written from here on is
			// canonicalized with this timestamp's method.
			C14nMethod cm = getCanonicalizationMethod();
			
			//signatureValue
			baos.write(XmlUtil.outputDOM(aSignature.getSignatureValueElement(), cm));
			
			//keyInfo
			baos.write(XmlUtil.outputDOM(aSignature.getKeyInfo().getElement(), cm));
			
			//properties that unsigned before this archiveTimestamp
			for(UnsignedSignaturePropertyElement p : aSignature.getQualifyingProperties()
					.getUnsignedSignatureProperties().getProperties()){
				// The loop stops at this element, so only the properties before it are hashed. If
				// this element is not yet in the list, every current property is included.
				// Properties added after it never change its content.
				if(p.equals(this)){
					//only properties added before this timestamp
					break;
				}
				baos.write(XmlUtil.outputDOM(((BaseElement)p).getElement(), cm));
			}
			
			//all objects except the qualifying properties object
			XMLObject qualObj = aSignature.getQualifyingPropertiesObject();			
			
			for (int i = 0; i < aSignature.getObjectCount(); i++) {
				XMLObject obj = aSignature.getObject(i);
				// The object holding the qualifying properties is skipped; its unsigned properties
				// that come before this one were already written by the loop above.
				if (!obj.equals(qualObj)) {
					baos.write(XmlUtil.outputDOM(obj.getElement(), cm));
				}				
			}
			
			return baos.toByteArray();

		}
		catch (Exception e) {
			throw new XMLSignatureException(e, STRINGS[6], getLocalName());
		}
	}
	
	@Override
	public TimestampType getType()
	{
		return TimestampType.ARCHIVE_TIMESTAMP_V2;
	}
	
	@Override
	public String getLocalName()
	{
		return STRINGS[1];
	}
	
	@Override
	public String getNamespace()
	{
		return STRINGS[0];
	}
	
	// XOR-decodes an obfuscated string constant
	private static String decodeString(String aEncoded)
	{
		// Each char is XORed with key[i % 5], so the key repeats every five chars; for example,
		// the char at index 7 uses key[2]. The result is interned.
		int[] key = {69, 97, 105, 70, 79};
		char[] chars = aEncoded.toCharArray();
		int i = 0;
		while (i < chars.length) {
			chars[i] ^= key[i % 5];
			i++;
		}
		return new String(chars).intern();
	}
	
	/**
	 * These are decoded once, at class initialization. Index 0 gives the namespace and index 1 the
	 * local name, indexes 2 and 5 build the attribute above, and the others label errors.
	 */
	private static final String[] STRINGS = {
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString("")
	};
}
