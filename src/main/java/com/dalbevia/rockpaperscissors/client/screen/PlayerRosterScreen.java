/*
 * Shows a scrollable roster of PlayerRosterEntry rows with head, name and online state, and sends
 * an invite when an online row is left-clicked. The list position, row count and scroll offset are
 * computed at init from the screen size. Drawing, click hit testing and scrolling then share them,
 * with scrollOffset as the index of the first visible entry. The bot known to RpsSpecialPlayers
 * gets a bundled head texture and its own tooltip. Other players get the skin from the
 * connection's player info for their uuid, or a default derived from the uuid.
 */
package com.dalbevia.rockpaperscissors.client.screen;

import com.dalbevia.rockpaperscissors.debug.RpsDebugLogger;
import com.dalbevia.rockpaperscissors.model.PlayerRosterEntry;
import com.dalbevia.rockpaperscissors.model.RpsSpecialPlayers;
import com.dalbevia.rockpaperscissors.network.RpsClientNetwork;
import com.dalbevia.rockpaperscissors.network.packet.SendInviteC2SPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1068;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_640;
import net.minecraft.class_7532;

public final class PlayerRosterScreen extends class_437 {
    private static final class_2960 NANO_BOT_HEAD = class_2960.method_60655("rockpaperscissors", "textures/gui/rps/nano_bot_head.png");
    private static final int LIST_WIDTH = 280;
    private static final int LIST_HEIGHT = 180;
    private static final int ROW_HEIGHT = 28;

    private final List<PlayerRosterEntry> entries;
    private final boolean debugMode;

    private int listLeft;
    private int listTop;
    private int visibleRows;
    private int scrollOffset;

    public PlayerRosterScreen(List<PlayerRosterEntry> entries, boolean debugMode) {
        super(class_2561.method_43470("Rock Paper Scissors"));
        // Copied into a new list, so rows don't shift if the caller's list changes later.
        this.entries = new ArrayList<>(entries);
        this.debugMode = debugMode;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        this.listLeft = (this.field_22789 - LIST_WIDTH) / 2;
        this.listTop = (this.field_22790 - LIST_HEIGHT) / 2;
        // 180 / 28 rounds down to 6 whole rows, leaving the bottom 12 px of the list empty.
        this.visibleRows = Math.max(1, LIST_HEIGHT / ROW_HEIGHT);
        // Re-clamped on each init; visibleRows must be set first because maxScrollOffset depends
        // on it.
        this.scrollOffset = Math.min(this.scrollOffset, this.maxScrollOffset());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Close"), button -> this.method_25419())
                .method_46434(this.field_22789 / 2 - 40, this.listTop + LIST_HEIGHT + 8, 80, 20)
                .method_46431());
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        String title = this.debugMode ? "Rock Paper Scissors [TEST]" : "Rock Paper Scissors";
        guiGraphics.method_25300(this.field_22793, title, this.field_22789 / 2, this.listTop - 32, 0xFFFFFF);
        guiGraphics.method_25300(this.field_22793, "Select a player", this.field_22789 / 2, this.listTop - 20, 0xB0B0B0);

        guiGraphics.method_25294(this.listLeft - 2, this.listTop - 2, this.listLeft + LIST_WIDTH + 2, this.listTop + LIST_HEIGHT + 2, 0xAA000000);
        guiGraphics.method_25294(this.listLeft, this.listTop, this.listLeft + LIST_WIDTH, this.listTop + LIST_HEIGHT, 0xAA141414);

        PlayerRosterEntry hoveredEntry = null;

        // Example: 10 entries at offset 4 draw indices 4 through 9.
        int end = Math.min(this.entries.size(), this.scrollOffset + this.visibleRows);
        for (int i = this.scrollOffset; i < end; i++) {
            PlayerRosterEntry entry = this.entries.get(i);
            int localIndex = i - this.scrollOffset;
            int rowTop = this.listTop + (localIndex * ROW_HEIGHT);

            boolean hovered = this.isInsideRow(mouseX, mouseY, rowTop);
            int rowColor = hovered ? 0x88444444 : 0x66222222;
            guiGraphics.method_25294(this.listLeft + 2, rowTop + 1, this.listLeft + LIST_WIDTH - 2, rowTop + ROW_HEIGHT - 1, rowColor);

            int headX = this.listLeft + 6;
            int headY = rowTop + 4;
            if (RpsSpecialPlayers.isNanoBot(entry.uuid())) {
                class_7532.method_44443(guiGraphics, NANO_BOT_HEAD, headX, headY, 20);
            } else {
                class_2960 skin = this.resolveSkin(entry);
                class_7532.method_44443(guiGraphics, skin, headX, headY, 20);
            }

            // Offline players get a translucent grey layer over their head.
            if (!entry.online()) {
                guiGraphics.method_25294(headX, headY, headX + 20, headY + 20, 0xAA707070);
            }

            int nameColor = entry.online() ? 0x55FF55 : 0xFF5555;
            guiGraphics.method_51433(this.field_22793, entry.name(), this.listLeft + 32, rowTop + 6, nameColor, false);

            String status = entry.online() ? "ONLINE" : "OFFLINE";
            guiGraphics.method_51433(this.field_22793, status, this.listLeft + LIST_WIDTH - 52, rowTop + 10, entry.online() ? 0x77FF77 : 0xFF7777, false);

            if (hovered) {
                hoveredEntry = entry;
            }
        }

