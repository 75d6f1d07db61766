/*
 * Holds firmware packages in memory by string key, shared through one eagerly created instance,
 * and serves byte ranges of a stored package's image.
 */
package com.obnotro.lock.manage.firmware;

import java.util.HashMap;
import java.util.Map;

public class PackageCache {

    private static PackageCache instance = new PackageCache();

    public static synchronized PackageCache getInstance()
    {
        return instance;
    }

    Map<String, PackageData> packages;

    public PackageCache() {
        super();
        this.packages = new HashMap<String, PackageData>();
    }

    public Boolean hasPackage(String key) {
        return packages.containsKey(key);
    }

    public void putPackage(String key, PackageData packageData) {
        packages.put(key, packageData);
    }

    public PackageData getPackage(String key) {
        return packages.get(key);
    }

    public byte[] readImageBytes(String key, int offset, int byteCount)
    {
        PackageData packageData = this.packages.get(key);
        // Returns null when no package is stored under key; otherwise delegates to
        // PackageData.readImageRange.
        return packageData != null ? packageData.readImageRange(offset, byteCount) : null;
    }

    public PackageData firstPackage()
    {
        // Returns whichever value the HashMap iterates first, or null when empty; PackageLoader
        // always stores under one fixed key, so with only its entries this is that package.
        for(PackageData packageData : this.packages.values())
        {
            return packageData;
        }
        return null;
    }
}
