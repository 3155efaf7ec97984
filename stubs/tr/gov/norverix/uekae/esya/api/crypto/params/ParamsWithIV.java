// Stand-in for the library's initialisation vector parameters ParamsWithIV, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.crypto.params;

public class ParamsWithIV implements AlgorithmParams {

    private final byte[] iv;

    public ParamsWithIV(byte[] aIV) {
        iv = aIV;
    }

    public byte[] getIV() {
        return iv;
    }
}
