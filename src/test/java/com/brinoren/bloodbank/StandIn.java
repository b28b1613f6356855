package com.brinoren.bloodbank;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the backend stand-in (stubs/server) once per test run, on a free port of this machine,
 * with its data files copied to target/standin-data; and drives the app's main looper.
 */
final class StandIn {
    static final Path DATA = Paths.get("target", "standin-data");

    /** Starts the app as a new process does: no tap yet, and the manifest's content providers created. */
    static void startApp() throws Exception {
        MainActivity.lastClickTime = 0;
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            context.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
        start();
    }

    static synchronized String start() throws Exception {
        String base = System.getProperty("bloodbank.base.url");
        if (base != null) {
            return base;
        }
        Files.createDirectories(DATA.resolve("images"));
        for (String file : new String[]{"notifications.tsv", "pincodes.tsv", "images/camp.png"}) {
            Files.copy(Paths.get("stubs", "server", file), DATA.resolve(file), StandardCopyOption.REPLACE_EXISTING);
        }
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        Process process = new ProcessBuilder(java, "stubs/server/BackendStandIn.java", String.valueOf(port), DATA.toString())
                .redirectErrorStream(true).redirectOutput(new File("target/standin.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (long deadline = System.currentTimeMillis() + 60000; ; Thread.sleep(100)) {
            try (Socket ignored = new Socket("localhost", port)) {
                break;
            } catch (java.io.IOException e) {
                if (System.currentTimeMillis() > deadline || !process.isAlive()) {
                    throw new IllegalStateException("the backend stand-in did not start", e);
                }
            }
        }
        base = "http://localhost:" + port + "/";
        System.setProperty("bloodbank.base.url", base);
        return base;
    }

    /** Sends a form to a page of the stand-in, as a setup step or a check outside the app. */
    static String post(String page, String... pairs) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(start() + page).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String register(String number, String password, String name, String city, String bloodGroup, String donor) throws Exception {
        return post("insertuser.php", "name", name, "password", password, "number", number, "pincode", "110001",
                "city", city, "bg", bloodGroup, "Gender", "Male", "Isdonor", donor);
    }

    /** What the stand-in has logged: a line for each request, with its method, page and fields. */
    static String log() {
        try {
            return new String(Files.readAllBytes(Paths.get("target", "standin.log")), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /** The id that the stand-in gave a registered user, as a log-in hands it to the app. */
    static String idOf(String number, String password) throws Exception {
        return post("LoginCheck.php", "number", number, "pass", password).replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
    }

    static String newNumber() {
        return String.valueOf(9000000000L + Math.floorMod(System.nanoTime(), 999999999L));
    }

    /**
     * Runs the main looper, with the app's clock moving on as time does, until the condition holds;
     * replies from the stand-in and images arrive on other threads.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (long deadline = System.currentTimeMillis() + 20000; ; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting on the app");
            }
        }
    }

    /** A tap a second after the last one, as a user taps: the app ignores taps within a second. */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The code of the last text message, which the phone verification stand-in logs. */
    static String smsCode() {
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("PhoneAuthProvider");
        Matcher code = Pattern.compile("\\b(\\d{6})\\b").matcher(sent.get(sent.size() - 1).msg);
        assertTrue(code.find());
        return code.group(1);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The confirmation dialog that the app shows over its progress dialog, once it is up. */
    static androidx.appcompat.app.AlertDialog confirmation() throws InterruptedException {
        idleUntil(() -> dialog() instanceof androidx.appcompat.app.AlertDialog && dialog().isShowing());
        return (androidx.appcompat.app.AlertDialog) dialog();
    }

    static String snackbar(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private StandIn() {
    }
}
