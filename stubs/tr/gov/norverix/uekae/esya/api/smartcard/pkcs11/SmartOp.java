// Stand-in for the library's smart card operations SmartOp, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

public class SmartOp {

    private SmartOp() {
    }

    /**
     * @return the names of the readers that hold a card; empty when there is none
     */
    public static String[] getCardTerminals() throws SmartCardException {
        return SoftwareCard.getTerminals();
    }

    /**
     * @return whether the element is one of the elements (a null list holds none)
     */
    public static boolean _in(long aElement, long[] aElements) {
        if (aElements == null) {
            return false;
        }
        for (long element : aElements) {
            if (element == aElement) {
                return true;
            }
        }
        return false;
    }
}
