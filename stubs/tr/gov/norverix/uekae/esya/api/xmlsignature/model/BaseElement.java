// Stand-in for the library's base class of the XML signature elements, BaseElement, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.common.util.Base64;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * An element of an XML signature together with the DOM element that holds it. A new one makes its
 * element in the context's document, named by {@link #getLocalName()} in {@link #getNamespace()}; one
 * read from XML keeps the element it was read from.
 */
public abstract class BaseElement {

    // Plain state flags that the library's model classes read and toggle.
    public static boolean toggleState;
    public static boolean stateFlag;
    public static boolean flowToggle;

    protected static final String ATTR_ID = "Id";
    protected static final String ATTR_ALGORITHM = "Algorithm";

    protected Context mContext;
    protected Document mDocument;
    protected Element mElement;
    protected String mId;

    /**
     * Makes the element. The model classes are named after the XML-DSig and XAdES elements they stand
     * for, so a class that gives no local name gets its element named after the class; one that gives
     * no namespace gets the XML-DSig namespace.
     */
    protected BaseElement(Context aContext) {
        mContext = aContext;
        mDocument = aContext.getDocument();
        String namespace = getNamespace();
        if (namespace == null || namespace.isEmpty())
            namespace = Constants.NS_XMLDSIG;
        String localName = getLocalName();
        if (localName == null || localName.isEmpty())
            localName = getClass().getSimpleName();
        mElement = createElement(namespace, localName);
    }

    protected BaseElement(Element aElement, Context aContext) throws XMLSignatureException {
        if (aElement == null)
            throw new XMLSignatureException("No element to read " + getClass().getSimpleName() + " from");
        mContext = aContext;
        mElement = aElement;
        mDocument = aElement.getOwnerDocument();
        mId = getAttribute(aElement, ATTR_ID);
    }

    public abstract String getLocalName();

    public String getNamespace() {
        return Constants.NS_XMLDSIG;
    }

    public Element getElement() {
        return mElement;
    }

    public Context getContext() {
        return mContext;
    }

    public String getId() {
        return mId;
    }

    /**
     * Sets the Id attribute and marks it as the element's ID, so that references can find it.
     */
    public void setId(String aId) {
        mId = aId;
        if (aId == null) {
            mElement.removeAttributeNS(null, ATTR_ID);
        } else {
            mElement.setAttributeNS(null, ATTR_ID, aId);
            mElement.setIdAttributeNS(null, ATTR_ID, true);
        }
    }

    protected void addLineBreak() {
        XmlUtil.addLineBreak(mElement);
    }

    /**
     * Appends a new empty child element, followed by a line break.
     */
    protected Element insertElement(String aNamespace, String aLocalName) {
        Element element = appendElement(mElement, aNamespace, aLocalName);
        addLineBreak();
        return element;
    }

    /**
     * Appends a new child element holding the text, followed by a line break.
     */
    protected Element insertTextElement(String aNamespace, String aLocalName, String aText) {
        Element element = insertElement(aNamespace, aLocalName);
        element.appendChild(mDocument.createTextNode(aText));
        return element;
    }

    /**
     * Appends a new empty element, written with the prefix of its namespace, to aParent.
     */
    protected Element appendElement(Element aParent, String aNamespace, String aLocalName) {
        Element element = createElement(aNamespace, aLocalName);
        aParent.appendChild(element);
        return element;
    }

    private Element createElement(String aNamespace, String aLocalName) {
        return mDocument.createElementNS(aNamespace, Constants.prefixOf(aNamespace) + ":" + aLocalName);
    }

    /**
     * Appends a new element holding the text to aParent.
     */
    protected Element appendTextElement(Element aParent, String aNamespace, String aLocalName, String aText) {
        Element element = appendElement(aParent, aNamespace, aLocalName);
        element.appendChild(mDocument.createTextNode(aText));
        return element;
    }

    /**
     * @return the text of the first child element of aParent with that name, or null if it has none
     */
    protected String getChildText(Element aParent, String aNamespace, String aLocalName) {
        Element child = XmlUtil.selectFirstElement(aParent.getFirstChild(), aNamespace, aLocalName);
        return child == null ? null : XmlUtil.getText(child).trim();
    }

    /**
     * Appends ds:DigestMethod and ds:DigestValue (the XML-DSig digest pair) to aParent.
     */
    protected void appendDigest(Element aParent, DigestMethod aDigestMethod, byte[] aDigestValue) {
        appendElement(aParent, Constants.NS_XMLDSIG, "DigestMethod").setAttributeNS(null, ATTR_ALGORITHM, aDigestMethod.getUrl());
        appendTextElement(aParent, Constants.NS_XMLDSIG, "DigestValue", Base64.encode(aDigestValue));
    }

    /**
     * @return the method of the ds:DigestMethod child of aParent
     */
    protected DigestMethod readDigestMethod(Element aParent) throws XMLSignatureException {
        Element element = XmlUtil.selectFirstElement(aParent.getFirstChild(), Constants.NS_XMLDSIG, "DigestMethod");
        DigestMethod method = element == null ? null : DigestMethod.resolve(getAttribute(element, ATTR_ALGORITHM));
        if (method == null)
            throw new XMLSignatureException("Missing or unknown ds:DigestMethod in " + aParent.getLocalName());
        return method;
    }

    /**
     * @return the value of the ds:DigestValue child of aParent
     */
    protected byte[] readDigestValue(Element aParent) throws XMLSignatureException {
        Element element = XmlUtil.selectFirstElement(aParent.getFirstChild(), Constants.NS_XMLDSIG, "DigestValue");
        if (element == null)
            throw new XMLSignatureException("Missing ds:DigestValue in " + aParent.getLocalName());
        return XmlUtil.getBase64DecodedText(element);
    }

    protected Element[] selectChildren(String aNamespace, String aLocalName) {
        return XmlUtil.selectNodes(mElement.getFirstChild(), aNamespace, aLocalName);
    }

    protected Element selectChildElement(String aNamespace, String aLocalName) {
        return XmlUtil.selectFirstElement(mElement.getFirstChild(), aNamespace, aLocalName);
    }

    /**
     * @return the value of the attribute without namespace, or null if the element has none
     */
    protected String getAttribute(Element aElement, String aName) {
        Attr attr = aElement.getAttributeNodeNS(null, aName);
        return attr == null ? null : attr.getValue();
    }
}
