// Stand-in for the library's xades:DigestAlgAndValue element DigestAlgAndValue, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.KriptoUtil;

/**
 * <code>xades:DigestAlgAndValue</code> (DigestAlgAndValueType): a digest method and the digest it gives.
 */
public class DigestAlgAndValue extends XAdESBaseElement {

    private final DigestMethod mDigestMethod;
    private final byte[] mDigestValue;

    /**
     * Digests aData with aDigestMethod.
     */
    public DigestAlgAndValue(Context aContext, byte[] aData, DigestMethod aDigestMethod) throws XMLSignatureException {
        super(aContext);
        mDigestMethod = aDigestMethod;
        mDigestValue = KriptoUtil.digest(aData, aDigestMethod);
        appendDigest(mElement, mDigestMethod, mDigestValue);
    }

    public DigestAlgAndValue(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        mDigestMethod = readDigestMethod(aElement);
        mDigestValue = readDigestValue(aElement);
    }

    public DigestMethod getDigestMethod() {
        return mDigestMethod;
    }

    public byte[] getDigestValue() {
        return mDigestValue;
    }

    @Override
    public String getLocalName() {
        return "DigestAlgAndValue";
    }
}
