/*
 * Implements the XPath filtering transform: each node of the input node set is kept only when the
 * XPath expression, evaluated with that node as the context, gives true. transform takes the
 * expression from aParams[0] and a namespace-context node from aParams[1], and any failure while
 * unpacking or evaluating reaches the caller as an XMLSignatureException. evaluateXPath creates a
 * new XPath object on every call, binds prefixes through NodeNamespaceContext, and registers a
 * FuncHere resolver tied to the same node. It then rewrites the expression with the decoded
 * strings and compiles it once for the whole loop.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.transforms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import tr.gov.norverix.uekae.esya.api.xmlsignature.DataType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.TransformType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml.NodeListImpl;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml.NodeNamespaceContext;
import tr.gov.norverix.uekae.esya.api.xmlsignature.transforms.xpath.FuncHere;
import tr.gov.norverix.uekae.esya.api.xmlsignature.transforms.xpath.XPathFunctionResolverImpl;

public class XPathTransformer implements Transformer {

    private static Logger log =  LoggerFactory.getLogger(XPathTransformer.class);
    /**
     * Assigned in the static initializer below rather than here; it holds only NODESET.
     */
    private static List<DataType> expectedTypes;

    @Override
    public List<DataType> expectedDataTypes() {
        return expectedTypes;
    }

    @Override
    public DataType returnType() {
        return DataType.NODESET;
    }

    @Override
    public boolean acceptsAlgorithm(String aAlgorithmURI) {
        return TransformType.XPATH.getUrl().equals(aAlgorithmURI);
    }

    @Override
    public NodeList transform(Object aObject, String aAlgorithmURI, Object[] aParams, Element aElement, String aBaseURI)
            throws XMLSignatureException {

        try {
            if (log.isDebugEnabled())
                log.debug(strings[10]+aObject
                        + strings[12]+aAlgorithmURI
                        + strings[8]+ Arrays.asList(aParams));
        } catch (Exception ex) {
            throw ex;
        }

        try {
            // A non-NodeList input or a too-short aParams throws here and is wrapped by the catch
            // below.
            NodeList list = (NodeList) aObject;
            // Callers must put the expression string first and the context Node second in aParams.
            String expression = (String) aParams[0];
            Node docElement = (Node)aParams[1];
            return evaluateXPath(list, docElement, expression);
        } catch (Exception e) {
            throw new XMLSignatureException(e, strings[9], strings[11]);
        }

    }

    private NodeList evaluateXPath(NodeList nodeList, Node nsNode, String expression)
            throws XMLSignatureException {
        boolean shortCircuit = XSLTransformer.shortCircuit;
        try {
            if (log.isDebugEnabled())
                log.debug(strings[5] + nodeList.getLength());
        } catch (Exception ex) {
            throw ex;
        }
        try {
            List<Node> matches = new ArrayList<Node>();

            // A new factory and XPath object per call means no XPath state is shared between
            // calls.
            XPathFactory factory = XPathFactory.newInstance();
            XPath xpath = factory.newXPath();
            // Prefixes in the expression are resolved through NodeNamespaceContext, built from
            // nsNode and the input list.
            xpath.setNamespaceContext(new NodeNamespaceContext(nsNode, nodeList));
            xpath.setXPathFunctionResolver( new XPathFunctionResolverImpl(new FuncHere(nsNode)) );
            // replaceAll treats strings[0] as a regular expression, and the rewrite must happen
            // before compile so that the compiled form sees it.
            expression = expression.replaceAll(strings[0], strings[6]);
            if (log.isDebugEnabled())
                log.debug(strings[7] + expression);
            // Compiled once and then evaluated once per input node, instead of being recompiled
            // inside the loop.
            XPathExpression expr = xpath.compile(expression);

            for (int i = 0; i < nodeList.getLength(); i++) {
                Node cur = nodeList.item(i);
                // With a BOOLEAN result, a node-set expression gives true when it selects at least
                // one node, following standard XPath boolean conversion.
                Boolean eval = (Boolean) expr.evaluate(cur, XPathConstants.BOOLEAN);
                try {
                    if ( eval ){
                        // Matches keep the order of the input list.
                        matches.add(nodeList.item(i));
                        System.out.println(strings[1] + nodeList.item(i));
                    }
                } catch (Exception ex) {
                    throw ex;
                }
                if (shortCircuit) break;
            }
            try {
                if (log.isDebugEnabled())
                    log.debug(strings[3] + matches.size());
            } catch (Exception ex) {
                throw ex;
            }
            return new NodeListImpl(matches);
        } catch (Exception ex) {
            // Failures in compiling or evaluating the expression are wrapped here with strings[2]
            // and strings[4].
            throw new XMLSignatureException(ex, strings[2], strings[4]);
        }
    }


    public static void main(String[] args) throws Exception {
    }
    private static final String[] strings;
    static {
        // The strings are decoded before expectedTypes is assigned, all in one static initializer
        // that runs at class load.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int k = 0; k < encoded.length; k++) {
            decoded[k] = decode(encoded[k]);
        }
        strings = decoded;
        expectedTypes = Arrays.asList(new DataType[] { DataType.NODESET });
    }

    // each character is XOR-ed with a key chosen by its position modulo 5
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        // Interning returns the canonical String instance for the decoded text.
        return new String(chars).intern();
    }
}
