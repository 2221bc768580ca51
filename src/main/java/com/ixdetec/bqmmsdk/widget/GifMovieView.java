package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.ixdetec.baseframe.utils.FileUtils;
import com.ixdetec.baseframe.utils.PreferenceUtils;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.download.GifDecoder;
import com.ixdetec.bqmmsdk.download.GifFrames;
import com.ixdetec.bqmmsdk.download.ImageDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Plays an emoji's main image: the frames GifDecoder saved for it (a PNG per frame, with their
 * delays), or the image file itself when it has no frames (not a GIF).
 */
public class GifMovieView extends ImageView {
    private GifFrames frames;
    private int frame;
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            showFrame(frame + 1);
        }
    };

    public GifMovieView(Context context) {
        super(context);
    }

    /** path: a downloaded main image, mmemoji_cache/&lt;package&gt;/IMAGE_&lt;emoji&gt;.gif. */
    public void setMovieResourceByUri(String path) {
        removeCallbacks(nextFrame);
        File file = new File(path);
        String emojiGuid = file.getName().replaceFirst("^IMAGE_", "").replaceFirst("\\.gif$", "");
        frames = (GifFrames) PreferenceUtils.getObject(getContext(), "bqmm_gif" + file.getParentFile().getName(), emojiGuid);
        if (frames != null && !frames.getPaths().isEmpty()) {
            showFrame(0);
        } else {
            frames = null;
            setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }

    /** Plays the emoji's main image; one not on the device yet is fetched and decoded first. */
    public void loadGif(final Emoji emoji) {
        final String path = FileUtils.getEmojiPath(getContext(), emoji.getPackageId(), emoji.getGuid(), 2);
        if (new File(path).isFile()) {
            setMovieResourceByUri(path);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                if (ImageDownloader.download(emoji.getMainImage(), file.getParentFile(), file.getName())) {
                    try {
                        new GifDecoder(getContext()).decode(new FileInputStream(file), emoji.getGuid(), emoji.getPackageId());
                    } catch (IOException ignored) {
                        // the file is there; it is shown as it is
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setMovieResourceByUri(path);
                        }
                    });
                }
            }
        }).start();
    }

    private void showFrame(int index) {
        frame = index % frames.getPaths().size();
        setImageBitmap(BitmapFactory.decodeFile(frames.getPaths().get(frame)));
        if (frames.getPaths().size() > 1) {
            int delay = frames.getDelays().get(frame);
            postDelayed(nextFrame, delay > 0 ? delay : 100);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextFrame);
        super.onDetachedFromWindow();
    }
}
