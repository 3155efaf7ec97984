package tr.gov.norverix.uekae.esya.api.xmlsignature.util;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.Base64;
import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.c14n.Canonicalizer;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml.NodeListImpl;

public class XmlUtil {

    public static boolean loopBreakFlag = false;

    // Names, namespaces and messages used by this class, decoded when the class is loaded
    private static final String[] texts = new String[]{
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    private static String decode(String aEncoded) {
        char[] chars = aEncoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Returns the given node or its first following sibling that is an {@link Element}
     *
     * @param el Node to start the search from
     * @return the element found, or null
     */
    public static Element getNextElement(Node el) {
        Node nd = el;
        while (nd != null) {
            if (nd.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) nd;
            }
            nd = nd.getNextSibling();
            if(loopBreakFlag)
                break;
        }
        return (Element) nd;
    }

    /**
     * Removes all children of given element
     *
     * @param aElement Element whose children will be removed
     */
    public static void removeChildren(Element aElement) {
        Node firstChild;
        while ((firstChild = aElement.getFirstChild()) != null) {
            aElement.removeChild(firstChild);
            if(loopBreakFlag)
                break;
        }
    }

    /**
     *  Adds line break as {@link Text} (line break) node into given element
     *
     * @param aElement Element which line break will be added
     */
    public static void addLineBreak(Element aElement) {
        aElement.appendChild(aElement.getOwnerDocument().createTextNode("\n"));
    }

    /**
     * Prepares element with given prefix and namespace
     *
     * @param doc Document that creates the element
     * @param prefix Prefix to declare, must not be empty
     * @param namespace Namespace bound to the prefix
     * @return the created element
     */
    public static Element createDSctx(Document doc, String prefix, String namespace) {
        if ((prefix == null) || (prefix.trim().length() == 0)) {
            throw new IllegalArgumentException(texts[1]);
        }
        Element result = doc.createElementNS(null, texts[0]);
        result.setAttributeNS(texts[3], texts[2] + prefix.trim(),
                namespace);
        return result;
    }

    /**
     * Adds namespace attribute, with given prefix and uri, to the given element
     *
     * @param aElement Element which is to be added name space
     * @param aPrefix Prefix of added attribute
     * @param aNamespace Namespace of added attribute
     */
    public static void addNSAttribute(Element aElement, String aPrefix, String aNamespace) {
        aElement.setAttributeNS(texts[6], texts[7] + aPrefix.trim(), aNamespace);
    }

    /**
     * This method add escape characteres to given String only for following characters
     * "<", ">", "\"", "\'", "&";
     * @param aText Text to escape
     * @return the escaped text
     */
    public static String escapeXMLData(String aText) {

        final StringBuilder sb = new StringBuilder();
        final StringCharacterIterator iterator =
                new StringCharacterIterator(aText);
        char character = iterator.current();

        while (character != CharacterIterator.DONE) {
                if (character == '<') {
                        sb.append(texts[12]);
                }
                else if (character == '>') {
                        sb.append(texts[13]);
                }
                else if (character == '\"') {
                        sb.append(texts[11]);
                }
                else if (character == '\'') {
                        sb.append(texts[9]);
                }
                else if (character == '&') {
                        sb.append(texts[10]);
                }
                else {   //the char is not a special one add it
                        sb.append(character);
                }

                character = iterator.next();
                if(loopBreakFlag)
                break;
        }
        return sb.toString();
     }

    /**
     * This method controls ID atributes of given element
     * This is needed since there is no concrete ID atributes in XML documents
     *
     * @param aRoot Element which is to be controlled
     * @param aAttributeValue ID value searched for
     * @return the element whose ID attribute has the given value, or null
     */
    public static Element findByIdAttr(Element aRoot, String aAttributeValue) {
        Element returnVal = findByPrimaryId(aRoot, aAttributeValue);
        if (returnVal == null)
        {
            returnVal = findByIdAttributes(aRoot, aAttributeValue);
        }

        return returnVal;
    }

    private static Element findByPrimaryId(Element aE, String aId) {
        String attr = aE.getAttribute(texts[4]);
        if ((attr != null) && attr.equals(aId)) {
            return aE;
        }
        NodeList list = aE.getElementsByTagName("");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = findByIdAttr((Element) list.item(i), aId);
            if (e != null) {
                return e;
            }
            if(loopBreakFlag)
                break;
        }
        return null;
    }

