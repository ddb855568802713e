/*
 * Builds the party-screen tab where a leader edits trusted player and nation names and anyone can
 * flip the radar and sound toggles. init creates every widget from the current trust list, nation
 * index, config and scroll offsets, and render draws the matching text rows with the same row
 * geometry so labels line up with their buttons. tick compares a stamp of layout inputs with the
 * one saved at init and requests a rebuild on any change; typing, scrolling and successful adds
 * also rebuild. Because a rebuild recreates all widgets, the search text, scroll offsets and focus
 * flags live in fields that survive it.
 */
package pl.obranix.pradar.gui;

import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import pl.obranix.partymod.api.PartyApi;
import pl.obranix.partymod.api.tab.PartyTab;
import pl.obranix.partymod.api.tab.PartyTabContext;
import pl.obranix.pradar.PradarConfig;
import pl.obranix.pradar.alarm.Alerts;
import pl.obranix.pradar.map.NationIndex;
import pl.obranix.pradar.map.TownyMap;
import pl.obranix.pradar.scan.Radar;
import pl.obranix.pradar.trust.TrustList;

/**
 * The "Radar" tab in the party screen.
 *
 * <ul>
 *   <li>leader: two-column list editor — players on the left, a filterable TownyMap nation catalog
 *       on the right. Typing filters the nation catalog; a {@code +} button on each result adds it.
 *       Removals via {@code ×}, saving instantly.
 *   <li>follower: read-only view of the leader's lists + a hint that only they can edit.
 *   <li>not in a party: a short message instead of the lists.
 * </ul>
 */
public final class RadarTab implements PartyTab {

    /**
     * Row pitch in pixels, shared by the text rows in render and the 11-pixel buttons in init.
     */
    private static final int ROW_H = 12;
    /**
     * Vertical offset from the tab top to the first list row; headers sit above it at top + 22.
     */
    private static final int LIST_Y = 34;
    /**
     * Horizontal gap between the player and nation columns.
     */
    private static final int COL_GAP = 6;

    /**
     * Current search text, the source of truth for the input: each rebuild writes it back into a
     * new EditBox. Blank text means the nation column shows the trusted list instead of catalog
     * results.
     */
    private String search = "";
    /** Focus the search input after the next rebuild. */
    private boolean focusInput;
    /** Re-apply input focus on the next tick. */
    private boolean refocus;
    /**
     * Index of the first visible row in each column; kept at zero or above here and capped against
     * the list size by clampScroll in init.
     */
    private int scrollPlayers;
    private int scrollNations;

    /**
     * Stamp captured at the last init; tick rebuilds whenever a freshly computed stamp is not
     * equal to it.
     */
    private Object stamp;
    /**
     * The EditBox from the last init; stays null unless the viewer is a leader in a party, and is
     * cleared again on close.
     */
    private EditBox input;

    @Override public String id() { return "pradar:radar"; }

    @Override public Component title() { return Component.translatable("pradar.tab"); }

    @Override public int order() { return 20; }

    /**
     * Returns false; membership, leadership and connection state are part of the stamp, so tick
     * still notices those changes and rebuilds.
     */
    @Override public boolean rebuildOnPartyUpdate() { return false; }

    /** Everything the tab's layout depends on. */
    private Object currentStamp(PartyApi api) {
        // List.of compares element by element, so any change in these values changes equality; the
        // index is compared by identity hash, so replacing the index object counts as a change.
        Radar r = Radar.INSTANCE;
        return List.of(api.connectionState(), api.inParty(), api.isLeader(),
                r.trust(), System.identityHashCode(r.index()), PradarConfig.enabled(),
                PradarConfig.sound());
    }

    @Override
    public void tick(PartyTabContext ctx) {
        // Applied one tick after clearSearch, so focus set during the rebuild is asserted again
        // once the new screen state has settled.
        if (refocus && input != null) {
            ctx.screen().setFocused(input);
            input.setFocused(true);
            refocus = false;
        }
        // Remember whether the input had focus before the rebuild so init can give focus to the
        // replacement box.
        if (!Objects.equals(stamp, currentStamp(ctx.api()))) {
            focusInput = input != null && input.isFocused();
            ctx.rebuild();
        }
    }

    /**
     * Splits the width into two equal columns; for a width of 300 this gives (300 - 6) / 2 = 147,
     * and the right column starts at left + 153.
     */
    private int colW(PartyTabContext ctx) { return (ctx.width() - COL_GAP) / 2; }

