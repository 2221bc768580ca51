/*
 * Writes an 8 by 8 GIF with ImageIO into the cache folder a package would use, decodes it with
 * GifDecoder, and checks the frames it saves and what GifMovieView shows. The frame paths are read
 * back from preferences under a key built from the package guid, with the emoji guid as the entry.
 */
package com.ixdetec.bqmmsdk;

import com.ixdetec.baseframe.utils.PreferenceUtils;
import com.ixdetec.bqmmsdk.download.GifDecoder;
import com.ixdetec.bqmmsdk.download.GifFrames;
import com.ixdetec.bqmmsdk.widget.GifMovieView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The GIF step of a download: GifDecoder saves the frames, GifMovieView plays them.
 */
@RunWith(RobolectricTestRunner.class)
public class GifMovieViewTest {
    @Test
    public void gifIsDecodedIntoFramesThatPlay() throws Exception {
        EmojiSdkRule sdk = new EmojiSdkRule();
        sdk.start();
        File dir = new File(sdk.app.getCacheDir(), "mmemoji_cache/pkg-gif");
        dir.mkdirs();
        File gif = new File(dir, "IMAGE_emo-gif.gif");
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 1, 0xff0000);
        ImageIO.write(image, "gif", gif);
        int status = new GifDecoder(sdk.app).decode(new FileInputStream(gif), "emo-gif", "pkg-gif");
        // The test expects 0 from a successful decode.
        assertEquals(0, status);
        GifFrames frames = (GifFrames) PreferenceUtils.getObject(sdk.app, "bqmm_gifpkg-gif", "emo-gif");
        // A still image gives a single frame, saved as a file of its own.
        assertEquals(1, frames.getPaths().size());
        assertTrue(new File(frames.getPaths().get(0)).isFile());
        GifMovieView view = new GifMovieView(sdk.app);
        view.setMovieResourceByUri(gif.getAbsolutePath());
        assertNotNull(view.getDrawable());
        sdk.stop();
    }
}
