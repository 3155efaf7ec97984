// Stand-in for the library's ds:X509SubjectName element X509SubjectName, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * <code>ds:X509SubjectName</code>: a certificate named by its subject.
 */
public class X509SubjectName extends X509DataElement {

    private final String mSubjectName;

    public X509SubjectName(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        mSubjectName = XmlUtil.getText(mElement).trim();
    }

    @Override
    public String toString() {
        return mSubjectName;
    }

    @Override
    public String getLocalName() {
        return "X509SubjectName";
    }
}
