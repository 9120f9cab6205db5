package com.priredor.common.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Represents a cooldown
 */
public class Cooldown {

    private long time;
    /**
     * Maps a player to the millisecond time their cooldown started. Entries are never removed
     * here.
     */
    private final Map<UUID, Long> cooldowns;

    /**
     * Instantiates a new Cooldown
     *
     * @param time time in milliseconds
     */
    public Cooldown(long time) {
        this.cooldowns = new HashMap<>();
        this.time = time;
    }

    /**
     * Gets the base cooldown time in milliseconds
     *
     * @return base cooldown time
     */
    public long getTime() {
        return this.time;
    }

    /**
     * Sets the base cooldown time in milliseconds. This does <i>not</i> clear
     * the current cooldowns.
     *
     * @param time time in milliseconds
     */
    public void setTime(long time) {
        // Remaining time uses the current value on every call, so a change lengthens or shortens
        // running cooldowns at once.
        this.time = time;
    }

    /**
     * Gets the currently active cooldowns
     *
     * @return cooldowns
     */
    public Map<UUID, Long> getCooldowns() {
        return this.cooldowns;
    }

    /**
     * Puts a player on cooldown
     *
     * @param uuid player's uuid
     */
    public void addToCooldown(UUID uuid) {
        cooldowns.put(uuid, System.currentTimeMillis());
    }

    /**
     * Gets the remaining time player has on CD in milliseconds
     *
     * @param uuid player's uuid
     * @return time remaining
     */
    public long getTimeRemaining(UUID uuid) {
        // Remaining time is start + time - now. With start 1000, time 3000 and now 2500 it is
        // 1500. It goes negative once expired, and an unknown player gives 0.
        return cooldowns.containsKey(uuid) ? cooldowns.get(uuid) + this.time - System.currentTimeMillis() : 0;
    }

    /**
     * Gets whether player is currently on cooldown
     *
     * @param uuid player's uuid
     * @return true if on cooldown, false if not
     */
    public boolean isCooledDown(UUID uuid) {
        // Zero remaining counts as cooled down.
        return getTimeRemaining(uuid) <= 0;
    }
}
