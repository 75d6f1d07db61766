/*
 * Holds shared string constants used as the charset name and as empty text.
 */
package com.ixradex.auto.app.component.token;

/**
 * 常量类
 *
 */

public class Constants {

    /**
     * 编码
     */
    public static final String charsetName = "UTF-8";

    public static final String emptyText = "";

}
