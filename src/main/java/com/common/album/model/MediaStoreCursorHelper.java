package com.common.album.model;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** Photo queries on the MediaStore image table. */
public class MediaStoreCursorHelper {
    /** The album type that stands for every photo on the device. */
    public static final String TYPE_ALL = "1";

    /**
     * File paths of the photos of one album (its bucket id), or of all when the type is TYPE_ALL,
     * newest first. The list is a new one the caller may change.
     */
    public static ArrayList<String> queryPhoto(Context context, String albumType) {
        ArrayList<String> paths = new ArrayList<>();
        boolean all = TYPE_ALL.equals(albumType);
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                all ? null : MediaStore.Images.Media.BUCKET_ID + " = ?",
                all ? null : new String[]{albumType},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        return paths;
    }

    /** The albums that hold photos: bucket id to album name, in the order of their newest photo. */
    public static Map<String, String> queryAlbums(Context context) {
        Map<String, String> albums = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (!albums.containsKey(cursor.getString(0))) {
                    albums.put(cursor.getString(0), cursor.getString(1));
                }
            }
            cursor.close();
        }
        return albums;
    }
}
