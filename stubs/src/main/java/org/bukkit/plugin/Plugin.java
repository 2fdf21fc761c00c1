// A stand-in for the Bukkit API: only the members this plug-in and the stand-in server call.
package org.bukkit.plugin;

public interface Plugin {
}
