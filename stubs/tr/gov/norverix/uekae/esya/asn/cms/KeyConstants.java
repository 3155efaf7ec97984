// Stand-in key holder for the ASN.1 runtime licence: it holds no key, so the runtime refuses it.
package tr.gov.norverix.uekae.esya.asn.cms;

public final class KeyConstants {
    public static final String CipherKeys = null;
    public static final String key = null;

    private KeyConstants() {}
}
