// Stand-in for Minecraft 1.21.1 (served by no registry): GLFW key codes and actions.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int RELEASE = 0;
    public static final int PRESS = 1;
    public static final int REPEAT = 2;
    public static final int KEY_APOSTROPHE = 39;
    public static final int KEY_LBRACKET = 91;
    public static final int KEY_RBRACKET = 93;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_RETURN = 257;
    public static final int KEY_RIGHT = 262;
    public static final int KEY_LEFT = 263;
    public static final int KEY_DOWN = 264;
    public static final int KEY_UP = 265;
    public static final int KEY_CAPSLOCK = 280;

    /**
     * Only KEYSYM here; Minecraft's Type also has SCANCODE and MOUSE.
     */
    public enum Type {
        KEYSYM
    }
}
