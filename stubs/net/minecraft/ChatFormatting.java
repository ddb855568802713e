// Stand-in for Minecraft's ChatFormatting: the formatting codes the mod uses.
package net.minecraft;

public enum ChatFormatting { AQUA, BOLD, DARK_GRAY, DARK_RED, GOLD, GRAY, GREEN, RED, WHITE, YELLOW }
