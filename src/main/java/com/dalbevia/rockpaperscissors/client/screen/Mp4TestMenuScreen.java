/*
 * Lists the clip names from RpsClipLibrary as a column of buttons and opens an Mp4PreviewScreen
 * for the chosen one. If the clip's path can't be resolved, it shows a status line instead. The
 * preview returns here when its clip name doesn't encode a match, and Back goes to TestHubScreen.
 */
package com.dalbevia.rockpaperscissors.client.screen;

import com.dalbevia.rockpaperscissors.client.media.RpsClipLibrary;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class Mp4TestMenuScreen extends class_437 {
    private String statusText = "Select a file to play.";

    public Mp4TestMenuScreen() {
        super(class_2561.method_43470("RPS MP4 Menu"));
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        // The first button sits 56 px above the centre and each next one 24 px lower (20 px height
        // plus 4 px gap); with three files the Back button lands 78 px below the first button's
        // top.
        int y = (this.field_22790 / 2) - 56;
        int buttonWidth = 220;
        int buttonHeight = 20;
        int gap = 4;

        List<String> preview = RpsClipLibrary.previewFileNames();
        for (String fileName : preview) {
            // Each button's lambda captures its own fileName, so a press plays that row's clip.
            this.method_37063(class_4185.method_46430(class_2561.method_43470(fileName), button -> this.play(fileName))
                    .method_46434(centerX - (buttonWidth / 2), y, buttonWidth, buttonHeight)
                    .method_46431());
            y += buttonHeight + gap;
        }

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button -> this.field_22787.method_1507(new TestHubScreen()))
                .method_46434(centerX - 45, y + 6, 90, 20)
                .method_46431());
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        int centerX = this.field_22789 / 2;
        int top = (this.field_22790 / 2) - 80;
        graphics.method_25300(this.field_22793, "MP4 Test Menu", centerX, top, 0xFFFFFF);
        graphics.method_25300(this.field_22793, this.statusText, centerX, top + 12, 0xB0B0B0);
    }

    @Override
    public boolean method_25422() {
        return true;
    }

    private void play(String clipName) {
        Path path = RpsClipLibrary.resolvePreviewClip(clipName);
        // A null path leaves the menu open with the message, which persists in the field until
        // another play attempt.
        if (path == null) {
            this.statusText = "Could not load " + clipName;
            return;
        }

        class_310.method_1551().method_1507(new Mp4PreviewScreen(path, clipName));
    }
}
