// Stand-in for the library's XML signature configuration Config, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.config;

import tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml.NamespacePrefixMap;

/**
 * The configuration a {@link tr.gov.norverix.uekae.esya.api.xmlsignature.Context} carries: time-stamps,
 * validation and the namespace prefixes of the output.
 */
public class Config {

    private final TimestampConfig mTimestampConfig = new TimestampConfig();
    private final ValidationConfig mValidationConfig = new ValidationConfig();
    private NamespacePrefixMap mNsPrefixMap;

    public TimestampConfig getTimestampConfig() {
        return mTimestampConfig;
    }

    public ValidationConfig getValidationConfig() {
        return mValidationConfig;
    }

    public NamespacePrefixMap getNsPrefixMap() {
        if (mNsPrefixMap == null)
            mNsPrefixMap = new NamespacePrefixMap();
        return mNsPrefixMap;
    }
}
