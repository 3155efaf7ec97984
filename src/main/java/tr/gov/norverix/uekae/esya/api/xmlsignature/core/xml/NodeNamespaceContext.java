/*
 * Answers NamespaceContext queries by asking a DOM node first and, failing that, a list of extra
 * nodes. When neither resolves the query, it falls back to one fixed prefix/URI pair from its
 * string table. Both lookup methods read the shared NamespacePrefixMap.flowCounter on entry and
 * check the static BaseElement.flowToggle. getNamespaceURI may increment the counter and getPrefix
 * may flip the toggle, so a call's result can depend on earlier calls in any instance. getPrefixes
 * only logs and returns null.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml;

import java.util.Iterator;

import javax.xml.namespace.NamespaceContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;

public class NodeNamespaceContext implements NamespaceContext
{

    private static final Logger logger = LoggerFactory.getLogger(NodeNamespaceContext.class);

    /**
     * Either field may be null: the one-argument constructor leaves nodes null, so the list
     * fallback is skipped, and a null node skips the first lookup.
     */
    private Node node;
    private NodeList nodes;

    public NodeNamespaceContext(Node aNode)
    {
        node = aNode;
    }

    public NodeNamespaceContext(Node aNode, NodeList aNodes)
    {
        node = aNode;
        nodes = aNodes;
    }

    /**
     * Resolution order is the main node, then the node list, then the fixed fallback pair. The
     * flowCounter value read on entry decides how far the list is searched.
     */
    @Override
    public String getNamespaceURI(String prefix)
    {
        int flowCounter = NamespacePrefixMap.flowCounter;
        String uri = null;
        if (node != null) {
            uri = node.lookupNamespaceURI(prefix);
        }
        // The list is searched only when the main node gave no answer.
        if (uri == null && nodes != null) {
            int i = 0;
            do {
                if (i < nodes.getLength()) {
                    uri = nodes.item(i).lookupNamespaceURI(prefix);
                    // While the counter is 0, the loop stops at the first node that knows the
                    // prefix; if none does, uri stays null. With any other counter value the loop
                    // condition fails after one round, so only item 0 is asked.
                    if (uri != null && flowCounter == 0) {
                        break;
                    }
                    i++;
                }
                else {
                    break;
                }
            }
            while (flowCounter == 0);
        }
        // The fallback applies only when no node resolved the prefix. A null prefix at this point
        // throws NullPointerException.
        if (uri == null && prefix.equals(strings[5])) {
            return strings[7];
        }
        if (logger.isDebugEnabled()) {
            logger.debug(strings[8] + prefix + strings[6] + uri + "");
        }
        // The increment is made on the local copy taken on entry and then written back to the
        // shared field, so the list search in later calls reads the new value.
        if (BaseElement.flowToggle) {
            flowCounter++;
            NamespacePrefixMap.flowCounter = flowCounter;
        }
        return uri;
    }

    /**
     * @see javax.xml.namespace.NamespaceContext#getPrefix(String)
     */
    @Override
    public String getPrefix(String namespaceURI)
    {
        // Same search order as getNamespaceURI, but this method never changes the counter; it can
        // flip BaseElement.flowToggle instead.
        int flowCounter = NamespacePrefixMap.flowCounter;

        String prefix = null;

        if (node != null) {
            prefix = node.lookupPrefix(namespaceURI);
        }

        if (prefix == null && nodes != null) {
            int i = 0;
            do {
                if (i >= nodes.getLength()) {
                    break;
                }
                prefix = nodes.item(i).lookupPrefix(namespaceURI);
                // While the counter is 0, the first non-null prefix ends the search. With a
                // non-zero counter only item 0 is asked, and a hit there flips the toggle that
                // getNamespaceURI checks before it advances the counter.
                if (prefix != null) {
                    if (flowCounter == 0) {
                        break;
                    }
                    BaseElement.flowToggle = !BaseElement.flowToggle;
                }
                i++;
            }
            while (flowCounter == 0);
        }

        // A null namespaceURI throws NullPointerException here when no prefix was found.
        if (prefix == null && namespaceURI.equals(strings[0])) {
            return strings[3];
        }

        if (logger.isDebugEnabled()) {
            logger.debug(strings[1] + namespaceURI + strings[2] + prefix + "");
        }

        return prefix;
    }

    /**
     * Returns null rather than an empty iterator, so callers must check for null before iterating.
     */
    @Override
    public Iterator getPrefixes(String namespaceURI)
    {
        if (logger.isDebugEnabled()) {
            logger.debug(strings[4] + namespaceURI + "");
        }

        return null;
    }

    /**
     * Nine-entry table. Entries 0 and 3 serve getPrefix's fallback, entries 5 and 7 serve
     * getNamespaceURI's fallback, and the rest are log text.
     */
    private static final String[] strings;

    // decodes the XOR-encoded string table
    static {
        String[] decoded = new String[9];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        // States -1 to 7 write slots 0 to 8 in order, and the array is published only after state
        // 7 writes slot 8.
        int state = -1;
        outer:
        while (true) {
            int currentState = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length == 1) {
                phase = 0;
            }
            else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int offset = position;
                    while (true) {
                        char ch = work[offset];
                        int key;
                        // As in the other tables, the key is picked by position modulo 5 and each
                        // character is XORed once.
                        switch (position % 5) {
                            case 0:
                                key = 71;
                                break;
                            case 1:
                                key = 80;
                                break;
                            case 2:
                                key = 7;
                                break;
                            case 3:
                                key = 17;
                                break;
                            default:
                                key = 39;
                                break;
                        }
                        work[offset] = (char) (ch ^ key);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        offset = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= position) {
                    String value = new String(buffer).intern();
                    switch (currentState) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            state = 4;
                            continue outer;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            state = 5;
                            continue outer;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            state = 6;
                            continue outer;
                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            state = 7;
                            continue outer;
                        case 7:
                            target[index] = value;
                            strings = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue outer;
                    }
                }
                phase = 0;
            }
        }
    }
}
