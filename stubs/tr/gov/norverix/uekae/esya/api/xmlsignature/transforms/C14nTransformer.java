// Stand-in for the library's canonicalization transform C14nTransformer, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.transforms;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DataType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * The canonicalization transforms (XML-DSig 6.6.1): a node-set in, its canonical octets out.
 */
public class C14nTransformer implements Transformer {

    @Override
    public List<DataType> expectedDataTypes() {
        return Arrays.asList(DataType.NODESET);
    }

    @Override
    public DataType returnType() {
        return DataType.OCTETSTREAM;
    }

    @Override
    public boolean acceptsAlgorithm(String aAlgorithmURI) {
        return C14nMethod.resolve(aAlgorithmURI) != null;
    }

    @Override
    public Object transform(Object aObject, String aAlgorithmURI, Object[] aParams, Element aTransformElement,
                            String aBaseURI) throws XMLSignatureException {
        return new ByteArrayInputStream(XmlUtil.outputDOM((NodeList) aObject, C14nMethod.resolve(aAlgorithmURI)));
    }
}
