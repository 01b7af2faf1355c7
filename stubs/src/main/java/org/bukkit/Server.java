// Stand-in for the game server: loads one plug-in and plays the host's part from console lines.
package org.bukkit;

import java.io.*;
import java.net.*;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Event;
import org.bukkit.event.entity.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit's Server is an interface; this class instead loads one plug-in from its plugin.yml and
 * drives it from text lines.
 */
public class Server {
    private final File plugins;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Command> commands = new HashMap<>();
    private final Set<String> playerPermissions = new HashSet<>();
    private final CommandSender console, player;
    private JavaPlugin plugin;

    public Server(File plugins, PrintStream out) {
        this.plugins = plugins;
        this.out = out;
        console = new CommandSender(out, null);
        player = new CommandSender(out, playerPermissions);
        Bukkit.server = this;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void load(ClassLoader loader) throws ReflectiveOperationException, IOException {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        ((Map<?, ?>) description.get("permissions")).forEach((name, node) -> {
            // Only a default of true reaches the player; Bukkit's op and not op defaults are
            // ignored.
            if (Boolean.TRUE.equals(((Map<?, ?>) node).get("default"))) {
                playerPermissions.add((String) name);
            }
        });
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            Command command = new Command((String) name, description.getString("commands." + name + ".usage"));
            command.register();
            commands.put(command.getName(), command);
        }
        plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getConstructor().newInstance();
        plugin.init(this, description, new File(plugins, description.getName()));
        plugin.onEnable();
    }

    public boolean line(String line) {
        String[] words = line.trim().split(" +");
        if (words[0].equals("stop")) {
            return false;
        }
        if (words[0].equals("explode") || words[0].equals("damage")) {
            EntityType type = EntityType.valueOf(words[1].toUpperCase());
            boolean explode = words[0].equals("explode");
            Event event = explode ? new EntityExplodeEvent(() -> type) : new EntityDamageByEntityEvent(() -> type);
            pluginManager.callEvent(event);
            out.println((explode ? "The explosion of " : "The damage by ") + type
                    + (event.isCancelled() ? " was cancelled" : explode ? " breaks blocks" : " was dealt"));
            return true;
        }
        // A leading slash picks the one player, any other line the console, whose null permission
        // set grants everything.
        boolean byPlayer = words[0].startsWith("/");
        String label = words[0].substring(byPlayer ? 1 : 0);
        CommandSender sender = byPlayer ? player : console;
        Command command = commands.get(label.toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + label);
        } else if (!plugin.onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.getUsage().replace("<command>", label));
        }
        return true;
    }

    public void run(BufferedReader in) throws IOException {
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (!line(line)) {
                    break;
                }
            } catch (RuntimeException e) {
                out.println(e);
            }
        }
        plugin.onDisable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"), new PrintStream(System.out, true, "UTF-8"));
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
        server.run(new BufferedReader(new InputStreamReader(System.in, "UTF-8")));
    }
}
