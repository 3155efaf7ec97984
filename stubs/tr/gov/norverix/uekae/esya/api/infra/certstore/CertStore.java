// Stand-in for the library's certificate store, written for this project from its callers: a plain store over files.
package tr.gov.norverix.uekae.esya.api.infra.certstore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.common.util.PathUtil;

/**
 * A certificate store in a folder: one DER file an item, in a subfolder by kind ("certificates",
 * "roots/&lt;security level&gt;", "crls/base", "crls/delta", "ocsp"). Trusted root certificates are put
 * in the roots subfolders by hand. The ops classes read and write it; closeConnection ends its use.
 */
public class CertStore {

    public static final String CERTIFICATES = "certificates";
    public static final String ROOTS = "roots";
    public static final String CRLS = "crls";
    public static final String OCSP_RESPONSES = "ocsp";

    private final File mFolder;
    private boolean mClosed;

    /**
     * Opens the default store (see getDefaultStorePath).
     */
    public CertStore() throws CertStoreException {
        this(getDefaultStorePath());
    }

    /**
     * Opens the store in the folder; it is made when something is first written.
     */
    public CertStore(String aStorePath) throws CertStoreException {
        if (aStorePath == null)
            throw new CertStoreException("No certificate store path given");
        mFolder = new File(PathUtil.getRawPath(aStorePath));
        if (mFolder.exists() && !mFolder.isDirectory())
            throw new CertStoreException("Certificate store path is not a folder: " + mFolder);
    }

    /**
     * @return config/certstore under the working directory
     */
    public static String getDefaultStorePath() {
        return System.getProperty("user.dir") + File.separator + "config" + File.separator + "certstore";
    }

    /**
     * @return the contents of the files of a kind (subfolder), in file name order; empty if there are none
     */
    public List<byte[]> readItems(String aKind) throws CertStoreException {
        File folder = folder(aKind);
        List<byte[]> items = new ArrayList<byte[]>();
        File[] files = folder.listFiles();
        if (files == null)
            return items;
        Arrays.sort(files);
        for (File file : files) {
            if (!file.isFile())
                continue;
            try {
                items.add(Files.readAllBytes(file.toPath()));
            }
            catch (IOException e) {
                throw new CertStoreException("Certificate store item cannot be read: " + file, e);
            }
        }
        return items;
    }

    /**
     * Writes an item of a kind under the name, replacing an item of that name.
     */
    public void writeItem(String aKind, String aName, byte[] aValue) throws CertStoreException {
        File folder = folder(aKind);
        try {
            Files.createDirectories(folder.toPath());
            Files.write(new File(folder, aName).toPath(), aValue);
        }
        catch (IOException e) {
            throw new CertStoreException("Certificate store item cannot be written: " + aName, e);
        }
    }

    public void closeConnection() throws CertStoreException {
        mClosed = true;
    }

    private File folder(String aKind) throws CertStoreException {
        if (mClosed)
            throw new CertStoreException("Certificate store is closed");
        return new File(mFolder, aKind);
    }
}
