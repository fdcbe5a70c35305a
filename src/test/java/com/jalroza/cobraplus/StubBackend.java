package com.jalroza.cobraplus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the backend stand-in of stubs/ (python3 stubs/server.py) on a free local port and
 * points the app at it through the "sp" preference API_URL.
 */
final class StubBackend {
    private static Process process;
    static String baseUrl;

    private StubBackend() {
    }

    static void start(String... dataFile) throws Exception {
        List<String> command = new ArrayList<>();
        command.add("python3");
        command.add("stubs/server.py");
        command.add("0");
        for (String file : dataFile) {
            command.add(file);
        }
        process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        baseUrl = "http://127.0.0.1:" + line.split(" ")[1];
    }

    static void stop() {
        process.destroy();
    }

    // Points the app of the running test at the stand-in
    static void pointApp() {
        RuntimeEnvironment.getApplication().getSharedPreferences("sp", Context.MODE_APPEND).edit()
                .putString("API_URL", baseUrl).commit();
    }

    // Runs the main looper, where Volley delivers, until the condition holds (10 s at most)
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
