// Stand-in for Minecraft's client.
package net.minecraft.client;

import java.util.ArrayList;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /**
     * Holds the server's own ServerPlayer here, where the real client keeps a LocalPlayer.
     */
    public ServerPlayer player;
    public final Gui gui = new Gui();
    public final Font font = new Font();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();

    public static Minecraft getInstance() { return INSTANCE; }
    public void tick() { ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this); }
    public void disconnect() { ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, this); player = null; }

    public GuiGraphicsExtractor render() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(Gui.WIDTH, new ArrayList<>());
        HudElementRegistry.render(graphics);
        if (gui.screen != null) gui.screen.render(graphics, 0, 0, 0.0F);
        return graphics;
    }

    public static final class Gui {
        static final int WIDTH = 480;
        static final int HEIGHT = 270;
        public final Hud hud = new Hud();
        public Screen screen;

        public void setScreen(Screen screen) { this.screen = screen; if (screen != null) screen.init(INSTANCE, WIDTH, HEIGHT); }
    }

    public static final class Hud {
        public boolean hidden;

        public boolean isHidden() { return hidden; }
    }

    public static final class Font {
        /**
         * Width is a flat six pixels per character here; Minecraft measures each glyph.
         */
        public int width(Component text) { return text.getString().length() * 6; }
    }

    public static final class KeyboardHandler {
        private String clipboard = "";

        public void setClipboard(String text) { clipboard = text; }
        public String getClipboard() { return clipboard; }
    }
}
