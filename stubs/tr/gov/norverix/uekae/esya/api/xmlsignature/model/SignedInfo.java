// Stand-in for the library's ds:SignedInfo element SignedInfo, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * <code>ds:SignedInfo</code> (XML-DSig 4.3): the canonicalization and signature methods and the
 * references; its canonical form is what is signed.
 */
public class SignedInfo extends BaseElement {

    private final C14nMethod mC14nMethod;
    private SignatureMethod mSignatureMethod;
    private final Element mSignatureMethodElement;
    private final List<Reference> mReferences = new ArrayList<Reference>();

    public SignedInfo(Context aContext, C14nMethod aC14nMethod, SignatureMethod aSignatureMethod) {
        super(aContext);
        addLineBreak();
        mC14nMethod = aC14nMethod;
        insertElement(Constants.NS_XMLDSIG, "CanonicalizationMethod")
                .setAttributeNS(null, ATTR_ALGORITHM, aC14nMethod.getURL());
        mSignatureMethodElement = insertElement(Constants.NS_XMLDSIG, "SignatureMethod");
        setSignatureMethod(aSignatureMethod);
    }

    public SignatureMethod getSignatureMethod() {
        return mSignatureMethod;
    }

    public void setSignatureMethod(SignatureMethod aSignatureMethod) {
        mSignatureMethod = aSignatureMethod;
        mSignatureMethodElement.setAttributeNS(null, ATTR_ALGORITHM, aSignatureMethod.getUrl());
    }

    public void addReference(Reference aReference) {
        mReferences.add(aReference);
        mElement.appendChild(aReference.getElement());
        addLineBreak();
    }

    public int getReferenceCount() {
        return mReferences.size();
    }

    public Reference getReference(int aIndex) {
        return mReferences.get(aIndex);
    }

    /**
     * @return the canonical form of this element with its canonicalization method, the octets signed
     */
    public byte[] getCanonicalizedBytes() throws XMLSignatureException {
        return XmlUtil.outputDOM(mElement, mC14nMethod);
    }

    @Override
    public String getLocalName() {
        return "SignedInfo";
    }
}
