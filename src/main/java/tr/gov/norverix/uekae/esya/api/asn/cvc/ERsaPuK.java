/*
 * Holds an RSA public key as a modulus octet string and a four-byte exponent octet string inside a
 * wrapped RsaPuK object. Keys come in as encoded bytes, as a BigInteger pair or as a JCA
 * RSAPublicKey. The BigInteger and RSAPublicKey paths go through setModulus and setExponent, which
 * fix the byte lengths. getAsPublicKey turns the stored bytes back into a JCA key, and getTagLen
 * writes only the tag and length headers for the key and its two fields. Message texts, the key
 * algorithm name and the provider name come from a static table filled once when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cvc.RsaPuK;

public class ERsaPuK extends BaseASNWrapper<RsaPuK> {

    public ERsaPuK(byte[] aEncodedRsaPuk) throws ESYAException {
        super(aEncodedRsaPuk, new RsaPuK());
    }

    public ERsaPuK() {
        super(new RsaPuK());
    }

    public ERsaPuK(BigInteger aModulus, BigInteger aExponent) throws ESYAException {
        super(new RsaPuK());
        // toByteArray gives two's-complement bytes, so a modulus with its top bit set carries an
        // extra leading sign byte, which setModulus then strips.
        byte[] modulus = aModulus.toByteArray();
        byte[] exponent = aExponent.toByteArray();
        setModulus(modulus);
        setExponent(exponent);
    }

    public ERsaPuK(RSAPublicKey aRsaPublicKey) throws ESYAException {
        this(aRsaPublicKey.getModulus(), aRsaPublicKey.getPublicExponent());
    }

    /**
     * @param aModulus modulus of RSA public key (its length should be multiple of block size)
     * @throws ESYAException if modulus length is not multiple of block size
     */
    public void setModulus(byte[] aModulus) throws ESYAException {
        // Lengths that are whole multiples of BLOCK_SIZE are kept as they are. A length one over
        // has its first byte dropped: a 2048-bit modulus with its top bit set arrives as 257
        // bytes, 257 % 32 is 1, and 256 bytes are kept. Any other length is rejected.
        if (aModulus.length % BLOCK_SIZE == 0)
            getObject().modulus = new Asn1OctetString(aModulus);
        else if (aModulus.length % BLOCK_SIZE == 1) {
            byte[] temp = new byte[aModulus.length - 1];
            System.arraycopy(aModulus, 1, temp, 0, temp.length);
            getObject().modulus = new Asn1OctetString(temp);
        }
        else
            throw new ESYAException(strings[0] + aModulus.length);
    }

    public void setExponent(byte[] aExponent) throws ESYAException {

        // The exponent is stored as exactly four big-endian bytes. Longer input is rejected, and
        // shorter input is right-aligned in a zeroed array: 65537 gives 01 00 01, which becomes 00
        // 01 00 01.
        if (aExponent.length > 4)
            throw new ESYAException(strings[1] + aExponent.length);

        if (aExponent.length < 4) {
            byte[] temp = new byte[4];
            System.arraycopy(aExponent,0,temp,4-aExponent.length,aExponent.length);
            getObject().exponent = new Asn1OctetString(temp);
        }
        else
            getObject().exponent = new Asn1OctetString(aExponent);
    }
    /**
     * Returns null until a modulus has been set or decoded.
     */
    public byte[] getModulus(){
        if (getObject().modulus==null)
            return null;
        return getObject().modulus.value;
    }

    public RSAPublicKey getAsPublicKey()
            throws InvalidKeyException {

        // Signum 1 reads the stored bytes as unsigned, so a modulus starting at 0x80 or above
        // stays positive. The spec is built outside the try, so a missing field fails here rather
        // than becoming InvalidKeyException.
        RSAPublicKeySpec spec =
                new RSAPublicKeySpec(new BigInteger(1,getModulus()),new BigInteger(1,getExponent()));
        try {
            // The algorithm and provider names come from the static table. Any lookup or
            // generation failure is rethrown as an InvalidKeyException that carries only a table
            // message.
            KeyFactory fact = KeyFactory.getInstance(strings[6], strings[8]);
            return (RSAPublicKey) fact.generatePublic(spec);

        } catch (Exception e) {
            throw new InvalidKeyException(strings[7]);
        }
    }

    public byte[] getExponent(){
        if (getObject().exponent==null)
            return null;
        return getObject().exponent.value;
    }

    /**
     * Encodes the tag and length headers of the public key (7F49), the modulus (81) and the exponent (82).
     * @return the encoded headers, or null if writing them fails
     */
    public byte[] getTagLen(){
        // Both field headers read the stored lengths, so getModulus and getExponent must be
        // non-null before this is called.
        Asn1BerEncodeBuffer modTag = new Asn1BerEncodeBuffer();
        modTag.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.PRIM, 1, getModulus().length);
        Asn1BerEncodeBuffer expTag = new Asn1BerEncodeBuffer();
        expTag.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.PRIM, 2, getExponent().length);

        Asn1BerEncodeBuffer public_tag = new Asn1BerEncodeBuffer();
        // The outer 7F49 header is sized from the encoded lengths of the two field headers. It is
        // written first, so the output reads outer header, modulus header, exponent header.
        public_tag.encodeTagAndLength(Asn1Tag.APPL, Asn1Tag.CONS, 0x49, modTag.getMsgLength()+expTag.getMsgLength());

        ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
        byte[] encoded;
        String closeError;
        // The inner catch turns a write failure into a null result and picks its own close
        // message. The outer catch closes the stream on any other throwable and rethrows it.
        try{
            try{
                public_tag.write(outputstream);
                modTag.write(outputstream);
                expTag.write(outputstream);
                encoded = outputstream.toByteArray();
                closeError = strings[5];
            }
            catch (IOException ex){
                logger.warn(strings[2], ex);
                encoded = null;
                closeError = strings[3];
            }
        }
        catch (Throwable t){
            try {
                outputstream.close();
            } catch (IOException e) {
                logger.error(strings[4], e);
            }
            throw t;
        }
        // On the normal path, a close failure is logged with the message chosen by whichever
        // branch ran above.
        try {
            outputstream.close();
        } catch (IOException e) {
            logger.error(closeError, e);
        }
        return encoded;
    }

    // XOR-decodes an obfuscated string constant
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) (chars[i] ^ KEY[i % KEY.length]);
        return new String(chars).intern();
    }

    /**
     * Applied cyclically: character i is XORed with entry i % 5.
     */
    private static final int[] KEY = {125, 57, 125, 38, 84};

    private static final String[] strings;

    protected static Logger logger;

    private static final int BLOCK_SIZE = 32;

    static {
        // Starting at -1 makes each assignment step to the next slot, so slots 0 to 8 fill in
        // order. The modulo never wraps, because exactly nine entries are assigned.
        int i = -1;
        String[] s = new String[9];
        s[i = (i + 1) % s.length] = decode("");
        s[i = (i + 1) % s.length] = decode("");
        s[i = (i + 1) % s.length] = decode("");
        s[i = (i + 1) % s.length] = decode("");
        s[i = (i + 1) % s.length] = decode("");
        s[i = (i + 1) % s.length] = decode("");
        s[i = (i + 1) % s.length] = decode("");
        s[i = (i + 1) % s.length] = decode("");
        s[i = (i + 1) % s.length] = decode("");
        strings = s;
        logger = LoggerFactory.getLogger(ERsaPuK.class);
    }
}
