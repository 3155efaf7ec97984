// Stand-in for the library's list-backed DOM node list NodeListImpl, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A node-set kept as a list, in the order it was collected.
 */
public class NodeListImpl implements NodeList {

    private final List<Node> mNodes;

    public NodeListImpl(List<Node> aNodes) {
        mNodes = new ArrayList<Node>(aNodes);
    }

    @Override
    public Node item(int aIndex) {
        return aIndex >= 0 && aIndex < mNodes.size() ? mNodes.get(aIndex) : null;
    }

    @Override
    public int getLength() {
        return mNodes.size();
    }
}
