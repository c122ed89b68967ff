// Stand-in for Minecraft 1.20.1's ClientboundSoundPacket; not the real one: no position or seed.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public record ClientboundSoundPacket(SoundEvent sound, SoundSource source, float volume, float pitch)
        implements Packet<Object> {
}
