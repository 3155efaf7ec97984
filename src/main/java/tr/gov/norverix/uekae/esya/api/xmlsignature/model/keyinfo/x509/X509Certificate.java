/*
 * Wraps a certificate carried as base64 text and keeps three things in step: the encoded bytes,
 * the decoded ECertificate and the element text. Building from bytes writes the text and then
 * decodes it; any failure is logged and rethrown as XMLSignatureException. Building from an
 * ECertificate takes its encoding, and parsing decodes the text and then the certificate.
 * setCertificateBytes replaces all three together, while message keys and the local name come from
 * a masked table.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.c14n.core.utils.I18n;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * <code>X509Certificate</code> element.
 * <p/>
 * <p/>
 * &lt;element name=&quot;X509Certificate&quot; type=&quot;base64Binary&quot;/&gt;
 */
public class X509Certificate extends X509DataElement {

    private static final Logger logger = LoggerFactory.getLogger(X509Certificate.class);

    private byte[] certificateBytes;
    private ECertificate certificate;

    /**
     * @param aCertificateBytes encoded certificate
     */
    public X509Certificate(Context aBaglam, byte[] aCertificateBytes) throws XMLSignatureException {
        super(aBaglam);

        certificateBytes = aCertificateBytes;
        // The element text is set before decoding is tried. If the bytes are not a valid
        // certificate, the constructor throws and the object is never returned.
        XmlUtil.setBase64EncodedText(mElement, aCertificateBytes);
        try {
            certificate = new ECertificate(certificateBytes);
        } catch (Exception e) {
            logger.error(strings[3], e);
            // Wraps the original cause and passes table entries as arguments, with a message key
            // translated through I18n.
            throw new XMLSignatureException(e, strings[4], strings[2], I18n.translate(strings[1]));
        }
    }

    public X509Certificate(Context aBaglam, ECertificate aCertificate) {
        super(aBaglam);

        certificate = aCertificate;
        // The stored bytes come from the certificate's own encoding, so the bytes, the text and
        // the object describe the same certificate.
        certificateBytes = aCertificate.getEncoded();
        XmlUtil.setBase64EncodedText(mElement, certificateBytes);
    }

    public X509Certificate(Element aElement, Context aContext)
            throws XMLSignatureException {
        super(aElement, aContext);
        certificateBytes = XmlUtil.getBase64DecodedText(mElement);
        try {
            certificate = new ECertificate(certificateBytes);
        } catch (Exception e) {
            logger.error(strings[6], e);
            // The failing element's tag name is included in the exception, so the bad child can be
            // identified.
            throw new XMLSignatureException(e, strings[7], aElement.getTagName(), I18n.translate(strings[5]));
        }
    }

    public byte[] getCertificateBytes() {
        return certificateBytes;
    }

    public ECertificate getCertificate() {
        return certificate;
    }

    /**
     * Takes an ECertificate despite its name. It derives the bytes from cert's encoding and
     * rewrites the element text, so all three fields stay consistent.
     */
    public void setCertificateBytes(ECertificate cert) {
        certificate = cert;
        byte[] certBytes = cert.getEncoded();
        XmlUtil.setBase64EncodedText(mElement, certBytes);
        certificateBytes = certBytes;
    }

    @Override
    public String toString() {
        // Delegates to the decoded certificate. Every constructor either sets it or throws.
        return certificate.toString();
    }

    @Override
    public String getLocalName() {
        return strings[0];
    }

    /**
     * Declared after the code that uses it, but the static block runs when the class is
     * initialized, before any constructor or method can read it.
     */
    private static final String[] strings;

    // string table is stored masked; each entry is unmasked once here
    static {
        // Mask cycle by position mod 5 is 17, 58, 76, 105, 50. For example, position 6 gives 6 % 5
        // = 1, so the mask is 58. Each result is interned.
        String[] encoded = {"", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 17;
                        break;
                    case 1:
                        mask = 58;
                        break;
                    case 2:
                        mask = 76;
                        break;
                    case 3:
                        mask = 105;
                        break;
                    default:
                        mask = 50;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            strings[n] = new String(chars).intern();
        }
    }
}
