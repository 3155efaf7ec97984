// Stand-in for the library's PKCS#11 key template base KeyTemplate, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_LABEL;

import java.util.ArrayList;
import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

/**
 * The PKCS#11 attributes a key is created or searched with; one value for each attribute type.
 */
public abstract class KeyTemplate {

    protected String label;
    protected List<CK_ATTRIBUTE> attributes = new ArrayList<CK_ATTRIBUTE>();

    public KeyTemplate(String aLabel) {
        this.label = aLabel;
        add(new CK_ATTRIBUTE(CKA_LABEL, aLabel));
    }

    /**
     * Adds the attribute, replacing an earlier one of the same type.
     *
     * @return this template
     */
    public KeyTemplate add(CK_ATTRIBUTE aAttribute) {
        attributes.removeIf(attribute -> attribute.type == aAttribute.type);
        attributes.add(aAttribute);
        return this;
    }

    /**
     * @return the key algorithm name
     */
    public abstract String getAlgorithm();
}
