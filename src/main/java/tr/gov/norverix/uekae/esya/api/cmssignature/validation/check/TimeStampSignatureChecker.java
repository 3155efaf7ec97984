/*
 * Validates the signature of a time stamp token held as signed data, by building a Signer for its
 * first signer info and running three sub-checks on it: a crypto check, a message-digest attribute
 * check and a signing-certificate attribute check. The checks share one parameter map that holds
 * the signed data and the certificates they need. Each sub-check writes into its own fresh result,
 * and that result is nested under the caller's result. The overall status is SUCCESS only when all
 * three pass, and it is UNSUCCESS if building the signer throws.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.SignatureParser;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;
import tr.gov.norverix.uekae.esya.asn.cms._cmsValues;

public class TimeStampSignatureChecker extends BaseChecker {

    /**
     * Assigned only in the last pass of the static block, together with lookupStrings, so it is
     * set before any instance is used.
     */
    protected static Logger logger;
    /**
     * The time stamp token whose signature is checked, given once to the constructor.
     */
    private ESignedData signedData = null;

    // decodes the string constants
    static {
        // The outer loop makes four passes, stepping state through -1, 0, 1 and 2 and filling
        // parts[0] to parts[3] in that order. The final pass publishes the array and creates the
        // logger, then leaves the loop.
        String parts[] = new String[4];
        int index = 0;
        int state = -1;
        String encoded = "";
        decoding:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            // a one-character string is decoded before its length is checked
            boolean decodeFirst = length == 1;
            while (decodeFirst || length > position) {
                decodeFirst = false;
                char key;
                // The key for each character is picked by its position modulo 5, so the same key
                // sequence repeats every five characters.
                switch (position % 5) {
                    case 0:
                        key = 8;
                        break;
                    case 1:
                        key = '8';
                        break;
                    case 2:
                        key = ']';
                        break;
                    case 3:
                        key = 'K';
                        break;
                    default:
                        key = 'w';
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            String decoded = new String(chars).intern();
            switch (state) {
                default:
                    parts[index] = decoded;
                    index = 1;
                    encoded = "";
                    state = 0;
                    break;
                case 0:
                    parts[index] = decoded;
                    index = 2;
                    encoded = "";
                    state = 1;
                    break;
                case 1:
                    parts[index] = decoded;
                    index = 3;
                    encoded = "";
                    state = 2;
                    break;
                case 2:
                    parts[index] = decoded;
                    lookupStrings = parts;
                    logger = LoggerFactory.getLogger(TimeStampSignatureChecker.class);
                    break decoding;
            }
        }
    }

    /**
     * Indexed as the static block fills it: entries 0, 1 and 2 are parameter-map keys for the
     * fallback certificate, the signed data and the signer certificate, and entry 3 is the warning
     * logged when the signer cannot be built.
     */
    private static final String lookupStrings[];

    public TimeStampSignatureChecker(ESignedData aSD) {
        signedData = aSD;
    }

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
        int controlFlag = CheckerResult.controlFlag;
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_SIGNATURE_CHECKER), TimeStampSignatureChecker.class);

        // The three sub-checkers run in list order, and all of them receive the same parameter
        // map.
        CryptoChecker cryptoChecker = new CryptoChecker();
        MessageDigestAttrChecker digestChecker = new MessageDigestAttrChecker();
        SigningCertificateAttrChecker certChecker = new SigningCertificateAttrChecker();
        List checkerList = new ArrayList();
        checkerList.add(cryptoChecker);
        checkerList.add(digestChecker);
        checkerList.add(certChecker);

        Signer signer;
        // Only the first signer info is checked. This call sits outside the try, so its exceptions
        // are not turned into an UNSUCCESS result.
        ESignerInfo signerInfo = signedData.getSignerInfo(0);
        try {
            ESignatureType signatureType = SignatureParser.parse(signerInfo, false);

            // The signed data is re-encoded inside a ContentInfo typed as id-signedData, so that a
            // BaseSignedData can be built and handed to createSigner with the signer info.
            EContentInfo contentInfo = new EContentInfo(new ContentInfo());
            contentInfo.setContentType(new Asn1ObjectIdentifier(_cmsValues.id_signedData));
            contentInfo.setContent(signedData.getEncoded());

            signer = ESignatureType.createSigner(signatureType, new BaseSignedData(contentInfo), signerInfo);
        } catch (Exception e) {
            // Failures while parsing or creating the signer are logged and reported as a failed
            // check instead of being thrown.
            logger.warn(lookupStrings[3], e);
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_SIGNATURE_CHECKER_UNSUCCESSFUL)));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
            return false;
        }

        Map parameters = new HashMap();
        parameters.put(lookupStrings[1], signedData);

        ECertificate cert = signer.getSignerCertificate();
        // The signer certificate is added only when the signer resolved one. A non-zero
        // controlFlag adds the fallback certificate as well, so both keys can be present.
        if (cert != null) {
            parameters.put(lookupStrings[2], cert);
        }
        // without a signer certificate the first certificate of the signed data is given
        if ((cert == null) || (controlFlag != 0)) {
            parameters.put(lookupStrings[0], signedData.getCertificates().get(0));
        }

        // Each check runs before its result is combined with &&, so every checker runs even after
        // an earlier one fails.
        boolean allSuccess = true;

        for (Checker checker : (List<Checker>) checkerList) {
            checker.setParameters(parameters);
            CheckerResult _aCheckerResult = new CheckerResult();
            boolean bStatus = checker.check(signer, _aCheckerResult);
            allSuccess = allSuccess && bStatus;
            aCheckerResult.addCheckerResult(_aCheckerResult);
        }
        // A single failing sub-check makes the whole check UNSUCCESS, and the nested results show
        // which one failed.
        if (!(allSuccess)) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_SIGNATURE_CHECKER_UNSUCCESSFUL)));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
            return allSuccess;
        }
        aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_SIGNATURE_CHECKER_SUCCESSFUL)));
        return allSuccess;
    }
}
