/*
 * Calls the host's saveFile and uploadOSS bridge methods and reads the window.AppNative callback
 * script that each one emits. Before each test a seven-byte picture is written into a
 * TemporaryFolder and a fresh GameHost is started, so saved and uploaded copies can be compared
 * byte for byte. The "oss.dir" system property points uploads at a local folder and is cleared
 * after each test. Permission is either granted beforehand through the application shadow or
 * answered through the host after the call.
 */
package com.soldalin.gncolor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.google.gson.JsonParser;
import com.soldalin.gncolor.example.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;

/** Saving a picture to the album and uploading a file to object storage. */
@RunWith(RobolectricTestRunner.class)
public class FileSaveAndUploadTest {

    /**
     * Script the page gets on a failed save: an empty single-quoted string in place of a path.
     */
    private static final String SAVE_FAILED = "window.AppNative.saveFileCallback('');";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private GameHost host;
    private File picture;
    /**
     * Arbitrary content; only the byte-for-byte comparison with the saved or uploaded copy
     * matters.
     */
    private final byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5};

    @Before
    public void start() throws Exception {
        picture = folder.newFile("picture.jpg");
        Files.write(picture.toPath(), bytes);
        host = new GameHost(System.out).start();
    }

    @After
    public void stop() {
        System.clearProperty("oss.dir");
        host.stop();
    }

    /** Permission held: copied to DCIM/ColorMe/<time>.jpg, scanned, path to the script; a missing or unreadable source gives '' and the toast. */
    @Test
    public void saveFileGranted() throws Exception {
        // With WRITE_EXTERNAL_STORAGE granted beforehand, saveFile proceeds without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.call("saveFile", picture.getPath());
        assertTrue(host.lastScript(), host.lastScript().startsWith("window.AppNative.saveFileCallback(\""));
        // 34 is the length of "window.AppNative.saveFileCallback(" and the last two characters are
        // ");", which leaves the quoted path for the JSON parser to unescape.
        String path = JsonParser.parseString(host.lastScript().substring(34, host.lastScript().length() - 2)).getAsString();
        // The file name is all digits, matching the <time>.jpg form.
        assertTrue(path, path.matches(".*/DCIM/ColorMe/\\d+\\.jpg"));
        assertArrayEquals(bytes, Files.readAllBytes(new File(path).toPath()));
        // The saved copy must also have been handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        assertTrue(host.toasts().isEmpty());

        // A missing source: the scanner count stays at 1, so no second file was reported.
        host.call("saveFile", new File(folder.getRoot(), "none.jpg").getPath());
        assertEquals(SAVE_FAILED, host.lastScript());
        assertEquals(1, ShadowMediaScannerConnection.getSavedPaths().size());
        assertEquals(java.util.List.of("Saving the file failed"), host.toasts());
        // the copy breaks off on a source that can't be read: no file is left to report
        host.call("saveFile", folder.newFolder("album").getPath());
        assertEquals(SAVE_FAILED, host.lastScript());
        assertEquals(1, ShadowMediaScannerConnection.getSavedPaths().size());
    }

    /** Permission asked: denied gives '' and the toast; allowed saves. */
    @Test
    public void saveFileAsksPermission() throws Exception {
        host.call("saveFile", picture.getPath());
        // Denying the request ends in the same failure script and toast as an unreadable source.
        host.answerPermissions(false);
        assertEquals(SAVE_FAILED, host.lastScript());
        assertEquals("Saving the file failed", host.toasts().get(0));

        host.call("saveFile", picture.getPath());
        // The second call asks again, and allowing it completes the save with a path.
        host.answerPermissions(true);
        assertTrue(host.lastScript(), host.lastScript().matches("window\\.AppNative\\.saveFileCallback\\(\".*/DCIM/ColorMe/\\d+\\.jpg\"\\);"));
    }

    /** The file stored under bucket and prefix/urlName, domain/key to the script; no prefix: the name is the key; a missing file gives ''. */
    @Test
    public void uploadOss() throws Exception {
        File store = folder.newFolder("oss");
        System.setProperty("oss.dir", store.getPath());
        // tokenData is a JSON object escaped as a string inside the request JSON, hence the double
        // escaping; its bucket, domain and prefix decide where the file lands and which URL comes
        // back.
        String token = "{\\\"bucket\\\":\\\"color\\\",\\\"domain\\\":\\\"https://cdn.example.org\\\",\\\"prefix\\\":\\\"img\\\","
                + "\\\"endpoint\\\":\\\"oss.example.org\\\",\\\"aliyun\\\":{\\\"AccessKeyId\\\":\\\"id\\\",\\\"AccessKeySecret\\\":\\\"s\\\",\\\"SecurityToken\\\":\\\"t\\\"}}";
        host.call("uploadOSS", "{\"path\":\"" + picture.getPath() + "\",\"urlName\":\"p7.jpg\",\"tokenData\":\"" + token + "\"}");
        // The URL is domain/prefix/urlName, and the stored file sits at bucket/prefix/urlName
        // under oss.dir.
        assertEquals("window.AppNative.uploadOSSCallback(\"https://cdn.example.org/img/p7.jpg\");", host.lastScript());
        assertArrayEquals(bytes, Files.readAllBytes(new File(store, "color/img/p7.jpg").toPath()));

        // With the prefix field removed, urlName is the whole key: p8.jpg is stored at
        // color/p8.jpg and the URL is domain/p8.jpg.
        String noPrefix = token.replace(",\\\"prefix\\\":\\\"img\\\"", "");
        host.call("uploadOSS", "{\"path\":\"" + picture.getPath() + "\",\"urlName\":\"p8.jpg\",\"tokenData\":\"" + noPrefix + "\"}");
        assertEquals("window.AppNative.uploadOSSCallback(\"https://cdn.example.org/p8.jpg\");", host.lastScript());
        assertTrue(new File(store, "color/p8.jpg").isFile());

        // A path that does not exist gives the empty single-quoted result, the same form as a
        // failed save.
        host.call("uploadOSS", "{\"path\":\"" + picture.getPath() + ".none\",\"urlName\":\"p9.jpg\",\"tokenData\":\"" + token + "\"}");
        assertEquals("window.AppNative.uploadOSSCallback('');", host.lastScript());
    }
}
