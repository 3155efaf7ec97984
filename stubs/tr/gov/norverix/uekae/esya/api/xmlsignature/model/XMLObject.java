// Stand-in for the library's ds:Object element XMLObject, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model;

import org.w3c.dom.Node;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;

/**
 * <code>ds:Object</code> (XML-DSig 4.5): data carried in the signature, with its Id, MimeType and
 * Encoding attributes.
 */
public class XMLObject extends BaseElement {

    private static final String ATTR_MIME_TYPE = "MimeType";
    private static final String ATTR_ENCODING = "Encoding";

    public XMLObject(Context aContext) {
        super(aContext);
        setId(aContext.getIdGenerator().uret(getLocalName()));
    }

    public String getMIMEType() {
        return getAttribute(mElement, ATTR_MIME_TYPE);
    }

    public void setMIMEType(String aMIMEType) {
        mElement.setAttributeNS(null, ATTR_MIME_TYPE, aMIMEType);
    }

    public String getEncoding() {
        return getAttribute(mElement, ATTR_ENCODING);
    }

    public void setEncoding(String aEncoding) {
        mElement.setAttributeNS(null, ATTR_ENCODING, aEncoding);
    }

    public void addContent(Node aNode) {
        mElement.appendChild(aNode);
    }

    @Override
    public String getLocalName() {
        return "Object";
    }
}
