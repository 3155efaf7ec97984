/*
 * Builds PKCS#11 attribute templates for elliptic-curve keys. The constructor marks the key type
 * as EC and creates a message digest whose algorithm name comes from the class's static string
 * table. Later calls append CKA_EC_PARAMS in one of two encodings, or CKA_EXTRACTABLE, CKA_TOKEN
 * or CKA_ID. CKA_ID is the digest of the encoded public point, so the table must be filled before
 * any constructor runs, which class initialization ensures.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.ec;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_EC_PARAMS;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_EXTRACTABLE;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_ID;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_KEY_TYPE;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_TOKEN;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKK_EC;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ec.ECParameters;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.AsymmKeyTemplate;

public class ECKeyTemplate extends AsymmKeyTemplate<ECParameterSpec> {

    /**
     * This object is used for calculating id field while generating key pair
     */
    protected MessageDigest OZET_ALICI;

    /**
     * Holds the last spec passed to the constructor or initECParamsAttribute.
     * getAsExplicitECParameters encodes this field, while the ECPublicKey overload of
     * initializeIDField uses the inherited spec, so the two can differ after
     * initECParamsAttribute.
     */
    protected ECParameterSpec ecParameterSpec;

    public static int updateCount;

    /**
     * Filled by the static block. Index 0 names the digest algorithm, index 2 is returned by
     * getAlgorithm, and indexes 1 and 3 are the failure messages of the two initializeIDField
     * overloads.
     */
    private static final String[] STRINGS;

    // decodes the string table
    static {
        String[] result = new String[4];
        String[] target = result;
        int index = 0;
        String encoded = "";
        int nextSlot = -1;
        // Each pass of this loop turns one encoded string into one entry. nextSlot starts at -1,
        // so the default branch fills index 0, then cases 0, 1 and 2 fill indexes 1, 2 and 3. Only
        // case 2 publishes the array to STRINGS and leaves the loop.
        decode: while (true) {
            int slot = nextSlot;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length == 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int mask;
                        // The mask cycles through five values by character position, so position 7
                        // gives 7 % 5 = 2 and is XORed with 105, and position 10 wraps back to 29.
                        switch (pos % 5) {
                            case 0:
                                mask = 29;
                                break;
                            case 1:
                                mask = 54;
                                break;
                            case 2:
                                mask = 105;
                                break;
                            case 3:
                                mask = 80;
                                break;
                            default:
                                mask = 40;
                                break;
                        }
                        work[at] = (char) (ch ^ mask);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String decoded = new String(buffer).intern();
                    int end = limit;
                    switch (slot) {
                        case 0:
                            target[index] = decoded;
                            target = result;
                            index = 2;
                            encoded = "";
                            nextSlot = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = result;
                            index = 3;
                            encoded = "";
                            nextSlot = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            STRINGS = result;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = result;
                            index = 1;
                            encoded = "";
                            nextSlot = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    public ECKeyTemplate(String label, ECParameterSpec spec) {
        super(label, spec);
        this.ecParameterSpec = spec;
        // The key type is set for every EC template up front, and the methods below append the
        // other attributes later.
        this.add(new CK_ATTRIBUTE(CKA_KEY_TYPE, CKK_EC));
        try {
            // Each template gets its own digest instance, so no digest state is shared between
            // templates. An unavailable algorithm is rethrown unchecked, so construction fails
            // instead of leaving the field null.
            OZET_ALICI = MessageDigest.getInstance(STRINGS[0]);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Stores the given parameter spec and adds its encoding as CKA_EC_PARAMS
     *
     * @param ecParameterSpec
     * @throws IOException
     */
    protected void initECParamsAttribute(ECParameterSpec ecParameterSpec) throws IOException {
        // The stored spec is updated before encoding, so the field changes even when encoding then
        // throws IOException and no attribute is added.
        this.ecParameterSpec = ecParameterSpec;
        byte[] encodedParams = ECParameters.encodeParameters(ecParameterSpec);
        this.add(new CK_ATTRIBUTE(CKA_EC_PARAMS, encodedParams));
    }

    @Override
    public String getAlgorithm() {
        return STRINGS[2];
    }

    public ECKeyTemplate getAsExtractableTemplate() {
        // The result of add is cast to ECKeyTemplate, so chaining works only if add returns an
        // ECKeyTemplate; otherwise the cast throws ClassCastException.
        return (ECKeyTemplate)this.add(new CK_ATTRIBUTE(CKA_EXTRACTABLE, true));
    }

    public ECKeyTemplate getAsTokenOrSessionTemplate(boolean token) {
        return (ECKeyTemplate)this.add(new CK_ATTRIBUTE(CKA_TOKEN, token));
    }

    /**
     * Adds the EC parameters in explicit form as CKA_EC_PARAMS
     * @throws SmartCardException
     */
    public ECKeyTemplate getAsExplicitECParameters() throws SmartCardException {
        try {
            // Encodes the field ecParameterSpec, not the inherited spec. An IOException becomes a
            // SmartCardException, and no attribute is added.
            byte[] encodedParams = ECParameters.encodeECParameterSpec(ecParameterSpec);
            return (ECKeyTemplate)this.add(new CK_ATTRIBUTE(CKA_EC_PARAMS, encodedParams));
        } catch (IOException e) {
            throw new SmartCardException(e);
        }
    }

    /**
     * Adds CKA_EC_PARAMS from the template's spec and sets CKA_ID to the
     * digest of the encoded public point.
     *
     * @param ecPublicKey
     */
    public void initializeIDField(ECPublicKey ecPublicKey) {
        int count = ECKeyTemplate.updateCount;
        try {
            ECParameterSpec ecParamSpec = this.spec;
            // Uses the inherited spec from construction. CKA_EC_PARAMS is appended before the
            // point is encoded, so if point encoding or digesting fails, the parameters attribute
            // is already present.
            byte[] encodedParams = ECParameters.encodeParameters(ecParamSpec);
            this.add(new CK_ATTRIBUTE(CKA_EC_PARAMS, encodedParams));

            //compute id & add it to template
            byte[] pointEncoded = ECParameters.encodePoint(ecPublicKey.getW(), ecParamSpec.getCurve());
            // The ID depends only on the point and curve, so two templates given the same public
            // key and spec receive the same CKA_ID.
            byte[] id = OZET_ALICI.digest(pointEncoded);
            this.add(new CK_ATTRIBUTE(CKA_ID, id));
        } catch (Exception e) {
            throw new RuntimeException(STRINGS[1], e);
        }
        if (count != 0) {
            int checkCount = SmartCardException.checkCount;
            checkCount++;
            SmartCardException.checkCount = checkCount;
        }
    }

    public void initializeIDField(ECParameterSpec ecParamSpec, ECPoint point) {
        int count = ECKeyTemplate.updateCount;
        try {
            // Spec and point come from the caller, and both the inherited spec and ecParameterSpec
            // stay untouched. Failures are wrapped with STRINGS[3] instead.
            byte[] encodedParams = ECParameters.encodeParameters(ecParamSpec);
            this.add(new CK_ATTRIBUTE(CKA_EC_PARAMS, encodedParams));

            //compute id & add it to template
            byte[] pointEncoded = ECParameters.encodePoint(point, ecParamSpec.getCurve());
            byte[] id = OZET_ALICI.digest(pointEncoded);
            this.add(new CK_ATTRIBUTE(CKA_ID, id));
        } catch (Exception e) {
            throw new RuntimeException(STRINGS[3], e);
        }
        if (SmartCardException.checkCount != 0) {
            count++;
            ECKeyTemplate.updateCount = count;
        }
    }

}
