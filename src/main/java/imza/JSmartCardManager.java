package imza;

import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SoftwareCard;

/**
 * The card in the first reader: its signing certificate and a signer that signs with its key. The
 * certificate is read through java.security.cert alone, so card detection needs no ASN.1 work.
 */
public class JSmartCardManager {

    // QCStatements extension (RFC 3739) and the DER encoding of the ETSI QcCompliance statement OID
    // 0.4.0.1862.1.1 (EN 319 412-5) that marks a qualified certificate.
    private static final String QC_STATEMENTS_OID = "1.3.6.1.5.5.7.1.3";
    private static final byte[] QC_COMPLIANCE = {0x06, 0x06, 0x04, 0x00, (byte) 0x8E, 0x46, 0x01, 0x01};

    private static boolean useAPDU;
    private static JSmartCardManager instance;

    private final SoftwareCard card;
    private final boolean apdu;

    private JSmartCardManager(SoftwareCard aCard, boolean aAPDU) {
        card = aCard;
        apdu = aAPDU;
    }

    /**
     * Chooses the access mode (APDU or PKCS#11) of the instances taken from now on.
     */
    public static synchronized void useAPDU(boolean aUseAPDU) {
        useAPDU = aUseAPDU;
    }

    /**
     * @return the manager of the card in the first reader; the same one while that card stays in and
     * the access mode is unchanged, so its login lasts until logout
     * @throws SmartCardException "No terminal found" when no reader holds a card
     */
    public static synchronized JSmartCardManager getInstance() throws SmartCardException {
        String[] terminals = SmartOp.getCardTerminals();
        if (terminals.length == 0) {
            instance = null;
            throw new SmartCardException("No terminal found");
        }
        if (instance == null || instance.apdu != useAPDU || !Arrays.asList(terminals).contains(instance.card.getTerminal())) {
            instance = new JSmartCardManager(SoftwareCard.open(terminals[0]), useAPDU);
        }
        return instance;
    }

    /**
     * @param checkIsQualified only a qualified certificate (one with the QcCompliance statement) will do
     * @param checkBeingNonQualified only a certificate that is not qualified will do
     * @return the first certificate on the card whose key usage allows signing (digitalSignature or
     * nonRepudiation) and that meets the checks asked for
     */
    public X509Certificate getSignatureCertificate(boolean checkIsQualified, boolean checkBeingNonQualified) throws SmartCardException {
        List<X509Certificate> certificates = card.getCertificates();
        for (X509Certificate certificate : certificates) {
            boolean[] keyUsage = certificate.getKeyUsage();
            if (keyUsage == null || !(keyUsage[0] || (keyUsage.length > 1 && keyUsage[1]))) {
                continue;
            }
            boolean qualified = isQualified(certificate);
            if ((checkIsQualified && !qualified) || (checkBeingNonQualified && qualified)) {
                continue;
            }
            return certificate;
        }
        throw new SmartCardException("No signing certificate on the card in " + card.getTerminal());
    }

    /**
     * Logs in with the PIN (a wrong one fails with "Hatalı PIN.").
     *
     * @return a signer that signs with the certificate's key on the card, RSA with SHA-256
     */
    public BaseSigner getSigner(String pin, X509Certificate cert) throws SmartCardException {
        card.login(pin);
        return new BaseSigner() {
            @Override
            public byte[] sign(byte[] aData) throws ESYAException {
                return card.sign(cert, "SHA256withRSA", aData);
            }

            @Override
            public String getSignatureAlgorithmName() {
                return Algorithms.SIGNATURE_RSA_SHA256;
            }

            @Override
            public AlgorithmParameterSpec getAlgorithmParameterSpec() {
                return null;
            }
        };
    }

    public void logout() {
        card.logout();
    }

    private static boolean isQualified(X509Certificate certificate) {
        byte[] statements = certificate.getExtensionValue(QC_STATEMENTS_OID);
        if (statements == null) {
            return false;
        }
        for (int i = 0; i + QC_COMPLIANCE.length <= statements.length; i++) {
            if (Arrays.equals(statements, i, i + QC_COMPLIANCE.length, QC_COMPLIANCE, 0, QC_COMPLIANCE.length)) {
                return true;
            }
        }
        return false;
    }
}
