// A stand-in for the Bukkit API: only the members this plug-in and the stand-in server call.
package org.bukkit;

public enum ChatColor {
    GOLD('6'), RED('c'), GREEN('a'), GRAY('7'), WHITE('f'), DARK_RED('4');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
