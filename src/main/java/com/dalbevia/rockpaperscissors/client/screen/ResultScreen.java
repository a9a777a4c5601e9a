/*
 * Shows one round's result and both moves, and lets the viewer ask for a rematch or leave. In a
 * normal match both choices send packets and the screen waits, while applyRematchStatus updates
 * the text and the Try Again button from the server's reply. In debug solo mode both act locally,
 * opening a new MatchScreen or closing. The rematchRequested and exitRequested flags let each
 * request go out at most once and keep Try Again from being turned back on after either.
 */
package com.dalbevia.rockpaperscissors.client.screen;

import com.dalbevia.rockpaperscissors.network.RpsClientNetwork;
import com.dalbevia.rockpaperscissors.network.packet.LeaveMatchC2SPacket;
import com.dalbevia.rockpaperscissors.network.packet.MatchResultS2CPacket;
import com.dalbevia.rockpaperscissors.network.packet.RematchStatusS2CPacket;
import com.dalbevia.rockpaperscissors.network.packet.RequestRematchC2SPacket;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class ResultScreen extends class_437 {
    private final String opponentName;
    private final MatchResultS2CPacket result;
    private final boolean debugSolo;

    private class_4185 tryAgainButton;
    private class_4185 exitButton;

    private String statusText = "Press Try Again for a rematch.";
    private boolean rematchRequested;
    private boolean exitRequested;

    public ResultScreen(String opponentName, MatchResultS2CPacket result, boolean debugSolo) {
        super(class_2561.method_43470("RPS Result"));
        this.opponentName = opponentName;
        this.result = result;
        this.debugSolo = debugSolo;
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int buttonsY = this.field_22790 / 2 + 38;

        this.tryAgainButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("Try Again"), button -> this.onTryAgainPressed())
                .method_46434(centerX - 92, buttonsY, 88, 20)
                .method_46431());

        this.exitButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("Exit Match"), button -> this.onExitPressed())
                .method_46434(centerX + 4, buttonsY, 88, 20)
                .method_46431());
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);

        int centerX = this.field_22789 / 2;
        graphics.method_25300(this.field_22793, "Round Result", centerX, this.field_22790 / 2 - 52, 0xFFFFFF);
        graphics.method_25300(this.field_22793, "Opponent: " + this.opponentName, centerX, this.field_22790 / 2 - 38, 0xB0B0B0);

        // Tie is checked first, then win or loss picks green or red.
        int resultColor = this.result.tie() ? 0xFFD37F : (this.result.viewerWon() ? 0x55FF55 : 0xFF5555);
        String resultLine = this.result.tie() ? "It is a tie" : this.result.winnerName() + " has won the game";
        graphics.method_25300(this.field_22793, resultLine, centerX, this.field_22790 / 2 - 10, resultColor);

        String movesLine = "You: " + this.result.yourMove().displayName().getString()
                + " | Opponent: " + this.result.opponentMove().displayName().getString();
        graphics.method_25300(this.field_22793, movesLine, centerX, this.field_22790 / 2 + 4, 0xD0D0D0);

        graphics.method_25300(this.field_22793, this.statusText, centerX, this.field_22790 / 2 + 18, 0xE0E0E0);
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    /**
     * Relies on init having created tryAgainButton. A lock also sets rematchRequested, so later
     * status packets can't turn the button back on.
     */
    public void applyRematchStatus(RematchStatusS2CPacket packet) {
        this.statusText = packet.statusText();

        if (packet.lockTryAgain()) {
            this.rematchRequested = true;
            this.tryAgainButton.field_22763 = false;
            return;
        }

        // Turns the button back on only if the viewer has neither asked for a rematch nor left.
        if (!this.rematchRequested && !this.exitRequested) {
            this.tryAgainButton.field_22763 = true;
        }
    }

    private void onTryAgainPressed() {
        // Ignored once a rematch was asked for or the exit started.
        if (this.rematchRequested || this.exitRequested) {
            return;
        }

        this.rematchRequested = true;
        this.tryAgainButton.field_22763 = false;
        this.statusText = "Waiting for the other player to click Try Again...";

        // Debug solo has no server, so a new local MatchScreen against the same name opens at
        // once.
        if (this.debugSolo) {
            class_310.method_1551().method_1507(new MatchScreen(this.opponentName, true));
            return;
        }

        RpsClientNetwork.sendToServer(new RequestRematchC2SPacket());
    }

    private void onExitPressed() {
        // Only the first press counts, and it turns off both buttons; in a normal match the screen
        // stays open after the leave packet is sent.
        if (this.exitRequested) {
            return;
        }

        this.exitRequested = true;
        this.tryAgainButton.field_22763 = false;
        this.exitButton.field_22763 = false;
        this.statusText = "Exiting match...";

        // Debug solo confirms in chat when field_1724 exists, then closes this screen directly.
        if (this.debugSolo) {
            class_310 minecraft = class_310.method_1551();
            if (minecraft.field_1724 != null) {
                minecraft.field_1724.method_43496(class_2561.method_43470("You have successfully exited the match").method_27692(class_124.field_1054));
            }
            this.method_25419();
            return;
        }

        RpsClientNetwork.sendToServer(new LeaveMatchC2SPacket());
    }
}
