/*
 * Path helpers that cut off the last separator-delimited segment and create the resulting parent
 * directory, treating a null or empty parent as none.
 */
package com.alsabex.base.util;

import java.io.File;

public class FileUtils {

    public static String getParentPath(String path) {
        if (!TimeUtils.isEmpty(path)) {
            int index = path.lastIndexOf(File.separator);
            if (index == -1) {
                // With no separator, "c.apk" has parent ""; "/c.apk" also yields "", because index
                // 0 gives an empty substring.
                path = "";
            } else {
                path = path.substring(0, index);
            }
        }
        return path;
    }

    public static boolean makeParentDirs(String file) {
        String parent = getParentPath(file);
        if (TimeUtils.isEmpty(parent)) {
            // A null or empty parent means there is nothing to create, so the result is false.
            return false;
        } else {
            File dir = new File(parent);
            if (dir.exists() && dir.isDirectory()) {
                return true;
            } else {
                return dir.mkdirs();
            }
        }

    }
}
