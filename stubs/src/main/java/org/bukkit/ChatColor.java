// Stand-in for the game server's API.
package org.bukkit;

public enum ChatColor {
    /**
     * Only six of Bukkit's colors and formats exist here.
     */
    GOLD('6'), GREEN('a'), RED('c'), YELLOW('e'), WHITE('f'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
