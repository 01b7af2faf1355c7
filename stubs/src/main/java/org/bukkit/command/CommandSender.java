// Stand-in for the game server's API.
package org.bukkit.command;

import java.io.PrintStream;
import java.util.Set;

public class CommandSender {
    private final PrintStream out;
    private final Set<String> permissions;

    public CommandSender(PrintStream out, Set<String> permissions) {
        this.out = out;
        this.permissions = permissions;
    }

    public void sendMessage(String message) {
        out.println(message);
    }

    public boolean hasPermission(String name) {
        // A null set grants every name; Bukkit instead weighs op status and defaults.
        return permissions == null || permissions.contains(name);
    }
}