        int maxOffset = this.maxScrollOffset();
        // With 10 entries the maximum offset is 4, so the indicator runs from "1/5" to "5/5"; it
        // is hidden when every entry fits.
        if (maxOffset > 0) {
            String scrollText = (this.scrollOffset + 1) + "/" + (maxOffset + 1);
            guiGraphics.method_51433(this.field_22793, scrollText, this.listLeft + LIST_WIDTH - 28, this.listTop + LIST_HEIGHT - 10, 0xC0C0C0, false);
        }

        if (hoveredEntry != null) {
            guiGraphics.method_51437(this.field_22793, buildTooltip(hoveredEntry), Optional.empty(), mouseX, mouseY);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) {
            PlayerRosterEntry entry = this.getEntryFromMouse(mouseX, mouseY);
            if (entry != null) {
                this.onEntryClick(entry);
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        // An empty list reports the scroll as unhandled without passing it on.
        if (this.entries.isEmpty()) {
            return false;
        }

        // A positive scrollY moves one row toward the top and a negative one moves one row down,
        // both clamped to the valid range.
        if (scrollY > 0) {
            this.scrollOffset = Math.max(0, this.scrollOffset - 1);
            return true;
        }
        if (scrollY < 0) {
            this.scrollOffset = Math.min(this.maxScrollOffset(), this.scrollOffset + 1);
            return true;
        }

        return super.method_25401(mouseX, mouseY, scrollX, scrollY);
    }

    private void onEntryClick(PlayerRosterEntry entry) {
        class_310 minecraft = class_310.method_1551();
        // Without field_1724 there is no way to show the offline message, so the click does
        // nothing.
        if (minecraft.field_1724 == null) {
            return;
        }

        // Offline entries only get a chat message; no packet is sent.
        if (!entry.online()) {
            minecraft.field_1724.method_43496(class_2561.method_43470("Player is offline can not send invite"));
            RpsDebugLogger.info("UI click blocked (offline): {}", entry.name());
            return;
        }

        // The server receives only the target's uuid.
        RpsClientNetwork.sendToServer(new SendInviteC2SPacket(entry.uuid()));
        RpsDebugLogger.info("UI invite packet sent for {}.", entry.name());
    }

    private List<class_2561> buildTooltip(PlayerRosterEntry entry) {
        List<class_2561> lines = new ArrayList<>(2);
        // The bot check comes first, so the bot gets its own tooltip whether or not it is marked
        // online.
        if (RpsSpecialPlayers.isNanoBot(entry.uuid())) {
            lines.add(class_2561.method_43470(entry.name()).method_27692(class_124.field_1060));
            lines.add(class_2561.method_43470("A SinglePlayer Bot").method_27692(class_124.field_1068));
        } else if (entry.online()) {
            lines.add(class_2561.method_43470(entry.name()).method_27692(class_124.field_1060));
            lines.add(class_2561.method_43470("This player is online left click to invite to a match").method_27692(class_124.field_1068));
        } else {
            lines.add(class_2561.method_43470(entry.name()).method_27692(class_124.field_1061));
            lines.add(class_2561.method_43470("Player is offline you can not invite or play until they join").method_27692(class_124.field_1068));
        }
        return lines;
    }

    private PlayerRosterEntry getEntryFromMouse(double mouseX, double mouseY) {
        // The click area is the whole list with inclusive edges, wider than the 2 px and 1 px
        // insets used for hover.
        if (mouseX < this.listLeft || mouseX > this.listLeft + LIST_WIDTH || mouseY < this.listTop || mouseY > this.listTop + LIST_HEIGHT) {
            return null;
        }

        int row = (int) ((mouseY - this.listTop) / ROW_HEIGHT);
        int index = this.scrollOffset + row;
        // Example: a click 170 px below listTop gives row 6, which is past the six visible rows
        // and yields no entry; rows past the end of the list yield none either.
        if (row < 0 || row >= this.visibleRows || index < 0 || index >= this.entries.size()) {
            return null;
        }

        return this.entries.get(index);
    }

    private boolean isInsideRow(int mouseX, int mouseY, int rowTop) {
        return mouseX >= this.listLeft + 2
                && mouseX <= this.listLeft + LIST_WIDTH - 2
                && mouseY >= rowTop + 1
                && mouseY <= rowTop + ROW_HEIGHT - 1;
    }

    private int maxScrollOffset() {
        // Example: 10 entries with 6 visible rows give 4; a list of 6 or fewer gives 0.
        return Math.max(0, this.entries.size() - this.visibleRows);
    }

    private class_2960 resolveSkin(PlayerRosterEntry entry) {
        class_310 minecraft = class_310.method_1551();
        // The lookup needs an active connection and that player's info in it; otherwise class_1068
        // supplies a skin from the uuid.
        if (minecraft.method_1562() != null) {
            class_640 info = minecraft.method_1562().method_2871(entry.uuid());
            if (info != null) {
                return info.method_52810().comp_1626();
            }
        }

        return class_1068.method_4648(entry.uuid()).comp_1626();
    }
}
