/*
 * Shows a debug hub screen with five stacked buttons. Two send a RequestTestActionC2SPacket to the
 * server through RpsClientNetwork, two replace the current screen with Mp4TestMenuScreen or
 * LogsTestScreen on the client, and one calls method_25419. method_25394 draws a title and a
 * subtitle above the button column, and both methods derive their positions from the same screen
 * center.
 */
package com.dalbevia.rockpaperscissors.client.screen;

import com.dalbevia.rockpaperscissors.network.RpsClientNetwork;
import com.dalbevia.rockpaperscissors.network.packet.RequestTestActionC2SPacket;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class TestHubScreen extends class_437 {
    public TestHubScreen() {
        super(class_2561.method_43470("RPS Test Hub"));
    }

    @Override
    protected void method_25426() {
        // Rows are 24 pixels apart (height 20 plus gap 4) and start 52 above mid-height. With a
        // screen height of 240, startY is 68 and the four rows sit at 68, 92, 116 and 140.
        int centerX = this.field_22789 / 2;
        int startY = this.field_22790 / 2 - 52;
        int buttonWidth = 170;
        int buttonHeight = 20;
        int gap = 4;

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Open Player List Menu"), button -> sendAction(RequestTestActionC2SPacket.Action.PLAYERLIST))
            .method_46434(centerX - (buttonWidth / 2), startY, buttonWidth, buttonHeight)
            .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Open Debug Match Menu"), button -> sendAction(RequestTestActionC2SPacket.Action.MATCH))
            .method_46434(centerX - (buttonWidth / 2), startY + (buttonHeight + gap), buttonWidth, buttonHeight)
            .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Open MP4 Menu"), button -> this.field_22787.method_1507(new Mp4TestMenuScreen()))
            .method_46434(centerX - (buttonWidth / 2), startY + ((buttonHeight + gap) * 2), buttonWidth, buttonHeight)
            .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Open Logs Menu"), button -> this.field_22787.method_1507(new LogsTestScreen()))
            .method_46434(centerX - (buttonWidth / 2), startY + ((buttonHeight + gap) * 3), buttonWidth, buttonHeight)
            .method_46431());

        // Close is narrower (80) and centered on its own, and it sits 6 extra pixels below the
        // fourth row: 68 + 96 + 6 = 170 for a height of 240.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Close"), button -> this.method_25419())
            .method_46434(centerX - 40, startY + ((buttonHeight + gap) * 4) + 6, 80, 20)
            .method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Drawing the superclass first lets the two text lines render on top of whatever it
        // paints.
        super.method_25394(context, mouseX, mouseY, delta);

        int centerX = this.field_22789 / 2;
        // The title sits 76 above mid-height, which is 24 above the first button row, and the grey
        // subtitle sits 12 below the title.
        int topY = this.field_22790 / 2 - 76;
        context.method_25300(this.field_22793, "Rock Paper Scissors TEST HUB", centerX, topY, 0xFFFFFF);
        context.method_25300(this.field_22793, "Choose a debug action", centerX, topY + 12, 0xB0B0B0);
    }

    @Override
    public boolean method_25422() {
        return true;
    }

    /**
     * Builds a fresh packet for each click and hands it to RpsClientNetwork; the screen itself
     * does not change here.
     */
    private void sendAction(RequestTestActionC2SPacket.Action action) {
        RpsClientNetwork.sendToServer(new RequestTestActionC2SPacket(action));
    }
}
