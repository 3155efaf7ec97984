// Stand-in for the library's distinguished name helper LDAPDNUtil, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.common.util;

import java.util.List;
import java.util.Locale;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * Distinguished names in string form (RFC 4514) made comparable.
 */
public final class LDAPDNUtil {

    private LDAPDNUtil() {
    }

    /**
     * Brings a DN string to one form: RDNs in the order written, joined by ",", attribute types and
     * values lower-cased, spaces around separators and values dropped, values escaped as RFC 4514 says.
     * A string that is no DN is only trimmed and lower-cased.
     */
    public static String normalize(String aDN) {
        if (aDN == null)
            return null;
        try {
            List<Rdn> rdns = new LdapName(aDN).getRdns();
            StringBuilder sb = new StringBuilder();
            for (int i = rdns.size() - 1; i >= 0; i--) {
                Rdn rdn = rdns.get(i);
                if (sb.length() > 0)
                    sb.append(',');
                String value = rdn.getValue() instanceof String ? ((String) rdn.getValue()).trim() : rdn.getValue().toString();
                sb.append(rdn.getType().trim()).append('=').append(Rdn.escapeValue(value));
            }
            return sb.toString().toLowerCase(Locale.ROOT);
        } catch (InvalidNameException e) {
            return aDN.trim().toLowerCase(Locale.ROOT);
        }
    }
}
