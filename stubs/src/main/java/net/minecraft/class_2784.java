// Stand-in for Minecraft's WorldBorder (intermediary class_2784): passed along, never read.
package net.minecraft;

public class class_2784 {
}
