package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageScaler
{
    public static String smid;
    public static String stats;
    public static int smidValue;

    /**
     * Resamples src to exactly width x height by nearest pixel. Alpha is kept, so transparent
     * pixels stay transparent for pixel collisions.
     */
    public static Image scale(final Image src, final int width, final int height) {
        final int srcWidth = src.getWidth();
        final int srcHeight = src.getHeight();
        final int[] srcPixels = new int[srcWidth * srcHeight];
        src.getRGB(srcPixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);
        final int[] pixels = new int[width * height];
        for (int y = 0; y < height; ++y) {
            final int row = y * srcHeight / height * srcWidth;
            for (int x = 0; x < width; ++x) {
                pixels[y * width + x] = srcPixels[row + x * srcWidth / width];
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }
}
