/*
 * These tests run only on the bungee host, because they check how the proxy keeps backend servers
 * apart and how wildcard nodes resolve. The join lines name the backend, lobby or survival.
 */
package com.priredor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The rules of the proxy alone: backend servers apart.
 */
class ProxyIT {

    @TempDir
    Path tmp;

    /**
     * Only Alice has the global node, so her plain message reaches Dan on survival. Her -l
     * message, and Bob's message since he lacks the node, stay on lobby with a [Local] tag. The
     * console speaks as CONSOLE from Proxy and reaches Dan.
     */
    @Test
    void staffChatIsGlobalOnlyWithTheGlobalNodeAndWithoutDashL() throws Exception {
        List<String> out = new Stand("bungee", tmp).run(
                "join Alice lobby staffchat.staff staffchat.staff.global", "join Bob lobby staffchat.staff", "join Dan survival staffchat.staff",
                "Alice: /staffchat all", "Alice: /staffchat -l here", "Bob: /staffchat mine", "console staffchat from afar");

        assertTrue(out.containsAll(Arrays.asList("[Dan] [Staff] Alice (lobby): all", "[Bob] [Local] [Staff] Alice (lobby): here",
                "[Alice] [Local] [Staff] Bob (lobby): mine", "[Dan] [Staff] CONSOLE (Proxy): from afar")));
        assertFalse(out.stream().anyMatch(line -> line.startsWith("[Dan] [Local]")));
    }

    /**
     * Mute and clear act on Alice's server alone. Eve on survival talks freely and gets no notice
     * and no blank lines, while Carl on lobby gets all 100.
     */
    @Test
    void eachBackendServerHasItsOwnChatMode() throws Exception {
        List<String> out = new Stand("bungee", tmp).run(
                "join Alice lobby staffchat.manage", "join Carl lobby", "join Eve survival",
                "Alice: /serverchat mute", "Carl: muted", "Eve: free", "Alice: /serverchat clear");

        assertTrue(out.containsAll(Arrays.asList("[Carl] [SCX] The chat is currently muted.", "[Eve] <Eve> free")));
        assertFalse(out.stream().anyMatch(line -> line.startsWith("[Eve] (!)")));
        assertEquals(0, Collections.frequency(out, "[Eve]  "));
        assertEquals(100, Collections.frequency(out, "[Carl]  "));
    }

    /**
     * A bare * grants everything, and staffchat.staff.* grants the colour node below staff.
     * staffchat.staff.* alone does not grant staffchat.staff itself, so Carl is refused.
     */
    @Test
    void everyParentWildcardGrantsANode() throws Exception {
        List<String> out = new Stand("bungee", tmp).run(
                "join Alice lobby *", "join Bob lobby staffchat.staff staffchat.staff.*", "join Carl lobby staffchat.staff.*",
                "Alice: /staffchatx version", "Bob: /staffchat &chi", "Carl: /staffchat x");

        assertTrue(out.containsAll(Arrays.asList("[Alice] [SCX] Version: 1.0.0", "[Alice] [Staff] Bob (lobby): hi", "[Carl] [SCX] No permission.")));
    }
}
