/*
 * Represents a signature already at the XAdES-C level and moves it to a later level. Only the X1
 * and X2 evolutions do work: each builds a timestamp from the context's timestamp config and adds
 * it to the signature's unsigned signature properties. Each then adds validation data for the
 * existing timestamps and wraps the same context and signature in a new X. Every other evolution
 * throws an XMLSignatureException built from one of the four statically prepared messages.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.config.TimestampConfig;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.RefsOnlyTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.SigAndRefsTimeStamp;

public class C extends T {

    private static Logger logger;
    /**
     * Filled once in the static block; indexes 0 to 3 are each used by exactly one refusing evolve
     * method.
     */
    private static final String errorMessages[];


    public C(Context aContext, XMLSignature aSignature) {
        super(aContext, aSignature);
    }

    @Override
    public SignatureFormat evolveToT() throws XMLSignatureException {
        // Going back to T is refused; the exception carries the current type and the requested
        // one.
        throw new XMLSignatureException(errorMessages[2], SignatureType.XAdES_C, SignatureType.XAdES_T);
    }

    @Override
    public SignatureFormat evolveToC() throws XMLSignatureException {
        // Evolving to the level it already has is refused.
        throw new XMLSignatureException(errorMessages[1], SignatureType.XAdES_C);
    }

    @Override
    public SignatureFormat evolveToX1() throws XMLSignatureException {
        // Digest method and TS settings both come from the context's config, so X1 and X2 stamp
        // with the same settings.
        TimestampConfig timestampConfig = mContext.getConfig().getTimestampConfig();
        TSSettings timestampSettings = timestampConfig.getSettings();

        SigAndRefsTimeStamp sigAndRefsTimeStamp = new SigAndRefsTimeStamp(mContext, mSignature,
                timestampConfig.getDigestMethod(), timestampSettings);
        // The new timestamp becomes part of the signature itself, in its unsigned signature
        // properties.
        mSignature.getQualifyingProperties().getUnsignedProperties().getUnsignedSignatureProperties().addSigAndRefsTimeStamp(sigAndRefsTimeStamp);

        // These three helpers are not declared here, so they come from the superclass chain.
        addTimestampValidationDataForSignatureTS();
        addTimestampValidationDataForAllDataObjectsTS();
        addTimestampValidationDataForIndividualDataObjectsTS();

        // A new X wraps the same signature; this C object is left as is.
        return new X(mContext, mSignature);
    }

    @Override
    public SignatureFormat evolveToX2() throws XMLSignatureException {
        TimestampConfig timestampConfig = mContext.getConfig().getTimestampConfig();
        TSSettings timestampSettings = timestampConfig.getSettings();

        // Same steps as X1, but it stamps the references only; both paths end at X.
        RefsOnlyTimeStamp refsOnlyTimeStamp = new RefsOnlyTimeStamp(mContext,mSignature,
                timestampConfig.getDigestMethod(),timestampSettings);
        mSignature.getQualifyingProperties().getUnsignedProperties().getUnsignedSignatureProperties()
                .addRefsOnlyTimeStamp(refsOnlyTimeStamp);

        addTimestampValidationDataForSignatureTS();
        addTimestampValidationDataForAllDataObjectsTS();
        addTimestampValidationDataForIndividualDataObjectsTS();

        return new X(mContext, mSignature);
    }

    @Override
    public SignatureFormat evolveToXL() throws XMLSignatureException {
        // X-L needs X first; the exception names X as the required step.
        throw new XMLSignatureException(errorMessages[3], SignatureType.XAdES_C, SignatureType.XAdES_X_L, SignatureType.XAdES_X);
    }

    @Override
    public SignatureFormat evolveToA() throws XMLSignatureException {
        throw new XMLSignatureException(errorMessages[0], SignatureType.XAdES_C, SignatureType.XAdES_A, SignatureType.XAdES_X);
    }

    static {
        // Each character's key depends on its position mod 5; for example, position 7 gives 7 % 5
        // = 2, so key 11.
        String as[] = new String[4];
        String encoded[] = { "", "", "", "" };
        // each message is stored XOR-ed with a repeating five-value key
        for (int j = 0; j < encoded.length; j++) {
            char ac[] = encoded[j].toCharArray();
            for (int l = 0; l < ac.length; l++) {
                int key;
                switch (l % 5) {
                    case 0:
                        key = 9;
                        break;
                    case 1:
                        key = 124;
                        break;
                    case 2:
                        key = 11;
                        break;
                    case 3:
                        key = 73;
                        break;
                    default:
                        key = 113;
                        break;
                }
                ac[l] = (char) (ac[l] ^ key);
            }
            as[j] = new String(ac).intern();
        }
        // The array is assigned only after all four entries are built.
        errorMessages = as;
        logger = LoggerFactory.getLogger(C.class);
    }
}
