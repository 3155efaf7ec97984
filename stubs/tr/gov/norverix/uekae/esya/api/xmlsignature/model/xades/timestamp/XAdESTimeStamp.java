// Stand-in for the library's base class of the XAdES time-stamp properties, XAdESTimeStamp, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp;

import java.io.ByteArrayOutputStream;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSClient;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.config.TimestampConfig;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.KriptoUtil;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * A XAdES time-stamp property (XAdESTimeStampType, 7.1.4.3): a time-stamp token over the content its
 * kind says.
 */
public abstract class XAdESTimeStamp extends GenericTimeStamp {

    protected XAdESTimeStamp(Context aContext) {
        super(aContext);
    }

    protected XAdESTimeStamp(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    /**
     * @return the octets the time-stamp is taken over
     */
    public abstract byte[] getContentForTimeStamp(XMLSignature aSignature) throws XMLSignatureException;

    public abstract TimestampType getType();

    /**
     * Asks the time-stamp authority for a token over the digest of {@link #getContentForTimeStamp}
     * and adds it.
     *
     * @param aDigestMethod digest of the content, the time-stamp configuration's if null
     * @param aSettings the authority, the time-stamp configuration's if null
     */
    protected void addTimeStamp(XMLSignature aSignature, DigestMethod aDigestMethod, TSSettings aSettings)
            throws XMLSignatureException {
        TimestampConfig config = mContext.getConfig().getTimestampConfig();
        DigestMethod digestMethod = aDigestMethod != null ? aDigestMethod : config.getDigestMethod();
        TSSettings settings = aSettings != null ? aSettings : config.getSettings();
        byte[] imprint = KriptoUtil.digest(getContentForTimeStamp(aSignature), digestMethod);
        try {
            addEncapsulatedTimeStamp(new EncapsulatedTimeStamp(mContext, aSignature, this,
                    new TSClient().timestamp(imprint, settings).getObject()));
        } catch (XMLSignatureException e) {
            throw e;
        } catch (Exception e) {
            throw new XMLSignatureException(e, "Cannot get a time-stamp for " + getLocalName());
        }
    }

    /**
     * Writes the canonical form of each unsigned signature property that is of one of the kinds,
     * in the order of the properties.
     */
    protected void writeProperties(ByteArrayOutputStream aOut, XMLSignature aSignature, Class<?>... aKinds)
            throws XMLSignatureException {
        for (UnsignedSignaturePropertyElement property : aSignature.getQualifyingProperties()
                .getUnsignedSignatureProperties().getProperties()) {
            for (Class<?> kind : aKinds) {
                if (kind.isInstance(property)) {
                    aOut.writeBytes(XmlUtil.outputDOM(((BaseElement) property).getElement(), getCanonicalizationMethod()));
                    break;
                }
            }
        }
    }
}
