// Stand-in for the library's byte array helper ByteUtil, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.common.util;

public final class ByteUtil {

    private ByteUtil() {
    }

    /**
     * @return true if every byte of the array is zero
     */
    public static boolean isAllZero(byte[] aData) {
        for (byte b : aData) {
            if (b != 0)
                return false;
        }
        return true;
    }

    /**
     * @return the arrays one after another in a new array
     */
    public static byte[] concatAll(byte[] aFirst, byte[]... aRest) {
        int length = aFirst.length;
        for (byte[] part : aRest)
            length += part.length;
        byte[] result = new byte[length];
        System.arraycopy(aFirst, 0, result, 0, aFirst.length);
        int offset = aFirst.length;
        for (byte[] part : aRest) {
            System.arraycopy(part, 0, result, offset, part.length);
            offset += part.length;
        }
        return result;
    }
}
