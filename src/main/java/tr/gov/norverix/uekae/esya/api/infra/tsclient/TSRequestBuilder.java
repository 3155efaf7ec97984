/*
 * Builds a DER-encoded RFC 3161 time-stamp request for bytes supplied by the caller.
 * buildRequestBytes wraps those bytes and the digest algorithm from TSSettings in a
 * MessageImprint. It adds version 1, a fixed policy identifier, a random nonce and a
 * certificate-request flag of true, then encodes the TimeStampReq and keeps it in request. When
 * the settings enable identity, the same call also encrypts the bytes under the customer password
 * and keeps the hex result for getIdentity. getRequest and getIdentity return null until
 * buildRequestBytes has run.
 */
package tr.gov.norverix.uekae.esya.api.infra.tsclient;

import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;

import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.PBEAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.PBEKeySpec;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;
import tr.gov.norverix.uekae.esya.api.crypto.util.CipherUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.KeyUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.RandomUtil;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.ESYAReqEx;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.MessageImprint;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampReq;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampReq_version;
import tr.gov.norverix.uekae.esya.asn.pkixtsp._pkixtspValues;

class TSRequestBuilder {
    private static final TimeStampReq_version VERSION = new TimeStampReq_version(1L);
    /**
     * Every request carries this same policy identifier, taken from the pkixtsp values.
     */
    private static final Asn1ObjectIdentifier POLICY_ID = new Asn1ObjectIdentifier(_pkixtspValues.id_ts_policy);
    private static final Logger LOG = LoggerFactory.getLogger(TSRequestBuilder.class);

    /**
     * Placed in the MessageImprint unchanged, so it must already be the digest made with the
     * settings' digest algorithm; it is also the plaintext for identity encryption.
     */
    private byte[] data;

    /**
     * Assigned by buildRequestBytes; getRequest returns null before that call.
     */
    protected TimeStampReq request = null;
    private TSSettings settings;
    /**
     * Hex text of the encrypted identity, assigned only when the settings enable identity.
     */
    private String identity;

    /**
     * Leaves data and settings null; buildRequestBytes on such an instance throws inside its try
     * block, and the error surfaces as ESYAException.
     */
    public TSRequestBuilder() {
    }

    protected TSRequestBuilder(byte[] data, TSSettings aSettings) {
        this.data = data;
        this.settings = aSettings;
    }

    protected byte[] buildRequestBytes() throws ESYAException {
        Asn1Boolean boolCertReq = new Asn1Boolean(true);

        Asn1DerEncodeBuffer asnBuff = new Asn1DerEncodeBuffer();

        // Generated before the try block, so a failure here is not wrapped in ESYAException.
        Asn1BigInteger nonce = generateNonce();

        try {
            MessageImprint messImprint = new MessageImprint(settings.getDigestAlg().toAlgorithmIdentifier().getObject(), data);

            // Runs before the request is built, so a crypto failure aborts the whole call; the
            // result is not placed in the request but only kept for getIdentity.
            if (settings.isUseIdentity()) {
                identity = encryptIdentity(settings, data);
            }

            // The trailing null leaves the last optional request field out.
            request = new TimeStampReq(VERSION, messImprint, POLICY_ID, nonce, boolCertReq, null);

            request.encode(asnBuff);
        } catch (Exception e) {
            LOG.error(messages[0], e);
            throw new ESYAException(messages[1], e);
        }
        return asnBuff.getMsgCopy();
    }

    protected String getIdentity() {
        return identity;
    }

    private Asn1BigInteger generateNonce() {
        // The 20 random bytes are read as a signed two's-complement number, so the nonce lies
        // between -2^159 and 2^159-1 and may be negative.
        byte[] nonceBuff = new byte[20];
        RandomUtil.generateRandom(nonceBuff);
        BigInteger nonceInt = new BigInteger(nonceBuff);
        return new Asn1BigInteger(nonceInt);
    }

    /**
     * Encrypts data with a password-derived key, then DER-encodes the customer ID, salt, iteration
     * count, IV and ciphertext as an ESYAReqEx and returns that encoding as hex.
     */
    protected String encryptIdentity(TSSettings aSettings, byte data[]) throws CryptoException, Asn1Exception {
        Asn1DerEncodeBuffer asnBuff = new Asn1DerEncodeBuffer();
        PBEKeySpec pbeKeySpec = new PBEKeySpec(aSettings.getCustomerPassword().toCharArray());
        // A fresh random 16-byte IV for each call.
        byte encData[], iv[] = new byte[16];

        RandomUtil.generateRandom(iv);

        encData = encryptWithPassword(pbeKeySpec, iv, data);
        // The salt and iteration count are read from the key spec and travel with the ciphertext,
        // so the key can be derived again from the password.
        ESYAReqEx esyaReq = new ESYAReqEx(new Asn1Integer(aSettings.getCustomerID()), new Asn1OctetString(pbeKeySpec.getSalt()),
                new Asn1Integer(pbeKeySpec.getIterationCount()), new Asn1OctetString(iv), new Asn1OctetString(encData));
        esyaReq.encode(asnBuff);

        // new BigInteger reads the encoding as a signed big-endian number, and toString(16) prints
        // it in lowercase hex without leading zeros.
        return new BigInteger(asnBuff.getMsgCopy()).toString(16);
    }

    private byte[] encryptWithPassword(PBEKeySpec spec, byte[] iv, byte[] data) throws CryptoException, Asn1Exception {
        // The cipher's key length is divided by 8 to give the derived key size in bytes; for
        // example, 256 becomes 32.
        spec.setKeyLength(KeyUtil.getKeyLength(PBEAlg.PBE_AES256_SHA256.getCipherAlg()) / 8);
        ParamsWithIV algoSpec = new ParamsWithIV(iv);
        return CipherUtil.encrypt(PBEAlg.PBE_AES256_SHA256, algoSpec, spec, data);
    }

    /**
     * Returns null until buildRequestBytes has assigned request.
     */
    protected TimeStampReq getRequest() {
        return request;
    }
    /**
     * Slot 0 is the log text and slot 1 the exception text used when buildRequestBytes fails.
     */
    private static final String[] messages;

    // Builds the message strings at class load time
    static {
        String[] decoded = new String[2];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int state = -1;
        // The outer loop makes two passes: it writes slot 0, then slot 1, and only then assigns
        // the array to messages.
        decode: while (true) {
            int currentState = state;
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
                        int key;
                        // Each character is XORed with one of five values chosen by its position
                        // modulo 5.
                        switch (pos % 5) {
                            case 0:
                                key = 28;
                                break;
                            case 1:
                                key = 98;
                                break;
                            case 2:
                                key = 72;
                                break;
                            case 3:
                                key = 81;
                                break;
                            default:
                                key = 17;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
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
                    String value = new String(buffer).intern();
                    int end = limit;
                    switch (currentState) {
                        case 0:
                            target[index] = value;
                            messages = decoded;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }
}
