// Stand-in for the library's interface of the ds:KeyInfo children, KeyInfoElement, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo;

import org.w3c.dom.Element;

/**
 * Something a <code>ds:KeyInfo</code> holds (XML-DSig 4.4).
 */
public interface KeyInfoElement {

    Element getElement();
}
