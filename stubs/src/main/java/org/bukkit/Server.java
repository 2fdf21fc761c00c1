// A stand-in for the Bukkit API: only the members this plug-in and the stand-in server call.
package org.bukkit;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    Player[] getOnlinePlayers();

    void broadcastMessage(String message);

    PluginCommand getPluginCommand(String name);

    BukkitScheduler getScheduler();

    /** Whether the calling thread is the server's main thread. */
    boolean isPrimaryThread();
}
