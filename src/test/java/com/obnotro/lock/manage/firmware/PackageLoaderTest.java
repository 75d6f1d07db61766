/*
 * Tests PackageLoader against a firmware folder holding a ver_info.json and the nine-byte image it
 * names. A folder whose metadata matches is loaded into the PackageCache singleton, and the test
 * reads it back from there. A bad CRC, or an image path that leads out of the folder, leaves the
 * cache as it was. The cache outlives each test, so the refusal test plants its own entry and
 * checks that the same object is still stored.
 */
package com.obnotro.lock.manage.firmware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.blankj.utilcode.util.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackageLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // CRC-16/8005 of "123456789" is 0xFEE8
    private static final byte[] IMAGE = "123456789".getBytes();

    @Test
    public void unzippedPackageIsCheckedAndItsImageServedInBlocks() throws Exception {
        // unzipFile returns the extracted files; the parent of the first one is the folder
        // PackageLoader reads.
        List<File> files = ZipUtils.unzipFile(zip("fw.bin", 0xFEE8), tmp.newFolder("unzip"));
        PackageLoader.loadPackage(files.get(0).getParent());

        PackageData data = PackageCache.getInstance().firstPackage();
        // The key joins lockModel, hwVersion and fwVersion from the JSON with underscores.
        assertEquals("NZ01_1.0_2.1", data.buildKey());
        assertEquals(9, data.getImageSize());
        assertEquals(7, data.getCustomerCode());
        // Offset 2 and length 3 of "123456789" cover indexes 2 to 4, the bytes "345".
        assertArrayEquals("345".getBytes(), PackageCache.getInstance().readImageBytes("imageData", 2, 3));
    }

    @Test
    public void packageWithABadCrcOrAnImageOutsideItsFolderIsNotLoaded() throws Exception {
        PackageData loaded = new PackageData();
        PackageCache.getInstance().putPackage("imageData", loaded);

        // 0xFEE9 is one off the image's real CRC, so only the checksum can fail here.
        PackageLoader.loadPackage(ZipUtils.unzipFile(zip("fw.bin", 0xFEE9), tmp.newFolder("bad")).get(0).getParent());
        assertSame(loaded, PackageCache.getInstance().getPackage("imageData"));

        File dir = tmp.newFolder("outside", "pkg");
        write(new File(dir.getParentFile(), "fw.bin"), IMAGE);
        // The CRC here is right and the image exists, so only the "../" path, which leads out of
        // pkg, can cause the refusal.
        write(new File(dir, "ver_info.json"), info("../fw.bin", 0xFEE8).getBytes());
        PackageLoader.loadPackage(dir.getPath());
        assertSame(loaded, PackageCache.getInstance().getPackage("imageData"));
    }

    private File zip(String binFile, int crc) throws Exception {
        File zip = tmp.newFile();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("ver_info.json"));
        out.write(info(binFile, crc).getBytes());
        out.putNextEntry(new ZipEntry(binFile));
        out.write(IMAGE);
        out.close();
        return zip;
    }

    private static String info(String binFile, int crc) {
        return "{\"binFile\":\"" + binFile + "\",\"lockModel\":\"NZ01\",\"hwVersion\":\"1.0\",\"fwVersion\":\"2.1\","
                + "\"imageSize\":9,\"imageName\":\"fw\",\"imageCrc\":" + crc + ",\"customerCode\":7}";
    }

    private static void write(File file, byte[] bytes) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
    }
}
