// Stand-in for the library's xades:OCSPRef element OCSPReference, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import java.util.Date;

import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EResponseData;
import tr.gov.norverix.uekae.esya.api.common.util.Base64;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.DigestAlgAndValue;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * <code>xades:OCSPRef</code> (7.4.2): an OCSP response named by its responder, production time and
 * digest.
 */
public class OCSPReference extends XAdESBaseElement {

    private final DigestAlgAndValue mDigestAlgAndValue;
    private final String mResponderByName;
    private final byte[] mResponderByKey;
    private final XMLGregorianCalendar mProducedAt;

    public OCSPReference(Context aContext, EOCSPResponse aResponse, DigestMethod aDigestMethod) throws XMLSignatureException {
        super(aContext);
        EBasicOCSPResponse basic = aResponse.getBasicOCSPResponse();
        EResponseData data = basic.getTbsResponseData();
        mResponderByName = data.getResponderIdByName() == null ? null : data.getResponderIdByName().stringValue();
        mResponderByKey = data.getResponderIdByKey();
        mProducedAt = XmlUtil.createDate(basic.getProducedAt());
        mDigestAlgAndValue = new DigestAlgAndValue(aContext, aResponse.getEncoded(), aDigestMethod);

        addLineBreak();
        Element identifier = insertElement(Constants.NS_XADES_1_3_2, "OCSPIdentifier");
        Element responder = appendElement(identifier, Constants.NS_XADES_1_3_2, "ResponderID");
        if (mResponderByName != null)
            appendTextElement(responder, Constants.NS_XADES_1_3_2, "ByName", mResponderByName);
        else
            appendTextElement(responder, Constants.NS_XADES_1_3_2, "ByKey", Base64.encode(mResponderByKey));
        appendTextElement(identifier, Constants.NS_XADES_1_3_2, "ProducedAt", mProducedAt.toXMLFormat());
        mElement.appendChild(mDigestAlgAndValue.getElement());
        addLineBreak();
    }

    public OCSPReference(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        Element identifier = selectChildElement(Constants.NS_XADES_1_3_2, "OCSPIdentifier");
        if (identifier == null)
            throw new XMLSignatureException("xades:OCSPRef has no OCSPIdentifier");
        Element responder = XmlUtil.selectFirstElement(identifier.getFirstChild(), Constants.NS_XADES_1_3_2, "ResponderID");
        mResponderByName = responder == null ? null : getChildText(responder, Constants.NS_XADES_1_3_2, "ByName");
        String byKey = responder == null ? null : getChildText(responder, Constants.NS_XADES_1_3_2, "ByKey");
        mResponderByKey = byKey == null ? null : Base64.decode(byKey);
        Element producedAt = XmlUtil.selectFirstElement(identifier.getFirstChild(), Constants.NS_XADES_1_3_2, "ProducedAt");
        mProducedAt = producedAt == null ? null : XmlUtil.getDate(producedAt);
        Element digest = selectChildElement(Constants.NS_XADES_1_3_2, "DigestAlgAndValue");
        mDigestAlgAndValue = digest == null ? null : new DigestAlgAndValue(digest, aContext);
    }

    /**
     * @return the digest of the response, or null if the reference holds none
     */
    public DigestAlgAndValue getDigestAlgAndValue() {
        return mDigestAlgAndValue;
    }

    public OCSPSearchCriteria toSearchCriteria() {
        Date producedAt = mProducedAt == null ? null : mProducedAt.toGregorianCalendar().getTime();
        return new OCSPSearchCriteria(mResponderByKey, mResponderByName, producedAt,
                mDigestAlgAndValue == null ? null : mDigestAlgAndValue.getDigestMethod().getAlgorithm(),
                mDigestAlgAndValue == null ? null : mDigestAlgAndValue.getDigestValue());
    }

    @Override
    public String toString() {
        return "OCSP " + (mResponderByName != null ? mResponderByName : Base64.encode(mResponderByKey)) + " " + mProducedAt;
    }

    @Override
    public String getLocalName() {
        return "OCSPRef";
    }
}
