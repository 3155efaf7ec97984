// Stand-in for the library's xades:EncapsulatedTimeStamp element EncapsulatedTimeStamp, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp;

import java.util.Calendar;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETimeStampResponse;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampResp;

/**
 * <code>xades:EncapsulatedTimeStamp</code>: a time-stamp token (RFC 3161, a CMS ContentInfo) in Base64.
 */
public class EncapsulatedTimeStamp extends XAdESBaseElement {

    private final EContentInfo mContentInfo;

    /**
     * Takes the token of a time-stamp authority's response to a request for aTimeStamp of aSignature.
     */
    public EncapsulatedTimeStamp(Context aContext, XMLSignature aSignature, XAdESTimeStamp aTimeStamp,
                                 TimeStampResp aResponse) throws XMLSignatureException {
        super(aContext);
        mContentInfo = new ETimeStampResponse(aResponse).getContentInfo();
        if (mContentInfo == null)
            throw new XMLSignatureException("The time-stamp authority gave no token for " + aTimeStamp.getLocalName());
        XmlUtil.setBase64EncodedText(mElement, mContentInfo.getEncoded());
    }

    public EncapsulatedTimeStamp(Element aElement, GenericTimeStamp aTimeStamp, Context aContext)
            throws XMLSignatureException {
        super(aElement, aContext);
        try {
            mContentInfo = new EContentInfo(XmlUtil.getBase64DecodedText(aElement));
        } catch (ESYAException e) {
            throw new XMLSignatureException(e, "Cannot read the time-stamp token of " + aTimeStamp.getLocalName());
        }
    }

    public EContentInfo getContentInfo() {
        return mContentInfo;
    }

    public ESignedData getSignedData() throws XMLSignatureException {
        try {
            return new ESignedData(mContentInfo.getContent());
        } catch (ESYAException e) {
            throw new XMLSignatureException(e, "The time-stamp token holds no signed data");
        }
    }

    /**
     * @return the time of the token (TSTInfo genTime)
     */
    public Calendar getTime() throws XMLSignatureException {
        try {
            return new ETSTInfo(getSignedData().getEncapsulatedContentInfo().getContent()).getTime();
        } catch (ESYAException e) {
            throw new XMLSignatureException(e, "The time-stamp token holds no TSTInfo");
        }
    }

    @Override
    public String getLocalName() {
        return "EncapsulatedTimeStamp";
    }
}
