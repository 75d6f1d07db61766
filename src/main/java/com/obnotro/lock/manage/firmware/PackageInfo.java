/*
 * Carries the fields of a firmware package's ver_info.json as PackageLoader reads them through
 * JsonUtils.fromJson. binFile names the image file, and imageCrc is the checksum the loader
 * compares against the file's 16-bit CRC before copying the other fields into a PackageData.
 */
package com.obnotro.lock.manage.firmware;

public class PackageInfo {
    /**
     * A path relative to the folder holding ver_info.json; the loader drops the package if this
     * resolves outside that folder.
     */
    String binFile;
    String lockModel;
    String hwVersion;
    String fwVersion;
    int imageSize;
    String imageName;
    /**
     * The loader masks its computed CRC to 16 bits, so only values from 0 to 65535 can ever match.
     */
    int imageCrc;
    int customerCode;

    public String getBinFile() {
        return binFile;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public String getFwVersion()
    {
        return fwVersion;
    }

    public void setHwVersion(String hwVersion)
    {
        this.hwVersion = hwVersion;
    }

    public void setLockModel(String lockModel)
    {
        this.lockModel = lockModel;
    }

    public int getImageCrc()
    {
        return imageCrc;
    }

    public int getImageSize()
    {
        return imageSize;
    }

    public String getLockModel() {
        return lockModel;
    }

    @Override
    public String toString() {
        // Includes binFile but leaves out imageName.
        StringBuilder buf = new StringBuilder();
        buf.append("PackageInfo [");
        buf.append("binFile=");
        buf.append(binFile);
        buf.append(", lockModel=");
        buf.append(lockModel);
        buf.append(", hwVersion=");
        buf.append(hwVersion);
        buf.append(", fwVersion=");
        buf.append(fwVersion);
        buf.append(", imageSize=");
        buf.append(imageSize);
        buf.append(", imageCRC=");
        buf.append(imageCrc);
        buf.append(", customerCode=");
        buf.append(customerCode);
        buf.append("]");
        return buf.toString();
    }

    public void setBinFile(String binFile) {
        this.binFile = binFile;
    }

    public void setImageCrc(int imageCrc) {
        this.imageCrc = imageCrc;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageName() {
        return imageName;
    }

    public String getHwVersion() {
        return hwVersion;
    }

    public void setCustomerCode(int customerCode) {
        this.customerCode = customerCode;
    }

    public int getCustomerCode() {
        return customerCode;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }
}
