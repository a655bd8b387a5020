// Stand-in for the Bukkit API's Command: the plugin reads nothing from it.
package org.bukkit.command;

public class Command {
}
