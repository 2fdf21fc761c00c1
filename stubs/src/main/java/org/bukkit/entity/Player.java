// A stand-in for the Bukkit API: only the members this plug-in and the stand-in server call.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    World getWorld();
}
