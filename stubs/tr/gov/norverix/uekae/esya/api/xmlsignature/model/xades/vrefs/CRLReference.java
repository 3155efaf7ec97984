// Stand-in for the library's xades:CRLRef element CRLReference, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import java.math.BigInteger;
import java.util.Calendar;

import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.DigestAlgAndValue;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * <code>xades:CRLRef</code> (7.4.2): a CRL named by its digest, issuer, issue time and number.
 */
public class CRLReference extends XAdESBaseElement {

    private final DigestAlgAndValue mDigestAlgAndValue;
    private final String mIssuer;
    private final XMLGregorianCalendar mIssueTime;
    private final BigInteger mNumber;

    public CRLReference(Context aContext, ECRL aCRL, DigestMethod aDigestMethod) throws XMLSignatureException {
        super(aContext);
        mDigestAlgAndValue = new DigestAlgAndValue(aContext, aCRL.getEncoded(), aDigestMethod);
        mIssuer = aCRL.getIssuer().stringValue();
        mIssueTime = XmlUtil.createDate(aCRL.getThisUpdate());
        mNumber = aCRL.getCRLNumber();

        addLineBreak();
        mElement.appendChild(mDigestAlgAndValue.getElement());
        addLineBreak();
        Element identifier = insertElement(Constants.NS_XADES_1_3_2, "CRLIdentifier");
        appendTextElement(identifier, Constants.NS_XADES_1_3_2, "Issuer", mIssuer);
        appendTextElement(identifier, Constants.NS_XADES_1_3_2, "IssueTime", mIssueTime.toXMLFormat());
        if (mNumber != null)
            appendTextElement(identifier, Constants.NS_XADES_1_3_2, "Number", mNumber.toString());
    }

    public CRLReference(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        mDigestAlgAndValue = new DigestAlgAndValue(selectChildElement(Constants.NS_XADES_1_3_2, "DigestAlgAndValue"), aContext);
        Element identifier = selectChildElement(Constants.NS_XADES_1_3_2, "CRLIdentifier");
        if (identifier == null) {
            mIssuer = null;
            mIssueTime = null;
            mNumber = null;
            return;
        }
        mIssuer = getChildText(identifier, Constants.NS_XADES_1_3_2, "Issuer");
        Element issueTime = XmlUtil.selectFirstElement(identifier.getFirstChild(), Constants.NS_XADES_1_3_2, "IssueTime");
        mIssueTime = issueTime == null ? null : XmlUtil.getDate(issueTime);
        String number = getChildText(identifier, Constants.NS_XADES_1_3_2, "Number");
        try {
            mNumber = number == null ? null : new BigInteger(number);
        } catch (NumberFormatException e) {
            throw new XMLSignatureException("Bad CRL number " + number, e);
        }
    }

    public DigestMethod getDigestMethod() {
        return mDigestAlgAndValue.getDigestMethod();
    }

    public byte[] getDigestValue() {
        return mDigestAlgAndValue.getDigestValue();
    }

    public CRLSearchCriteria toSearchCriteria() {
        Calendar issueTime = mIssueTime == null ? null : mIssueTime.toGregorianCalendar();
        return new CRLSearchCriteria(mIssuer, issueTime == null ? null : issueTime.getTime(), mNumber,
                getDigestMethod().getAlgorithm(), getDigestValue());
    }

    @Override
    public String toString() {
        return "CRL " + mIssuer + " " + mIssueTime + (mNumber == null ? "" : " #" + mNumber);
    }

    @Override
    public String getLocalName() {
        return "CRLRef";
    }
}
