/*
 * Runs one rock-paper-scissors round on the client, with three move buttons, a countdown and lock
 * indicators for both sides. Server state packets reach it through applyMatchState. Picking a move
 * locks the local side and sends SubmitMoveC2SPacket; the Exit button sends LeaveMatchC2SPacket.
 * In solo debug mode nothing is sent: the opponent's move is drawn locally, the result goes
 * straight to Mp4PlaybackScreen, and exiting just closes the screen. yourLocked and exitRequested
 * gate every input path and are reapplied whenever init rebuilds the buttons.
 */
package com.dalbevia.rockpaperscissors.client.screen;

import com.dalbevia.rockpaperscissors.model.RpsMove;
import com.dalbevia.rockpaperscissors.network.RpsClientNetwork;
import com.dalbevia.rockpaperscissors.network.packet.LeaveMatchC2SPacket;
import com.dalbevia.rockpaperscissors.network.packet.MatchResultS2CPacket;
import com.dalbevia.rockpaperscissors.network.packet.MatchStateS2CPacket;
import com.dalbevia.rockpaperscissors.network.packet.SubmitMoveC2SPacket;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5819;

public final class MatchScreen extends class_437 {
    private static final class_2960 ROCK_ICON = class_2960.method_60655("rockpaperscissors", "textures/gui/rps/rock_icon.png");
    private static final class_2960 PAPER_ICON = class_2960.method_60655("rockpaperscissors", "textures/gui/rps/paper_icon.png");
    private static final class_2960 SCISSORS_ICON = class_2960.method_60655("rockpaperscissors", "textures/gui/rps/scissors_icon.png");

    private final String opponentName;
    /**
     * When true, state packets are ignored and the round is resolved on the client.
     */
    private final boolean debugSolo;

    private class_4185 rockButton;
    private class_4185 paperButton;
    private class_4185 scissorsButton;
    private class_4185 exitButton;

    /**
     * Null until a button is pressed; once set, it keeps the local side locked whatever the server
     * reports.
     */
    private RpsMove selectedMove;
    private boolean yourLocked;
    private boolean opponentLocked;
    /**
     * Set only by onExitPressed and never cleared here; it blocks moves and further state updates.
     */
    private boolean exitRequested;
    /**
     * Shown until the first state packet arrives; solo mode never changes it.
     */
    private int secondsRemaining = 15;
    private String statusText = "Pick your move";

    public MatchScreen(String opponentName, boolean debugSolo) {
        super(class_2561.method_43470("RPS Match"));
        this.opponentName = opponentName;
        this.debugSolo = debugSolo;
    }

    public String opponentName() {
        return this.opponentName;
    }

