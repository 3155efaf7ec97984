// Stand-in for the library's xades:CompleteCertificateRefs property CompleteCertificateRefs, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.CertID;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * <code>xades:CompleteCertificateRefs</code> (7.4.1): references to the certificates of the signing
 * certificate's path, in xades:CertRefs.
 */
public class CompleteCertificateRefs extends XAdESBaseElement implements UnsignedSignaturePropertyElement {

    private final Element mCertRefs;
    private final List<CertID> mReferences = new ArrayList<CertID>();

    public CompleteCertificateRefs(Context aContext) {
        super(aContext);
        setId(aContext.getIdGenerator().uret(getLocalName()));
        addLineBreak();
        mCertRefs = insertElement(Constants.NS_XADES_1_3_2, "CertRefs");
    }

    public CompleteCertificateRefs(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        mCertRefs = selectChildElement(Constants.NS_XADES_1_3_2, "CertRefs");
        if (mCertRefs == null)
            throw new XMLSignatureException(getLocalName() + " has no CertRefs");
        for (Element cert : XmlUtil.selectNodes(mCertRefs.getFirstChild(), Constants.NS_XADES_1_3_2, "Cert")) {
            mReferences.add(new CertID(cert, aContext));
        }
    }

    public void addCertificateReference(CertID aCertID) {
        mReferences.add(aCertID);
        mCertRefs.appendChild(aCertID.getElement());
    }

    public int getCertificateReferenceCount() {
        return mReferences.size();
    }

    public CertID getCertificateReference(int aIndex) {
        return mReferences.get(aIndex);
    }

    @Override
    public String getLocalName() {
        return "CompleteCertificateRefs";
    }
}
