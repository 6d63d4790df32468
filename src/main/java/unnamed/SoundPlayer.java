package unnamed;

import com.game.F1Midlet;

import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer
{
    private int playbackMode;
    public Player player;
    private VolumeControl volumeControl;
    
    public SoundPlayer(final F1Midlet f1Midlet) {
        this.playbackMode = 1;
    }
    
    /**
     * player must be assigned before this call. Volume 100 is the VolumeControl maximum, set when
     * the player has one, and loop count -1 repeats until stopped. Failures are swallowed, leaving
     * playback as it was.
     */
    public final void startPlayback(final int loopCount) {
        this.volumeControl = (VolumeControl)this.player.getControl("VolumeControl");
        if (this.volumeControl != null) {
            this.volumeControl.setLevel(100);
        }
        if (this.playbackMode == 1) {
            try {
                this.player.stop();
                this.player.setLoopCount(-1);
                this.player.start();
            }
            catch (Exception ex) {
            }
        }
    }
}
