// Stand-in for the library's XAdES-A form A, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;

/**
 * XAdES-A: evolving it again adds a further archive time-stamp over the earlier ones.
 */
public class A extends XL {

    public A(Context aContext, XMLSignature aSignature) {
        super(aContext, aSignature);
    }
}
