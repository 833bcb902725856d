package com.quataza.autobackgroundchanger.cutpastephotoeditor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;

import java.util.Random;

/**
 * Every call draws new random values, so two calls with the same size give different shaders.
 */
public class Will_Soft_FontGradient {

    private Random random = new Random();
    private Context context;
    private Point size;

    /**
     * Creates a new instance of a gradient generator.
     *
     * @param context The application context.
     * @param size    The size of the object to create a gradient for.
     */
    public Will_Soft_FontGradient(Context context, Point size) {
        this.context = context;
        this.size = size;
    }

    /**
     * Returns a new linear gradient from the top left corner to the given size, with a random number
     * of colors and a random tile mode.
     *
     * @return The resulting gradient.
     */
    public LinearGradient linearGradient() {
        // With null positions the colors are spread evenly along the line from (0,0) to (size.x,
        // size.y).
        return new LinearGradient(0, 0, size.x, size.y, randomColors(), null, randomTileMode());
    }

    /**
     * Returns a new radial gradient with a random center and radius, a random number of colors and a
     * random tile mode.
     *
     * @return The resulting gradient.
     */
    public RadialGradient radialGradient() {
        // size.x and size.y must be positive, because nextInt throws on 0 or less. The center
        // comes from [0, size.x) and [0, size.y), the radius from [1, size.x], since RadialGradient
        // refuses a radius of 0.
        return new RadialGradient(random.nextInt(size.x), random.nextInt(size.y), random.nextInt(size.x) + 1,
                randomColors(), null, randomTileMode()
        );
    }

    /**
     * Returns a new sweep gradient with a random center and a random number of colors.
     *
     * @return The resulting gradient.
     */
    public SweepGradient sweepGradient() {
        return new SweepGradient(random.nextInt(size.x), random.nextInt(size.y), randomColors(), null);
    }

    /**
     * Returns a random tile mode.
     *
     * @return The tile mode.
     */
    protected Shader.TileMode randomTileMode() {
        // Each of the three modes has a one-in-three chance.
        final int mode = random.nextInt(3);
        return (mode == 0 ? Shader.TileMode.CLAMP : (mode == 1 ? Shader.TileMode.MIRROR : Shader.TileMode.REPEAT));
    }

    /**
     * Returns between 3 and 15 random colors.
     *
     * @return All colors.
     */
    protected int[] randomColors() {
        // nextInt(13) gives 0 to 12, so count is 3 to 15.
        final int count = random.nextInt(13) + 3;
        final int[] colors = new int[count];
        for (int i = 0; i < count; ++i) {
            colors[i] = randomColor();
        }
        return colors;
    }

    /**
     * Returns a new fully saturated and opaque color instance.
     *
     * @return The generated color.
     */
    protected int randomColor() {
        // Hue runs from 0 to 360 inclusive, and 0 and 360 both give red. Saturation and value are
        // fixed at 1.
        return Color.HSVToColor(255, new float[]{random.nextInt(361), 1, 1});
    }

}
