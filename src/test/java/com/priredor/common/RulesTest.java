/*
 * These unit tests run in process, without a host: they cover how Cooldown reacts to a changed
 * time and how both config classes treat a stream source.
 */
package com.priredor.common;

import com.priredor.bungee.config.SimpleConfig;
import com.priredor.common.config.ConfigurationException;
import com.priredor.common.util.Cooldown;
import com.priredor.spigot.config.YamlConfig;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RulesTest {

    @Test
    void aNewCooldownTimeAppliesToRunningCooldowns() {
        Cooldown cooldown = new Cooldown(60_000);
        UUID id = UUID.randomUUID();
        // An id that was never added counts as cooled down, with 0 time remaining.
        assertTrue(cooldown.isCooledDown(id));
        assertEquals(0, cooldown.getTimeRemaining(id));

        cooldown.addToCooldown(id);
        assertFalse(cooldown.isCooledDown(id));
        // Setting the time to 0 after the id was added frees it at once, so the check uses the
        // current time setting.
        cooldown.setTime(0);
        assertTrue(cooldown.isCooledDown(id));
    }

    @Test
    void aConfigReadFromAStreamCannotBeSaved() {
        // YamlConfig's stream constructor never touches the plugin, so null is accepted here.
        YamlConfig spigot = new YamlConfig(null, new ByteArrayInputStream("permissions: [a.b]".getBytes()));
        SimpleConfig bungee = new SimpleConfig(null, new ByteArrayInputStream("permissions: [a.b]".getBytes()));

        assertEquals("a.b", spigot.getStringList("permissions").get(0));
        assertEquals("a.b", bungee.getConfig().getStringList("permissions").get(0));
        // With no file behind the config, save throws instead of writing.
        assertThrows(ConfigurationException.class, spigot::save);
        assertThrows(ConfigurationException.class, bungee::save);
    }
}
