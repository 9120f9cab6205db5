/*
 * These tests cover slowed chat and the refusal paths, run on both hosts through Stand and judged
 * only by printed lines.
 */
package com.priredor;

import com.priredor.Stand.BothHosts;

import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The rules and error paths the jobs rest on, on each host.
 */
class RulesIT {

    @TempDir
    Path tmp;

    @BothHosts
    void slowedChatLetsAPlayerThroughOncePerDelay(String host) throws Exception {
        // The delay is cut to 700 ms so that one "wait 800" outlasts it. Carl's "two", sent right
        // after "one", is refused, while "three", sent after the wait, gets through.
        Stand s = new Stand(host, tmp).edit("config.yml", "slowed-chat-delay: 3000", "slowed-chat-delay: 700");
        List<String> out = s.run(s.join("Alice", "lobby", "staffchat.manage staffchat.manage.bypassslow"), s.join("Carl", "lobby", ""),
                "Alice: /serverchat slow", "Carl: one", "Carl: two", "Alice: a", "Alice: b", "wait 800", "Carl: three",
                "Alice: /serverchat slow", "Carl: four");

        // The filter keeps only Alice's and Carl's own chat lines and Carl's notices, so the list
        // shows what got through. Carl's "two" is missing, while Alice's "a" and "b" both pass
        // thanks to bypassslow.
        assertEquals(Arrays.asList("[Carl] <Carl> one", "[Alice] <Alice> a", "[Alice] <Alice> b", "[Carl] <Carl> three",
                "[Carl] (!) Chat was sped up by Alice.", "[Carl] <Carl> four"), out.subList(2, out.size()).stream()
                .filter(line -> line.startsWith("[Carl] <C") || line.startsWith("[Alice] <A") || line.startsWith("[Carl] (")).collect(Collectors.toList()));
        // The time left is printed in seconds with one or two decimals. About 700 ms minus a
        // little gives 0.7s or 0.69s, and more lag gives 0.6x.
        assertTrue(out.stream().anyMatch(line -> line.matches("\\[Carl] \\[SCX] The chat is currently in slow mode\\. Next message in 0\\.[67]\\d?s\\.")), out.toString());
    }

    @BothHosts
    void commandsRefuseWithoutPermissionOrArguments(String host) throws Exception {
        Stand s = new Stand(host, tmp);
        // Carl has no nodes and is refused four commands and all tab options. Alice's missing or
        // unknown arguments get the usage lines. The console's two shouts face no cooldown, so
        // "two" also reaches Alice.
        List<String> out = s.run(s.join("Alice", "lobby", "staffchat.admin staffchat.shout"), s.join("Carl", "lobby", ""),
                "Carl: /shout hi", "Carl: /staff", "Carl: /serverchat mute", "Carl: /staffchatx version", "tab Carl /staffchatx ",
                "Alice: /shout", "Alice: /staffchatx", "Alice: /staffchatx nothing", "console shout one", "console shout two");

        assertEquals(Arrays.asList("[Carl] [SCX] No permission.", "[Carl] [SCX] No permission.", "[Carl] [SCX] No permission.",
                "[Carl] [SCX] No permission.", "[Carl] tab []", "[Alice] [SCX] Invalid arguments. Usage: /shout <message>",
                "[Alice] [SCX] Invalid arguments. Usage: /staffchatx <reload|version>", "[Alice] [SCX] Invalid arguments. Usage: /staffchatx <reload|version>",
                "[Alice] [Shout] CONSOLE: one"), out.subList(0, 9));
        // "two" is checked apart from the first nine lines because other lines may come before it.
        assertTrue(out.contains("[Alice] [Shout] CONSOLE: two"));
    }
}
