/*
 * Streams the body into a temporary .part file next to the target, posting progress for each
 * chunk, and renames it to the final name only once the whole body is written.
 */
package org.zaltador.sdk.korea.support.http.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves the answer's body as the file destFileName in destFileDir (made when missing, an older
 * file of that name replaced) and hands that file over. Progress reaches inProgress on the main
 * thread while the body is read.
 */
public abstract class FileCallback extends Callback<File> {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response) throws IOException {
        ResponseBody body = response.body();
        File dir = new File(destFileDir);
        // Missing directories, parents included, are made; if that fails the download stops before
        // anything is read.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        File file = new File(dir, destFileName);
        // Writing under the .part name means a failed download never leaves half a file under
        // destFileName.
        File part = new File(dir, destFileName + ".part");
        // Negative when the server sends no length; then no progress is posted at all.
        long total = body.contentLength();
        long sum = 0;
        byte[] buf = new byte[4096];
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(part);
        try {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                if (total > 0) {
                    // For example 1024 of 4096 bytes gives 0.25; the value is final, so each
                    // posted Runnable keeps its own number.
                    final float progress = sum * 1.0f / total;
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            inProgress(progress);
                        }
                    });
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        // The old file is deleted first so renameTo moves into a free name; if deleting fails, the
        // old file stays and the .part file is left behind.
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot replace " + file);
        }
        if (!part.renameTo(file)) {
            throw new IOException("cannot write " + file);
        }
        return file;
    }

}
