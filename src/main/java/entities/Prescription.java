/*
 * Holds one prescription record as it appears in JSON: each field maps one key through
 * @SerializedName, and every value, ids and dates included, stays a plain String with no parsing
 * or checks. Plain getters and setters expose the fields; Sign.splitSign reads the xml field of
 * the first record held in SettingsMy.
 */
package entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Prescription {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Keys are snake_case in the JSON while the Java names are camelCase; renaming a Java field
     * leaves the JSON unchanged, but editing a SerializedName value stops existing JSON from
     * filling that field.
     */
    @SerializedName("bas_com_company_id")
    @Expose
    private String basComCompanyId;
    @SerializedName("doctor_id")
    @Expose
    private String doctorId;
    @SerializedName("prt_protocol_no")
    @Expose
    private String prtProtocolNo;
    @SerializedName("pat_patient_no")
    @Expose
    private String patPatientNo;
    @SerializedName("doctor_identity_number")
    @Expose
    private String doctorIdentityNumber;
    @SerializedName("patient_identity_number")
    @Expose
    private String patientIdentityNumber;
    @SerializedName("tesis_code")
    @Expose
    private String tesisCode;
    /**
     * Unlike its neighbours this key is camelCase in the JSON itself, so it must be matched
     * exactly as ereceteNo.
     */
    @SerializedName("ereceteNo")
    @Expose
    private String ereceteNo;
    @SerializedName("recete_name")
    @Expose
    private String receteName;
    /**
     * Raw XML text; Sign.splitSign encodes it as UTF-8 bytes and signs those, so any change to
     * this string changes the signed content.
     */
    @SerializedName("xml")
    @Expose
    private String xml;
    @SerializedName("recete_turu")
    @Expose
    private String receteTuru;
    /**
     * Stored separately from xml; nothing here links the two, so setting one never updates the
     * other.
     */
    @SerializedName("xml_signed")
    @Expose
    private String xmlSigned;
    /**
     * Null when the JSON lacked the key or held null for it.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("delete_status")
    @Expose
    private String deleteStatus;
    /**
     * deleteXml and deleteXmlSigned follow the same pair pattern as xml and xmlSigned, under their
     * own keys.
     */
    @SerializedName("delete_xml")
    @Expose
    private String deleteXml;
    @SerializedName("delete_xml_signed")
    @Expose
    private String deleteXmlSigned;
    /**
     * Kept as received text; no date format is assumed or checked.
     */
    @SerializedName("change_date")
    @Expose
    private String changeDate;
    @SerializedName("status_message")
    @Expose
    private String statusMessage;
    @SerializedName("system_message")
    @Expose
    private String systemMessage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBasComCompanyId() {
        return basComCompanyId;
    }

    public void setBasComCompanyId(String basComCompanyId) {
        this.basComCompanyId = basComCompanyId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getPrtProtocolNo() {
        return prtProtocolNo;
    }

    public void setPrtProtocolNo(String prtProtocolNo) {
        this.prtProtocolNo = prtProtocolNo;
    }

    public String getPatPatientNo() {
        return patPatientNo;
    }

    public void setPatPatientNo(String patPatientNo) {
        this.patPatientNo = patPatientNo;
    }

    public String getDoctorIdentityNumber() {
        return doctorIdentityNumber;
    }

    public void setDoctorIdentityNumber(String doctorIdentityNumber) {
        this.doctorIdentityNumber = doctorIdentityNumber;
    }

    public String getPatientIdentityNumber() {
        return patientIdentityNumber;
    }

    public void setPatientIdentityNumber(String patientIdentityNumber) {
        this.patientIdentityNumber = patientIdentityNumber;
    }

    public String getTesisCode() {
        return tesisCode;
    }

    public void setTesisCode(String tesisCode) {
        this.tesisCode = tesisCode;
    }

    public String getEreceteNo() {
        return ereceteNo;
    }

    public void setEreceteNo(String ereceteNo) {
        this.ereceteNo = ereceteNo;
    }

    public String getReceteName() {
        return receteName;
    }

    public void setReceteName(String receteName) {
        this.receteName = receteName;
    }

    /**
     * With no setter, this value is filled by Gson from the recete_turu key or stays null.
     */
    public String getReceteTuru() {
        return receteTuru;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public String getXmlSigned() {
        return xmlSigned;
    }

    public void setXmlSigned(String xmlSigned) {
        this.xmlSigned = xmlSigned;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(String deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public String getDeleteXml() {
        return deleteXml;
    }

    public void setDeleteXml(String deleteXml) {
        this.deleteXml = deleteXml;
    }

    public String getDeleteXmlSigned() {
        return deleteXmlSigned;
    }

    public void setDeleteXmlSigned(String deleteXmlSigned) {
        this.deleteXmlSigned = deleteXmlSigned;
    }

    public String getChangeDate() {
        return changeDate;
    }

    public void setChangeDate(String changeDate) {
        this.changeDate = changeDate;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getSystemMessage() {
        return systemMessage;
    }

    public void setSystemMessage(String systemMessage) {
        this.systemMessage = systemMessage;
    }

}
