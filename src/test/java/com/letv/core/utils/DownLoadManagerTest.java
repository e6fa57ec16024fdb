/*
 * Checks the download manager's G3 download against a local stub server that serves registered
 * files. Before each test a fresh LetvG3Server is started and external storage is mounted, and
 * after each test the server is stopped. The shared callback appends every progress percent and
 * final state and keeps the reported path; the `over` condition is true once any final state has
 * arrived, so waitFor runs the main looper until the background download reports. A zip with fixed
 * contents and entry times gives a stable MD5, and the downloaded file is then unpacked with
 * ZipUtil. A URL the server does not have must end with DOWNLOAD_FAIL and a null path.
 */
package com.letv.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.letv.core.LetvCoreTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.server.LetvG3Server;

@RunWith(RobolectricTestRunner.class)
public class DownLoadManagerTest extends LetvCoreTestBase {

    private LetvG3Server g3;
    /**
     * Holds each percent in the order reported; only the last one is asserted.
     */
    private final List<Integer> progress = new ArrayList<>();
    private final List<Integer> states = new ArrayList<>();
    /**
     * Stays null until onDownloadOver runs, and the failure test expects it to still be null
     * afterwards.
     */
    private String path;

    private final DownLoadManager.DownloadTaskCallBack callBack = new DownLoadManager.DownloadTaskCallBack() {
        @Override
        public void onProgressUpdate(int percent) {
            progress.add(percent);
        }

        @Override
        public void onDownloadOver(int state, String fileAbsolutePath) {
            states.add(state);
            path = fileAbsolutePath;
        }
    };

    /**
     * True from the first final state onward; waitFor polls it between runs of the main looper.
     */
    private final Callable<Boolean> over = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            return !states.isEmpty();
        }
    };

    @Before
    public void startG3() throws Exception {
        g3 = new LetvG3Server();
        // Storage is mounted so that the download can go to the app's external downloads
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopG3() {
        g3.stop();
    }

    @Test
    public void aG3FileIsDownloadedWithProgressThenDigestedAndUnzipped() throws Exception {
        // The server returns the URL under which it serves the given bytes.
        String url = g3.addFile("book.zip", zip("book/page1.txt", "hello", "book/page2.txt", "world"));

        DownLoadManager.getDownLoadManager().g3DownloadFile(url, "book.zip", callBack);
        waitFor(over);

        assertEquals(DownLoadManager.DownloadTaskCallBack.DOWNLOAD_SUCCESS, (int) states.get(0));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        File file = new File(path);
        // A successful download lands in the app's external DIRECTORY_DOWNLOADS, under the name
        // passed to g3DownloadFile.
        assertEquals(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), file.getParentFile());
        // The expected digest holds only because zip() writes the same bytes on every run.
        assertEquals("6dadc9e743f67c73b33c90c016beb8f7", FileDigest.getMd5ByFile(file));
        File dir = new File(app.getFilesDir(), "book");
        // The entry names keep their "book/" prefix, so files end up at files/book/book/page1.txt
        // and files/book/book/page2.txt.
        assertTrue(ZipUtil.decompress(path, dir.getPath()));
        assertEquals("hello", new String(Files.readAllBytes(new File(dir, "book/page1.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("world", new String(Files.readAllBytes(new File(dir, "book/page2.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aFileTheG3ServerDoesNotHaveFailsTheDownload() throws Exception {
        // A real URL from the server with its file name swapped, so the request reaches a server
        // that has no such file.
        String url = g3.addFile("book.zip", new byte[]{1, 2, 3}).replace("book.zip", "other.zip");

        DownLoadManager.getDownLoadManager().g3DownloadFile(url, "other.zip", callBack);
        waitFor(over);

        assertEquals(DownLoadManager.DownloadTaskCallBack.DOWNLOAD_FAIL, (int) states.get(0));
        // The callback ran, since states is not empty, and it passed a null path.
        assertNull(path);
    }

    /** A zip of (name, text) entries, stored with fixed times: the same bytes on every machine. */
    private static byte[] zip(String... entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        // Reads the arguments as name and text pairs; an odd count throws at entries[i + 1].
        for (int i = 0; i < entries.length; i += 2) {
            byte[] data = entries[i + 1].getBytes(StandardCharsets.UTF_8);
            CRC32 crc = new CRC32();
            crc.update(data);
            ZipEntry entry = new ZipEntry(entries[i]);
            // STORED entries must have their size and CRC set before putNextEntry, or
            // ZipOutputStream throws.
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(data.length);
            entry.setCrc(crc.getValue());
            // A fixed time keeps the entry headers, and with them the file's MD5, the same on
            // every machine.
            entry.setTimeLocal(LocalDateTime.of(2020, 1, 1, 0, 0));
            out.putNextEntry(entry);
            out.write(data);
            out.closeEntry();
        }
        out.close();
        return bytes.toByteArray();
    }
}
