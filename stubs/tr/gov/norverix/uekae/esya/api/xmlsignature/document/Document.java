// Stand-in for the library's signed data holder document.Document, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.document;

import java.io.ByteArrayInputStream;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * Data a reference points at, or the result of its transforms (XML-DSig 4.3.3.3): a subtree of the
 * signature's document, a node-set or octets.
 */
public class Document {

    private final Node mSubtree;
    private final NodeList mNodes;
    private final byte[] mBytes;

    /**
     * @param aSubtree an element with all below it, as a same-document reference "#id" gives it
     */
    public Document(Node aSubtree) {
        this(aSubtree, null, null);
    }

    public Document(NodeList aNodes) {
        this(null, aNodes, null);
    }

    public Document(byte[] aBytes) {
        this(null, null, aBytes);
    }

    private Document(Node aSubtree, NodeList aNodes, byte[] aBytes) {
        mSubtree = aSubtree;
        mNodes = aNodes;
        mBytes = aBytes;
    }

    /**
     * @return the node-set ({@link NodeList}, comments left out for a subtree) or the octets as an input stream
     */
    public Object getData() {
        if (mSubtree != null)
            return XmlUtil.getNodeSet(mSubtree, false);
        return mNodes != null ? mNodes : new ByteArrayInputStream(mBytes);
    }

    /**
     * @return the octets; a subtree or node-set is canonicalized with Canonical XML 1.0 as XML-DSig
     *         4.3.3.2 says, a subtree with the namespaces it inherits
     */
    public byte[] getBytes() throws XMLSignatureException {
        if (mSubtree != null)
            return XmlUtil.outputDOM(mSubtree, null);
        return mNodes != null ? XmlUtil.outputDOM(mNodes, null) : mBytes;
    }
}
