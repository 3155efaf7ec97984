// Stand-in key holder for the ASN.1 runtime licence: it holds no key, so the runtime refuses it.
package tr.gov.norverix.uekae.esya.asn.cms;

public final class CipherKeys {
    public static final String KEY = null;
    public static final String KEYS = null;
    public static final String key = null;

    private CipherKeys() {}
}