    /** Rows fitting between LIST_Y and the bottom block (input row + status lines). */
    private int rows(PartyTabContext ctx, boolean leader) {
        // Leaders reserve 44 pixels for the input row at height - 40 plus two status lines,
        // followers only 24; for a height of 200 a leader gets (156 - 34) / 12 = 10 rows, and at
        // least one row is always returned.
        int bottom = ctx.height() - (leader ? 44 : 24);
        return Math.max(1, (bottom - LIST_Y) / ROW_H);
    }

    /**
     * Whitespace-only text counts as not searching.
     */
    private boolean searching() { return !search.isBlank(); }

    @Override
    public void init(PartyTabContext ctx) {
        PartyApi api = ctx.api();
        // Saved before building so the next tick sees an equal stamp and does not rebuild again at
        // once.
        stamp = currentStamp(api);
        input = null;
        int left = ctx.left();
        int top = ctx.top();

        // Radar and sound toggles are local client config — no party needed.
        boolean on = PradarConfig.enabled();
        // The label reflects the config at build time; clicking changes the config, which is part
        // of the stamp, so the next tick rebuilds with the new label.
        ctx.addTabWidget(Button.builder(
                        Component.translatable(on ? "pradar.button.radar_on" : "pradar.button.radar_off")
                                .withStyle(on ? ChatFormatting.GREEN : ChatFormatting.RED),
                        b -> PradarConfig.setEnabled(!PradarConfig.enabled()))
                .bounds(left, top, 110, 16).build());

        boolean sound = PradarConfig.sound();
        ctx.addTabWidget(Button.builder(
                        Component.translatable(sound ? "pradar.button.sound_on" : "pradar.button.sound_off"),
                        b -> PradarConfig.setSound(!PradarConfig.sound()))
                .bounds(left + 114, top, 100, 16).build());

        // Outside a party only the two toggles exist; render draws the explanatory message.
        if (!api.inParty()) return;

        boolean leader = api.isLeader();
        Radar r = Radar.INSTANCE;
        TrustList trust = r.trust();
        int colW = colW(ctx);
        int rightX = left + colW + COL_GAP;
        int rows = rows(ctx, leader);

        if (leader) {
            // Clamp first so removing entries cannot leave the offset past the end; the loop then
            // stops at the visible row count or the list end, whichever comes first.
            scrollPlayers = clampScroll(scrollPlayers, trust.players().size(), rows);
            for (int i = 0; i < rows && scrollPlayers + i < trust.players().size(); i++) {
                String name = trust.players().get(scrollPlayers + i);
                // The click handler reads r.trust() when clicked rather than the captured list, so
                // the removal applies to whatever list is current then. The button sits at the
                // column's right edge, one pixel above its text row.
                ctx.addTabWidget(Button.builder(Component.literal("×"),
                                b -> r.saveTrust(r.trust().withoutPlayer(name)))
                        .bounds(left + colW - 11, top + LIST_Y + i * ROW_H - 1, 11, 11)
                        .tooltip(Tooltip.create(Component.translatable("pradar.remove", name)))
                        .build());
            }

            if (searching()) {
                // Results are capped at the visible row count and are not scrolled.
                List<NationIndex.Nation> found = r.index().search(search, rows);
                for (int i = 0; i < found.size(); i++) {
                    String nation = found.get(i).name();
                    // The row index still advances for skipped entries, so each + stays level with
                    // its row in render, where trusted results are drawn green without a button.
                    if (trust.hasNation(nation)) continue; // already trusted → no +
                    ctx.addTabWidget(Button.builder(Component.literal("+"),
                                    b -> addNation(ctx, nation))
                            .bounds(rightX + colW - 11, top + LIST_Y + i * ROW_H - 1, 11, 11)
                            .tooltip(Tooltip.create(Component.translatable("pradar.add_nation.tooltip", nation)))
                            .build());
                }
            } else {
                scrollNations = clampScroll(scrollNations, trust.nations().size(), rows);
                for (int i = 0; i < rows && scrollNations + i < trust.nations().size(); i++) {
                    String nation = trust.nations().get(scrollNations + i);
                    ctx.addTabWidget(Button.builder(Component.literal("×"),
                                    b -> r.saveTrust(r.trust().withoutNation(nation)))
                            .bounds(rightX + colW - 11, top + LIST_Y + i * ROW_H - 1, 11, 11)
                            .tooltip(Tooltip.create(Component.translatable("pradar.remove", nation)))
                            .build());
                }
            }

            // Lies inside the 44 pixels reserved by rows for leaders.
            int y = top + ctx.height() - 40;
            input = new EditBox(ctx.font(), left, y, 140, 16, Component.translatable("pradar.input"));
            input.setMaxLength(40);
            input.setHint(Component.translatable("pradar.input.hint").withStyle(ChatFormatting.DARK_GRAY));
            // The value is set before the responder is attached, so restoring the text does not
            // trigger another rebuild.
            input.setValue(search);
            // Live filter: each change rebuilds the widgets and keeps focus in the input.
            input.setResponder(text -> {
                // Only a real change rebuilds; without this check an unchanged value would rebuild
                // again and again.
                if (!text.equals(search)) {
                    search = text;
                    focusInput = true;
                    ctx.rebuild();
                }
            });
            ctx.addTabWidget(input);
            ctx.addTabWidget(Button.builder(Component.translatable("pradar.add_player"),
                            b -> addPlayer(ctx))
                    .bounds(left + 144, y, 58, 16)
                    .tooltip(Tooltip.create(Component.translatable("pradar.add_player.tooltip"))).build());
            // Typed text goes through the same lookup as the + buttons; the button stretches
            // across the remaining width, ctx.width() - 206.
            ctx.addTabWidget(Button.builder(Component.translatable("pradar.add_nation"),
                            b -> addNation(ctx, search.trim()))
                    .bounds(left + 206, y, ctx.width() - 206, 16)
                    .tooltip(Tooltip.create(Component.translatable("pradar.add_nation.hint"))).build());

            // Restores focus recorded by tick, the responder, clearSearch or scrolling.
            if (focusInput) {
                ctx.screen().setFocused(input);
                input.setFocused(true);
            }
        } else {
            // Followers have no buttons, but render uses these offsets, so they are still kept in
            // range.
            scrollPlayers = clampScroll(scrollPlayers, trust.players().size(), rows);
            scrollNations = clampScroll(scrollNations, trust.nations().size(), rows);
        }
        // Focus restoration is a one-shot request for this rebuild only.
        focusInput = false;
    }

