/*
 * Base for the children of X509Data. It supplies one shared namespace to every subclass through
 * getNamespace, while each subclass reports its own local name. Both constructors pass straight to
 * BaseElement: one builds a new element from a context, the other wraps a parsed DOM element.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;

/**
 * Abstract class for <code>X509Data</code> subelements.
 */
public abstract class X509DataElement extends BaseElement {
    public static int count;
    protected X509DataElement(Context aContext) {
        super(aContext);
    }

    protected X509DataElement(Element aElement, Context aContext)
            throws XMLSignatureException {
        super(aElement, aContext);
    }

    /**
     * Every subclass returns this same namespace, which is unmasked once when the class is
     * initialized.
     */
    @Override
    public String getNamespace() {
        return namespace;
    }

    private static final String namespace;

    // the namespace is stored masked and unmasked once here
    static {
        // Masks are picked by position mod 5 from 25, 37, 110, 78, 126. For example, position 4
        // uses mask 126.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 25;
                    break;
                case 1:
                    mask = 37;
                    break;
                case 2:
                    mask = 110;
                    break;
                case 3:
                    mask = 78;
                    break;
                default:
                    mask = 126;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        namespace = new String(chars).intern();
    }
}
