// Stand-in for the library's XSLT transform XSLTransformer, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.transforms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.DataType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.TransformType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * The XSLT transform (XML-DSig 6.6.5): the style sheet in the ds:Transform element applied to the
 * octets, with the JDK's processor in its secure mode.
 */
public class XSLTransformer implements Transformer {

    // Plain state flag that the library's transform classes read.
    public static boolean shortCircuit;

    @Override
    public List<DataType> expectedDataTypes() {
        return Arrays.asList(DataType.OCTETSTREAM);
    }

    @Override
    public DataType returnType() {
        return DataType.OCTETSTREAM;
    }

    @Override
    public boolean acceptsAlgorithm(String aAlgorithmURI) {
        return TransformType.XSLT.getUrl().equals(aAlgorithmURI);
    }

    @Override
    public Object transform(Object aObject, String aAlgorithmURI, Object[] aParams, Element aTransformElement,
                            String aBaseURI) throws XMLSignatureException {
        Element styleSheet = XmlUtil.getNextElement(aTransformElement.getFirstChild());
        if (styleSheet == null)
            throw new XMLSignatureException("The XSLT transform holds no style sheet");
        try {
            TransformerFactory factory = TransformerFactory.newInstance();
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            factory.newTransformer(new DOMSource(styleSheet))
                    .transform(new StreamSource((InputStream) aObject), new StreamResult(out));
            return new ByteArrayInputStream(out.toByteArray());
        } catch (Exception e) {
            throw new XMLSignatureException("The XSLT transform failed", e);
        }
    }
}
