/*
 * Loads one firmware package from a folder: it reads ver_info.json, parses it into a PackageInfo,
 * reads the named image file and keeps it only when the image's 16-bit CRC equals the declared
 * one. A matching package is copied into a PackageData and stored in the shared PackageCache under
 * one fixed key, replacing any earlier package. Missing files, an image path that leaves the
 * folder and a CRC mismatch all end the call silently; IO errors are only printed.
 */
package com.obnotro.lock.manage.firmware;

import com.blankj.utilcode.util.LogUtils;
import com.common.util.JsonUtils;
import com.obnotro.lock.manage.core.util.ByteUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;

public class PackageLoader {

    public static void loadPackage(String path) {
        String jsonPath = path + File.separator + "ver_info.json";
        LogUtils.d(jsonPath);
        File verFile = new File(jsonPath);
        if (!verFile.exists() || !verFile.isFile()) {
            return;
        }
        try {
            FileReader reader = new FileReader(verFile);
            BufferedReader bufferedReader = new BufferedReader(reader);
            StringBuilder s = new StringBuilder();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips line breaks, so one is added back after each line.
                s.append(line + "\n");
            }
            bufferedReader.close();
            String data = s.toString();
            LogUtils.d(data);

            PackageInfo info = JsonUtils.fromJson(data, PackageInfo.class);
            LogUtils.d(info.toString());

            String binFilePath = path + File.separator + info.getBinFile();
            File binFile = new File(binFilePath);
            // Compares canonical paths, so a binFile such as ../other.bin, or a symbolic link
            // pointing out of the package folder, is rejected.
            if (!isInsideFolder(verFile.getCanonicalFile().getParentFile(), binFile)) {
                return;
            }
            if (!binFile.exists() || !binFile.isFile()) {
                return;
            }
            RandomAccessFile file = new RandomAccessFile(binFile,"r");
            int length = (int) file.length();
            byte[] array = new byte[length];
            file.read(array,0, length);
            // Keeps only the low 16 bits as a non-negative int, e.g. a checksum whose low 16 bits
            // are 0xABCD yields 43981, the form imageCrc must be given in.
            int crc16 = 0xFFFF & ByteUtils.calcCrc(array);
            LogUtils.d("CRC: " + crc16);
            file.close();
            if (crc16 == info.getImageCrc()) {
                LogUtils.d("package found: " + path + " and check OK!");
                PackageData packageData = new PackageData();
                packageData.setLockModel(info.getLockModel());
                packageData.setHwVersion(info.getHwVersion());
                packageData.setFwVersion(info.getFwVersion());
                packageData.setImageSize(info.getImageSize());
                packageData.setImageName(info.getImageName());
                packageData.setImageCrc(info.getImageCrc());
                packageData.setCustomerCode(info.getCustomerCode());
                packageData.setImageData(array);
                // Every package goes under the same key, so the cache holds at most one package
                // from this loader and a later load replaces it.
                PackageCache.getInstance().putPackage("imageData", packageData);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static boolean isInsideFolder(File folder, File file) throws IOException {
        if (folder == null) {
            return false;
        }
        String base = folder.getCanonicalPath();
        // The trailing separator stops a sibling folder that shares a prefix, such as /data/pkg2
        // for /data/pkg, from passing the startsWith test.
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }
}
