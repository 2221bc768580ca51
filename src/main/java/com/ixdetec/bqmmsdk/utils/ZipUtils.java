package com.ixdetec.bqmmsdk.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.io.FileInputStream;

/**
 * Unpacks a package zip into its folder.
 */
public class ZipUtils {

    public void unzip(File zipFile, String destDir) throws ZipException, IOException {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
        try {
            byte[] buf = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File target = new File(destDir, entry.getName());
                String base = new File(destDir).getCanonicalPath() + File.separator;
                if (!(target.getCanonicalPath() + File.separator).startsWith(base)) {
                    throw new ZipException("Entry outside destination folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
