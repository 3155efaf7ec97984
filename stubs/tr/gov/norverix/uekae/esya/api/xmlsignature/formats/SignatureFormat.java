// Stand-in for the library's interface of the XML signature forms, SignatureFormat, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

/**
 * One form of a signature (ETSI TS 101 903, 4.4), which can be turned into a later form by adding
 * unsigned properties. Each step returns the form reached.
 */
public interface SignatureFormat {

    /** Adds a signature time-stamp. */
    SignatureFormat evolveToT() throws XMLSignatureException;

    /** Adds the complete certificate and revocation references. */
    SignatureFormat evolveToC() throws XMLSignatureException;

    /** Adds a time-stamp over the signature value, the signature time-stamps and the references. */
    SignatureFormat evolveToX1() throws XMLSignatureException;

    /** Adds a time-stamp over the references only. */
    SignatureFormat evolveToX2() throws XMLSignatureException;

    /** Adds the certificate and revocation values. */
    SignatureFormat evolveToXL() throws XMLSignatureException;

    /** Adds an archive time-stamp. */
    SignatureFormat evolveToA() throws XMLSignatureException;
}
