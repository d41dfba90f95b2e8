/*
 * Stand-in for the FileUtils of the tallario commons library, which no registry serves: only the
 * members that PrintService calls.
 */
package tallario.commons.utils

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class FileUtils {

    static String getFilenameTimestamp(String pattern) {
        LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern))
    }

    static boolean exists(String path) {
        new File(path).exists()
    }

    static void createDir(String path) {
        new File(path).mkdirs()
    }
}
