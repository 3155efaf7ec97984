/*
 * Writes a signed X.509 CRL to an output stream without building it in memory, taking revoked
 * entries one at a time from a RevokedListFetcher. streameYaz first sums lengths, then feeds the
 * TBS bytes to a MessageDigest and signs them. Only then does it write the outer SEQUENCE, whose
 * length must include the signature. The fields tbsLength, revokedLength, digest and
 * signatureBytes carry results from the earlier passes to the writing pass, so the order
 * encodedLength, writeTbsHeader, writeSignatureAlgorithm, writeSignature must hold. The fetcher is
 * reset and walked three times and has to yield the same entries each time.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerOutputStream;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.asn.cms.DigestInfo;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.Time;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

public class EStreamedCRL {

    private static final Logger logger = LoggerFactory.getLogger(EStreamedCRL.class);
    /**
     * Wraps the caller's stream; it is created anew on each streameYaz call and closed at the end
     * of that call.
     */
    private Asn1BerOutputStream berOutput = null;
    private Version version;
    private Name issuer;
    private Time thisUpdate;
    private Time nextUpdate;
    private Extensions extensions;
    private RevokedListFetcher revokedFetcher;
    private BaseSigner signer;
    private AlgorithmIdentifier signatureAlgorithm;
    /**
     * Content length of the TBSCertList without its own tag and length; tbsLength() sets it, and
     * the digested and written headers are built from it.
     */
    private int tbsLength = 0;
    /**
     * Content length of the revokedCertificates SEQUENCE; zero means there are no entries and the
     * whole SEQUENCE is left out of the length, digest and output.
     */
    private int revokedLength = 0;
    /**
     * DER-encoded BIT STRING holding the signature, made by computeSignature during the length
     * pass and written unchanged by writeSignature.
     */
    private byte[] signatureBytes = null;
    private MessageDigest digest;
    private String digestAlgorithm;
    private EAlgorithmIdentifier digestAlgorithmId;

    /**
     * Unwraps the E-wrappers to their ASN.1 objects and turns both Calendars into Time values;
     * nothing is encoded, fetched or signed until streameYaz runs.
     */
    public EStreamedCRL(EVersion aVersion, EName aIssuer, Calendar aThisUpdate, Calendar aNextUpdate, EExtensions aExtensions, RevokedListFetcher aRevokedFetcher, BaseSigner aSigner, String aDigestAlgorithm, EAlgorithmIdentifier aDigestAlgorithmId, EAlgorithmIdentifier aSignatureAlgorithmId) {
        digestAlgorithm = aDigestAlgorithm;
        digestAlgorithmId = aDigestAlgorithmId;
        signatureAlgorithm = aSignatureAlgorithmId.getObject();
        version = aVersion.getObject();
        issuer = aIssuer.getObject();
        thisUpdate = UtilTime.calendarToTimeFor3280(aThisUpdate);
        nextUpdate = UtilTime.calendarToTimeFor3280(aNextUpdate);
        extensions = aExtensions.getObject();
        revokedFetcher = aRevokedFetcher;
        signer = aSigner;
    }

    /**
     * Outputstream'e beklenen dosyayi yazar
     *
     * @param out Dosyanin yollanacagi outputstream
     */
    public void streameYaz(OutputStream out) throws ESYAException {
        berOutput = new Asn1BerOutputStream(out);

        try {
            // Built here rather than in the constructor, so each call starts a fresh digest; an
            // unknown algorithm name ends the call with an ESYAException before anything is
            // written.
            digest = MessageDigest.getInstance(digestAlgorithm);
        } catch (Exception e) {
            logger.error(messages[9], e);
            throw new ESYAException(messages[18], e);
        }

        logger.debug(messages[17]);
        int totalLength;
        try {
            // Besides summing lengths, this digests and signs the TBS part, so the signer is
            // called before any byte reaches out.
            totalLength = encodedLength();
        } catch (Exception exception) {
            logger.error(messages[3], exception);
            throw new ESYAException(messages[0], exception);
        }

        logger.debug(messages[5]);
        try {
            // The outer CRL SEQUENCE header needs the full length including the signature, which
            // is why the length pass above must finish first.
            berOutput.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        } catch (IOException exception) {
            logger.error(messages[13], exception);
            throw new ESYAException(messages[15], exception);
        }

        logger.debug(messages[12]);
        try {
            writeTbsHeader();
        } catch (Exception exception) {
            logger.error(messages[10], exception);
            throw new ESYAException(messages[7], exception);
        }

        logger.debug(messages[19]);
        try {
            writeSignatureAlgorithm();
        } catch (Exception exception) {
            logger.error(messages[6], exception);
            throw new ESYAException(messages[1], exception);
        }

        logger.debug(messages[2]);
        try {
            writeSignature();
        } catch (Exception exception) {
            logger.error(messages[4], exception);
            throw new ESYAException(messages[11], exception);
        }

        logger.debug(messages[14]);
        try {
            // Both the BER wrapper and the caller's stream are closed here, so out cannot be
            // written to after this method returns.
            berOutput.close();
            out.close();
        } catch (IOException exception) {
            logger.error(messages[16], exception);
            throw new ESYAException(messages[8], exception);
        }

        logger.debug(messages[20]);
    }

    private int encodedLength() throws IOException, Asn1Exception, ESYAException {
        int totalLength;

        // tbsLength() must run before digestTbs(), which reads the tbsLength and revokedLength
        // fields that it sets.
        totalLength = tbsLength();
        digestTbs();

        totalLength += signatureAlgorithmLength();

        // Signing ends the digest, so it can only happen after digestTbs; the size of the encoded
        // BIT STRING is added to the total.
        int signatureLength = computeSignature();

        totalLength += signatureLength;
        return totalLength;
    }

    private int tbsLength() throws Asn1Exception, ESYAException {
        // version and signatureAlgorithm here are the TBS fields; the same AlgorithmIdentifier is
        // encoded again after the TBS part.
        tbsLength = lengthOf(version) + lengthOf(signatureAlgorithm)
                + lengthOf(issuer) + lengthOf(thisUpdate) + lengthOf(nextUpdate);

        tbsLength += revokedListLength();
        tbsLength += extensionsLength();

        // For 300 content bytes the DER header is 30 82 01 2C, four bytes, so 304 is returned
        // while the field stays 300.
        Asn1DerEncodeBuffer headerBuffer = new Asn1DerEncodeBuffer();
        headerBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, tbsLength);
        int headerLength = headerBuffer.getMsgLength();

        // the field keeps the content length only; the header is added to the returned size
        return tbsLength + headerLength;
    }

    private void digestTbs() throws Asn1Exception, ESYAException {
        // Follows the order of writeTbsHeader: SEQUENCE header, fixed fields, revoked list, then
        // extensions.
        digestSequenceHeader();

        updateDigest(version);
        updateDigest(signatureAlgorithm);

        updateDigest(issuer);

        updateDigest(thisUpdate);
        updateDigest(nextUpdate);
        digestRevokedList();

        digestExtensions();
    }

    private void digestSequenceHeader() {
        Asn1DerEncodeBuffer headerBuffer = new Asn1DerEncodeBuffer();
        headerBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, tbsLength);
        byte[] original = headerBuffer.getMsgCopy();
        digest.update(original, 0, original.length);
    }

    private void writeTbsHeader() throws IOException, Asn1Exception, ESYAException {
        try {
            berOutput.encodeTag(Asn1Tag.SEQUENCE);

            // Lengths up to 255 go out as 0x81 followed by one length byte; larger ones use the
            // stream's own length encoding.
            if (tbsLength <= 0xff) {
                berOutput.write(0x81);
                berOutput.write(tbsLength);
            } else {
                berOutput.encodeLength(tbsLength);
            }
        } catch (IOException exception) {
            throw exception;
        }

        writeElement(version);
        writeElement(signatureAlgorithm);

        writeElement(issuer);

        writeElement(thisUpdate);
        writeElement(nextUpdate);

        writeRevokedList();

        writeExtensions();
    }

    private int revokedListLength() throws Asn1Exception, ESYAException {
        // The reset makes each pass start at the first entry; here every entry is encoded only to
        // count its bytes.
        revokedFetcher.reset();
        revokedLength = 0;

        ERevokedCertificateElement revoked;
        while ((revoked = revokedFetcher.getNext()) != null) {
            revokedLength += lengthOf(revoked.getObject());
        }

        // With three 40-byte entries, revokedLength is 120 and the header 30 78 adds two bytes, so
        // 122 is returned; with no entries 0 is returned and no header is counted.
        if (revokedLength != 0) {
            Asn1DerEncodeBuffer headerBuffer = new Asn1DerEncodeBuffer();
            headerBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, revokedLength);
            int headerLength = headerBuffer.getMsgLength();
            // the field keeps the content length only; the header is added to the returned size
            return revokedLength + headerLength;
        }

        return revokedLength;
    }

    private void digestRevokedList() throws Asn1Exception, ESYAException {
        if (revokedLength != 0) {
            Asn1DerEncodeBuffer headerBuffer = new Asn1DerEncodeBuffer();
            headerBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, revokedLength);
            byte[] original = headerBuffer.getMsgCopy();
            digest.update(original, 0, original.length);

            // Second walk of the fetcher; entries are not kept between passes, so each one is
            // encoded again here.
            revokedFetcher.reset();
            ERevokedCertificateElement revoked;
            while ((revoked = revokedFetcher.getNext()) != null) {
                updateDigest(revoked.getObject());
            }
        }
    }

    private int extensionsLength() throws Asn1Exception {
        int extensionsLength = 0;

        if (extensions != null) {
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            // The DER buffer fills from the end, so encoding the content first and the [0] tag and
            // length afterwards leaves the tag in front; the copy length counts both.
            extensionsLength = extensions.encode(buffer, true);
            buffer.encodeTagAndLength(new Asn1Tag(Asn1Tag.CTXT, Asn1Tag.CONS, 0), extensionsLength);
            extensionsLength = buffer.getMsgCopy().length;
        }

        return extensionsLength;
    }

    private void writeRevokedList() throws IOException, Asn1Exception, ESYAException {
        if (revokedLength != 0) {
            // The header uses revokedLength from the length pass, so this third walk must yield
            // the same entries or the header will not match the content.
            berOutput.encodeTagAndLength(Asn1Tag.SEQUENCE, revokedLength);

            revokedFetcher.reset();
            ERevokedCertificateElement revoked;
            while ((revoked = revokedFetcher.getNext()) != null) {
                writeElement(revoked.getObject());
            }
        }
    }

    private void writeExtensions() throws IOException, Asn1Exception {
        if (extensions != null) {
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            // Same explicit [0] wrapping as in extensionsLength, so the written size matches the
            // counted one.
            buffer.encodeTagAndLength(new Asn1Tag(Asn1Tag.CTXT, Asn1Tag.CONS, 0), extensions.encode(buffer, true));
            byte[] result = buffer.getMsgCopy();
            berOutput.write(result);
        }
    }

    private void digestExtensions() throws Asn1Exception {
        if (extensions != null) {
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            buffer.encodeTagAndLength(new Asn1Tag(Asn1Tag.CTXT, Asn1Tag.CONS, 0), extensions.encode(buffer, true));
            byte[] result = buffer.getMsgCopy();
            digest.update(result, 0, result.length);
        }
    }

    /**
     * Measures by doing a full DER encoding, so each length costs one encode.
     */
    private int lengthOf(Asn1Type element) throws Asn1Exception {
        return encodeToBytes(element).length;
    }

    private void updateDigest(Asn1Type element) throws Asn1Exception {
        byte[] encoded = encodeToBytes(element);
        digest.update(encoded, 0, encoded.length);
    }

    private void writeElement(Asn1Type element) throws IOException, Asn1Exception {
        byte[] encoded = encodeToBytes(element);
        berOutput.write(encoded);
    }

    /**
     * Uses a fresh buffer for each element; the returned copy holds the element's tag, length and
     * content.
     */
    private byte[] encodeToBytes(Asn1Type element) throws Asn1Exception {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        element.encode(buffer);
        return buffer.getMsgCopy();
    }

    private void writeSignatureAlgorithm() throws IOException, Asn1Exception {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        signatureAlgorithm.encode(buffer);
        berOutput.write(buffer.getMsgCopy());
    }

    private int signatureAlgorithmLength() throws IOException, Asn1Exception {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        signatureAlgorithm.encode(buffer);
        return buffer.getMsgCopy().length;
    }

    private int computeSignature() throws IOException, Asn1Exception, ESYAException {
        // Finishes the hash over all TBS bytes fed so far; digest() also resets the MessageDigest.
        byte[] encoded = digest.digest();
        encoded = encodeToBytes(new DigestInfo(digestAlgorithmId.getObject(), encoded));

        // The signer receives the DER-encoded DigestInfo (digest algorithm plus hash), not the
        // bare hash.
        byte[] signatureValue = signer.sign(encoded);

        // The bit count is the byte count times eight, so a 256-byte signature gives 2048 bits and
        // no unused bits.
        Asn1BitString signature = new Asn1BitString(signatureValue.length << 3, signatureValue);

        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        signature.encode(buffer);
        signatureBytes = buffer.getMsgCopy();
        return signatureBytes.length;
    }

    private void writeSignature() throws Asn1Exception, IOException {
        berOutput.write(signatureBytes);
    }

    /**
     * Source of revoked entries; reset is called before each of the three walks, which are length,
     * digest and write.
     */
    public interface RevokedListFetcher {

        /**
         * Returns the next element of the List
         *
         * @return Next element of the List (ERevokedCertificateElement), null if there are no more elements
         * @throws ESYAException
         */
        ERevokedCertificateElement getNext() throws ESYAException;

        /**
         * Resets the fetcher to start fetching elements from the start of the list.
         *
         * @throws ESYAException
         */
        void reset() throws ESYAException;
    }

    /**
     * Log and exception texts looked up by index in streameYaz; they are filled once when the
     * class loads.
     */
    private static final String[] messages;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        messages = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            messages[index] = decode(encoded[index]);
        }
    }

    // XORs each character with a repeating five-value key
    private static String decode(String encoded) {
        char[] val = encoded.toCharArray();
        for (int index = 0; index < val.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 127;
                    break;
            }
            val[index] = (char) (val[index] ^ key);
        }
        return new String(val).intern();
    }
}
