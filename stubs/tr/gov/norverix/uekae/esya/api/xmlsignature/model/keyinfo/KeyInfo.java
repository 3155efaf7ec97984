// Stand-in for the library's ds:KeyInfo element KeyInfo, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;

/**
 * <code>ds:KeyInfo</code> (XML-DSig 4.4): what identifies the signer's key, e.g. its certificate in
 * an {@link X509Data}.
 */
public class KeyInfo extends BaseElement {

    private final List<KeyInfoElement> mElements = new ArrayList<KeyInfoElement>();

    public KeyInfo(Context aContext) {
        super(aContext);
        addLineBreak();
    }

    public void add(KeyInfoElement aElement) {
        mElements.add(aElement);
        mElement.appendChild(aElement.getElement());
        addLineBreak();
    }

    public int getElementCount() {
        return mElements.size();
    }

    public KeyInfoElement get(int aIndex) {
        return mElements.get(aIndex);
    }

    @Override
    public String getLocalName() {
        return "KeyInfo";
    }
}
