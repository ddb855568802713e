// Stand-in for Minecraft's Language: the loaded lang entries (filled by the loader stand-in).
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public final class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() { return INSTANCE; }

    public void put(String key, String value) { entries.put(key, value); }
    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }

    /**
     * The text is kept as it is, without the game's right-to-left reordering.
     */
    public FormattedCharSequence getVisualOrder(FormattedText text) { return new FormattedCharSequence(text.getString()); }
}
