// Stand-in for the library's holder of an XML time-stamp, XMLTimeStamp, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.Any;

/**
 * <code>xades:XMLTimeStamp</code>: a time-stamp in XML form, kept as it was read.
 */
public class XMLTimeStamp extends Any {

    public XMLTimeStamp(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }
}
