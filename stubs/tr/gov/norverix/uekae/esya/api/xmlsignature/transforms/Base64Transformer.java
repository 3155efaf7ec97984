// Stand-in for the library's Base64 decoding transform Base64Transformer, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.transforms;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import tr.gov.norverix.uekae.esya.api.common.util.Base64;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DataType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.TransformType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

/**
 * The Base64 transform (XML-DSig 6.6.2): decodes the octets, or the text nodes of a node-set.
 */
public class Base64Transformer implements Transformer {

    @Override
    public List<DataType> expectedDataTypes() {
        return Arrays.asList(DataType.NODESET, DataType.OCTETSTREAM);
    }

    @Override
    public DataType returnType() {
        return DataType.OCTETSTREAM;
    }

    @Override
    public boolean acceptsAlgorithm(String aAlgorithmURI) {
        return TransformType.BASE64.getUrl().equals(aAlgorithmURI);
    }

    @Override
    public Object transform(Object aObject, String aAlgorithmURI, Object[] aParams, Element aTransformElement,
                            String aBaseURI) throws XMLSignatureException {
        String text;
        if (aObject instanceof NodeList) {
            NodeList nodes = (NodeList) aObject;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < nodes.getLength(); i++) {
                if (nodes.item(i).getNodeType() == Node.TEXT_NODE)
                    sb.append(nodes.item(i).getNodeValue());
            }
            text = sb.toString();
        } else {
            try {
                text = new String(((InputStream) aObject).readAllBytes(), StandardCharsets.US_ASCII);
            } catch (IOException e) {
                throw new XMLSignatureException("Cannot read the Base64 transform input", e);
            }
        }
        try {
            return new ByteArrayInputStream(Base64.decode(text));
        } catch (IllegalArgumentException e) {
            throw new XMLSignatureException("The Base64 transform input is not Base64", e);
        }
    }
}
