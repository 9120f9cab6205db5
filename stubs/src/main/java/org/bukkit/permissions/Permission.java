// Stand-in for the Bukkit API (no Bukkit build can be had here): only what the plugin calls.
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in server grants a node only to those given it, so the default is not kept.
 */
public class Permission {

    private final String name;
    private final Map<String, Boolean> children;

    public Permission(String name, PermissionDefault defaultValue) {
        this(name, defaultValue, new LinkedHashMap<>());
    }

    public Permission(String name, PermissionDefault defaultValue, Map<String, Boolean> children) {
        this.name = name;
        this.children = children;
    }

    public String getName() {
        return name;
    }

    public Map<String, Boolean> getChildren() {
        return children;
    }
}