    private static int clampScroll(int scroll, int size, int rows) {
        // When the list is shorter than the view, size - rows is negative and the result is 0;
        // with 15 entries and 10 rows an offset of 8 becomes 5.
        return Math.max(0, Math.min(scroll, size - rows));
    }

    /**
     * Checks run in order (valid name, not already present, under MAX_PLAYERS); only success saves
     * and clears the search, so on error the text stays for correction.
     */
    private void addPlayer(PartyTabContext ctx) {
        String name = search.trim();
        TrustList trust = Radar.INSTANCE.trust();
        if (!TrustList.validPlayer(name)) {
            Alerts.info(Component.translatable("pradar.error.bad_player").withStyle(ChatFormatting.RED));
        } else if (trust.hasPlayer(name)) {
            Alerts.info(Component.translatable("pradar.error.already", name).withStyle(ChatFormatting.YELLOW));
        } else if (trust.players().size() >= TrustList.MAX_PLAYERS) {
            Alerts.info(Component.translatable("pradar.error.full").withStyle(ChatFormatting.RED));
        } else {
            Radar.INSTANCE.saveTrust(trust.withPlayer(name));
            clearSearch(ctx);
        }
    }

    private void addNation(PartyTabContext ctx, String typed) {
        NationIndex index = Radar.INSTANCE.index();
        TrustList trust = Radar.INSTANCE.trust();
        // With no catalog loaded the typed text is accepted as is; otherwise it must resolve to
        // the catalog's canonical spelling.
        String nation = index.isEmpty() ? typed : index.canonical(typed);
        if (nation == null && !index.isEmpty()) {
            // A single search match also passes.
            List<NationIndex.Nation> found = index.search(typed, 2);
            // Asking for at most two results lets a size of exactly one mean a unique partial
            // match.
            nation = found.size() == 1 ? found.get(0).name() : null;
        }
        // A null name and an unresolved name both end in the same bad-name message, followed by
        // duplicate and MAX_NATIONS checks like addPlayer.
        if (nation == null || !TrustList.validNation(nation)) {
            Alerts.info(Component.translatable("pradar.error.bad_nation").withStyle(ChatFormatting.RED));
        } else if (trust.hasNation(nation)) {
            Alerts.info(Component.translatable("pradar.error.already", nation).withStyle(ChatFormatting.YELLOW));
        } else if (trust.nations().size() >= TrustList.MAX_NATIONS) {
            Alerts.info(Component.translatable("pradar.error.full").withStyle(ChatFormatting.RED));
        } else {
            Radar.INSTANCE.saveTrust(trust.withNation(nation));
            clearSearch(ctx);
        }
    }

