// Stand-in for the library's XAdES-EPES form EPES, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;

/**
 * XAdES-EPES: XAdES-BES with a signature policy; it evolves as XAdES-BES does.
 */
public class EPES extends BES {

    public EPES(Context aContext, XMLSignature aSignature) {
        super(aContext, aSignature);
    }
}
