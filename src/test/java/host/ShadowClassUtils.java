package host;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of ARouter's start: on a device ARouter lists the classes of its route package by
 * scanning the APK's dex files (ClassUtils.getFileNameByPackageName). Under Robolectric there is no dex,
 * so this lists them from the compiled classes on the class path (the app's generated route, group,
 * interceptor and provider tables and arouter-api's own).
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
public class ShadowClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        Set<String> classNames = new HashSet<>();
        // Every class-path root holding the package is searched, with the package's dots turned to
        // slashes. For example, com.alibaba.android.arouter.routes becomes
        // com/alibaba/android/arouter/routes.
        Enumeration<URL> dirs = ShadowClassUtils.class.getClassLoader().getResources(packageName.replace('.', '/'));
        while (dirs.hasMoreElements()) {
            URL dir = dirs.nextElement();
            // Only folders on disk are listed. A package inside a jar (a jar: URL) is skipped, so
            // its classes must be unpacked on the class path.
            if (!"file".equals(dir.getProtocol())) {
                continue;
            }
            try {
                String[] files = new File(dir.toURI()).list();
                // list() gives null for a folder that cannot be read, and that counts as empty.
                // Only the folder's own .class files are taken: subfolders are not descended, and
                // nested classes are listed under their $ names.
                for (String file : files == null ? new String[0] : files) {
                    if (file.endsWith(".class")) {
                        classNames.add(packageName + "." + file.substring(0, file.length() - ".class".length()));
                    }
                }
            } catch (URISyntaxException e) {
                // The exception is wrapped because the method declares only IOException.
                throw new IOException(e);
            }
        }
        return classNames;
    }
}
