/*
 * Holds a user's profile, login tokens, role, organisation and device counts as one flat record.
 * Identifiers such as userId, roleId and cityId are strings, orgId is a boxed Integer, and the
 * counts and sex are ints. All members store and return values without checks, except getUsername
 * and setUsername, which route through the userName accessors so that both pairs read and write
 * the same value.
 */
package com.obnotro.lock.manage.bean;

public class UserInfo extends BaseBean {

    /**
     * accessToken and token are separate fields set on their own; nothing here keeps them in step.
     */
    private String accessToken;
    private String backUserId;
    private String cityId;
    private String createTime;
    private String creator;
    /**
     * Contact fields are free strings with no format checks; mobile and phone are separate and not
     * linked.
     */
    private String email;
    private String faceImg;
    private String idCard;
    private String location;
    private String mobile;
    private String modifyTime;
    /**
     * name, userCnName and userName are three separate fields; getName returns only name.
     */
    private String name;
    /**
     * The three device counts are plain ints with no relation enforced between them, and each
     * reads 0 until set.
     */
    private int noNetworkDev;
    private int offlineDev;
    private int onlineDev;
    /**
     * Boxed, unlike the int fields, so it can be null; unboxing a null value into an int throws
     * NullPointerException, so callers must check first.
     */
    private Integer orgId;
    private String phone;
    private String photoUrl;
    private String remark;
    private String roleCode;
    private String roleId;
    private String roleName;
    /**
     * Stored as an int code that reads 0 until set; this class gives the values no meaning.
     */
    private int sex;
    private String token;
    private String userCnName;
    private String userId;
    private String userName;
    private String userSeq;
    /**
     * Status is kept as a string, not an enum or int, so any text is accepted.
     */
    private String userStatus;
    private String username;

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getBackUserId() {
        return this.backUserId;
    }

    public String getCityId() {
        return this.cityId;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getCreator() {
        return this.creator;
    }

    public String getEmail() {
        return this.email;
    }

    public String getFaceImg() {
        return this.faceImg;
    }

    public String getIdCard() {
        return this.idCard;
    }

    public String getLocation() {
        return this.location;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getModifyTime() {
        return this.modifyTime;
    }

    public String getName() {
        return this.name;
    }

    public int getNoNetworkDev() {
        return this.noNetworkDev;
    }

    public int getOfflineDev() {
        return this.offlineDev;
    }

    public int getOnlineDev() {
        return this.onlineDev;
    }

    public Integer getOrgId() {
        return this.orgId;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getPhotoUrl() {
        return this.photoUrl;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getRoleCode() {
        return this.roleCode;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public int getSex() {
        return this.sex;
    }

    public String getToken() {
        return this.token;
    }

    public String getUserCnName() {
        return this.userCnName;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getUserSeq() {
        return this.userSeq;
    }

    public String getUserStatus() {
        return this.userStatus;
    }

    /**
     * Reads through getUserName, so it returns whatever either setUserName or setUsername stored
     * last.
     */
    public String getUsername() {
        return getUserName();
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setBackUserId(String backUserId) {
        this.backUserId = backUserId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoNetworkDev(int noNetworkDev) {
        this.noNetworkDev = noNetworkDev;
    }

    public void setOfflineDev(int offlineDev) {
        this.offlineDev = offlineDev;
    }

    public void setOnlineDev(int onlineDev) {
        this.onlineDev = onlineDev;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserCnName(String userCnName) {
        this.userCnName = userCnName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserSeq(String userSeq) {
        this.userSeq = userSeq;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    /**
     * Writes through setUserName, so setUsername("a") followed by setUserName("b") leaves both
     * getUsername and getUserName returning "b".
     */
    public void setUsername(String username) {
        setUserName(username);
    }
}
