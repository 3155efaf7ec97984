/*
 * Holds the raw bytes of a CRL that is carried as base64 text in its element. It either encodes
 * given bytes into a new element or decodes them from a parsed one. The bytes are not interpreted
 * any further, and the namespace comes from X509DataElement.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * Represents <code>X509CRL</code> element.
 * <p/>
 * <p/>
 * &lt;element name=&quot;X509CRL&quot; type=&quot;base64Binary&quot;/&gt;
 */
public class X509CRL extends X509DataElement {
    private byte[] crlBytes;
    private static final String localName;

    // the name is stored masked and unmasked once here
    static {
        // Same XOR routine as the other classes, with its own mask cycle of 39, 40, 44, 118, 126.
        // For example, position 3 uses mask 118.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 39;
                    break;
                case 1:
                    mask = 40;
                    break;
                case 2:
                    mask = 44;
                    break;
                case 3:
                    mask = 118;
                    break;
                default:
                    mask = 126;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        localName = new String(chars).intern();
    }


    /**
     * @param aCRLBytes encoded array of bytes
     */
    public X509CRL(Context aContext, byte[] aCRLBytes) {
        super(aContext);

        // Stores the caller's array reference as given. The base64 text is written once here, so
        // later changes to the array show in getCRLBytes but not in the element.
        crlBytes = aCRLBytes;
        XmlUtil.setBase64EncodedText(mElement, aCRLBytes);
    }

    public X509CRL(Element aElement, Context aContext)
            throws XMLSignatureException {
        super(aElement, aContext);
        // Decoded once while parsing. getCRLBytes returns this same array on every call.
        crlBytes = XmlUtil.getBase64DecodedText(mElement);
    }

    public byte[] getCRLBytes() {
        return crlBytes;
    }

    @Override
    public String getLocalName() {
        return localName;
    }
}
