/*
 * Checks ImageScaler and Storage with the emulator running, which midlet() starts so that image
 * and record store calls have a host.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.game.Emulator;

public class ImageScalerStorageTest {
    @Test
    public void scaleGivesTheAskedSizeAndKeepsTransparency() throws Exception {
        Emulator.midlet();
        // A 2x1 image, transparent then opaque red, is scaled to 4x3. Source column x*2/4 gives 0
        // for target columns 0 and 1 and 1 for columns 2 and 3, so every row must read alpha 0
        // twice, then the exact red twice.
        final Image src = Image.createRGBImage(new int[] {0x00000000, 0xFFFF0000}, 2, 1, true);
        final Image scaled = ImageScaler.scale(src, 4, 3);
        assertEquals(4, scaled.getWidth());
        assertEquals(3, scaled.getHeight());
        final int[] pixels = new int[12];
        scaled.getRGB(pixels, 0, 4, 0, 0, 4, 3);
        for (int i = 0; i < 12; i++) {
            assertEquals(i % 4 < 2 ? 0 : 0xFFFF0000, i % 4 < 2 ? pixels[i] >>> 24 : pixels[i]);
        }
    }

    @Test
    public void loadOfAMissingKeyIsNullAndSaveReplacesTheValue() throws Exception {
        Emulator.midlet();
        // A missing store gives null, and saving twice checks that the second value overwrites
        // record 1.
        assertNull(Storage.load("Missing"));
        Storage.save("Key", "1");
        Storage.save("Key", "22");
        assertEquals("22", Storage.load("Key"));
    }
}