    @Override
    protected void method_25426() {
        int l_CenterX = this.field_22789 / 2;
        int l_CenterY = this.field_22790 / 2 - 10;

        // The buttons are 72 wide with 12-pixel gaps, at -120, -36 and +48 from centre. Each
        // 24-pixel icon in render is centred above its button: the rock button's centre is -84,
        // and its icon spans -96..-72. The icons end exactly at the buttons' top edge.
        this.rockButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("Rock"), b -> choose(RpsMove.ROCK))
            .method_46434(l_CenterX - 120, l_CenterY, 72, 22)
            .method_46431());

        this.paperButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("Paper"), b -> choose(RpsMove.PAPER))
            .method_46434(l_CenterX - 36, l_CenterY, 72, 22)
            .method_46431());

        this.scissorsButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("Scissors"), b -> choose(RpsMove.SCISSORS))
            .method_46434(l_CenterX + 48, l_CenterY, 72, 22)
            .method_46431());

        this.exitButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("Exit Match"), b -> this.onExitPressed())
            .method_46434(this.field_22789 - 112, this.field_22790 - 28, 96, 20)
            .method_46431());

        // Init also runs on resize and rebuilds the buttons enabled, so they are disabled again
        // from the current lock and exit state.
        setMoveButtonsActive(!this.yourLocked && !this.exitRequested);
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        int l_CenterX = this.field_22789 / 2;
        guiGraphics.method_25300(this.field_22793, "Rock Paper Scissors Match", l_CenterX, 20, 0xFFFFFF);

        String l_OpponentLabel = this.debugSolo ? "Solo Mode" : "Opponent: " + this.opponentName;
        guiGraphics.method_25300(this.field_22793, l_OpponentLabel, l_CenterX, 34, 0xA0A0A0);

        renderMoveIcon(guiGraphics, l_CenterX - 96, this.field_22790 / 2 - 34, ROCK_ICON);
        renderMoveIcon(guiGraphics, l_CenterX - 12, this.field_22790 / 2 - 34, PAPER_ICON);
        renderMoveIcon(guiGraphics, l_CenterX + 72, this.field_22790 / 2 - 34, SCISSORS_ICON);

        // The timer turns red at five seconds or less.
        int l_TimerColor = this.secondsRemaining <= 5 ? 0xFF5555 : 0xFFFFFF;
        guiGraphics.method_25300(this.field_22793, "Time left: " + this.secondsRemaining + "s", l_CenterX, this.field_22790 / 2 + 22, l_TimerColor);

        String l_YouLabel = this.yourLocked ? "Locked" : "Waiting";
        String l_OpLabel = this.opponentLocked ? "Locked" : "Waiting";
        guiGraphics.method_25300(this.field_22793, "You: " + l_YouLabel + " | Opponent: " + l_OpLabel, l_CenterX, this.field_22790 / 2 + 34, 0xC0C0C0);

        guiGraphics.method_25300(this.field_22793, this.statusText, l_CenterX, this.field_22790 / 2 + 46, 0xD0D0D0);

        if (this.selectedMove != null) {
            guiGraphics.method_25300(this.field_22793, "Your pick: " + this.selectedMove.displayName().getString(), l_CenterX, this.field_22790 / 2 + 58, 0xFFFFAA);
        }
    }

    @Override
    public boolean method_25422() {
        // Returning false keeps an active match from being dismissed this way; leaving goes
        // through Exit Match.
        return false;
    }

    public void applyMatchState(MatchStateS2CPacket l_Packet) {
        if (this.debugSolo || this.exitRequested) {
            return;
        }

        this.secondsRemaining = l_Packet.secondsRemaining();
        // A local pick counts as locked before the server acknowledges it, so the buttons don't
        // re-enable between sending the move and the next state packet.
        this.yourLocked = l_Packet.yourChoiceLocked() || (this.selectedMove != null);
        this.opponentLocked = l_Packet.opponentChoiceLocked();

        // Status priority: both locked, then only you, then the timer at zero, otherwise the
        // prompt.
        if (this.yourLocked && this.opponentLocked) {
            this.statusText = "Resolving round...";
        } else if (this.yourLocked) {
            this.statusText = "Waiting for opponent choice...";
        } else if (this.secondsRemaining == 0) {
            this.statusText = "Time ended. Server is picking randomly.";
        } else {
            this.statusText = "Pick your move";
        }

        setMoveButtonsActive(!this.yourLocked && !this.exitRequested);
    }

    private void choose(RpsMove move) {
        // Stops a second pick, and any pick after exit was requested.
        if (this.yourLocked || this.exitRequested) {
            return;
        }

        this.selectedMove = move;
        this.yourLocked = true;
        setMoveButtonsActive(false);
        this.statusText = "Waiting for opponent choice...";

        if (this.debugSolo) {
            // Solo round: the opponent's move comes from a random ordinal with bound 3. Equal
            // moves are a draw; otherwise beats decides. The winner label is "You" on a win and
            // the opponent name otherwise.
            RpsMove l_Opponent = RpsMove.fromOrdinal(class_5819.method_43047().method_43048(3));
            boolean l_IsDraw = move == l_Opponent;
            boolean l_Won = !l_IsDraw && move.beats(l_Opponent);

            MatchResultS2CPacket l_Result = new MatchResultS2CPacket(l_Won ? "You" : this.opponentName, l_Won, l_IsDraw, move, l_Opponent);
            class_310 client = class_310.method_1551();
            // Opens playback with solo set to true, which Mp4PlaybackScreen passes on to
            // ResultScreen.
            client.method_1507(new Mp4PlaybackScreen(this.opponentName, l_Result, true));
            return;
        }

        // After this, the local lock state changes only through applyMatchState.
        RpsClientNetwork.sendToServer(new SubmitMoveC2SPacket(move));
    }

    private void onExitPressed() {
        if (this.exitRequested) {
            return;
        }

        this.exitRequested = true;
        this.statusText = "Exiting match...";
        setMoveButtonsActive(false);
        // Also disables Exit, so only one leave request is sent.
        this.exitButton.field_22763 = false;

        // Solo mode has no server to notify: it posts a chat confirmation when a player exists and
        // closes the screen.
        if (this.debugSolo) {
            class_310 client = class_310.method_1551();
            if (client.field_1724 != null) {
                client.field_1724.method_43496(class_2561.method_43470("You have successfully exited the match").method_27692(class_124.field_1054));
            }
            this.method_25419();
            return;
        }

        // Online, the screen stays open showing "Exiting match..."; nothing here closes it after
        // sending.
        RpsClientNetwork.sendToServer(new LeaveMatchC2SPacket());
    }

    /**
     * The null checks let a state packet be applied before init has created the buttons.
     */
    private void setMoveButtonsActive(boolean l_Active) {
        if (this.rockButton != null) {
            this.rockButton.field_22763 = l_Active;
        }
        if (this.paperButton != null) {
            this.paperButton.field_22763 = l_Active;
        }
        if (this.scissorsButton != null) {
            this.scissorsButton.field_22763 = l_Active;
        }
    }

    private void renderMoveIcon(class_332 guiGraphics, int l_X, int y, class_2960 texture) {
        // Draws a 24-pixel dark tile with the 20x20 texture inset 2 pixels on each side.
        guiGraphics.method_25294(l_X, y, l_X + 24, y + 24, 0xAA1A1A1A);
        guiGraphics.method_25290(texture, l_X + 2, y + 2, 0.0F, 0.0F, 20, 20, 20, 20);
    }
}