    private void clearSearch(PartyTabContext ctx) {
        // Emptying the search also switches the nation column back to the trusted list on the
        // rebuild.
        search = "";
        // The rebuild re-creates the input; focus it right away and again on the next tick.
        refocus = true;
        focusInput = true;
        ctx.rebuild();
    }

    @Override
    public void render(GuiGraphics g, PartyTabContext ctx, int mouseX, int mouseY, float partialTick) {
        PartyApi api = ctx.api();
        Font font = ctx.font();
        int left = ctx.left();
        int top = ctx.top();

        // The message is wrapped to the tab width minus 8 and drawn as centred lines spaced
        // lineHeight + 2 apart.
        if (!api.inParty()) {
            int y = top + 40;
            for (FormattedCharSequence line : font.split(Component.translatable("pradar.no_party"), ctx.width() - 8)) {
                g.drawCenteredString(font, line, left + ctx.width() / 2, y, 0xFFCCCCCC);
                y += font.lineHeight + 2;
            }
            return;
        }

        boolean leader = api.isLeader();
        Radar r = Radar.INSTANCE;
        TrustList trust = r.trust();
        NationIndex index = r.index();
        int colW = colW(ctx);
        int rightX = left + colW + COL_GAP;
        int rows = rows(ctx, leader);
        // Leaders lose 14 pixels to the 11-pixel buttons at the column edge; followers keep nearly
        // the full column.
        int textW = colW - (leader ? 14 : 2);

        // --- left column: trusted players ---
        g.drawString(font, Component.translatable("pradar.players", trust.players().size()), left, top + 22, 0xFFFFFFFF);
        List<String> players = trust.players();
        // Uses the same offset and row formula as init, so each name sits beside its × button.
        for (int i = 0; i < rows && scrollPlayers + i < players.size(); i++) {
            clipped(g, font, Component.literal(players.get(scrollPlayers + i)),
                    left + 2, top + LIST_Y + i * ROW_H + 1, textW, 0xFFDDDDDD);
        }
        if (players.isEmpty()) {
            g.drawString(font, Component.translatable("pradar.empty"), left + 2, top + LIST_Y + 1, 0xFF777777);
        }

        // --- right column: nations — the catalog while searching, your own list otherwise ---
        if (leader && searching()) {
            g.drawString(font, Component.translatable("pradar.search"), rightX, top + 22, 0xFFE0B040);
            // The same search with the same limit as init, so these rows match the + buttons built
            // there.
            List<NationIndex.Nation> found = index.search(search, rows);
            for (int i = 0; i < found.size(); i++) {
                NationIndex.Nation n = found.get(i);
                Component line = Component.literal(n.name()).append(Component.literal(" (" + n.residents().size() + ")")
                        .withStyle(ChatFormatting.GRAY));
                int color = trust.hasNation(n.name()) ? 0xFF55FF55 : 0xFFDDDDDD;
                clipped(g, font, line, rightX + 2, top + LIST_Y + i * ROW_H + 1, textW, color);
            }
            if (found.isEmpty()) {
                g.drawString(font, Component.translatable(index.isEmpty() ? "pradar.map.not_loaded" : "pradar.search.none"),
                        rightX + 2, top + LIST_Y + 1, 0xFF777777);
            }
        } else {
            g.drawString(font, Component.translatable("pradar.nations", trust.nations().size()), rightX, top + 22, 0xFFFFFFFF);
            List<String> nations = trust.nations();
            for (int i = 0; i < rows && scrollNations + i < nations.size(); i++) {
                String n = nations.get(scrollNations + i);
                Component line = Component.literal(n);
                // Unknown names are marked, but only while the map is loaded; otherwise
                // every nation would show as missing.
                if (!index.isEmpty()) {
                    // Names the catalog cannot resolve get a red marker; known ones show their
                    // resident count.
                    line = index.canonical(n) == null
                            ? line.copy().append(Component.translatable("pradar.nation.missing").withStyle(ChatFormatting.RED))
                            : line.copy().append(Component.literal(" (" + index.residents(n).size() + ")")
                                    .withStyle(ChatFormatting.GRAY));
                }
                clipped(g, font, line, rightX + 2, top + LIST_Y + i * ROW_H + 1, textW, 0xFFDDDDDD);
            }
            if (nations.isEmpty()) {
                g.drawString(font, Component.translatable("pradar.empty"), rightX + 2, top + LIST_Y + 1, 0xFF777777);
            }
        }

        if (!leader) {
            // Drawn in the space below the list that a leader would use for the input row.
            clipped(g, font, Component.translatable("pradar.leader_only"),
                    left, top + ctx.height() - 32, ctx.width(), 0xFF888888);
        }

        // --- status lines ---
        clipped(g, font, mapStatus(r), left, top + ctx.height() - 20, ctx.width(), 0xFFAAAAAA);
        clipped(g, font, alarmStatus(r), left, top + ctx.height() - 10, ctx.width(), 0xFFAAAAAA);
    }

