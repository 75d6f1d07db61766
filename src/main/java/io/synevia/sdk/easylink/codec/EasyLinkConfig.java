/*
 * Plain mutable settings holder; its public fields start at the defaults shown and are read and
 * written directly.
 */
package io.synevia.sdk.easylink.codec;

public class EasyLinkConfig {
   public boolean secured= false;
   public boolean hidden= false;
   public int timeoutMillis= 60000 ;
   public int retryCount= 50;
   public String ssid= "";
   public String password= "";
   public String key= "";
   public String token= "";
}
