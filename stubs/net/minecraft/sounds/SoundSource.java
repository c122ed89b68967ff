// Stand-in for Minecraft 1.20.1's SoundSource; not the real one.
package net.minecraft.sounds;

public enum SoundSource {
    HOSTILE,
    PLAYERS
}
