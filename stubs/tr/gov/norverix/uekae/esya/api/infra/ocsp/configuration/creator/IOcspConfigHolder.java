// Stand-in for the library's OCSP configuration holder type, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.infra.ocsp.configuration.creator;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.infra.ocsp.configuration.element.IOcspConfigElement;

/**
 * The configuration of an OCSP responder: its address, signing certificates and algorithms, signers and
 * the CAs it answers for.
 */
public interface IOcspConfigHolder {

    List<ECertificate> getSigningCertificates();

    String getUrl();

    String getDefaultSigningAlgorithm();

    List<String> getSupportedSigningAlgorithms();

    List<IOcspConfigElement> getSigners();

    List<IOcspConfigElement> getResponsibleCas();

    ECertificate getEncryptionCertificate();
}
