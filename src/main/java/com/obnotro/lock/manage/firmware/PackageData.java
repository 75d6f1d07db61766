/*
 * Holds one checked firmware image together with the model, versions, size, CRC and customer code
 * read from its package description. PackageLoader fills it from a PackageInfo plus the image
 * file's bytes, and PackageCache stores it and serves slices of imageData through readImageRange.
 */
package com.obnotro.lock.manage.firmware;

import com.obnotro.lock.manage.core.util.ByteUtils;

public class PackageData {
	String lockModel;
	String hwVersion;
	String fwVersion;
	int imageSize;
	String imageName;
	int imageCrc;
	int customerCode;
	/**
	 * The whole image file as read from disk; readImageRange slices from it.
	 */
	byte[] imageData;

	public String getLockModel()
	{
		return lockModel;
	}

	public void setLockModel(String value)
	{
		this.lockModel = value;
	}

	public String getHwVersion()
	{
		return hwVersion;
	}

	public void setHwVersion(String value)
	{
		this.hwVersion = value;
	}

	public String getFwVersion()
	{
		return fwVersion;
	}

	public void setFwVersion(String value)
	{
		this.fwVersion = value;
	}

	public int getImageSize()
	{
		return imageSize;
	}

	public void setImageSize(int value)
	{
		this.imageSize = value;
	}

	public String getImageName()
	{
		return imageName;
	}

	public void setImageName(String value)
	{
		this.imageName = value;
	}

	public int getImageCrc()
	{
		return imageCrc;
	}

	public void setImageCrc(int value)
	{
		this.imageCrc = value;
	}

	public int getCustomerCode()
	{
		return customerCode;
	}

	public void setCustomerCode(int value)
	{
		this.customerCode = value;
	}

	public byte[] getImageData()
	{
		return imageData;
	}

	public void setImageData(byte[] value)
	{
		this.imageData = value;
	}

    public String buildKey() {
        // Joins model, hardware and firmware version with underscores, e.g. model L1, hardware 2.0
        // and firmware 1.3 give L1_2.0_1.3; a null field appears as the text null.
        return this.getLockModel()
                +'_'
                + this.getHwVersion()
                +'_'
                + this.getFwVersion();
	}

	public byte[] readImageRange(int offset, int byteCount)
	{
		// The result always has byteCount elements, filled by ByteUtils.copyBytes from imageData
		// starting at offset.
		byte[] result = new byte[byteCount];
		ByteUtils.copyBytes(this.imageData, offset, result, 0, byteCount);
		return result;
	}

	@Override
	public String toString() {
		// Leaves out imageName and imageData, so logging this never dumps the image bytes.
		StringBuilder buf = new StringBuilder();
		buf.append("PackageData [");
		buf.append("lockModel=");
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
}
