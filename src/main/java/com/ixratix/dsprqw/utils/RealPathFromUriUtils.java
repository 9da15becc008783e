/*
 * Turns a Uri into a filesystem path. Document Uris are split into type and id at the first colon
 * and handled by provider authority. Plain content Uris are queried for the MediaStore DATA
 * column, and file Uris give their path. Any other Uri, and any lookup that fails, gives null.
 */
package com.ixratix.dsprqw.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class RealPathFromUriUtils {

    /**
     * file:的Uri返回其路径，content:的Uri返回MediaStore的DATA列；选择器给的文档Uri按其提供者
     * (外部存储、媒体、下载)解析；其他返回null
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Example: "image:42" gives type "image" and id "42"; with no colon, indexOf gives -1,
            // so type and id are both the whole docId.
            String type = docId.split(":")[0];
            String id = docId.substring(docId.indexOf(':') + 1);
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Only the primary volume is mapped; a document on any other volume gives null.
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + id;
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null) {
                    // Media documents are looked up by _id in the MediaStore table for their type;
                    // any other type gives null.
                    return getDataColumn(context, contentUri, "_id=?", new String[]{id});
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                if ("raw".equals(type)) {
                    // A "raw" id is returned as the path as it stands.
                    return id;
                }
                try {
                    // Otherwise the id must parse as a long; a non-number is logged and gives
                    // null.
                    return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id)), null, null);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Images.Media.DATA is the "_data" column shared by the media tables, so the same
        // projection serves video, audio and download lookups.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // A null cursor or a missing column throws inside the try and gives null; the finally
            // closes any cursor that was opened.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Only the first row is read; an empty result gives null.
            if (cursor.moveToFirst()) {
                return cursor.getString(column_index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
