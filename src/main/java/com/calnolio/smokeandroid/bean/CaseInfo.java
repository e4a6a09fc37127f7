/*
 * Holds one case record as a serializable value: a Long id, string fields for number, content,
 * creator, times, status, location parts, users and delete markers, and a public isJoin boolean.
 * The single constructor sets all sixteen fields. The fifteen private fields can change later
 * through setters, while isJoin is read and written directly. Equality and hashing cover the
 * fifteen private fields but not isJoin, and toString prints all sixteen.
 */
package com.calnolio.smokeandroid.bean;

import java.io.Serializable;

public class CaseInfo implements Serializable {

    /**
     * Fixed stream version: altering it makes Java serialization reject instances written with the
     * old value, throwing InvalidClassException on read.
     */
    private static final long serialVersionUID = 4207377986470524328L;

    private Long id;
    private String caseNumber;
    private String caseContent;
    private String creater;
    private String createTime;
    private String caseStatus;
    private String province;
    private String city;
    private String area;
    private String county;
    private String endTime;
    private String caseUsers;
    private String isDelete;
    private String flag;
    private String deleteUser;
    /**
     * Public and outside equals and hashCode, so two cases that differ only here compare equal and
     * hash alike, and changing it never moves an instance within a hash-based collection.
     */
    public boolean isJoin;

    /**
     * Copies each argument straight into its field with no checks; null is accepted for every
     * reference field and carried through to equals, hashCode and toString.
     */
    public CaseInfo(Long id, String caseNumber, String caseContent, String creater, String createTime,
                    String caseStatus, String province, String city, String area, String county, String endTime,
                    String caseUsers, String isDelete, String flag, String deleteUser,boolean isJoin) {
        this.id = id;
        this.caseNumber = caseNumber;
        this.caseContent = caseContent;
        this.creater = creater;
        this.createTime = createTime;
        this.caseStatus = caseStatus;
        this.province = province;
        this.city = city;
        this.area = area;
        this.county = county;
        this.endTime = endTime;
        this.caseUsers = caseUsers;
        this.isDelete = isDelete;
        this.flag = flag;
        this.deleteUser = deleteUser;
        this.isJoin = isJoin;
    }

    public Long getId() {
        return id;
    }

    /**
     * This and every other private field feed hashCode, so changing one while the instance sits in
     * a HashSet or serves as a HashMap key leaves it filed under its old hash.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getCaseNumber() {
        return caseNumber;
    }

    public void setCaseNumber(String caseNumber) {
        this.caseNumber = caseNumber;
    }

    public String getCaseContent() {
        return caseContent;
    }

    public void setCaseContent(String caseContent) {
        this.caseContent = caseContent;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCaseStatus() {
        return caseStatus;
    }

    public void setCaseStatus(String caseStatus) {
        this.caseStatus = caseStatus;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCaseUsers() {
        return caseUsers;
    }

    public void setCaseUsers(String caseUsers) {
        this.caseUsers = caseUsers;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getDeleteUser() {
        return deleteUser;
    }

    public void setDeleteUser(String deleteUser) {
        this.deleteUser = deleteUser;
    }

    @Override
    public String toString() {
        // Null fields print as null without quotes, strings are wrapped in single quotes, and
        // isJoin appears here though equals ignores it.
        return "CaseInfo{" +
                "id=" + id +
                ", caseNumber='" + caseNumber + '\'' +
                ", caseContent='" + caseContent + '\'' +
                ", creater='" + creater + '\'' +
                ", createTime='" + createTime + '\'' +
                ", caseStatus='" + caseStatus + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", county='" + county + '\'' +
                ", endTime='" + endTime + '\'' +
                ", caseUsers='" + caseUsers + '\'' +
                ", isDelete='" + isDelete + '\'' +
                ", flag='" + flag + '\'' +
                ", deleteUser='" + deleteUser + '\'' +
                ", isJoin=" + isJoin +
                '}';
    }


    /**
     * The instanceof test also accepts subclasses and returns false for null. Fields are compared
     * in declaration order, and the first mismatch returns false; for example, two cases with id 5
     * and caseNumber "A" versus "B" stop at the second check.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CaseInfo)) return false;

        CaseInfo caseInfo = (CaseInfo) o;

        // A null field equals only a null field.
        if (id != null ? !id.equals(caseInfo.id) : caseInfo.id != null) return false;
        if (caseNumber != null ? !caseNumber.equals(caseInfo.caseNumber) : caseInfo.caseNumber != null) return false;
        if (caseContent != null ? !caseContent.equals(caseInfo.caseContent) : caseInfo.caseContent != null) return false;
        if (creater != null ? !creater.equals(caseInfo.creater) : caseInfo.creater != null) return false;
        if (createTime != null ? !createTime.equals(caseInfo.createTime) : caseInfo.createTime != null) return false;
        if (caseStatus != null ? !caseStatus.equals(caseInfo.caseStatus) : caseInfo.caseStatus != null) return false;
        if (province != null ? !province.equals(caseInfo.province) : caseInfo.province != null) return false;
        if (city != null ? !city.equals(caseInfo.city) : caseInfo.city != null) return false;
        if (area != null ? !area.equals(caseInfo.area) : caseInfo.area != null) return false;
        if (county != null ? !county.equals(caseInfo.county) : caseInfo.county != null) return false;
        if (endTime != null ? !endTime.equals(caseInfo.endTime) : caseInfo.endTime != null) return false;
        if (caseUsers != null ? !caseUsers.equals(caseInfo.caseUsers) : caseInfo.caseUsers != null) return false;
        if (isDelete != null ? !isDelete.equals(caseInfo.isDelete) : caseInfo.isDelete != null) return false;
        if (flag != null ? !flag.equals(caseInfo.flag) : caseInfo.flag != null) return false;
        // The last field's comparison is returned directly rather than through another if.
        return deleteUser != null ? deleteUser.equals(caseInfo.deleteUser) : caseInfo.deleteUser == null;
    }

    /**
     * Uses the same fields as equals, so equal cases always hash alike. A null field hashes as 0.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        // Each step multiplies the running value by 31 and adds the next field's hash, wrapping
        // silently on int overflow; with id null and caseNumber "A", result goes from 0 to 31*0+65
        // = 65.
        result = 31 * result + (caseNumber != null ? caseNumber.hashCode() : 0);
        result = 31 * result + (caseContent != null ? caseContent.hashCode() : 0);
        result = 31 * result + (creater != null ? creater.hashCode() : 0);
        result = 31 * result + (createTime != null ? createTime.hashCode() : 0);
        result = 31 * result + (caseStatus != null ? caseStatus.hashCode() : 0);
        result = 31 * result + (province != null ? province.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (area != null ? area.hashCode() : 0);
        result = 31 * result + (county != null ? county.hashCode() : 0);
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        result = 31 * result + (caseUsers != null ? caseUsers.hashCode() : 0);
        result = 31 * result + (isDelete != null ? isDelete.hashCode() : 0);
        result = 31 * result + (flag != null ? flag.hashCode() : 0);
        result = 31 * result + (deleteUser != null ? deleteUser.hashCode() : 0);
        return result;
    }
}
