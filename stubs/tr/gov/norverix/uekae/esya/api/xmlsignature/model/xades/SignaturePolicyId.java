// Stand-in for the library's xades:SignaturePolicyId element SignaturePolicyId, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;

/**
 * <code>xades:SignaturePolicyId</code> (7.2.3): the policy's identifier and the digest of the policy
 * document.
 */
public class SignaturePolicyId extends XAdESBaseElement {

    /**
     * @param aIdentifier the policy's identifier (an OID as URN, or a URI)
     */
    public SignaturePolicyId(Context aContext, String aIdentifier, DigestMethod aDigestMethod, byte[] aPolicyDigest) {
        super(aContext);
        addLineBreak();
        Element sigPolicyId = insertElement(Constants.NS_XADES_1_3_2, "SigPolicyId");
        appendTextElement(sigPolicyId, Constants.NS_XADES_1_3_2, "Identifier", aIdentifier);
        appendDigest(insertElement(Constants.NS_XADES_1_3_2, "SigPolicyHash"), aDigestMethod, aPolicyDigest);
    }

    @Override
    public String getLocalName() {
        return "SignaturePolicyId";
    }
}
