// Stand-in for the library's interface of the reference transforms, Transformer, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.transforms;

import java.util.List;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.DataType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

/**
 * One transform algorithm of a reference (XML-DSig 4.3.3.4).
 */
public interface Transformer {

    /**
     * @return the input kinds it takes, the preferred first
     */
    List<DataType> expectedDataTypes();

    DataType returnType();

    boolean acceptsAlgorithm(String aAlgorithmURI);

    /**
     * @param aObject the input: a node-set ({@link org.w3c.dom.NodeList}) or an input stream
     * @param aParams the parameters read from the transform element
     * @param aTransformElement the ds:Transform element
     * @param aBaseURI the base URI of the signature
     * @return the output: a node-set or an input stream
     */
    Object transform(Object aObject, String aAlgorithmURI, Object[] aParams, Element aTransformElement, String aBaseURI)
            throws XMLSignatureException;
}
