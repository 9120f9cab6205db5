/*
 * These integration tests run the built plugin in a separate host process through Stand. Each one
 * feeds it join, chat, command, tab and console lines, then checks the printed lines and the data
 * files left behind. Tests marked BothHosts run once per host name, so every expectation must hold
 * on Spigot and on the proxy. Stand.server and Stand.join cover the parts that differ between
 * hosts. The plugins folder is a new temporary folder for each test, so data files are absent
 * unless a test writes or edits them first.
 */
package com.priredor;

import com.priredor.Stand.BothHosts;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.zip.GZIPInputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * One test a job of the plugin, on each host it runs on.
 */
class JobsIT {

    /**
     * Stand uses this folder as the plugins folder and keeps the plugin data in its SCX subfolder.
     */
    @TempDir
    Path tmp;

    /**
     * A messages.yml holding only a prefix and a version text is written before start. The plugin
     * must keep both, report the missing on-reload text and add it. Since no config.yml exists,
     * the one produced must equal the shipped resource byte for byte.
     */
    @BothHosts
    void startWritesTheDataFilesAndFillsMissingTexts(String host) throws Exception {
        Stand s = new Stand(host, tmp);
        Files.write(s.data.resolve("messages.yml"), "message:\n  prefix: '[P] '\n  version: 'V=%version%'\n".getBytes(StandardCharsets.UTF_8));

        // run closes the input after the last line and collects output until the process exits, so
        // each check below sees the whole session.
        List<String> out = s.run("console staffchatx version");

        assertTrue(out.contains("[CONSOLE] [P] No value for message.on-reload was found in messages.yml, setting to Reload successful."));
        assertTrue(out.contains("[CONSOLE] [P] V=1.0.0"));
        // The saved default keeps its &a code, which does not appear in the printed line above.
        assertTrue(Stand.read(s.data.resolve("messages.yml")).contains("on-reload: '&aReload successful.'"));
        assertEquals(Stand.resource("config.yml"), Stand.read(s.data.resolve("config.yml")));
        assertTrue(Files.exists(s.data.resolve("cooldowns.yml")));
        // One log file is expected after a single start in a new folder.
        assertEquals(1, s.data.resolve("logs").toFile().list().length);
    }

    @BothHosts
    void staffChatReachesStaffAndTheConsole(String host) throws Exception {
        Stand s = new Stand(host, tmp);
        // Alice holds the colour node, so her &c turns into a colour that Stand strips from the
        // output. Bob lacks it, so his text keeps a literal &c. Carl has no staffchat.staff and
        // must receive nothing.
        List<String> out = s.run(
                s.join("Alice", "lobby", "staffchat.staff staffchat.staff.global staffchat.staff.color"),
                s.join("Bob", "lobby", "staffchat.staff staffchat.staff.global"),
                s.join("Carl", "lobby", ""),
                "Alice: /staffchat &chi all",
                "Bob: /staffchat &chi");

        // This is Spigot for every player on the Spigot host and the backend name on the proxy.
        String at = s.server("lobby");
        assertTrue(out.containsAll(Arrays.asList("[Alice] [Staff] Alice (" + at + "): hi all", "[Bob] [Staff] Alice (" + at + "): hi all",
                "[CONSOLE] [Staff] Alice (" + at + "): hi all", "[Alice] [Staff] Bob (" + at + "): &chi")));
        assertFalse(out.stream().anyMatch(line -> line.startsWith("[Carl]")));
    }

    @BothHosts
    void staffChatModeTurnsChatIntoStaffChat(String host) throws Exception {
        Stand s = new Stand(host, tmp);
        // Both mode toggles happen before "open", so only "secret" goes to staff chat. A bare
        // console staffchat gets the usage line, and Carl, who has no node, gets No permission.
        List<String> out = s.run(
                s.join("Alice", "lobby", "staffchat.staff staffchat.staff.global"),
                s.join("Carl", "lobby", ""),
                "Alice: /staffchat", "Alice: secret", "Alice: /staffchat", "Alice: open",
                "console staffchat", "Carl: /staffchat hi");

        assertTrue(out.containsAll(Arrays.asList("[Alice] [SCX] Staffchat enabled.", "[Alice] [Staff] Alice (" + s.server("lobby") + "): secret",
                "[Alice] [SCX] Staffchat disabled.", "[Carl] <Alice> open",
                "[CONSOLE] [SCX] Invalid arguments. Usage: /staffchat [-l] [message]", "[Carl] [SCX] No permission.")));
        // "secret" was sent while the mode was on, so it must never reach Carl as public chat.
        assertFalse(out.contains("[Carl] <Alice> secret"));
    }

