// Stand-in for the library's ds:X509IssuerSerial element X509IssuerSerial, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509;

import java.math.BigInteger;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * <code>ds:X509IssuerSerial</code>: a certificate named by its issuer and serial number.
 */
public class X509IssuerSerial extends X509DataElement {

    private final String mIssuerName;
    private final BigInteger mSerialNumber;

    public X509IssuerSerial(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        Element issuer = selectChildElement(Constants.NS_XMLDSIG, "X509IssuerName");
        Element serial = selectChildElement(Constants.NS_XMLDSIG, "X509SerialNumber");
        if (issuer == null || serial == null)
            throw new XMLSignatureException("X509IssuerSerial lacks its issuer name or serial number");
        mIssuerName = XmlUtil.getText(issuer).trim();
        try {
            mSerialNumber = new BigInteger(XmlUtil.getText(serial).trim());
        } catch (NumberFormatException e) {
            throw new XMLSignatureException("Bad X509SerialNumber", e);
        }
    }

    @Override
    public String toString() {
        return mIssuerName + " " + mSerialNumber;
    }

    @Override
    public String getLocalName() {
        return "X509IssuerSerial";
    }
}
