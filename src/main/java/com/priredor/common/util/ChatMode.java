package com.priredor.common.util;

import com.priredor.common.util.messaging.Message;

import java.util.function.Consumer;

/**
 * Represents a chat mode.
 */
public class ChatMode {

    /**
     * One cooldown is shared by every user under this mode.
     */
    private final Cooldown cooldown;
    private final Consumer<String> broadcaster;
    /**
     * Both flags start false and are independent, so a chat can be muted and slowed at once.
     */
    private boolean muted = false;
    private boolean slowed = false;

    /**
     * Initializes a new ChatMode.
     *
     * @param cooldown cooldown of the chat
     */
    public ChatMode(Cooldown cooldown, Consumer<String> broadcaster) {
        this.cooldown = cooldown;
        this.broadcaster = broadcaster;
    }

    /**
     * Gets the cooldown used for slowed chat.
     *
     * @return cooldown
     */
    public Cooldown getCooldown() {
        return this.cooldown;
    }

    /**
     * Gets whether this mode is current muted.
     *
     * @return true if muted false it not
     */
    public boolean isMuted() {
        return this.muted;
    }

    /**
     * Toggles and broadcasts a message if it was muted or unmuted.
     */
    public void toggleMute(String name) {
        // The message is picked from the state before the flip, so an unmuted chat announces a
        // mute. The broadcast happens before the state changes.
        this.broadcaster.accept(this.muted ? Message.ON_CHAT_UNMUTE.replace("%player%", name) : Message.ON_CHAT_MUTE.replace("%player%", name));
        this.muted = !this.muted;
    }

    /**
     * Gets whether this mode is currently slowed.
     *
     * @return true if slowed, false if not
     */
    public boolean isSlowed() {
        return this.slowed;
    }

    /**
     * Toggles and broadcasts a message if it was slowed or sped up.
     */
    public void toggleSlow(String name) {
        // As with mute, the text reflects the new state: an unslowed chat announces a slow.
        this.broadcaster.accept(this.slowed ? Message.ON_CHAT_UNSLOW.replace("%player%", name) : Message.ON_CHAT_SLOW.replace("%player%", name));
        this.slowed = !this.slowed;
    }
}
