/*
 * Reads an existing archive timestamp element and rebuilds its content in a different form from
 * the parent's. Here the reference data and SignedInfo are both canonicalized with this
 * timestamp's own method, and KeyInfo may be absent. Objects that SignedInfo already references by
 * a same-document Id are left out, because their data already entered through the reference loop.
 * There is only a parsing constructor, so instances always come from existing signatures.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import java.io.ByteArrayOutputStream;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.SignedInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.XMLObject;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public class ArchiveTimeStamp132 extends ArchiveTimeStamp implements UnsignedSignaturePropertyElement
{
	public ArchiveTimeStamp132(Element aElement, Context aContext)
	throws XMLSignatureException
	{
		super(aElement, aContext);
	}
	
	/**
	 * Zaman damgasi icerigine, QualifyingProperties ve SignedInfo tarafindan
	 * referans verilenler disindaki tum OBJECT'ler dahil.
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
				// Unlike the parent, each reference's transformed data is passed through this
				// timestamp's canonicalization method, so a different method yields different
				// bytes and a different digest.
				baos.write(si.getReference(i).getTransformedDocument(mCanonicalizationMethod).getBytes());
			}
			try {
				
				//SignedInfo
				baos.write(XmlUtil.outputDOM(si.getElement(), mCanonicalizationMethod));
				
				//signatureValue
				baos.write(XmlUtil.outputDOM(aSignature.getSignatureValueElement(), mCanonicalizationMethod));
				
				//keyInfo
				if (aSignature.getKeyInfo() != null)
					baos.write(XmlUtil.outputDOM(aSignature.getKeyInfo().getElement(), mCanonicalizationMethod));
			}
			catch (Exception e) {
				throw e;
			}
			
			//properties that unsigned before this archiveTimestamp
			for(UnsignedSignaturePropertyElement p : aSignature.getQualifyingProperties()
					.getUnsignedSignatureProperties().getProperties()){
				// The same cut-off as the parent applies: this element and the properties after it
				// are not hashed.
				if(p.equals(this)){
					//only properties added before this timestamp
					break;
				}
				baos.write(XmlUtil.outputDOM(((BaseElement)p).getElement(), mCanonicalizationMethod));
			}
			
			XMLObject qualObj = aSignature.getQualifyingPropertiesObject();			
			for (int i = 0; i < aSignature.getObjectCount(); i++) {
				XMLObject obj = aSignature.getObject(i);
				//objects other than qualifying properties, not referenced by SignedInfo
				if (!obj.equals(qualObj)) {
					// For example, an object with Id "data1" is skipped when any reference has the
					// URI "#data1", while an object without an Id is always written.
					if (isReferencedBy(obj, si)) {
						continue;
					}
					baos.write(XmlUtil.outputDOM(obj.getElement(), mCanonicalizationMethod));
				}				
			}
			
			return baos.toByteArray();

		}
		catch (Exception e) {
			// This uses this class's own STRINGS, which is a separate array from the parent's
			// private one.
			throw new XMLSignatureException(e, STRINGS[0], getLocalName());
		}
	}
	
	/**
	 * Only URIs of the form "#id" longer than one character are compared with the object's Id. A
	 * null URI, an empty URI, a bare "#" or a URI without the leading '#' never matches, and an
	 * object with no Id never counts as referenced.
	 */
	private boolean isReferencedBy(XMLObject aObj, SignedInfo aSI) {
		
		String id = aObj.getId();			
		if (id == null || id.length() == 0) {
			return false;
		} 	
		
		for (int i = 0; i < aSI.getReferenceCount(); i++) {
			String uri = aSI.getReference(i).getURI();
			if (uri != null && uri.length() > 1 && uri.charAt(0) == '#') {
            	uri = uri.substring(1);
            	if (uri.equals(id)) {
            		return true;
            	}
            }
		}
		return false;
	}
	
	
	@Override
	public TimestampType getType()
	{
		// Reports ARCHIVE_TIMESTAMP here, where the parent reports ARCHIVE_TIMESTAMP_V2.
		return TimestampType.ARCHIVE_TIMESTAMP;
	}
	
	@Override
	public String getLocalName()
	{
		return STRINGS[2];
	}
	
	@Override
	public String getNamespace()
	{
		return STRINGS[1];
	}
	
	// XOR-decodes an obfuscated string constant
	private static String decodeString(String aEncoded)
	{
		// This uses the same cycling XOR as the parent's decoder, with its own five-value key.
		int[] key = {73, 50, 111, 91, 84};
		char[] chars = aEncoded.toCharArray();
		int i = 0;
		while (i < chars.length) {
			chars[i] ^= key[i % 5];
			i++;
		}
		return new String(chars).intern();
	}
	
	/**
	 * Index 0 labels errors, index 1 is the namespace and index 2 is the local name.
	 */
	private static final String[] STRINGS = {
		decodeString(""),
		decodeString(""),
		decodeString("")
	};

}