    private static Component mapStatus(Radar r) {
        TownyMap map = r.map();
        NationIndex index = map.index();
        // On ERROR with a loaded index, the older data is still usable, so the message shows its
        // age in gold rather than a red failure.
        Component status = switch (map.status()) {
            case NONE, LOADING -> Component.translatable("pradar.map.loading");
            case OK -> Component.translatable("pradar.map.ok",
                    index.nationCount(), index.townCount(), ago(map.updatedAt()));
            case ERROR -> index.isEmpty()
                    ? Component.translatable("pradar.map.error").withStyle(ChatFormatting.RED)
                    : Component.translatable("pradar.map.error_old", ago(map.updatedAt()))
                            .withStyle(ChatFormatting.GOLD);
        };
        String own = r.ownNation();
        // The own nation is appended only when known, after a dark grey separator.
        if (own == null) return status;
        return status.copy()
                .append(Component.literal(" · ").withStyle(ChatFormatting.DARK_GRAY))
                .append(Component.translatable("pradar.own_nation", own).withStyle(ChatFormatting.GREEN));
    }

    private static Component alarmStatus(Radar r) {
        // With no alarm yet recorded, a fixed message is shown and no time is read.
        if (r.lastAlarm() == null) return Component.translatable("pradar.last_alarm.none");
        return Component.translatable("pradar.last_alarm",
                Component.literal(r.lastAlarm()).withStyle(ChatFormatting.RED), ago(r.lastAlarmAt()));
    }

    private static Component ago(long time) {
        // Negative ages clamp to 0; 125000 ms gives 125 s, shown as 2 minutes, and 7300 s is shown
        // as 2 hours.
        long s = Math.max(0, (System.currentTimeMillis() - time) / 1000);
        if (s < 60) return Component.translatable("pradar.ago.s", s);
        if (s < 3600) return Component.translatable("pradar.ago.min", s / 60);
        return Component.translatable("pradar.ago.h", s / 3600);
    }

    private static void clipped(GuiGraphics g, Font font, Component text, int x, int y, int maxWidth, int color) {
        // Text that fits is drawn unchanged in the given colour.
        if (font.width(text) <= maxWidth) {
            g.drawString(font, text, x, y, color);
            return;
        }
        // Full-width nation names otherwise run into the + buttons.
        int ellipsis = font.width("…");
        // Cuts the text to leave room for the ellipsis, then draws a grey ellipsis flush with the
        // right edge of the allowed width.
        g.drawString(font, Language.getInstance().getVisualOrder(
                font.substrByWidth(text, maxWidth - ellipsis)), x, y, color);
        g.drawString(font, "…", x + maxWidth - ellipsis, y, 0xFF888888);
    }

    @Override
    public boolean mouseScrolled(PartyTabContext ctx, double mouseX, double mouseY, double scrollY) {
        // Scrolling up (positive scrollY) yields -1 and moves toward the top of the list.
        int d = -(int) Math.signum(scrollY);
        // The split point is the middle of the gap between columns; the left side scrolls players.
        if (mouseX < ctx.left() + colW(ctx) + COL_GAP / 2d) {
            scrollPlayers = Math.max(0, scrollPlayers + d);
        } else {
            // Not clamped here; init clamps the offset for the trusted list on rebuild.
            scrollNations = Math.max(0, scrollNations + d);
        }
        // rebuild re-creates the input EditBox — focus survives it just like while typing
        focusInput = input != null && input.isFocused();
        ctx.rebuild();
        // Returning true marks the scroll as handled by this tab.
        return true;
    }

    @Override
    public void onClose(PartyTabContext ctx) {
        // Dropping the reference stops tick from refocusing a box that belongs to a closed screen.
        input = null;
    }
}