    @BothHosts
    void shoutReachesEveryoneThenWaitsTheCooldown(String host) throws Exception {
        // The cooldown is raised to 3725 seconds so the refusal has a known form: 3725 s is 1 h 2
        // min 5 s, shown as 01:02:05, or 01:02:04 once a second has passed.
        Stand s = new Stand(host, tmp).edit("config.yml", "shout-cooldown: 60", "shout-cooldown: 3725");
        // Bob is on another backend and still receives Alice's shout. Alice's colour node turns
        // her &a into colour. Bob has no colour node, so his &a shows literally, and his bypass
        // node lets his second shout through at once.
        List<String> out = s.run(
                s.join("Alice", "lobby", "staffchat.shout staffchat.shout.color"),
                s.join("Bob", "survival", "staffchat.shout staffchat.shout.bypass"),
                "Alice: /shout &ahey", "Alice: /shout again", "Bob: /shout &aone", "Bob: /shout two");

        assertTrue(out.containsAll(Arrays.asList("[Bob] [Shout] Alice: hey", "[Alice] [Shout] Bob: &aone", "[Alice] [Shout] Bob: two")));
        assertTrue(out.stream().anyMatch(line -> line.matches("\\[Alice] \\[SCX] Next shout in 01:02:0[45]")));
        // Alice's second shout falls inside the cooldown, so it must reach no one.
        assertFalse(out.contains("[Bob] [Shout] Alice: again"));
    }

    @BothHosts
    void staffListShowsStaffByName(String host) throws Exception {
        Stand s = new Stand(host, tmp);
        // bob joins before Alice but must be listed after her, so the order is by name and not by
        // join. Carl has staffchat.list only and is not listed himself.
        List<String> out = s.run(
                s.join("Carl", "lobby", "staffchat.list"), "Carl: /staff",
                s.join("bob", "survival", "staffchat.staff"), s.join("Alice", "lobby", "staffchat.staff"), "Carl: /staff");

        // assertEquals over the whole output means no other line, such as a join notice, may be
        // printed in this session.
        assertEquals(Arrays.asList("[Carl] --- Staff online ---", "[Carl] [SCX] No staff members are currently online.", "[Carl] -------------------",
                "[Carl] --- Staff online ---", "[Carl] - Alice (" + s.server("lobby") + ")", "[Carl] - bob (" + s.server("survival") + ")",
                "[Carl] -------------------"), out);
    }

    @BothHosts
    void serverChatMutesAndClears(String host) throws Exception {
        Stand s = new Stand(host, tmp);
        // Bob holds both bypass nodes, so he can talk while chat is muted and keeps his screen
        // when it is cleared. Alice's unknown "loud" gets the usage line, and the console is
        // refused because it is not a player.
        List<String> out = s.run(
                s.join("Alice", "lobby", "staffchat.manage"),
                s.join("Bob", "lobby", "staffchat.manage.bypassmute staffchat.manage.bypassclear"),
                s.join("Carl", "lobby", ""),
                "Alice: /serverchat mute", "Carl: muted", "Bob: through", "Alice: /serverchat mute", "Carl: free",
                "Alice: /serverchat clear", "Alice: /serverchat loud", "console serverchat mute");

        assertTrue(out.containsAll(Arrays.asList("[Carl] (!) Chat was muted by Alice.", "[Carl] [SCX] The chat is currently muted.",
                "[Carl] <Bob> through", "[Carl] (!) Chat was unmuted by Alice.", "[Bob] <Carl> free", "[Bob] (!) Chat was cleared by Alice.",
                "[Alice] [SCX] Invalid arguments. Usage: /serverchat <mute|slow|clear>", "[CONSOLE] [SCX] You must be a player to do this.")));
        assertFalse(out.contains("[Bob] <Carl> muted"));
        // A clear shows up as exactly 100 lines of "[Carl]  " for Carl and none for Bob, who has
        // bypassclear.
        assertEquals(100, Collections.frequency(out, "[Carl]  "));
        assertEquals(0, Collections.frequency(out, "[Bob]  "));
    }

