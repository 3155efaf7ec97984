/*
 * Looks up certificate revocation lists in the local certificate store from a CRLSearchCriteria.
 * find rejects a null criteria, turns it into a CRLSearchTemplate through createSearchTemplate,
 * and hands that to locate. locate opens its own CertStore connection, walks the matching base CRL
 * records, parses each one into an ECRL, and then closes the item source and the connection. Store
 * failures are logged and give null instead of an exception, so callers must treat null (store
 * error) differently from an empty list (no match).
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.impl;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.ItemSource;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.SILTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoSIL;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreCRLOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CRLSearchTemplate;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ReferencedCRLFinder;
import tr.gov.norverix.uekae.esya.asn.util.UtilName;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class ReferencedCRLFinderFromCertStore implements ReferencedCRLFinder {
    // XOR key applied cyclically to the stored message strings
    private static final char[] MESSAGE_KEY = {22, 108, 95, 98, 109};

    /**
     * Log message texts, each run through decode once at class load; each error site below picks
     * its own index.
     */
    private static final String[] MESSAGES = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    private static final Logger logger = LoggerFactory.getLogger(ReferencedCRLFinderFromCertStore.class);

    public ReferencedCRLFinderFromCertStore() {

    }

    /**
     * Undoes the XOR by applying the same key again: character i is XORed with MESSAGE_KEY[i % 5],
     * so the key repeats every five characters; the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ MESSAGE_KEY[i % 5]);
        }
        return new String(chars).intern();
    }

    public CRLSearchTemplate createSearchTemplate(CRLSearchCriteria aCriteria) {
        CRLSearchTemplate template = new CRLSearchTemplate();

        try {
            // A digest algorithm takes priority: the template then carries only hash type and
            // value, and any issuer or number in the criteria is ignored.
            if (aCriteria.getDigestAlg() != null) {
                template.setHashType(OzetTipi.fromDigestAlg(aCriteria.getDigestAlg()));
                template.setHash(aCriteria.getDigestValue());
                return template;
            }

            String issuer = aCriteria.getIssuer();
            if (issuer != null && issuer.length() > 0) {
                try {
                    // If the issuer cannot be parsed, the error is logged and the search goes on
                    // without an issuer filter, so it matches more CRLs instead of failing.
                    Name nameAsn = UtilName.string2Name(issuer, true);
                    template.setIssuer(new EName(nameAsn));
                } catch (Exception e) {
                    logger.error(MESSAGES[8]);
                }
            }

            BigInteger numberAsn = aCriteria.getNumber();
            if (numberAsn != null ) {
                // toByteArray gives the big-endian two's-complement form, e.g. 255 becomes the two
                // bytes 0x00 0xFF, so stored CRL numbers match only in that same encoding.
                template.setSILNumber(numberAsn.toByteArray());
            }
        }
        catch (Exception e) {
            throw e;
        }

        return template;
    }

    @Override
    public List<ECRL> find(CRLSearchCriteria aCriteria) throws ESYAException {
        if (aCriteria == null) {
            throw new ArgErrorException(MESSAGES[9]);
        }
        return locate(createSearchTemplate(aCriteria));
    }

    /**
     * Every call opens and closes its own CertStore connection, so nothing is shared between
     * calls.
     */
    public List<ECRL> locate(CRLSearchTemplate aSearchTemplate) {
        CertStore certStore = null;
        try {
            certStore = new CertStore();
        } catch (CertStoreException e) {
            logger.error(MESSAGES[1], e);
            return null;
        }

        CertStoreCRLOps crlOps = new CertStoreCRLOps(certStore);

        ItemSource crlItemSource = null;
        List<ECRL> ret = new ArrayList<ECRL>();
        try {
            // Only CRLs of type BASE are requested.
            crlItemSource = crlOps.listStoreCRL(aSearchTemplate, new SILTipi[]{SILTipi.BASE});

            DepoSIL depoCrl = (DepoSIL) (crlItemSource.nextItem());
            // The loop ends when nextItem returns null; a record that fails to parse is logged and
            // skipped, so one bad entry does not drop the others.
            while (depoCrl != null) {
                try {
                    ret.add(new ECRL(depoCrl.getValue()));
                } catch (Exception e) {
                    logger.warn(MESSAGES[0], e);
                }
                depoCrl = (DepoSIL) (crlItemSource.nextItem());
            }
        } catch (CertStoreException e) {
            logger.error(MESSAGES[5], e);
            return null;
        } catch (ESYAException e) {
            logger.error(MESSAGES[3], e);
            return null;
        } finally {
            // Runs on every exit, including the null returns, and closes the item source before
            // the connection; a failure while closing is only logged and does not change the
            // return value.
            try {
                if (crlItemSource != null)
                    crlItemSource.close();
                if (certStore != null)
                    certStore.closeConnection();
            } catch (CertStoreException e) {
                logger.error(MESSAGES[7], e);
            }
        }
        return ret;
    }
}
