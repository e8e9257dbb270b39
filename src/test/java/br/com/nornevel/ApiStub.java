/*
 * Runs a Python script as a child process that serves the API for tests and learns the script's
 * port from its first output line. A background thread collects every later line into guardados.
 * Static helpers count Volley threads and pump the Robolectric main looper until a condition
 * holds.
 */
package br.com.nornevel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper: runs the API stand-in of stubs/ on a free port of this machine and points
 * Config.ADMIN_PANEL_URL at it. guardados collects what the stand-in stores, one JSON line each.
 */
public class ApiStub implements AutoCloseable {
    /**
     * Synchronized because the reader thread appends while the test thread reads.
     */
    public final List<String> guardados = Collections.synchronizedList(new ArrayList<String>());
    private final Process process;

    /** dadosJson: the stand-in's start data, or null for stubs/data.json. */
    public ApiStub(String dadosJson) throws IOException {
        // Port argument 0 lets the script bind any free port; the script reports the chosen port
        // as its first output line.
        ProcessBuilder builder = new ProcessBuilder("python3", "stubs/api_radio.py", "0");
        if (dadosJson != null) {
            File dados = File.createTempFile("dados", ".json");
            dados.deleteOnExit();
            Files.write(dados.toPath(), dadosJson.getBytes(StandardCharsets.UTF_8));
            builder.command().add(dados.getPath());
        }
        // stderr is discarded so an unread error pipe cannot fill up and block the script.
        process = builder.redirectError(ProcessBuilder.Redirect.DISCARD).start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        // readLine blocks until the script prints its port, so the URL is set before the
        // constructor returns and before any request is made.
        Config.ADMIN_PANEL_URL = "http://127.0.0.1:" + out.readLine() + "/";
        Thread leitor = new Thread(() -> out.lines().forEach(guardados::add));
        // A daemon thread, so the still-open pipe never keeps the JVM alive.
        leitor.setDaemon(true);
        leitor.start();
    }

    @Override
    public void close() {
        process.destroy();
    }

    /** Live dispatcher threads of Volley's request queues. */
    public static long threadsDoVolley() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().startsWith("com.android.volley.")).count();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void esperar(BooleanSupplier condicao) {
        // 1000 rounds of idle plus a 10 ms sleep bound the wait at about 10 s. The sleep gives
        // Volley's threads time to post their replies before the next idle.
        for (int i = 0; i < 1000 && !condicao.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(condicao.getAsBoolean());
    }
}