    @BothHosts
    void unicodeFilterRefusesOtherCharacters(String host) throws Exception {
        // With prevent-unicode on, the line containing é is refused. assertEquals then confirms
        // that nothing else is printed.
        Stand s = new Stand(host, tmp).edit("config.yml", "prevent-unicode: false", "prevent-unicode: true");
        List<String> out = s.run(s.join("Carl", "lobby", ""), "Carl: h\u00e9llo", "Carl: hello");

        assertEquals(Arrays.asList("[Carl] [SCX] Please use English-only characters.", "[Carl] <Carl> hello"), out);
    }

    @BothHosts
    void reloadTakesNewTextsFormatsAndDelays(String host) throws Exception {
        Stand s = new Stand(host, tmp);
        // start leaves the input open, so the host keeps running. await blocks until the version
        // line appears, which shows the plugin is up before the files are edited under it.
        s.start(s.join("Alice", "lobby", "staffchat.admin staffchat.shout"), "console staffchatx version").await("[CONSOLE] [SCX] Version: 1.0.0");
        // These edits are made while the plugin runs, so only the reload below can make the [Loud]
        // prefix and the 3725-second cooldown take effect.
        s.edit("config.yml", "shout: '&6[Shout]", "shout: '&6[Loud]", "shout-cooldown: 60", "shout-cooldown: 3725");
        s.edit("messages.yml", "Reload successful.", "Reloaded!");

        // end closes the input and reads the rest. The second /shout must then meet the new
        // cooldown, which starts with 01:02:0.
        List<String> out = s.send("Alice: /staffchatx reload", "Alice: /shout hi", "Alice: /shout hi").end();

        assertTrue(out.containsAll(Arrays.asList("[Alice] [SCX] Reloaded!", "[Alice] [Loud] Alice: hi")));
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Alice] [SCX] Next shout in 01:02:0")));
    }

    @BothHosts
    void tabCompletesTheFirstWordForPermittedSenders(String host) throws Exception {
        Stand s = new Stand(host, tmp);
        // The prefix M still yields mute, so matching ignores case. The trailing space asks for
        // every option of /staffchatx, and Carl, with no nodes, gets an empty list.
        List<String> out = s.run(s.join("Alice", "lobby", "staffchat.manage staffchat.admin"), s.join("Carl", "lobby", ""),
                "tab Alice /serverchat M", "tab Alice /staffchatx ", "tab Carl /serverchat ");

        assertEquals(Arrays.asList("[Alice] tab [mute]", "[Alice] tab [reload, version]", "[Carl] tab []"), out);
    }

    @BothHosts
    void staffJoiningAndLeavingIsAnnounced(String host) throws Exception {
        Stand s = new Stand(host, tmp);
        // Carl has the notify node and must see exactly Bob's join and leave. Dan's silent node
        // keeps his own join and leave unannounced.
        List<String> out = s.run(s.join("Carl", "lobby", "staffchat.staff.notify"), s.join("Bob", "survival", "staffchat.staff"),
                s.join("Dan", "lobby", "staffchat.staff staffchat.staff.notify.silent"), "wait 400", "quit Bob", "quit Dan");

        assertEquals(Arrays.asList("[Carl] [Staff] Bob joined.", "[Carl] [Staff] Bob left."), out);
    }

    @BothHosts
    void logFileKeepsTheTextsAndIsGzippedAtTheNextStart(String host) throws Exception {
        Stand s = new Stand(host, tmp);
        // Alice has staff.color but not shout.color, so the staff line is logged as "first" while
        // the shout keeps "&aloud".
        s.run(s.join("Alice", "lobby", "staffchat.staff staffchat.staff.color staffchat.staff.global staffchat.shout"),
                "Alice: /staffchat &cfirst", "Alice: /shout &aloud");
        File logs = s.data.resolve("logs").toFile();
        // This is the first run in a new folder, so listFiles()[0] is its only log.
        String first = Stand.read(logs.listFiles()[0].toPath());
        assertTrue(first.matches("(?s)\\[[0-9/:-]+] \\[Staff] Alice \\(" + s.server("lobby") + "\\): first\\R\\[[0-9/:-]+] \\[Shout] Alice: &aloud\\R"), first);

        // The second start leaves a log holding this console line. The run after it, with
        // keep-logs false, must not turn that log into a second archive.
        s.run("console staffchat second");
        s.edit("config.yml", "keep-logs: true", "keep-logs: false").run();

        // Exactly one .gz must remain, and its content must equal the first run's log.
        File[] gz = logs.listFiles((dir, name) -> name.endsWith(".gz"));
        assertEquals(1, gz.length);
        try (Scanner scanner = new Scanner(new GZIPInputStream(Files.newInputStream(gz[0].toPath())), "UTF-8")) {
            // The \A delimiter makes next() return the whole decompressed text as one token.
            assertEquals(first, scanner.useDelimiter("\\A").next());
        }
        assertEquals(2, logs.list().length);
    }

    @BothHosts
    void shoutCooldownsOutliveARestart(String host) throws Exception {
        // Two separate processes are used, so the second can only refuse Alice if the cooldown was
        // stored in cooldowns.yml and read back on start. With the default 60 seconds, the wait
        // reads 00:01:00 or a little under, for example 00:00:59, and both begin with 00:0.
        Stand s = new Stand(host, tmp);
        s.run(s.join("Alice", "lobby", "staffchat.shout"), "Alice: /shout hi");
        List<String> out = s.run(s.join("Alice", "lobby", "staffchat.shout"), "Alice: /shout again");

        // get(0) works because joining prints nothing, so the refusal is the first line.
        // out.toString() shows the whole output if the check fails.
        assertTrue(out.get(0).startsWith("[Alice] [SCX] Next shout in 00:0"), out.toString());
        assertTrue(Stand.read(s.data.resolve("cooldowns.yml")).startsWith("cooldowns:"));
    }

    @BothHosts
    void wildcardNodesGrantTheNodesBelow(String host) throws Exception {
        Stand s = new Stand(host, tmp);
        // staffchat.* gives Alice the staff, global and colour nodes. Bob's staffchat.shout.*
        // gives colour and bypass, so "two" follows "one" at once. It gives no staff node, so Bob
        // gets No permission for /staff and sees no staff chat.
        List<String> out = s.run(s.join("Alice", "lobby", "staffchat.*"), s.join("Bob", "lobby", "staffchat.shout staffchat.shout.*"),
                "Alice: /staffchat &chi", "Bob: /shout &aone", "Bob: /shout two", "Bob: /staff");

        assertTrue(out.containsAll(Arrays.asList("[Alice] [Staff] Alice (" + s.server("lobby") + "): hi", "[Alice] [Shout] Bob: one",
                "[Alice] [Shout] Bob: two", "[Bob] [SCX] No permission.")));
        assertFalse(out.stream().anyMatch(line -> line.startsWith("[Bob] [Staff]")));
    }

    /**
     * The generator runs in its own JVM with the plugin and stubs jars on its classpath and the
     * temp folder as its working directory. The messages.yml it writes into the subfolder must
     * equal the shipped one.
     */
    @Test
    void defaultGeneratorWritesTheShippedMessages() throws Exception {
        Files.createDirectory(tmp.resolve("<REDACTED>"));
        Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("plugin.jar") + File.pathSeparator + System.getProperty("stubs.jar"),
                "com.priredor.common.util.messaging.annotations.DefaultGenerator")
                .directory(tmp.toFile()).inheritIO().start();

        // The exit code is the only sign of success. inheritIO sends the generator's own output to
        // the test console.
        assertEquals(0, process.waitFor());
        assertEquals(Stand.resource("messages.yml"), Stand.read(tmp.resolve("<REDACTED>/messages.yml")));
    }
}
