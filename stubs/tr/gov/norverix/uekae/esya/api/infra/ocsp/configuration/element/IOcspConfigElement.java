// Stand-in for the library's OCSP configuration element type, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.infra.ocsp.configuration.element;

/**
 * One element (a signer, a responsible CA) of an OCSP responder's configuration.
 */
public interface IOcspConfigElement {
}
