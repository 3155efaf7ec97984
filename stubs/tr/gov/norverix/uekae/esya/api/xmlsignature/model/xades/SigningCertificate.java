// Stand-in for the library's xades:SigningCertificate element SigningCertificate, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;

/**
 * <code>xades:SigningCertificate</code> (7.2.2): the signing certificate, first, and others of its
 * path, each a {@link CertID}.
 */
public class SigningCertificate extends XAdESBaseElement {

    private final List<CertID> mCertIDs = new ArrayList<CertID>();

    public SigningCertificate(Context aContext) {
        super(aContext);
        addLineBreak();
    }

    public void addCertID(CertID aCertID) {
        mCertIDs.add(aCertID);
        mElement.appendChild(aCertID.getElement());
        addLineBreak();
    }

    public List<CertID> getCertIDListCopy() {
        return new ArrayList<CertID>(mCertIDs);
    }

    @Override
    public String getLocalName() {
        return "SigningCertificate";
    }
}
