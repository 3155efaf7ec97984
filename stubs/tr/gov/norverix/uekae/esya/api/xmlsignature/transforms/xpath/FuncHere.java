// Stand-in for the library's XPath here() function FuncHere, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.transforms.xpath;

import java.util.Collections;
import java.util.List;

import javax.xml.xpath.XPathFunction;

import org.w3c.dom.Node;

import tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml.NodeListImpl;

/**
 * The here() function of the XPath transform (XML-DSig 6.6.3): the node that holds the expression.
 */
public class FuncHere implements XPathFunction {

    private final Node mHere;

    public FuncHere(Node aHere) {
        mHere = aHere;
    }

    @Override
    public Object evaluate(List aArgs) {
        return new NodeListImpl(Collections.singletonList(mHere));
    }
}
