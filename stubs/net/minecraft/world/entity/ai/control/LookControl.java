// Stand-in for Minecraft 1.20.1's LookControl; not the real one: it keeps the point looked at.
package net.minecraft.world.entity.ai.control;

public class LookControl {
    private double wantedX, wantedY, wantedZ;

    public void m_24950_(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
    }
}
