/*
 * The cookbook endpoints CookbookService calls. NetworkClient sends them to the server named by the system
 * property "lock.server" when it is set.
 */
package app.util;

public class ApiEndpoints {

    private static final String HOST = "https://device.example";

    public static String getProductCookbooksUrl() {
        return HOST + "/cookbook/product";
    }

    public static String getCollectCookbookUrl() {
        return HOST + "/cookbook/collect";
    }

    public static String getSubmitCookbookUrl() {
        return HOST + "/cookbook/submit";
    }

    public static String getCookbookByIdUrl() {
        return HOST + "/cookbook/detail";
    }

    public static String getUploadCookbookUrl() {
        return HOST + "/cookbook/upload";
    }

    public static String getSearchCookbookUrl() {
        return HOST + "/cookbook/search";
    }

    public static String getCookbookListUrl() {
        return HOST + "/cookbook/list";
    }
}
