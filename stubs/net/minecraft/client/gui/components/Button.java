// Stand-in for Minecraft's Button.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public final class Button {
    private final OnPress onPress;
    private Component message;
    public boolean active = true;
    public final int x;
    public final int y;

    /**
     * The builder's width and height are dropped here; Minecraft's buttons keep their size for
     * drawing and clicks.
     */
    private Button(Builder builder) {
        onPress = builder.onPress();
        message = builder.message();
        x = builder.x();
        y = builder.y();
    }

    public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress, 0, 0, 150, 20); }
    public Component getMessage() { return message; }
    public void setMessage(Component message) { this.message = message; }
    public void onPress() { if (active) onPress.onPress(this); }

    public interface OnPress { void onPress(Button button); }

    public record Builder(Component message, OnPress onPress, int x, int y, int width, int height) {
        public Builder bounds(int x, int y, int width, int height) { return new Builder(message, onPress, x, y, width, height); }
        public Button build() { return new Button(this); }
    }
}
