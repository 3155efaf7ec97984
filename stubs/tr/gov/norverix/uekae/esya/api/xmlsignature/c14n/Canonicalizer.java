// Stand-in for the library's canonicalizer front Canonicalizer, written for this project from its callers; Apache Santuario does the work.
package tr.gov.norverix.uekae.esya.api.xmlsignature.c14n;

import java.io.ByteArrayOutputStream;

import org.apache.xml.security.Init;
import org.apache.xml.security.utils.XMLUtils;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

/**
 * Canonicalizes a subtree or a node-set with the algorithm named by its identifier.
 */
public class Canonicalizer {

    static {
        Init.init();
    }

    private final org.apache.xml.security.c14n.Canonicalizer mCanonicalizer;

    private Canonicalizer(org.apache.xml.security.c14n.Canonicalizer aCanonicalizer) {
        mCanonicalizer = aCanonicalizer;
    }

    public static Canonicalizer getInstance(String aAlgorithmURI) throws XMLSignatureException {
        try {
            return new Canonicalizer(org.apache.xml.security.c14n.Canonicalizer.getInstance(aAlgorithmURI));
        } catch (Exception e) {
            throw new XMLSignatureException("Unknown canonicalization algorithm " + aAlgorithmURI, e);
        }
    }

    public byte[] canonicalizeSubtree(Node aNode) throws XMLSignatureException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            mCanonicalizer.canonicalizeSubtree(aNode, out);
        } catch (Exception e) {
            throw new XMLSignatureException("Cannot canonicalize " + aNode, e);
        }
        return out.toByteArray();
    }

    public byte[] canonicalizeXPathNodeSet(NodeList aNodes) throws XMLSignatureException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            mCanonicalizer.canonicalizeXPathNodeSet(XMLUtils.convertNodelistToSet(aNodes), out);
        } catch (Exception e) {
            throw new XMLSignatureException("Cannot canonicalize the node-set", e);
        }
        return out.toByteArray();
    }
}