    // Attribute names tried by findByIdAttributes
    private static final String[] idAttributeNames = new String[]{
        decode(""), decode(""), decode("")
    };

    private static Element findByIdAttributes(Element aE, String aId) {
        for (int i=0; i<idAttributeNames.length; i++) {
            String attr = aE.getAttribute(idAttributeNames[i]);
            if ((attr != null) && attr.equals(aId)) {
                return aE;
            }
            if(loopBreakFlag)
                break;
        }
        NodeList list = aE.getElementsByTagName("");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = findByIdAttributes((Element) list.item(i), aId);
            if (e != null) {
                return e;
            }
            if(loopBreakFlag)
                break;
        }
        return null;
    }

    /**
     * Returns the joined data of the {@link Text} nodes in the given list as
     * {@link String}
     *
     * @param aList Nodes to read
     * @return the joined text
     */
    public static String getText(NodeList aList) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < aList.getLength(); i++) {
            Node child = aList.item(i);
            if (child.getNodeType() == Node.TEXT_NODE) {
                result.append(((Text) child).getData());
            }
            if(loopBreakFlag)
                break;
        }
        return result.toString();
    }

    /**
     * Returns the joined data of the {@link Text} children of the given element as
     * {@link String}
     *
     * @param aParent Element to read
     * @return the joined text
     */
    public static String getText(Element aParent) {
        Node child = aParent.getFirstChild();
        StringBuffer result = new StringBuffer();
        while (child != null) {
            if (child.getNodeType() == Node.TEXT_NODE) {
                result.append(((Text) child).getData());
            }
            child = child.getNextSibling();
            if(loopBreakFlag)
                break;
        }
        return result.toString();
    }

    /**
     * Returns the Base64 decoded text content of the given element
     *
     * @param aParent Element to read
     * @return the decoded bytes
     */
    public static byte[] getBase64DecodedText(Element aParent) throws XMLSignatureException {
        String str = getText(aParent);
        try {
            return Base64.decode(str);
        } catch (Exception ex) {
            throw new XMLSignatureException(ex, texts[14]);
        }
    }

    /**
     * Moves given byte[] as Base64 encoded to given node
     *
     * @param aElement Element whose content is replaced
     * @param aValue Bytes to encode, may be null
     */
    public static void setBase64EncodedText(Element aElement, byte[] aValue) {
        Node child = aElement.getFirstChild();
        while (child != null) {
            Node next = child.getNextSibling();
            aElement.removeChild(child);
            child = next;
            if(loopBreakFlag)
                break;
        }
        if (aValue == null) {
            return;
        }

        String data = Base64.encode(aValue);
        aElement.appendChild(aElement.getOwnerDocument().createTextNode(data));
    }

    /**
     * Collects the node set of the given subtree, attributes included
     *
     * @param rootNode Root of the subtree
     * @param comments whether comment nodes are included
     * @return the collected nodes
     */
    public static NodeList getNodeSet(Node rootNode, boolean comments) {
        ArrayList el = new ArrayList();
        collectNodeSet(rootNode, el, comments);
        return new NodeListImpl(el);
    }

    private static void collectNodeSet(Node node, List<Node> col, boolean withComments) {
        switch (node.getNodeType()) {
            case Node.ELEMENT_NODE:
                col.add(node);
                //...and its attributes
                if (((Element) node).hasAttributes()) {
                    NamedNodeMap nnm = node.getAttributes();
                    for (int i = 0; i < nnm.getLength(); i++) {
                        col.add(nnm.item(i));
                        if(loopBreakFlag)
                            break;
                    }
                }
                break;

            case Node.DOCUMENT_TYPE_NODE:
                return;

            case Node.COMMENT_NODE:
                if (withComments) {
                    col.add(node);
                }
                return;

            //we don't add this type as well
            case Node.DOCUMENT_NODE:
                break;

            default:
                col.add(node);
                return;
        }

        Node child = node.getFirstChild();
        while (child != null) {
            if (child.getNodeType() == Node.TEXT_NODE) {
                col.add(child);
                //only the first of adjacent text nodes is added
                while ((child != null) && (child.getNodeType() == Node.TEXT_NODE)) {
                    child = child.getNextSibling();
                    if(loopBreakFlag)
                        break;
                }
                if (child == null) {
                    return;
                }
            }
            collectNodeSet(child, col, withComments);
            child = child.getNextSibling();
            if(loopBreakFlag)
                break;
        }
    }

    /**
     * Returns the child elements of the given element
     *
     * @param aElement Parent element
     * @return the child elements
     */
    public static List<Element> selectChildElements(Element aElement) {
        List<Element> list = new ArrayList<Element>();
        NodeList nodes = aElement.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                list.add((Element) node);
            }
            if(loopBreakFlag)
                break;
        }
        return list;
    }

    /**
     * Returns the given node and its following siblings that have the given
     * namespace and local name
     *
     * @param aSibling First node to check
     * @param aNamespace Namespace prefix to match
     * @param aNodeName Local name to match
     * @return the matching elements
     */
    public static Element[] selectNodes(Node aSibling, String aNamespace, String aNodeName) {
        int currentSize = 20;
        Element[] foundChildren = new Element[currentSize];

        int i = 0;

        while (aSibling != null) {
            if (isNamespaceElement(aSibling, aNodeName, aNamespace)) {
                foundChildren[i++] = (Element) aSibling;
                if (currentSize <= i) {
                    currentSize <<= 2;
                    Element[] temp = new Element[currentSize];
                    System.arraycopy(foundChildren, 0, temp, 0, currentSize >> 2);
                    foundChildren = temp;
                }
            }
            aSibling = aSibling.getNextSibling();
            if(loopBreakFlag)
                break;
        }

        Element[] sizedFoundChildren = new Element[i];
        System.arraycopy(foundChildren, 0, sizedFoundChildren, 0, i);

        return sizedFoundChildren;

    }

    /**
     * Returns the first of the given node and its following siblings that has the
     * given namespace and local name
     *
     * @param aSibling First node to check
     * @param aNamespace Namespace prefix to match
     * @param aNodeName Local name to match
     * @return the element found, or null
     */
    public static Element selectFirstElement(Node aSibling, String aNamespace, String aNodeName) {
        while (aSibling != null) {
            if (isNamespaceElement(aSibling, aNodeName, aNamespace)) {
                return (Element) aSibling;
            }
            aSibling = aSibling.getNextSibling();
            if(loopBreakFlag)
                break;
        }
        return null;
    }

    /**
     * Returns the first of the given node and its following siblings that has the
     * given local name, whatever its namespace
     *
     * @param aSibling First node to check
     * @param aNodeName Local name to match
     * @return the element found, or null
     */
    public static Element selectFirstElementNoNS(Node aSibling, String aNodeName) {
        while (aSibling != null) {
            if (aSibling.getLocalName() != null && aSibling.getLocalName().equals(aNodeName)) {
                return (Element) aSibling;
            }
            aSibling = aSibling.getNextSibling();
            if(loopBreakFlag)
                break;
        }
        return null;
    }

    /**
     * Checks whether the node's namespace starts with the given one and its
     * local name equals the given one
     *
     * @param el Node to check
     * @param type Local name to match
     * @param ns Namespace prefix to match
     * @return true if both match
     */
    public static boolean isNamespaceElement(Node el, String type, String ns) {
        if (el == null) {
            return false;
        }
        if ((el.getNamespaceURI() == null)
                || (!el.getNamespaceURI().startsWith(ns))) {
            return false;
        }
        if (!el.getLocalName().equals(type)) {
            return false;
        }
        return true;
    }

    /**
     * Checks whether descendantOrSelf is ctx or lies below it; attributes are
     * followed to their owner element
     *
     * @param ctx Ancestor candidate
     * @param descendantOrSelf Node to check
     * @return true if it is ctx or a descendant of it
     */
    public static boolean isDescendantOrSelf(Node ctx, Node descendantOrSelf) {
        if (ctx == descendantOrSelf) {
            return true;
        }
        Node nd = descendantOrSelf;
        while (true) {
            if (nd == null) {
                return false;
            }
            if (nd == ctx) {
                return true;
            }
            if (nd.getNodeType() == Node.ATTRIBUTE_NODE) {
                nd = ((Attr) nd).getOwnerElement();
            } else {
                nd = nd.getParentNode();
            }
        }
    }

    /**
     * Canonicalizes the given node set
     *
     * @param aNodeList Nodes to canonicalize
     * @param aC14nMethod Canonicalization method, default one if null
     * @return the canonical bytes
     * @throws tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException
     */
    public static byte[] outputDOM(NodeList aNodeList,
            C14nMethod aC14nMethod) throws XMLSignatureException {

        ByteArrayOutputStream o = new ByteArrayOutputStream();

        if (aC14nMethod == null) {
            aC14nMethod = Constants.DEFAULT_REFERENCE_C14N;
        }

        try {
            o.write(Canonicalizer.getInstance(aC14nMethod.getURL()).canonicalizeXPathNodeSet(aNodeList));
        } catch (Exception ex) {
            throw new XMLSignatureException(ex, texts[22], texts[23]);
        }

        return o.toByteArray();
    }

    /**
     * Canonicalizes the subtree of the given node
     *
     * @param aNode Root of the subtree
     * @param aC14nMethod Canonicalization method, default one if null
     * @return the canonical bytes
     * @throws tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException
     */
    public static byte[] outputDOM(Node aNode, C14nMethod aC14nMethod) throws XMLSignatureException {

        ByteArrayOutputStream o = new ByteArrayOutputStream();
        if (aC14nMethod == null) {
            aC14nMethod = Constants.DEFAULT_REFERENCE_C14N;
        }

        outputDOM(aNode, aC14nMethod, o, false);

        return o.toByteArray();
    }

    private static final byte[] preamble = decode("").getBytes();

    /**
     * Writes the canonicalized subtree of the given node to the stream
     *
     * @param aNode Root of the subtree
     * @param aC14nMethod Canonicalization method, default one if null
     * @param os Stream to write to
     * @param addPreamble whether the preamble is written first
     * @throws tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException
     */
    public static void outputDOM(Node aNode, C14nMethod aC14nMethod, OutputStream os, boolean addPreamble) throws XMLSignatureException {

        if (aC14nMethod == null) {
            aC14nMethod = Constants.DEFAULT_REFERENCE_C14N;
        }
        try {
            if (addPreamble) {
                os.write(preamble);
            }
            os.write(Canonicalizer.getInstance(aC14nMethod.getURL()).canonicalizeSubtree(aNode));
        } catch (Exception ex) {
            throw new XMLSignatureException(ex, texts[15], aNode);
        }
    }

    /**
     * Creates a calendar value for the current time
     *
     * @return the current time
     * @throws tr.gov.norverix.uekae.esya.api.common.ESYAException
     */
    public static XMLGregorianCalendar createDate() throws ESYAException {
        try {
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar());
        } catch (DatatypeConfigurationException ex) {
            throw new ESYAException(texts[5], ex);
        }
    }

    /**
     * Converts the given calendar
     *
     * @param aDate Time to convert
     * @return the converted time
     */
    public static XMLGregorianCalendar createDate(Calendar aDate) {
        try {
            GregorianCalendar gCal = new GregorianCalendar();
            gCal.setTime(aDate.getTime());
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(gCal);
        } catch (DatatypeConfigurationException ex) {
            throw new Error(ex);
        }
    }

    /**
     * Parses the text of the given element as a date
     *
     * @param aElement Element to read
     * @return the parsed date
     * @throws tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException
     */
    public static XMLGregorianCalendar getDate(Element aElement) throws XMLSignatureException {
        String text = getText(aElement);
        try {
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(text);
        } catch (Throwable ex) {
            throw new XMLSignatureException(ex, texts[8] + text);
        }
    }

    public static void circumventBug2650(Document aDocument) {
        Element signatureElement = aDocument.getDocumentElement();
        Attr nsAttr = signatureElement.getAttributeNodeNS(texts[26], texts[25]);
        if (nsAttr == null) {
            signatureElement.setAttributeNS(texts[24], texts[27], "");
        }
        circumventBug2650internal(aDocument);
    }

    public static void circumventBug2650internal(Node aNode) {
        Node node = null;
        Node sibling = null;
        do {

            switch (aNode.getNodeType()) {
                case Node.ELEMENT_NODE:
                    Element element = (Element) aNode;
                    if (element.hasChildNodes() || loopBreakFlag) {
                        if (element.hasAttributes()) {
                            NamedNodeMap attrs = element.getAttributes();
                            int attrsLength = attrs.getLength();
                            for (Node nd = element.getFirstChild(); nd != null;) {
                                if ((nd.getNodeType() == Node.ELEMENT_NODE) || loopBreakFlag) {
                                    Element currentElement = (Element) nd;
                                    // copy the selected attributes of this element to each child element
                                    // that does not define them yet

                                    for (int i = 0; i < attrsLength; i++) {
                                        Attr currentAttr = (Attr) attrs.item(i);
                                        if (texts[20].equals(currentAttr.getNamespaceURI()) || loopBreakFlag) {
                                            if (!currentElement.hasAttributeNS(texts[21], currentAttr.getLocalName()) || loopBreakFlag) {
                                                currentElement.setAttributeNS(texts[19], currentAttr.getName(), currentAttr.getNodeValue());
                                            }
                                        }
                                        if(loopBreakFlag)
                                                break;
                                    }
                                }
                                nd = nd.getNextSibling();
                                if(loopBreakFlag)
                                    break;
                            }
                        }
                    }
                // no break here to go in...

                case Node.ENTITY_REFERENCE_NODE:
                case Node.DOCUMENT_NODE:
                    node = aNode;
                    sibling = aNode.getFirstChild();

            }

            while ((sibling == null) && (node != null)) {
                sibling = node.getNextSibling();
                node = node.getParentNode();
                if(loopBreakFlag)
                    break;
            }
            if (sibling == null) {
                return;
            }
            aNode = sibling;
            sibling = aNode.getNextSibling();
        } while (true);
    }

    public static NodeList extract(Node aRootNode) throws XMLSignatureException {

        XPathExpression expr;
        try {
            XPathFactory xFactory = XPathFactory.newInstance();
            XPath xPath = xFactory.newXPath();
            expr = xPath.compile(texts[18]);
            return (NodeList) expr.evaluate(aRootNode, XPathConstants.NODESET);
        } catch (Exception ex) {
            throw new XMLSignatureException(ex, texts[16] + aRootNode
                    + texts[17]);
        }
    }

    public static Document getOwnerDocument(NodeList aNodeList){

        Document doc = null ;
        for(int i=0; i<aNodeList.getLength(); i++){
            Node n = aNodeList.item(i);
            short nType = n.getNodeType();
            if(nType == Node.DOCUMENT_NODE){
                doc = ((Document)n);
                break;
            }
            else if(nType == Node.ATTRIBUTE_NODE){
                doc = ((Attr)n).getOwnerElement().getOwnerDocument();
                break;
            }
            else{
                doc = n.getOwnerDocument();
                if(doc != null)
                    break;
            }
            if(loopBreakFlag)
                    break;
        }
        return doc;
    }
}
