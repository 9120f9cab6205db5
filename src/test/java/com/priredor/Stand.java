/*
 * A session runs in a fixed order: start launches the host class from stubs.jar with the plugins
 * folder as its argument, send writes further input, await reads up to a known line, and end
 * closes the input and drains the output. run does start and end in one call. One Stand can run
 * several times, and its data files carry over between runs; edit rewrites them in between.
 */
package com.priredor;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Starts the built jar on a stand-in host, as the README does, feeds it typed lines and reads what
 * it prints, colour codes stripped.
 */
final class Stand {

    /**
     * Makes a test parameterized over the two host names, each passed in as the test's String
     * argument.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @ParameterizedTest
    @ValueSource(strings = {"spigot", "bungee"})
    @interface BothHosts {
    }

    final String host;
    final Path data;
    private final Path plugins;
    private Process process;
    private BufferedReader out;
    private Writer in;

    Stand(String host, Path plugins) throws IOException {
        this.host = host;
        this.plugins = plugins;
        // createDirectories returns the folder and accepts one that already exists.
        this.data = Files.createDirectories(plugins.resolve("SCX"));
        // REPLACE_EXISTING lets a second Stand reuse the same plugins folder.
        Files.copy(Paths.get(System.getProperty("plugin.jar")), plugins.resolve("scx.jar"), StandardCopyOption.REPLACE_EXISTING);
    }

    /** A join line; the backend server counts on the proxy only. */
    String join(String name, String server, String permissions) {
        // For example, this gives "join Alice lobby staffchat.staff" on bungee and "join Alice
        // staffchat.staff" on spigot. An empty permission string leaves a trailing space.
        return "join " + name + (host.equals("bungee") ? " " + server + " " : " ") + permissions;
    }

    /** What %server% gives for a player on the backend server. */
    String server(String backend) {
        return host.equals("bungee") ? backend : "Spigot";
    }

    static String resource(String name) {
        try (Scanner scanner = new Scanner(Stand.class.getResourceAsStream("/" + name), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    /** Writes a data file: the shipped resource of that name with each pair (old, new) replaced. */
    Stand edit(String name, String... pairs) throws IOException {
        // A data file that already exists is edited in place, so successive edits stack. Otherwise
        // the text starts from the shipped resource.
        String text = Files.exists(data.resolve(name)) ? read(data.resolve(name)) : resource(name);
        // Entries are read as old and new in turn, and replace changes every occurrence. An old
        // text that is not found changes nothing.
        for (int i = 0; i < pairs.length; i += 2) text = text.replace(pairs[i], pairs[i + 1]);
        Files.write(data.resolve(name), text.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    Stand start(String... lines) throws IOException {
        String main = host.equals("bungee") ? "standin.BungeeProxy" : "standin.SpigotServer";
        // The host gets only stubs.jar on its classpath. Its stderr goes to the test output, and
        // its stdout is read through out.
        process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("stubs.jar"), main, plugins.toString())
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        // The input stays open here, so the host keeps running until end closes it.
        return send(lines);
    }

    Stand send(String... lines) throws IOException {
        for (String line : lines) in.write(line + "\n");
        // Without the flush, lines could stay in the writer's buffer and never reach the host.
        in.flush();
        return this;
    }

    /** Reads up to and including the given line. */
    List<String> await(String last) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line = ""; !line.equals(last); lines.add(line)) line = next();
        return lines;
    }

    /** Ends the input and reads the rest. */
    List<String> end() throws Exception {
        // Closing stdin ends the host's input. The loop then reads to end of stream, and waitFor
        // returns only after the process has exited.
        in.close();
        List<String> lines = new ArrayList<>();
        for (String line; (line = next()) != null; ) lines.add(line);
        process.waitFor();
        return lines;
    }

    List<String> run(String... lines) throws Exception {
        return start(lines).end();
    }

    private String next() throws IOException {
        String line = out.readLine();
        // Each § and the character after it are removed, so "§a§lhi" becomes "hi".
        return line == null ? null : line.replaceAll("\u00a7.", "");
    }
}
