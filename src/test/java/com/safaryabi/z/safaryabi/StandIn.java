/*
 * Brings up the local server once per JVM and keeps the trust store in step with its certificate.
 * Tests call start from @Before, await to let network answers land on the main looper, and get to
 * read raw responses from the server.
 */
package com.safaryabi.z.safaryabi;

import java.io.File;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Runs the stand-in server (stubs/server/server.py) that answers every address the app calls, once
 * per JVM, and makes the trust store (named by javax.net.ssl.trustStore) that holds its certificate.
 * Its kept state (reviews with their votes, contact messages) is at get("http://localhost/debug").
 */
public class StandIn {

    public static void start() throws Exception {
        // A system property, not a static field: Robolectric loads this class once per sandbox.
        if (System.getProperty("standin.started") != null) return;
        // Without the property, the store goes to target/standin/trust.p12, and its directory is
        // where the server is told to write cert.pem and its log.
        String trust = System.getProperty("javax.net.ssl.trustStore", "target/standin/trust.p12");
        File dir = new File(trust).getAbsoluteFile().getParentFile();
        dir.mkdirs();
        // If anything already accepts connections on port 80, it is used as is and no process is
        // started.
        if (!answers()) {
            final Process server = new ProcessBuilder("python3", "stubs/server/server.py", dir.getPath())
                    .redirectErrorStream(true).redirectOutput(new File(dir, "server.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            // This polls up to 100 times at 100 ms, about 10 s, and carries on even if the port
            // never opens.
            for (int i = 0; i < 100 && !answers(); i++) Thread.sleep(100);
        }
        File cert = new File(dir, "cert.pem"), store = new File(trust);
        // The store is rebuilt when it is missing or older than cert.pem, for example after the
        // server writes a new certificate.
        if (!store.exists() || store.lastModified() < cert.lastModified()) {
            // The old store is removed first, so the standin alias is not already present when
            // keytool imports.
            store.delete();
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-importcert", "-noprompt",
                    "-alias", "standin", "-file", cert.getPath(), "-keystore", store.getPath(), "-storepass",
                    System.getProperty("javax.net.ssl.trustStorePassword", "standin"))
                    .redirectErrorStream(true).redirectOutput(new File(dir, "keytool.log")).start().waitFor();
        }
        // The flag is set only at the end, so a call that fails before this point lets the next
        // call try again.
        System.setProperty("standin.started", "1");
    }

    private static boolean answers() {
        try (Socket s = new Socket("localhost", 80)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Idles the main looper until done holds (Volley answers on its own threads), 10 s at most. */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s. When time runs out it returns quietly, and the
        // caller's next assertion reports the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    public static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
