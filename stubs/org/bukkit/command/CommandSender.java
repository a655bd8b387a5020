// Stand-in for the Bukkit API's CommandSender: only players send commands here.
package org.bukkit.command;

public interface CommandSender {
}
