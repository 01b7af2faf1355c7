/*
 * Plugin that suppresses creeper and primed TNT explosions and their damage according to boolean
 * switches in config.yml, and serves a /blockcreeper command that shows help, prints the settings
 * or reloads them. Enabling writes the default config if absent and registers the class as its own
 * event listener. Both event handlers read the switches from the live config on every event, so a
 * reload takes effect without re-registering. All user-facing text comes from a message section
 * chosen by the value of the Messages key.
 */
package mr.wruczek.bc;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as both the plugin and the listener, so the single config object returned by getConfig is
 * shared by the command and both handlers.
 */
public class Main extends JavaPlugin implements Listener {
    
    public void onEnable() {
        // The path is built from the plugin's data folder, so only the config.yml of this plugin
        // decides whether defaults are written.
        File file = new File(this.getDataFolder() + "/config.yml");

        if (!file.exists()) {
            Bukkit.getServer().getConsoleSender().sendMessage("" + ChatColor.RESET + '[' + ChatColor.YELLOW + this.getName() + ChatColor.RESET + "] " + ChatColor.RED + "Configuration file not found! " + ChatColor.GREEN + "Creating one for you...");
            // Copies the config.yml bundled in the plugin jar into the data folder, which gives
            // every key read below a value on first start.
            this.saveDefaultConfig();
        }

        // Without this registration neither bloki nor obrazenia would be called, and the Disable
        // switches would have no effect.
        this.getServer().getPluginManager().registerEvents(this, this);

        // The message key is built from the Messages value: if Messages holds, say, EN, the lookup
        // becomes "MessagesEN.Enabled". The same scheme selects every message below.
        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.GOLD + "[" + ChatColor.YELLOW + this.getName() + ChatColor.GOLD + "]" + ChatColor.GREEN
                + " " + this.getConfig().getString("Messages" + this.getConfig().getString("Messages") + ".Enabled") + " " + this.getDescription().getVersion());
    }
    
    public void onDisable() {
        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.GOLD + "[" + ChatColor.YELLOW + this.getName() + ChatColor.GOLD + "]" + ChatColor.GREEN
                + " " + this.getConfig().getString("Messages" + this.getConfig().getString("Messages") + ".Disabled") + " " + getDescription().getVersion());
    }
    
    /**
     * Handles only the blockcreeper command name. With no arguments it shows help, and with
     * "config" or "reload" it runs that action, each behind its own permission.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String s, String[] args) {
        if (cmd.getName().equalsIgnoreCase("blockcreeper")) {
            if (args.length == 0) {
                if(sender.hasPermission("blockcreeper")) {
                    sender.sendMessage(ChatColor.GOLD + "============== " + ChatColor.RESET + "[" + ChatColor.YELLOW + this.getName() + ChatColor.RESET + "] " + ChatColor.GOLD + "==============");
                    // The regex turns an ampersand followed by a colour or format character into
                    // the section sign the client renders, so "&aHi" becomes "§aHi". The ?i flag
                    // also accepts upper-case codes.
                    sender.sendMessage(ChatColor.GREEN + this.getConfig().getString("Messages"  + this.getConfig().getString("Messages") + ".Commands.CommandBlockcreeper.PluginBy").replaceAll("&((?i)[0-9a-fk-or])", "\u00A7$1") + " " + ChatColor.YELLOW + "Kestrel " + ChatColor.GREEN + "| " + this.getConfig().getString("Messages" + this.getConfig().getString("Messages") + ".Commands.CommandBlockcreeper.Version").replaceAll("&((?i)[0-9a-fk-or])", "\u00A7$1") + " " + getDescription().getVersion());
                    sender.sendMessage("");
                    sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.YELLOW + this.getName() + ChatColor.WHITE + "] " + this.getConfig().getString("Messages" + this.getConfig().getString("Messages") + ".Commands.CommandBlockcreeper.CommandsAndPermissions").replaceAll("&((?i)[0-9a-fk-or])", "\u00A7$1"));
                    sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.YELLOW + this.getName() + ChatColor.WHITE + "] " + this.getConfig().getString("Messages" + this.getConfig().getString("Messages") + ".Commands.CommandBlockcreeper.Blockcreeper").replaceAll("&((?i)[0-9a-fk-or])", "\u00A7$1"));
                    sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.YELLOW + this.getName() + ChatColor.WHITE + "] " + this.getConfig().getString("Messages" + this.getConfig().getString("Messages") + ".Commands.CommandBlockcreeper.BlockcreeperConfig").replaceAll("&((?i)[0-9a-fk-or])", "\u00A7$1"));
                    sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.YELLOW + this.getName() + ChatColor.WHITE + "] " + this.getConfig().getString("Messages" + this.getConfig().getString("Messages") + ".Commands.CommandBlockcreeper.BlockcreeperReload").replaceAll("&((?i)[0-9a-fk-or])", "\u00A7$1"));
                    return true;
                } else {
                    sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.YELLOW + this.getName() + ChatColor.WHITE + "] " + this.getConfig().getString("Messages" + this.getConfig().getString("Messages") + ".NoPermissionsMessage").replaceAll("&((?i)[0-9a-fk-or])", "\u00A7$1"));
                    return false;
                }
            } else {
                // Subcommands are matched case-insensitively, so "CONFIG" and "Config" both reach
                // this branch.
                if (args[0].equalsIgnoreCase("config")){
                    if(sender.hasPermission("blockcreeper.config") ){
                        sender.sendMessage("" + ChatColor.RESET + "[" + ChatColor.YELLOW + this.getName() + ChatColor.RESET + "] " + this.getConfig().getString("Messages" + this.getConfig().getString("Messages") + ".Commands.CommandBlockcreeperConfig.Configuration").replaceAll("&((?i)[0-9a-fk-or])", "\u00A7$1"));
                        // getBoolean returns false for a missing key, so an absent switch is shown
                        // as false and leaves that protection off.
                        sender.sendMessage(ChatColor.RESET + "DisableCreeperBlockDestroy: " + this.getConfig().getBoolean("DisableCreeperBlockDestroy"));
                        sender.sendMessage(ChatColor.RESET + "DisableCreeperDamage: " + this.getConfig().getBoolean("DisableCreeperDamage"));
                        sender.sendMessage(ChatColor.RESET + "DisableTntBlockDestroy: " + this.getConfig().getBoolean("DisableTntBlockDestroy"));
                        sender.sendMessage(ChatColor.RESET + "DisableTntDamage: " + this.getConfig().getBoolean("DisableTntDamage"));
                        sender.sendMessage(ChatColor.RESET + "NoPermissionsMessage: " + this.getConfig().getString("Messages" + this.getConfig().getString("Messages") + ".NoPermissionsMessage").replaceAll("&((?i)[0-9a-fk-or])", "\u00A7$1"));
                        return false;
                    } else {
                        sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.YELLOW + this.getName() + ChatColor.WHITE + "] " + this.getConfig().getString("Messages" + this.getConfig().getString("Messages") + ".NoPermissionsMessage").replaceAll("&((?i)[0-9a-fk-or])", "\u00A7$1"));
                        return false;
                    }
                } else if (args[0].equalsIgnoreCase("reload")) {
                    if(sender.hasPermission("blockcreeper.reload")) {
                        // The confirmation is built before reloadConfig runs, so its text comes
                        // from the configuration that was loaded before the reload.
                        sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.YELLOW + this.getName() + ChatColor.WHITE + "] " + ChatColor.GREEN + this.getConfig().getString("Messages" + this.getConfig().getString("Messages") + ".Commands.CommandBlockcreeperReload.Reloaded").replaceAll("&((?i)[0-9a-fk-or])", "\u00A7$1"));
                        this.reloadConfig();
                        return false;
                    } else {
                        sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.YELLOW + this.getName() + ChatColor.WHITE + "] " + this.getConfig().getString("Messages" + this.getConfig().getString("Messages") + ".NoPermissionsMessage").replaceAll("&((?i)[0-9a-fk-or])", "\u00A7$1"));
                        return false;
                    }
                } else if(cmd.isRegistered()){
                    sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.YELLOW + this.getName() + ChatColor.WHITE + "] " + this.getConfig().getString("Messages" + this.getConfig().getString("Messages") + ".Commands.CommandNotFound").replaceAll("&((?i)[0-9a-fk-or])", "\u00A7$1"));
                    sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.YELLOW + this.getName() + ChatColor.WHITE + "] " + this.getConfig().getString("Messages" + this.getConfig().getString("Messages") + ".Commands.ListOfCommands").replaceAll("&((?i)[0-9a-fk-or])", "\u00A7$1"));
                    return false;
                }
            }
        }
        return false;
    }
    
    /**
     * Cancels an explosion when its source entity is a creeper or primed TNT and the matching
     * block switch is on. Damage to entities is handled separately in obrazenia.
     */
    @EventHandler
    public void bloki(EntityExplodeEvent e) {

        // The two checks are independent, and either one alone is enough to cancel the event.
        // Setting cancelled twice has no extra effect.
        if (this.getConfig().getBoolean("DisableCreeperBlockDestroy")) {
            if (e.getEntityType() == EntityType.CREEPER) {
                e.setCancelled(true);
            }
        }

        if (this.getConfig().getBoolean("DisableTntBlockDestroy")) {
            if (e.getEntityType() == EntityType.PRIMED_TNT) {
                e.setCancelled(true);
            }
        }
        
    }
    
    /**
     * Cancels damage dealt by a creeper or primed TNT entity when the matching damage switch is
     * on. Damage from any other source passes through unchanged.
     */
    @EventHandler
    public void obrazenia(EntityDamageByEntityEvent e) {

        // The type is read from the damaging entity itself, so damage from a player or other
        // entity is never cancelled here even when it happens during an explosion.
        if (e.getDamager().getType() == EntityType.CREEPER) {
            if (this.getConfig().getBoolean("DisableCreeperDamage")) {
                e.setCancelled(true);
            }
        }
        
        if (e.getDamager().getType() == EntityType.PRIMED_TNT) {
            if (this.getConfig().getBoolean("DisableTntDamage")) {
                e.setCancelled(true);
            }
        }
        
    }
}
