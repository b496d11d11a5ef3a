/* Stand-in for SiliCompressor (com.iceteck.silicompressorr, not served): "compressing" a video copies it
   unchanged into the destination folder and returns the copy's path (no re-encoding is available here). */
package com.iceteck.silicompressorr;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SiliCompressor {
    private final Context mContext;

    private SiliCompressor(Context context) {
        mContext = context;
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor(context);
    }

    public String compressVideo(String videoFilePath, String destinationDir) throws IOException {
        File source = new File(videoFilePath);
        File dir = new File(destinationDir);
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("Cannot create " + destinationDir);
        File target = new File(dir, "VIDEO_" + System.currentTimeMillis() + "_" + source.getName());
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
        }
        return target.getAbsolutePath();
    }
}
