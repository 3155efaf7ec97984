// Stand-in for the library's certificate message bundle CertI18n, written for this project from its callers; texts are this project's own.
package tr.gov.norverix.uekae.esya.api.common.bundle.cert;

import java.util.HashMap;
import java.util.Map;

/**
 * Messages and labels of certificate handling and validation, by key.
 */
public final class CertI18n {

    public static final String COUNTRYCITIZENSHIP = "COUNTRYCITIZENSHIP";
    public static final String COUNTRYRESIDENCE = "COUNTRYRESIDENCE";
    public static final String DATEOFBIRTH = "DATEOFBIRTH";
    public static final String GENDER = "GENDER";
    public static final String PLACEOFBIRTH = "PLACEOFBIRTH";
    public static final String ROLE = "ROLE";
    public static final String SERTIFIKA_SURESI_DOLMUS = "SERTIFIKA_SURESI_DOLMUS";
    public static final String SERTIFIKA_TARIH_KONTROLU = "SERTIFIKA_TARIH_KONTROLU";
    public static final String SERTIFIKA_EKLENTI_KONTROLU = "SERTIFIKA_EKLENTI_KONTROLU";
    public static final String OCSPDEN_IPTAL_KONTROLU = "OCSPDEN_IPTAL_KONTROLU";
    public static final String SIL_TARIH_KONTROLU = "SIL_TARIH_KONTROLU";
    public static final String SIL_EKLENTI_KONTROLU = "SIL_EKLENTI_KONTROLU";
    public static final String SIL_NAME_KONTROLU = "SIL_NAME_KONTROLU";

    private static final Map<String, String> TEXTS = new HashMap<>();

    static {
        TEXTS.put(COUNTRYCITIZENSHIP, "Vatandaşlık");
        TEXTS.put(COUNTRYRESIDENCE, "İkamet edilen ülke");
        TEXTS.put(DATEOFBIRTH, "Doğum tarihi");
        TEXTS.put(GENDER, "Cinsiyet");
        TEXTS.put(PLACEOFBIRTH, "Doğum yeri");
        TEXTS.put(ROLE, "Rol");
        TEXTS.put(SERTIFIKA_SURESI_DOLMUS, "Sertifikanın geçerlilik süresi dışında.");
        TEXTS.put(SERTIFIKA_TARIH_KONTROLU, "Sertifika tarih kontrolü");
        TEXTS.put(SERTIFIKA_EKLENTI_KONTROLU, "Sertifika eklenti kontrolü");
        TEXTS.put(OCSPDEN_IPTAL_KONTROLU, "OCSP ile iptal kontrolü");
        TEXTS.put(SIL_TARIH_KONTROLU, "SİL tarih kontrolü");
        TEXTS.put(SIL_EKLENTI_KONTROLU, "SİL eklenti kontrolü");
        TEXTS.put(SIL_NAME_KONTROLU, "SİL yayıncı adı kontrolü");
    }

    private CertI18n() {
    }

    /**
     * @return the text of the key; the key itself if it has none
     */
    public static String message(String aKey) {
        return TEXTS.getOrDefault(aKey, aKey);
    }
}
