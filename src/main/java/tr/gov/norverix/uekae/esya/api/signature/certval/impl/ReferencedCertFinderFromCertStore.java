/*
 * Looks up certificates in the local certificate store from a CertificateSearchCriteria. find
 * rejects a null criteria and builds a CertificateSearchTemplate, and locate searches the ordinary
 * certificates first, trying root certificates only when that search finds nothing. Only a failure
 * to open the store gives null; later store errors are logged, and the list collected so far,
 * possibly empty, is returned.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.impl;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoKokSertifika;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreCertificateOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreRootCertificateOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CertificateSearchTemplate;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ReferencedCertificateFinder;

public class ReferencedCertFinderFromCertStore implements ReferencedCertificateFinder {
    // XOR key applied cyclically to the stored message strings
    private static final char[] MESSAGE_KEY = {98, 58, 84, 2, 56};

    private static final String[] MESSAGES = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    private static final Logger logger = LoggerFactory.getLogger(ReferencedCertFinderFromCertStore.class);

    public ReferencedCertFinderFromCertStore() {
    }

    /**
     * Undoes the XOR by applying the same key again: character i is XORed with MESSAGE_KEY[i % 5],
     * and the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ MESSAGE_KEY[i % 5]);
        }
        return new String(chars).intern();
    }

    public CertificateSearchTemplate createSearchTemplate(CertificateSearchCriteria aCriteria) {
        CertificateSearchTemplate template = new CertificateSearchTemplate();
        // When a digest is given, the template holds only hash type and value, and serial and
        // subject key identifier are not used.
        if (aCriteria.getDigestAlg() != null) {
            template.setHashType(OzetTipi.fromDigestAlg(aCriteria.getDigestAlg()));
            template.setHash(aCriteria.getDigestValue());
            return template;
        }

        BigInteger serial = aCriteria.getSerial();
        if (serial != null) {
            // toByteArray gives the big-endian two's-complement form, e.g. serial 128 becomes 0x00
            // 0x80, so stored serials must use the same encoding to match.
            template.setSerial(serial.toByteArray());
        }

        // Serial and subject key identifier can both be set, and each one narrows the search.
        if (aCriteria.getSubjectKeyIdentifier() != null) {
            template.setSubjectKeyID(aCriteria.getSubjectKeyIdentifier());
        }

        return template;
    }

    @Override
    public List<ECertificate> find(CertificateSearchCriteria aCriteria) throws ESYAException {
        if (aCriteria == null) {
            throw new ArgErrorException(MESSAGES[0]);
        }
        return locate(createSearchTemplate(aCriteria));
    }

    /**
     * Protected so a subclass can replace the lookup; it opens a fresh CertStore connection each
     * time it is called.
     */
    protected List<ECertificate> locate(CertificateSearchTemplate aSearchTemplate) {
        CertStore certStore = null;
        try {
            certStore = new CertStore();
        } catch (CertStoreException e) {
            logger.error(MESSAGES[2], e);
            return null;
        }

        List<ECertificate> ret = new ArrayList<ECertificate>();

        CertStoreCertificateOps certOps = new CertStoreCertificateOps(certStore);
        try {
            // If listing fails, ret stays the empty list created above, so the root-certificate
            // fallback below still runs.
            ret = certOps.listCertificates(aSearchTemplate);
        } catch (CertStoreException e) {
            logger.error(MESSAGES[5]);
            e.printStackTrace();
        }

        // The root certificates are searched with the same template, but only when the ordinary
        // search found nothing or failed.
        if (ret.isEmpty()) {
            CertStoreRootCertificateOps certOps1 = new CertStoreRootCertificateOps(certStore);
            List<DepoKokSertifika> certList1 = new ArrayList<DepoKokSertifika>();
            try {
                // If this throws, certList1 stays empty and the loop below adds nothing.
                certList1 = certOps1.listStoreRootCertificates(aSearchTemplate, null, null);
            } catch (CertStoreException e) {
                logger.error(MESSAGES[1], e);
            }
            for (DepoKokSertifika cert : certList1) {
                try {
                    // A root entry that fails to parse is logged and skipped, and the others are
                    // still added.
                    ret.add(new ECertificate(cert.getValue()));
                } catch (ESYAException e) {
                    logger.warn(MESSAGES[4], e);
                }
            }
        }

        try {
            // The connection is closed after both searches; a close error is only logged, and the
            // results are still returned.
            certStore.closeConnection();
        } catch (CertStoreException e) {
            logger.error(MESSAGES[3], e);
        }

        return ret;
    }
}
