// Stand-in for the library's GemPlus card operations GemPlusOps, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops;

public class GemPlusOps implements IPKCS11Ops {
}
