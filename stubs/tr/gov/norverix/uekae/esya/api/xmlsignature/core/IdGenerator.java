// Stand-in for the library's generator of element Id values, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.core;

import java.util.UUID;

/**
 * Makes unique Id attribute values ("uret": make), of the form &lt;kind&gt;-Id-&lt;uuid&gt;.
 */
public class IdGenerator {

    public String uret(String aKind) {
        String id = "Id-" + UUID.randomUUID();
        return aKind == null || aKind.isEmpty() ? id : aKind + "-" + id;
    }
}
