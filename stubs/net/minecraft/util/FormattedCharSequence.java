// Stand-in for Minecraft's FormattedCharSequence: text in display order, ready to draw.
package net.minecraft.util;

public record FormattedCharSequence(String text) {}
