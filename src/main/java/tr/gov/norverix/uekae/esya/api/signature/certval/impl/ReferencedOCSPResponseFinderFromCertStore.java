/*
 * Looks up a stored OCSP response in the local certificate store that matches an OCSP reference.
 * find rejects null criteria, createSearchTemplate turns the criteria into an OCSPSearchTemplate,
 * and locate opens a CertStore, runs one query and closes the connection on every path. The digest
 * value is always copied into the template, while the responder ID and production time are used
 * only when no digest value is given. locate returns either null or a list holding exactly one
 * response, never an empty list.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.impl;

import com.objsys.asn1j.runtime.Asn1OctetString;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EResponderID;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreOCSPOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.OCSPSearchTemplate;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ReferencedOCSPResponseFinder;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;
import tr.gov.norverix.uekae.esya.asn.util.UtilName;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * This class locates the OCSP response from Cert-Store..
 */
public class ReferencedOCSPResponseFinderFromCertStore

        implements ReferencedOCSPResponseFinder {

    private static final Logger logger = LoggerFactory.getLogger(ReferencedOCSPResponseFinderFromCertStore.class);

    public static int state;


    @Override
    public List<EOCSPResponse> find(OCSPSearchCriteria aCriteria) throws ESYAException {
        // Null criteria fail here with ArgErrorException before any store connection is opened.
        if (aCriteria == null)
            throw new ArgErrorException(messages[6]);
        return locate(createSearchTemplate(aCriteria));
    }

    public OCSPSearchTemplate createSearchTemplate(OCSPSearchCriteria aCriteria) {
        OCSPSearchTemplate searchTemplate = new OCSPSearchTemplate();

		try{
			// The hash is copied even when it is null; the hash type is set only when an algorithm
			// is present, converted through OzetTipi.fromDigestAlg.
			searchTemplate.setHash(aCriteria.getDigestValue());
			if(aCriteria.getDigestAlg()!=null)
				searchTemplate.setHashType(OzetTipi.fromDigestAlg(aCriteria.getDigestAlg()));
		}
		catch(Exception ex){
			throw ex;
		}
		// Hash yoksa arama hashe gore yapilmaz
		if(aCriteria.getDigestValue() == null){
			// Without a digest value the search falls back to responder ID and production time; a
			// key-based responder ID takes precedence over a name-based one when both are given.
			try{
				//ResponderID bilgisi de birinin alinmis olmasi gerek
				if(aCriteria.getOCSPResponderIDByKey()!=null){
					// The raw key bytes go into the byKey choice, and the template receives the
					// encoding of the whole ResponderID rather than the bare key.
					ResponderID responderIDASN = new ResponderID();
					Asn1OctetString keyASN = new Asn1OctetString(aCriteria.getOCSPResponderIDByKey());

					responderIDASN.set_byKey(keyASN);

					EResponderID responderID = new EResponderID(responderIDASN);
					byte[] responderIDBytes = responderID.getEncoded();

					searchTemplate.setOCSPResponderID(responderIDBytes);
				}
				else if(aCriteria.getOCSPResponderIDByName()!=null){
					// The name string is parsed by UtilName.string2Name with the flag set to true,
					// then wrapped as an EName inside the responder ID.
					Name name = UtilName.string2Name(aCriteria.getOCSPResponderIDByName(),true);
					EResponderID responderID = new EResponderID(new EName(name));
					byte[] responderIDBytes = responderID.getEncoded();

					searchTemplate.setOCSPResponderID(responderIDBytes);
				}
			}
			catch(Exception ex){
				// A failure while building the responder ID is only logged, so the search goes on
				// without a responder filter and the production time is still applied.
				logger.error(messages[0], ex);
			}
			try{
				if(aCriteria.getProducedAt()!=null)
					searchTemplate.setProducedAt(aCriteria.getProducedAt());
			}
			catch(Exception ex){
				throw ex;
			}
		}

		return searchTemplate;
    }

    @SneakyThrows
    public List<EOCSPResponse> locate(OCSPSearchTemplate aSearchTemplate) {

        CertStore store = null;
        try {
            // A new store is opened on every call; if opening fails, null is returned instead of
            // an exception.
            store = new CertStore();
        } catch(CertStoreException ex) {
            logger.error(messages[4], ex);
            return null;
        }

        CertStoreOCSPOps ocspOps = new CertStoreOCSPOps(store);

        List<EOCSPResponse> eResponses = new ArrayList<EOCSPResponse>();
        EBasicOCSPResponse response = null;
        try {
            // The query yields a single basic response, not a list.
            response = ocspOps.listOCSPResponses(aSearchTemplate);
        }catch (CertStoreException ex) {
            // A store error closes the connection and returns null, while any other throwable
            // closes it and is rethrown below, with SneakyThrows letting checked types pass.
            logger.error(messages[2], ex);
            try {
                store.closeConnection();
            } catch (CertStoreException e) {
                logger.error(messages[5],e);
            }
            return null;
        }catch (Throwable t) {
            try {
                store.closeConnection();
            } catch (CertStoreException e) {
                logger.error(messages[3],e);
            }
            throw t;
        }
        // The success path closes the connection too; a close failure is logged and does not
        // change the result.
        try {
            store.closeConnection();
        } catch (CertStoreException e) {
            logger.error(messages[1],e);
        }
        if(response == null)
            return null;
        // The basic response is wrapped into a full EOCSPResponse before it is returned.
        eResponses.add(EOCSPResponse.getEOCSPResponse(response));
        return eResponses;
    }

    private static final String[] messages = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    // Reverses the XOR encoding of the message strings
    private static String decode(String encoded){
        // Each character is XORed with a key picked by its position modulo 5, so index 5 reuses
        // the key of index 0; the result is interned.
        char[] cb = encoded.toCharArray();
        for(int i = 0;i < cb.length;i++){
            int key;
            switch (i % 5) {
                case 0: key = 67;
                    break;
                case 1: key = 31;
                    break;
                case 2: key = 76;
                    break;
                case 3: key = 106;
                    break;
                default: key = 72;
            }
            cb[i] = (char)(cb[i] ^ key);
        }
        return new String(cb).intern();
    }
}
