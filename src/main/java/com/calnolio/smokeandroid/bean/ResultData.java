/*
 * Carries one result that links a user, a bar code entry, a tobacco item and a case. Two results
 * are equal when both tobacco_id and resultFlag match. hashCode uses tobacco_id alone, which still
 * gives equal results the same hash. compareTo orders results by currentTime alone, ascending,
 * apart from equality. Setters change every private field, and currentTime is a public field.
 */
package com.calnolio.smokeandroid.bean;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.Objects;

public class ResultData implements Serializable,Comparable {

    private  static final long serialVersionUID = -6859595433071428557L;

    private  Long userId;
    private  Long barId;
    private  String barCode;
    private  String specification;
    private  String source;
    /**
     * Shared key of equals and hashCode; changing it while an instance is in a hash-based
     * collection leaves it under the old hash.
     */
    private  Long tobacco_id;
    private  String tobaccoSerialNumber;
    private  String tobaccoFlag;
    private  String updateFlag;
    private  Long caseId;
    private  String caseNumber;
   /**
    * The only ordering key, read directly by compareTo; as a primitive it cannot be null, and it
    * takes no part in equals or hashCode.
    */
   public  long currentTime;
    private  String url;
    private  String updateTime;
    /**
     * Second half of the equality test but not hashed, so results sharing a tobacco_id and
     * differing here collide in hash tables yet stay distinct.
     */
    private  String resultFlag;



    /**
     * Assigns every field including currentTime with no checks, so null ids and flags flow into
     * equals, where Objects.equals treats two nulls as equal.
     */
    public ResultData(Long userId, Long barId, String barCode, String specification,
                       String source, Long tobacco_id, String tobaccoSerialNumber,
                       String tobaccoFlag, String updateFlag, Long caseId, String caseNumber,
                       long currentTime,String url,String updateTime,String resultFlag) {

        this.userId = userId;
        this.barId = barId;
        this.barCode = barCode;
        this.specification = specification;
        this.source = source;
        this.tobacco_id = tobacco_id;
        this.tobaccoSerialNumber = tobaccoSerialNumber;
        this.tobaccoFlag = tobaccoFlag;
        this.updateFlag = updateFlag;
        this.caseId = caseId;
        this.caseNumber = caseNumber;
        this.currentTime = currentTime;
        this.url = url;
        this.updateTime = updateTime;
        this.resultFlag = resultFlag;
    }



    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getBarId() {
        return barId;
    }

    public void setBarId(Long barId) {
        this.barId = barId;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Long getTobacco_id() {
        return tobacco_id;
    }

    public void setTobacco_id(Long tobacco_id) {
        this.tobacco_id = tobacco_id;
    }

    public String getTobaccoSerialNumber() {
        return tobaccoSerialNumber;
    }

    public void setTobaccoSerialNumber(String tobaccoSerialNumber) {
        this.tobaccoSerialNumber = tobaccoSerialNumber;
    }

    public String getTobaccoFlag() {
        return tobaccoFlag;
    }

    public void setTobaccoFlag(String tobaccoFlag) {
        this.tobaccoFlag = tobaccoFlag;
    }

    public String getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(String updateFlag) {
        this.updateFlag = updateFlag;
    }

    public Long getCaseId() {
        return caseId;
    }

    public void setCaseId(Long caseId) {
        this.caseId = caseId;
    }

    public String getCaseNumber() {
        return caseNumber;
    }

    public void setCaseNumber(String caseNumber) {
        this.caseNumber = caseNumber;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getResultFlag() {
        return resultFlag;
    }

    public void setResultFlag(String resultFlag) {
        this.resultFlag = resultFlag;
    }

    @Override
    public String toString() {
        return "ResultData{" +
                "userId=" + userId +
                ", barId=" + barId +
                ", barCode='" + barCode + '\'' +
                ", specification='" + specification + '\'' +
                ", source='" + source + '\'' +
                ", tobacco_id=" + tobacco_id +
                ", tobaccoSerialNumber='" + tobaccoSerialNumber + '\'' +
                ", tobaccoFlag='" + tobaccoFlag + '\'' +
                ", updateFlag='" + updateFlag + '\'' +
                ", caseId=" + caseId +
                ", caseNumber='" + caseNumber + '\'' +
                ", currentTime=" + currentTime +
                ", url='" + url + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", resultFlag='" + resultFlag + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ResultData)) return false;
        ResultData that = (ResultData) o;
        // Objects.equals makes a null tobacco_id equal only to another null; with tobacco_id 7 on
        // both sides and resultFlag "1" versus "2", flag is true, flagg false, and the result
        // false.
        boolean flag = Objects.equals(this.getTobacco_id(), that.getTobacco_id());
        boolean flagg = Objects.equals(this.getResultFlag(), that.getResultFlag());
        return flag&&flagg;
    }

    @Override
    public int hashCode() {
        // Objects.hash wraps the single value in an array, so a null tobacco_id hashes to 31
        // instead of throwing.
        return Objects.hash(getTobacco_id());
    }

    /**
     * Takes any Object through the raw Comparable type and casts it, so a non-ResultData argument
     * throws ClassCastException and null throws NullPointerException.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        // Compares with < and == instead of subtracting, so far-apart times cannot overflow; 100
        // versus 200 gives -1, equal times 0, otherwise 1. Results with equal currentTime compare
        // as 0 even when equals says they differ.
        return currentTime < ((ResultData) o).currentTime ? -1
                : (currentTime == ((ResultData) o).currentTime ? 0 : 1);
    }
}
