// Stand-in for the library's xades:Cert element CertID, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import java.math.BigInteger;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.util.Base64;
import tr.gov.norverix.uekae.esya.api.common.util.LDAPDNUtil;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.KriptoUtil;

/**
 * <code>xades:Cert</code> (CertIDType, 7.2.2): a certificate named by its digest, issuer and serial
 * number.
 */
public class CertID extends XAdESBaseElement {

    private final DigestMethod mDigestMethod;
    private final byte[] mDigestValue;
    private final String mIssuerName;
    private final BigInteger mSerialNumber;

    public CertID(Context aContext, ECertificate aCertificate, DigestMethod aDigestMethod) throws XMLSignatureException {
        super(aContext);
        mDigestMethod = aDigestMethod;
        mDigestValue = KriptoUtil.digest(aCertificate.getEncoded(), aDigestMethod);
        mIssuerName = aCertificate.getIssuer().stringValue();
        mSerialNumber = aCertificate.getSerialNumber();

        addLineBreak();
        appendDigest(insertElement(Constants.NS_XADES_1_3_2, "CertDigest"), mDigestMethod, mDigestValue);
        Element issuerSerial = insertElement(Constants.NS_XADES_1_3_2, "IssuerSerial");
        appendTextElement(issuerSerial, Constants.NS_XMLDSIG, "X509IssuerName", mIssuerName);
        appendTextElement(issuerSerial, Constants.NS_XMLDSIG, "X509SerialNumber", mSerialNumber.toString());
    }

    public CertID(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        Element certDigest = selectChildElement(Constants.NS_XADES_1_3_2, "CertDigest");
        Element issuerSerial = selectChildElement(Constants.NS_XADES_1_3_2, "IssuerSerial");
        if (certDigest == null || issuerSerial == null)
            throw new XMLSignatureException("xades:Cert lacks its CertDigest or IssuerSerial");
        mDigestMethod = readDigestMethod(certDigest);
        mDigestValue = readDigestValue(certDigest);
        mIssuerName = getChildText(issuerSerial, Constants.NS_XMLDSIG, "X509IssuerName");
        String serial = getChildText(issuerSerial, Constants.NS_XMLDSIG, "X509SerialNumber");
        try {
            mSerialNumber = new BigInteger(serial);
        } catch (RuntimeException e) {
            throw new XMLSignatureException("Bad X509SerialNumber " + serial, e);
        }
    }

    public DigestMethod getDigestMethod() {
        return mDigestMethod;
    }

    public byte[] getDigestValue() {
        return mDigestValue;
    }

    /**
     * @return the issuer name in the form of {@link LDAPDNUtil#normalize(String)}
     */
    public String getX509IssuerName() {
        return LDAPDNUtil.normalize(mIssuerName);
    }

    public BigInteger getX509SerialNumber() {
        return mSerialNumber;
    }

    public CertificateSearchCriteria toSearchCriteria() {
        return new CertificateSearchCriteria(mIssuerName, mSerialNumber, mDigestMethod.getAlgorithm(), mDigestValue);
    }

    @Override
    public String toString() {
        return mIssuerName + " " + mSerialNumber + " " + mDigestMethod.getUrl() + " " + Base64.encode(mDigestValue);
    }

    @Override
    public String getLocalName() {
        return "Cert";
    }
}
