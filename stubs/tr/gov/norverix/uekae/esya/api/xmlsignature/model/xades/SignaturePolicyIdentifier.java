// Stand-in for the library's xades:SignaturePolicyIdentifier element SignaturePolicyIdentifier, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;

/**
 * <code>xades:SignaturePolicyIdentifier</code> (7.2.3): an explicit policy, or an implied one when
 * there is no {@link SignaturePolicyId}.
 */
public class SignaturePolicyIdentifier extends XAdESBaseElement {

    private final SignaturePolicyId mSignaturePolicyId;

    /**
     * @param aSignaturePolicyId the explicit policy, null for xades:SignaturePolicyImplied
     */
    public SignaturePolicyIdentifier(Context aContext, SignaturePolicyId aSignaturePolicyId) {
        super(aContext);
        mSignaturePolicyId = aSignaturePolicyId;
        if (aSignaturePolicyId == null)
            insertElement(Constants.NS_XADES_1_3_2, "SignaturePolicyImplied");
        else
            mElement.appendChild(aSignaturePolicyId.getElement());
    }

    public SignaturePolicyId getSignaturePolicyId() {
        return mSignaturePolicyId;
    }

    @Override
    public String getLocalName() {
        return "SignaturePolicyIdentifier";
    }
}
