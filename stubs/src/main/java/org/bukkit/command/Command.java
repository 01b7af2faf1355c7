// Stand-in for the game server's API.
package org.bukkit.command;

public class Command {
    private final String name, usage;
    private boolean registered;

    public Command(String name, String usage) {
        this.name = name;
        this.usage = usage;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }

    /**
     * Unlike Bukkit's register(CommandMap), takes no map and only sets a flag.
     */
    public void register() {
        registered = true;
    }

    public boolean isRegistered() {
        return registered;
    }
}
