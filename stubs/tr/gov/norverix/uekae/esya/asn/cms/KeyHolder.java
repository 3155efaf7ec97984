// Stand-in key holder for the ASN.1 runtime licence: it holds no key, so the runtime refuses it.
package tr.gov.norverix.uekae.esya.asn.cms;

public final class KeyHolder {
    public static final String CipherKeys = null;
    public static final String KEY = null;
    public static final String key = null;
    public static final String value = null;

    private KeyHolder() {}
}
