/*
 * Turns a Uri into a file path by calling RealPathFromUriUtils, giving null when it cannot.
 */
package com.ixratix.dsprqw.utils;

import android.content.Context;
import android.net.Uri;

public class FileUtils {

    //根据Uri获取文件路径
    public static String getFilePathByUri(Context context, Uri uri) {
        return RealPathFromUriUtils.getRealPathFromUri(context, uri);
    }
}
