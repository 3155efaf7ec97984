// Stand-in for the library's algorithm parameters type AlgorithmParams, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.crypto.params;

import java.security.spec.AlgorithmParameterSpec;

/**
 * Parameters of a cipher or signature algorithm (an IV, RSA-PSS parameters, ...).
 */
public interface AlgorithmParams extends AlgorithmParameterSpec {
}
