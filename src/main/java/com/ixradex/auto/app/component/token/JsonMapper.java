/*
 * Serializes objects to JSON strings and parses them back with Jackson's ObjectMapper. Callers
 * either share one lazily created mapper or get a new one per call by passing fresh as true. Every
 * method rewraps failures as a plain Exception carrying only the original message.
 */
package com.ixradex.auto.app.component.token;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Json解析
 */

public class JsonMapper {

    /**
     * Created on the first non-fresh request and reused after that; the null check and assignment
     * happen under the class lock held by getMapper.
     */
    private static ObjectMapper mapper;

    /**
     * A fresh mapper is returned without being stored, so it never replaces the shared one.
     */
    public static synchronized ObjectMapper getMapper(boolean fresh){
        if(fresh){
            return new ObjectMapper();
        }
        if (mapper == null) {
            mapper = new ObjectMapper();
        }
        return mapper;
    }

    public static String toJson(Object obj) throws Exception {
    	 try {
             return getMapper(false).writeValueAsString(obj);
         } catch (Exception e) {
             // The original exception type and stack trace are dropped; only its message is kept.
             throw new Exception(e.getMessage());
         }
    }

    public static String toJsonFresh(Object obj,Boolean fresh) throws Exception {
        try {
            return getMapper(fresh).writeValueAsString(obj);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Returns Object, so callers cast the result to clazz themselves.
     */
    public static Object fromJson(String jsonStr, Class<?> clazz) throws Exception {
        try {
            return getMapper(false).readValue(jsonStr, clazz);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }
    /**
     * A null fresh argument throws NullPointerException when it is unboxed for getMapper.
     */
    public static Object fromJsonFresh(String jsonStr, Class<?> clazz,Boolean fresh) throws Exception {
        try {
            return getMapper(fresh).readValue(jsonStr, clazz);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }
}
