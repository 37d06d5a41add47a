/*
 * Writes a string to a file as UTF-8, replacing any earlier contents. Reports success as true or
 * false instead of throwing.
 */
package com.dalsavia.sdk.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileIOUtils {

    /** Writes content as UTF-8 text, creating missing parent folders; false when it fails. */
    public static boolean writeFileFromString(String filePath, String content) {
        File file = new File(filePath);
        file.getParentFile().mkdirs();
        // The mkdirs result is not checked. If the folder could not be made, opening the stream
        // throws IOException, which ends in false. The stream is closed by try-with-resources on
        // both paths.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
