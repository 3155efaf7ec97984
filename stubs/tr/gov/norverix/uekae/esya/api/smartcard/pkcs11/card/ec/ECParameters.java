// Stand-in for the library's EC parameter encoder ECParameters, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.spec.ECField;
import java.security.spec.ECFieldF2m;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

/**
 * DER encodings of EC domain parameters and points as PKCS#11 holds them in CKA_EC_PARAMS
 * (RFC 3279 section 2.3.5, SEC 1 section 2.3.3).
 */
public class ECParameters {

    private static final String PRIME_FIELD = "1.2.840.10045.1.1";
    private static final String CHARACTERISTIC_TWO_FIELD = "1.2.840.10045.1.2";
    private static final String TP_BASIS = "1.2.840.10045.1.2.3.2";
    private static final String PP_BASIS = "1.2.840.10045.1.2.3.3";

    private ECParameters() {
    }

    /**
     * @return the named curve OID of the parameters, DER encoded
     * @throws IOException if the parameters are not those of a named curve
     */
    public static byte[] encodeParameters(ECParameterSpec aSpec) throws IOException {
        try {
            AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
            parameters.init(aSpec);
            return parameters.getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * @return the parameters in explicit form (SpecifiedECDomain, version 1), DER encoded
     */
    public static byte[] encodeECParameterSpec(ECParameterSpec aSpec) throws IOException {
        EllipticCurve curve = aSpec.getCurve();
        int fieldLength = (curve.getField().getFieldSize() + 7) / 8;
        byte[] seed = curve.getSeed();
        byte[] curveEncoded = sequence(
                tlv(0x04, unsigned(curve.getA(), fieldLength)),
                tlv(0x04, unsigned(curve.getB(), fieldLength)),
                seed == null ? new byte[0] : tlv(0x03, concat(new byte[]{0}, seed)));
        return sequence(
                integer(BigInteger.ONE),
                fieldID(curve.getField()),
                curveEncoded,
                tlv(0x04, encodePoint(aSpec.getGenerator(), curve)),
                integer(aSpec.getOrder()),
                integer(BigInteger.valueOf(aSpec.getCofactor())));
    }

    /**
     * @return the point in uncompressed form: 04 || X || Y, each coordinate as long as the field
     */
    public static byte[] encodePoint(ECPoint aPoint, EllipticCurve aCurve) {
        int fieldLength = (aCurve.getField().getFieldSize() + 7) / 8;
        return concat(new byte[]{4}, unsigned(aPoint.getAffineX(), fieldLength), unsigned(aPoint.getAffineY(), fieldLength));
    }

    private static byte[] fieldID(ECField aField) throws IOException {
        if (aField instanceof ECFieldFp) {
            return sequence(oid(PRIME_FIELD), integer(((ECFieldFp) aField).getP()));
        }
        if (aField instanceof ECFieldF2m) {
            ECFieldF2m field = (ECFieldF2m) aField;
            int[] ks = field.getMidTermsOfReductionPolynomial();
            byte[] basis;
            if (ks != null && ks.length == 1) {
                basis = concat(oid(TP_BASIS), integer(BigInteger.valueOf(ks[0])));
            } else if (ks != null && ks.length == 3) {
                // the spec lists the middle terms high to low, Pentanomial wants k1 < k2 < k3
                basis = concat(oid(PP_BASIS), sequence(integer(BigInteger.valueOf(ks[2])),
                        integer(BigInteger.valueOf(ks[1])), integer(BigInteger.valueOf(ks[0]))));
            } else {
                throw new IOException("Only trinomial and pentanomial bases can be encoded");
            }
            return sequence(oid(CHARACTERISTIC_TWO_FIELD), sequence(integer(BigInteger.valueOf(field.getM())), basis));
        }
        throw new IOException("Unknown field type: " + aField.getClass().getName());
    }

    private static byte[] unsigned(BigInteger aValue, int aLength) {
        byte[] bytes = aValue.toByteArray();
        byte[] result = new byte[aLength];
        int length = Math.min(bytes.length, aLength);
        System.arraycopy(bytes, bytes.length - length, result, aLength - length, length);
        return result;
    }

    private static byte[] integer(BigInteger aValue) {
        return tlv(0x02, aValue.toByteArray());
    }

    private static byte[] oid(String aOid) {
        String[] arcs = aOid.split("\\.");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        base128(out, Long.parseLong(arcs[0]) * 40 + Long.parseLong(arcs[1]));
        for (int i = 2; i < arcs.length; i++) {
            base128(out, Long.parseLong(arcs[i]));
        }
        return tlv(0x06, out.toByteArray());
    }

    private static void base128(ByteArrayOutputStream aOut, long aValue) {
        int shift = 63 - Long.numberOfLeadingZeros(aValue | 1);
        for (int group = shift / 7; group > 0; group--) {
            aOut.write((int) ((aValue >>> (7 * group)) & 0x7f) | 0x80);
        }
        aOut.write((int) (aValue & 0x7f));
    }

    private static byte[] sequence(byte[]... aElements) {
        return tlv(0x30, concat(aElements));
    }

    private static byte[] tlv(int aTag, byte[] aValue) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(aTag);
        int length = aValue.length;
        if (length < 0x80) {
            out.write(length);
        } else {
            int count = (32 - Integer.numberOfLeadingZeros(length) + 7) / 8;
            out.write(0x80 | count);
            for (int i = count - 1; i >= 0; i--) {
                out.write(length >>> (8 * i));
            }
        }
        out.write(aValue, 0, length);
        return out.toByteArray();
    }

    private static byte[] concat(byte[]... aParts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : aParts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
