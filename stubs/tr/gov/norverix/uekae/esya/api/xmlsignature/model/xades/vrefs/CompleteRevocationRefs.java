// Stand-in for the library's xades:CompleteRevocationRefs property CompleteRevocationRefs, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * <code>xades:CompleteRevocationRefs</code> (7.4.2): references to the CRLs (xades:CRLRefs) and OCSP
 * responses (xades:OCSPRefs) the signing certificate's path was checked with.
 */
public class CompleteRevocationRefs extends XAdESBaseElement implements UnsignedSignaturePropertyElement {

    private final List<CRLReference> mCRLReferences = new ArrayList<CRLReference>();
    private final List<OCSPReference> mOCSPReferences = new ArrayList<OCSPReference>();

    public CompleteRevocationRefs(Context aContext) {
        super(aContext);
        setId(aContext.getIdGenerator().uret(getLocalName()));
        addLineBreak();
    }

    public CompleteRevocationRefs(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        Element crlRefs = selectChildElement(Constants.NS_XADES_1_3_2, "CRLRefs");
        if (crlRefs != null) {
            for (Element ref : XmlUtil.selectNodes(crlRefs.getFirstChild(), Constants.NS_XADES_1_3_2, "CRLRef"))
                mCRLReferences.add(new CRLReference(ref, aContext));
        }
        Element ocspRefs = selectChildElement(Constants.NS_XADES_1_3_2, "OCSPRefs");
        if (ocspRefs != null) {
            for (Element ref : XmlUtil.selectNodes(ocspRefs.getFirstChild(), Constants.NS_XADES_1_3_2, "OCSPRef"))
                mOCSPReferences.add(new OCSPReference(ref, aContext));
        }
    }

    public void addCRLReference(CRLReference aReference) {
        mCRLReferences.add(aReference);
        rebuild();
    }

    public void addOCSPReference(OCSPReference aReference) {
        mOCSPReferences.add(aReference);
        rebuild();
    }

    public int getCRLReferenceCount() {
        return mCRLReferences.size();
    }

    public CRLReference getCRLReference(int aIndex) {
        return mCRLReferences.get(aIndex);
    }

    public int getOCSPReferenceCount() {
        return mOCSPReferences.size();
    }

    public OCSPReference getOCSPReference(int aIndex) {
        return mOCSPReferences.get(aIndex);
    }

    private void rebuild() {
        XmlUtil.removeChildren(mElement);
        addLineBreak();
        if (!mCRLReferences.isEmpty()) {
            Element crlRefs = insertElement(Constants.NS_XADES_1_3_2, "CRLRefs");
            for (CRLReference ref : mCRLReferences)
                crlRefs.appendChild(ref.getElement());
        }
        if (!mOCSPReferences.isEmpty()) {
            Element ocspRefs = insertElement(Constants.NS_XADES_1_3_2, "OCSPRefs");
            for (OCSPReference ref : mOCSPReferences)
                ocspRefs.appendChild(ref.getElement());
        }
    }

    @Override
    public String getLocalName() {
        return "CompleteRevocationRefs";
    }
}
