// A stand-in for the Bukkit API: only the members this plug-in and the stand-in server call.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    /** Runs the task once on the server's main thread, as soon as it can; returns the task's id. */
    int scheduleSyncDelayedTask(Plugin plugin, Runnable task);
}
