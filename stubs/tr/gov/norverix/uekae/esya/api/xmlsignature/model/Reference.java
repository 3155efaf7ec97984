// Stand-in for the library's ds:Reference element Reference, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model;

import java.io.IOException;
import java.nio.file.Files;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.document.Document;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.KriptoUtil;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * <code>ds:Reference</code> (XML-DSig 4.3.3) to an element of the same signature ("#id") or to a
 * document file (a detached signature): its digest method and the digest of what it points at.
 */
public class Reference extends BaseElement {

    private final XMLSignature mSignature;
    private final DigestMethod mDigestMethod;
    private final Element mDigestValueElement;

    public Reference(Context aContext, XMLSignature aSignature, String aURI, String aType,
                     DigestMethod aDigestMethod) {
        super(aContext);
        mSignature = aSignature;
        mDigestMethod = aDigestMethod;
        setId(aContext.getIdGenerator().uret(getLocalName()));
        mElement.setAttributeNS(null, "URI", aURI);
        if (aType != null)
            mElement.setAttributeNS(null, "Type", aType);
        addLineBreak();
        insertElement(Constants.NS_XMLDSIG, "DigestMethod").setAttributeNS(null, ATTR_ALGORITHM, aDigestMethod.getUrl());
        mDigestValueElement = insertElement(Constants.NS_XMLDSIG, "DigestValue");
    }

    public String getURI() {
        return getAttribute(mElement, "URI");
    }

    /**
     * Digests what the reference points at and writes the digest value.
     */
    public void calculateDigestValue() throws XMLSignatureException {
        XmlUtil.setBase64EncodedText(mDigestValueElement,
                KriptoUtil.digest(getTransformedDocument().getBytes(), mDigestMethod));
    }

    public Document getTransformedDocument() throws XMLSignatureException {
        return getTransformedDocument(null);
    }

    /**
     * @param aC14nMethod canonicalization of a node-set result, the default one (Canonical XML 1.0) if null
     * @return what the reference points at
     */
    public Document getTransformedDocument(C14nMethod aC14nMethod) throws XMLSignatureException {
        String uri = getURI();
        if (!uri.startsWith("#")) {
            try {
                return new Document(Files.readAllBytes(mContext.resolve(uri).toPath()));
            } catch (IOException e) {
                throw new XMLSignatureException("Cannot read the referenced document " + uri, e);
            }
        }
        Element target = mSignature.resolveId(uri.substring(1));
        if (target == null)
            throw new XMLSignatureException("No element with Id " + uri.substring(1));

        return aC14nMethod == null ? new Document(target) : new Document(XmlUtil.outputDOM(target, aC14nMethod));
    }

    @Override
    public String getLocalName() {
        return "Reference";
    }
}
