/*
 * Shows the mod's log file in a scrollable, word-wrapped panel and runs a logs self-test on
 * request. The Start button clears the panel and sends a LOGS test request to the server. The
 * outcome comes back through applySelfTestResult, which reloads the file, appends the pass and
 * fail counts and scrolls to the end. Source text lives in rawLines, and refreshWrappedLines
 * rebuilds wrappedLines from it when the content or the width changes. Render and the scroll
 * handler use the same panel geometry, so both work on one cached wrap.
 */
package com.dalbevia.rockpaperscissors.client.screen;

import com.dalbevia.rockpaperscissors.network.RpsClientNetwork;
import com.dalbevia.rockpaperscissors.network.packet.LogsSelfTestResultS2CPacket;
import com.dalbevia.rockpaperscissors.network.packet.RequestTestActionC2SPacket;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class LogsTestScreen extends class_437 {
    /**
     * Unwrapped source text: file lines, a status message, or the appended summary; every writer
     * sets wrapDirty so the cache is rebuilt.
     */
    private final List<String> rawLines = new ArrayList<>();
    /**
     * Display rows built from rawLines at lastWrapWidth; scroll counts rows of this list, not file
     * lines.
     */
    private final List<String> wrappedLines = new ArrayList<>();
    private class_4185 startButton;
    private int scroll;
    /**
     * True from startLogs until applySelfTestResult; while true, the start button is disabled and
     * init does not reload the file.
     */
    private boolean running;
    private int lastWrapWidth = -1;
    private boolean wrapDirty = true;

    public LogsTestScreen() {
        super(class_2561.method_43470("RPS Logs Menu"));
        this.rawLines.add("Loading logs...");
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;

        // A resize runs this again, so a running self-test keeps its button state and status line.
        this.startButton = this.method_37063(class_4185.method_46430(class_2561.method_43470(this.running ? "Starting logs" : "Start Logs"), b -> this.startLogs())
            .method_46434(centerX - 60, this.field_22790 - 54, 120, 20)
            .method_46431());
        // Disabled while a request is outstanding, so a second LOGS request can't be sent before
        // the result arrives.
        this.startButton.field_22763 = !this.running;

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Back"), b ->
                this.field_22787.method_1507(new TestHubScreen()))
            .method_46434(centerX - 45, this.field_22790 - 30, 90, 20)
            .method_46431());

        // Only reloads when idle; during a run, rawLines holds the placeholder and a reload would
        // replace it.
        if (!this.running) {
            loadFullLogFile();
        }
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        int left = 16;
        int right = this.field_22789 - 16;
        int top = 24;
        int bottom = this.field_22790 - 62;

        // The wrap width is the screen width minus 40 (32 for the side margins, 8 for the text
        // inset), which matches the width the scroll handler and applySelfTestResult pass. On a
        // 400-wide screen, text wraps at 360.
        int textMaxWidth = Math.max(1, (right - left) - 8);
        refreshWrappedLines(textMaxWidth);

        guiGraphics.method_25294(left - 2, top - 2, right + 2, bottom + 2, 0xAA000000);
        guiGraphics.method_25294(left, top, right, bottom, 0xAA101010);

        guiGraphics.method_25300(this.field_22793, "Logs Self-Test", this.field_22789 / 2, 10, 0xFFFFFF);

        // Each row is 10 pixels and the panel is the screen height minus 86, so a 300-high screen
        // shows 21 rows; the clamp keeps scroll valid after the content shrinks or a resize.
        int visibleLines = Math.max(1, (bottom - top) / 10);
        int maxScroll = Math.max(0, this.wrappedLines.size() - visibleLines);
        if (this.scroll > maxScroll) {
            this.scroll = maxScroll;
        }

        int y = top + 4;
        for (int i = this.scroll; i < this.wrappedLines.size() && i < this.scroll + visibleLines; i++) {
            guiGraphics.method_51433(this.field_22793, this.wrappedLines.get(i), left + 4, y, 0xE0E0E0, false);
            y += 10;
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Rebuilds the same geometry as render. With 50 wrapped rows and 21 visible, scroll ranges
        // 0..29 and each wheel notch moves it one row.
        refreshWrappedLines(Math.max(1, this.field_22789 - 40));
        int visibleLines = Math.max(1, ((this.field_22790 - 86) / 10));
        int maxScroll = Math.max(0, this.wrappedLines.size() - visibleLines);
        // Nothing to scroll, so the event is not consumed.
        if (maxScroll == 0) {
            return false;
        }
        if (scrollY > 0) {
            this.scroll = Math.max(0, this.scroll - 1);
            return true;
        }
        if (scrollY < 0) {
            this.scroll = Math.min(maxScroll, this.scroll + 1);
            return true;
        }
        // A scrollY of zero falls through to the default handling.
        return super.method_25401(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean method_25422() {
        return true;
    }

    /**
     * Handles the server's result: the file is reread, a separator and the counts are appended,
     * and the button is re-enabled. This needs init to have run first, because startButton is set
     * there.
     */
    public void applySelfTestResult(LogsSelfTestResultS2CPacket l_Packet) {
        loadFullLogFile();
        this.rawLines.add("----");
        this.rawLines.add("Self-test result: passed=" + l_Packet.passed() + ", failed=" + l_Packet.failed());
        this.wrapDirty = true;
        // Wraps now so the row count used for the final scroll is current.
        refreshWrappedLines(Math.max(1, this.field_22789 - 40));
        this.running = false;
        this.startButton.field_22763 = true;
        this.startButton.method_25355(class_2561.method_43470("Start Logs"));
        // Jumps to the last page: with 50 rows and 21 visible, scroll becomes 29, so the summary
        // sits at the bottom.
        this.scroll = Math.max(0, this.wrappedLines.size() - Math.max(1, ((this.field_22790 - 86) / 10)));
    }

    private void startLogs() {
        if (this.running) {
            return;
        }

        this.running = true;
        this.startButton.field_22763 = false;
        this.startButton.method_25355(class_2561.method_43470("Starting logs"));

        // Only the placeholder shows until the result arrives.
        this.rawLines.clear();
        this.rawLines.add("Starting logs...");
        this.wrapDirty = true;
        this.scroll = 0;

        RpsClientNetwork.sendToServer(new RequestTestActionC2SPacket(RequestTestActionC2SPacket.Action.LOGS));
    }

    private void loadFullLogFile() {
        // Each call replaces rawLines completely with the contents of logs/Rock Paper Scissors.log
        // under the game directory.
        Path logPath = FabricLoader.getInstance().getGameDir().resolve("logs").resolve("Rock Paper Scissors.log");
        this.rawLines.clear();

        // A missing, empty or unreadable file each leaves exactly one explanatory line, so
        // rawLines is never empty after this.
        if (!Files.exists(logPath)) {
            this.rawLines.add("Log file not found yet: " + logPath);
            this.wrapDirty = true;
            return;
        }

        try {
            this.rawLines.addAll(Files.readAllLines(logPath, StandardCharsets.UTF_8));
            if (this.rawLines.isEmpty()) {
                this.rawLines.add("Log file is empty.");
            }
        } catch (IOException e) {
            this.rawLines.add("Failed to read log file: " + e.getMessage());
        }

        this.wrapDirty = true;
    }

    private void refreshWrappedLines(int maxWidth) {
        // Skips the rebuild unless the content changed or the width differs from the last wrap.
        if (!this.wrapDirty && this.lastWrapWidth == maxWidth) {
            return;
        }

        this.lastWrapWidth = maxWidth;
        this.wrapDirty = false;
        this.wrappedLines.clear();

        for (String l_Line : this.rawLines) {
            String l_Safe = l_Line == null ? "" : l_Line;
            // A blank log line keeps a blank row, so the file's spacing survives wrapping.
            if (l_Safe.isEmpty()) {
                this.wrappedLines.add("");
                continue;
            }

            int l_Index = 0;
            // Greedy wrap: take the leading piece of the remainder that the font trims to
            // maxWidth, then continue after it. A 100-character line where 60 characters fit
            // yields rows of 60 and 40.
            while (l_Index < l_Safe.length()) {
                String l_Remainder = l_Safe.substring(l_Index);
                String l_Chunk = this.field_22793.method_27523(l_Remainder, maxWidth);
                if (l_Chunk.isEmpty()) {
                    // If a single character is wider than our max width, fall back to raw text.
                    this.wrappedLines.add(l_Remainder);
                    break;
                }
                this.wrappedLines.add(l_Chunk);
                l_Index += l_Chunk.length();
            }
        }

        // Keeps at least one row in the list for drawing.
        if (this.wrappedLines.isEmpty()) {
            this.wrappedLines.add("");
        }
    }
}
