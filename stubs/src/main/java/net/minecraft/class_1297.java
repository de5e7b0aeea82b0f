// Stand-in for Minecraft's Entity (intermediary class_1297). Empty: on 1.21.5+ Entity has no
// getPortalRect (method_30330), so EntityPortalRectMixin finds no target here and Mixin skips it.
package net.minecraft;

public class class_1297 {
}
