// Stand-in for the library's time-stamp client TSClient, written for this project from its callers (RFC 3161 3.4, over HTTP).
package tr.gov.norverix.uekae.esya.api.infra.tsclient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETimeStampResponse;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.PKIStatus;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampResp;

/**
 * Asks a time-stamp server for a time-stamp token over a message imprint: posts the DER TimeStampReq as
 * application/timestamp-query to the address of the settings and reads the application/timestamp-reply.
 */
public class TSClient {

    private static final int TIMEOUT_MILLIS = 30000;

    /**
     * @param aImprint  the digest of the data, made with the digest of the settings
     * @param aSettings the server and the digest
     * @return the response, whose status is granted and whose token is over aImprint with the nonce asked
     * @throws ESYAException if the server cannot be reached or does not grant a matching token
     */
    public ETimeStampResponse timestamp(byte[] aImprint, TSSettings aSettings) throws ESYAException {
        TSRequestBuilder builder = new TSRequestBuilder(aImprint, aSettings);
        byte[] request = builder.buildRequestBytes();
        byte[] reply = post(aSettings.getHostUrl(), request, builder.getIdentity());

        ETimeStampResponse response = new ETimeStampResponse(reply);
        TimeStampResp resp = response.getObject();
        long status = resp.status.status.value;
        if (status != PKIStatus.granted && status != PKIStatus.grantedWithMods)
            throw new ESYAException("The time-stamp server refused the request, status " + status
                    + (resp.status.failInfo == null ? "" : ", failure " + resp.status.failInfo));
        if (resp.timeStampToken == null)
            throw new ESYAException("The time-stamp server granted no token");

        ETSTInfo tstInfo = new ETSTInfo(new ESignedData(response.getContentInfo().getContent())
                .getEncapsulatedContentInfo().getContent());
        if (!Arrays.equals(aImprint, tstInfo.getHashedMessage()))
            throw new ESYAException("The time-stamp token is over another message imprint");
        if (tstInfo.getObject().nonce == null
                || !tstInfo.getObject().nonce.value.equals(builder.getRequest().nonce.value))
            throw new ESYAException("The time-stamp token does not carry the nonce of the request");
        return response;
    }

    private static byte[] post(String aHostUrl, byte[] aRequest, String aIdentity) throws ESYAException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(aHostUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/timestamp-query");
            if (aIdentity != null)
                connection.setRequestProperty("identity", aIdentity);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(aRequest);
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK)
                throw new ESYAException("The time-stamp server " + aHostUrl + " answered HTTP " + code);
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } catch (IOException e) {
            throw new ESYAException("The time-stamp server " + aHostUrl + " cannot be reached", e);
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
