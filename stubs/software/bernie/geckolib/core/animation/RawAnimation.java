// Stand-in for GeckoLib 4's RawAnimation; not the real one.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenPlay(String animationName) {
        stages.add(new Stage(animationName, false));
        return this;
    }

    public RawAnimation thenLoop(String animationName) {
        stages.add(new Stage(animationName, true));
        return this;
    }

    public List<Stage> getAnimationStages() {
        return List.copyOf(stages);
    }

    @Override
    public String toString() {
        return stages.toString();
    }

    /**
     * A stage here loops or plays once; GeckoLib's loop type also allows holding on the last
     * frame.
     */
    public record Stage(String animationName, boolean loops) {
        @Override
        public String toString() {
            return animationName + (loops ? " (loop)" : " (once)");
        }
    }
}
