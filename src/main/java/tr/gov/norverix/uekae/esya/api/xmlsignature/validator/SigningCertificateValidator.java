package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.util.LDAPDNUtil;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.CertID;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SigningCertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.KriptoUtil;

public class SigningCertificateValidator implements Validator {

    private static Logger logger;

    // Decodes the eleven message keys one after another; index selects the next slot to fill
    static {
        String[] strings = new String[11];

        int index = -1;
        int stringIndex = 0;
        String initial = "";

        decoding:
        while (true) {
            String decoded = decode(initial, "+qXIg").intern();
            String nextStr = "";
            int cmd = -1;
            switch (index) {
                case 0:
                    strings[stringIndex] = decoded;
                    stringIndex = 2;
                    nextStr = "";
                    cmd = 1;
                    break;
                case 1:
                    strings[stringIndex] = decoded;
                    stringIndex = 3;
                    nextStr = "";
                    cmd = 2;
                    break;
                case 2:
                    strings[stringIndex] = decoded;
                    stringIndex = 4;
                    nextStr = "";
                    cmd = 3;
                    break;
                case 3:
                    strings[stringIndex] = decoded;
                    stringIndex = 5;
                    nextStr = "";
                    cmd = 4;
                    break;
                case 4:
                    strings[stringIndex] = decoded;
                    stringIndex = 6;
                    nextStr = "";
                    cmd = 5;
                    break;
                case 5:
                    strings[stringIndex] = decoded;
                    stringIndex = 7;
                    nextStr = "";
                    cmd = 6;
                    break;
                case 6:
                    strings[stringIndex] = decoded;
                    stringIndex = 8;
                    nextStr = "";
                    cmd = 7;
                    break;
                case 7:
                    strings[stringIndex] = decoded;
                    stringIndex = 9;
                    nextStr = "";
                    cmd = 8;
                    break;
                case 8:
                    strings[stringIndex] = decoded;
                    stringIndex = 10;
                    nextStr = "";
                    cmd = 9;
                    break;
                case 9:
                    strings[stringIndex] = decoded;
                    messages = strings;
                    logger = LoggerFactory.getLogger(SigningCertificateValidator.class);
                    break decoding;
                default:
                    strings[stringIndex] = decoded;
                    stringIndex = 1;
                    nextStr = "";
                    cmd = 0;
            }
            index = cmd;
            initial = nextStr;
        }
    }

    private static String decode(String initial, String key) {
        char[] chars = initial.toCharArray();
        int keyLen = key.length();
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            chars[i] ^= key.charAt(i % keyLen);
        }
        return new String(chars);
    }

    private static final String[] messages;

    /**
     * Returns null, not a result, when the signature has no qualifying properties.
     */
    @Override
    public ValidationResult validate(XMLSignature xmlSignature, ECertificate signerCert)
            throws XMLSignatureException {

        QualifyingProperties qualifyingProperties =
                xmlSignature.getQualifyingProperties();
        if (qualifyingProperties == null) {
            return null;
        }
        SignedProperties signedProperties =
                qualifyingProperties.getSignedProperties();

        // A missing SignedProperties gives the same INVALID message pair (keys 6 and 10) as a
        // missing signing certificate at the end.
        if (signedProperties == null) {
            String message = I18n.translate(messages[10]);
            return new ValidationResult(ValidationResultType.INVALID,
                    I18n.translate(messages[6]),
                    message,
                    null,
                    this.getClass());
        }

        SigningCertificate signingCertificate =
                signedProperties.getSignedSignatureProperties().getSigningCertificate();

        if (signingCertificate != null) {
            logger.debug(messages[4]);

            // Only the first CertID is checked; any further entries in the list are ignored.
            List<CertID> certIDList = signingCertificate.getCertIDListCopy();
            CertID firstCertID = getFirstCertID(certIDList);

            DigestMethod digestMethod = firstCertID.getDigestMethod();
            String issuerName = firstCertID.getX509IssuerName();
            // The signer's issuer DN is normalised, then compared by exact string equality with
            // the issuer name stored in the CertID. The warning message carries the stored name
            // first, then the actual one.
            String currentSignerCertIssuerName =
                    LDAPDNUtil.normalize(signerCert.getIssuer().stringValue());
            if (!currentSignerCertIssuerName.equals(issuerName)) {
                String message = I18n.translate(messages[0], issuerName,
                        currentSignerCertIssuerName);
                logger.warn(message);
                return new ValidationResult(ValidationResultType.INVALID,
                        I18n.translate(messages[5]),
                        message,
                        null,
                        this.getClass());
            }

            BigInteger serialNumber = firstCertID.getX509SerialNumber();
            BigInteger currentSignerCertSerialNumber = signerCert.getSerialNumber();
            // BigInteger.equals compares numeric value, so a null stored serial compares unequal
            // and yields INVALID. The message arguments are the actual serial first, then the
            // stored one.
            if (!currentSignerCertSerialNumber.equals(serialNumber)) {
                String message = I18n.translate(messages[2], currentSignerCertSerialNumber,
                        serialNumber);
                logger.warn(message);
                return new ValidationResult(ValidationResultType.INVALID,
                        I18n.translate(messages[8]),
                        message,
                        null,
                        this.getClass());
            }

            // The digest algorithm comes from the CertID itself and is applied to the encoded
            // certificate. The result must match the stored value byte for byte.
            byte[] certDigestValue = KriptoUtil.digest(signerCert.getEncoded(), digestMethod);
            byte[] objectDigestValue = firstCertID.getDigestValue();
            if (!Arrays.equals(certDigestValue, objectDigestValue)) {
                String message = I18n.translate(messages[1]);
                logger.warn(message);
                return new ValidationResult(ValidationResultType.INVALID,
                        I18n.translate(messages[3]),
                        message,
                        null,
                        this.getClass());
            }
            // Reached only after the issuer, serial and digest checks have all passed.
            return new ValidationResult(ValidationResultType.VALID,
                    I18n.translate(messages[7]),
                    I18n.translate(messages[9]),
                    null,
                    this.getClass());
        }
        // Reached when the signed signature properties carry no signing certificate.
        return new ValidationResult(ValidationResultType.INVALID,
                                    I18n.translate(messages[6]),
                                    I18n.translate(messages[10]),
                                    null,
                                    this.getClass());
    }

    /**
     * Precondition: the list must be non-empty, since get(0) on an empty list throws
     * IndexOutOfBoundsException.
     */
    private CertID getFirstCertID(List<CertID> certIDList) {
        return certIDList.get(0);
    }

    @Override
    public String getName() {
        // Reports the runtime class's simple name, so a subclass reports its own name.
        return this.getClass().getSimpleName();
    }

}
