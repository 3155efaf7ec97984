/*
 * Runs one transform step by handing it to the first registered Transformer that accepts the
 * algorithm URI, after converting the input to a type that transformer declares. transform scans
 * the fixed list in registration order, so the earliest accepting transformer wins, and it throws
 * UnsupportedOperationException if none accepts. convertInput unwraps a Document to its data. It
 * then passes a NodeList or InputStream through as is, serialises a NodeList to canonical bytes,
 * or parses a stream into a node set, depending on what the target expects. The transformer list
 * and the message strings are static and built once at class load.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.transforms;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DataType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.UnsupportedOperationException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.document.Document;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public class TransformEngine {

    private static Logger log =  LoggerFactory.getLogger(TransformEngine.class);
    /**
     * Order matters: transform returns on the first transformer whose acceptsAlgorithm is true.
     */
    private static List<Transformer> transformers;
    static {
        transformers = new ArrayList<Transformer>();
        transformers.add(new C14nTransformer());
        transformers.add(new XPathTransformer());
        transformers.add(new EnvelopedSignatureTransformer());
        transformers.add(new Base64Transformer());
        transformers.add(new XSLTransformer());
    }

    /**
     * aParams, aTransformElement and aBaseURI are passed through unchanged; only the input object
     * is converted.
     */
    public static Object transform(Object aObject, String aAlgorithm, Object[] aParams, Element aTransformElement, String aBaseURI) throws XMLSignatureException {
        boolean shortCircuit = XSLTransformer.shortCircuit;
        // The guard skips building the concatenated debug messages when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug(strings[5]);
            log.debug(strings[6] + aAlgorithm);
            log.debug(strings[3] + aObject);
        }
        for (Transformer transformer : transformers) {
            if (transformer.acceptsAlgorithm(aAlgorithm)) {
                if (log.isDebugEnabled())
                    log.debug(strings[7] + transformer);
                // convertInput can return null when no conversion fits, and that null is what the
                // chosen transformer receives.
                return transformer.transform(
                        convertInput(aObject, transformer.expectedDataTypes()),
                        aAlgorithm, aParams, aTransformElement, aBaseURI);
            }
            if (shortCircuit) {
                BaseElement.toggleState = !BaseElement.toggleState;
                break;
            }
        }

        throw new UnsupportedOperationException(strings[4], aAlgorithm);

    }

    /**
     * For a node list, NODESET is preferred over OCTETSTREAM; for a stream, OCTETSTREAM is
     * preferred over NODESET. Any other input type, or a list of expected types with neither
     * entry, gives null.
     */
    private static Object convertInput(Object o, List<DataType> expected) throws XMLSignatureException {

        Object inp;
        if (o instanceof Document) {
            // A Document wrapper is unwrapped, so the checks below look at its data and not at the
            // wrapper.
            inp = ((Document)o).getData();
        }
        else {
            inp = o;
        }

        if (inp instanceof NodeList) {
            if (expected.contains(DataType.NODESET))
                return inp;
            if (expected.contains(DataType.OCTETSTREAM)) {
                // The node list is written out with inclusive canonicalisation, so an octet-stream
                // transformer reads canonical bytes rather than the DOM's raw form.
                byte[] bs = XmlUtil.outputDOM((NodeList)inp, C14nMethod.INCLUSIVE);
                return new ByteArrayInputStream(bs);
            }
        }
        else if (inp instanceof InputStream) {
            if (expected.contains(DataType.OCTETSTREAM))
                return inp;
            else if (expected.contains(DataType.NODESET)) {
                try{
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    dbf.setValidating(false);
                    // Namespace awareness is needed so that later lookups by namespace URI and
                    // local name, such as the enveloped transform's search, can match.
                    dbf.setNamespaceAware(true);
                    // do not resolve external entities or external DTDs
                    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    // Parsing consumes the stream, so the original InputStream cannot be read
                    // again after this step.
                    org.w3c.dom.Document doc = db.parse((InputStream)inp);

                    XmlUtil.circumventBug2650(doc);
                    return XmlUtil.getNodeSet(doc, true);
                }catch(Exception ex){
                    // Any parser, configuration or feature-setting failure is wrapped in an
                    // XMLSignatureException.
                    throw new XMLSignatureException(ex, strings[2],  strings[1],  strings[0]);
                }
            }
        }

        // Reached for unsupported input types or when no expected type fits.
        return null;
    }
    private static final String[] strings;
    static {
        // Decoded once at class load, before any logging or exception message uses the table.
        String[] encoded = {"", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int k = 0; k < encoded.length; k++) {
            decoded[k] = decode(encoded[k]);
        }
        strings = decoded;
    }

    // each character is XOR-ed with a key chosen by its position modulo 5
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
}
