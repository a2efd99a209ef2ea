/*
 * Drives VersionManager's update flow against a local HTTP server that serves fixed bytes as the
 * APK. The listener records each callback and starts downLoad from hasNewVersion(true). The events
 * string therefore shows the order: no update for the same version name, then an update, the
 * download and success. Afterwards the test checks the bytes saved in external storage and the
 * install intent the manager started.
 */
package app.galnofen.com.giftao.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import app.galnofen.com.giftao.Screens;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VersionManagerTest {

    @Test
    public void aNewVersionIsDownloadedIntoStorageAndOfferedForInstall() throws Exception {
        final byte[] apk = "new apk bytes".getBytes("UTF-8");
        // Port 0 lets the system choose a free port; the URL below reads it back through
        // getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/app.apk", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // The content length is declared so the client reads exactly these bytes.
                exchange.sendResponseHeaders(200, apk.length);
                OutputStream body = exchange.getResponseBody();
                body.write(apk);
                body.close();
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        VersionManager.AppVersion version = new VersionManager.AppVersion();
        version.setApkUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/files/app.apk");
        version.setFileName("GalnoFen");
        // With this name and path, the file lands at galnofen/GalnoFen.apk under external storage,
        // as checked below; the manager adds the .apk suffix.
        version.setFilePath("galnofen");
        final VersionManager manager = VersionManager.getInstance(app, version);
        final StringBuilder events = new StringBuilder();
        manager.setOnUpdateListener(new VersionManager.OnUpdateListener() {
            public void onSuccess() { events.append("success "); }
            public void onError(String e) { events.append("error "); }
            public void onDownloading() { events.append("downloading "); }
            public void hasNewVersion(boolean flag) {
                events.append(flag + " ");
                if (flag) {
                    // The download is started from inside the callback, so "downloading" follows
                    // "true" in the events string.
                    manager.downLoad();
                }
            }
        });
        // The manifest's versionName is 1.0: the same name is no update.
        manager.checkUpdateInfo("1.0", app);
        manager.checkUpdateInfo("2.0", app);
        // The download finishes after this call returns, so the test polls until success is
        // recorded before stopping the server.
        Screens.waitFor(() -> events.toString().endsWith("success "));
        server.stop(0);

        assertEquals("false true downloading success ", events.toString());
        File saved = new File(Environment.getExternalStorageDirectory(), "galnofen/GalnoFen.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        // The activity started last must be the install request, with the APK MIME type and the
        // saved file as its data.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(saved.getAbsolutePath(), install.getData().getPath());
    }
}
