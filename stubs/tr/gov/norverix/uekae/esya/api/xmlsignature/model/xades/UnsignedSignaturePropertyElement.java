// Stand-in for the library's marker of the unsigned signature properties, UnsignedSignaturePropertyElement, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

/**
 * A property that goes in <code>xades:UnsignedSignatureProperties</code> (time-stamps, references,
 * values).
 */
public interface UnsignedSignaturePropertyElement {
}
