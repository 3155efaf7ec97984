// Stand-in for the library's xades:SignedSignatureProperties element SignedSignatureProperties, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import javax.xml.datatype.XMLGregorianCalendar;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * <code>xades:SignedSignatureProperties</code> (6.2.1): signing time, signing certificate and
 * signature policy, written in the order of the schema.
 */
public class SignedSignatureProperties extends XAdESBaseElement {

    private XMLGregorianCalendar mSigningTime;
    private SigningCertificate mSigningCertificate;
    private SignaturePolicyIdentifier mSignaturePolicyIdentifier;

    public SignedSignatureProperties(Context aContext) {
        super(aContext);
        addLineBreak();
    }

    public XMLGregorianCalendar getSigningTime() {
        return mSigningTime;
    }

    public void setSigningTime(XMLGregorianCalendar aSigningTime) {
        mSigningTime = aSigningTime;
        rebuild();
    }

    public SigningCertificate getSigningCertificate() {
        return mSigningCertificate;
    }

    public void setSigningCertificate(SigningCertificate aSigningCertificate) {
        mSigningCertificate = aSigningCertificate;
        rebuild();
    }

    public SignaturePolicyIdentifier getSignaturePolicyIdentifier() {
        return mSignaturePolicyIdentifier;
    }

    private void rebuild() {
        XmlUtil.removeChildren(mElement);
        addLineBreak();
        if (mSigningTime != null)
            insertTextElement(Constants.NS_XADES_1_3_2, "SigningTime", mSigningTime.toXMLFormat());
        append(mSigningCertificate);
        append(mSignaturePolicyIdentifier);
    }

    private void append(XAdESBaseElement aProperty) {
        if (aProperty != null) {
            mElement.appendChild(aProperty.getElement());
            addLineBreak();
        }
    }

    @Override
    public String getLocalName() {
        return "SignedSignatureProperties";
    }
}
