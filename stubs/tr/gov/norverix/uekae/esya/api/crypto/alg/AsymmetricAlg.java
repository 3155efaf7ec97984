// Stand-in for the library's asymmetric algorithm type, written for this project from its callers (SignatureAlg.getAsymmetricAlg()).
package tr.gov.norverix.uekae.esya.api.crypto.alg;

public enum AsymmetricAlg {

    RSA("RSA"),
    ECDSA("ECDSA");

    private final String name;

    AsymmetricAlg(String aName) {
        name = aName;
    }

    public String getName() {
        return name;
    }
}
