/*
 * Parses a GIF stream block by block, decodes each frame's LZW data into palette indexes, draws it
 * onto a full-canvas image and writes every drawn frame to disk as a PNG. decode is the entry
 * point. It resets state, reads the header and global color table, allocates two canvas-sized
 * bitmaps that take turns as the current and the previous frame, then loops in readContents until
 * the terminator or an error. For each frame, readFrame picks the color table, decodePixels fills
 * indexPixels, renderFrame draws into framePixels and prepareNextFrame swaps the bitmaps. Errors
 * are recorded in status instead of thrown, and on success the frame paths and delays go into
 * preferences.
 */
package com.ixdetec.bqmmsdk.download;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixdetec.baseframe.utils.FileUtils;
import com.ixdetec.baseframe.utils.PreferenceUtils;
import com.ixdetec.bqmmsdk.sdk.BQMM;
import com.ixdetec.bqmmsdk.utils.FastClickChecker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Decodes a GIF stream and saves each frame as a PNG file.
 */

public class GifDecoder {
    /**
     * Holds one of the STATUS_ constants; once it is not OK, the read loops stop at their next
     * check.
     */
    protected int status;

    /**
     * Set by decode, which closes it before returning.
     */
    protected InputStream inputStream;
    protected int width;                // full image width
    protected int height;               // full image height
    protected boolean hasGlobalColorTable;
    /**
     * Computed as 2^(n+1) from the low three bits of the packed byte.
     */
    protected int globalColorTableSize;
    /**
     * Color tables are always allocated with 256 entries, so any byte-sized index stays in bounds.
     */
    protected int[] globalColorTable;
    protected int[] localColorTable;
    /**
     * Points at the local table when the frame has one, else at the global table. Its transparent
     * entry is set to 0 while the frame renders.
     */
    protected int[] activeColorTable;
    protected int backgroundColorIndex;
    protected int backgroundColor;
    /**
     * A copy of backgroundColor taken after each frame; it fills the previous frame's area when
     * that frame's disposal is 2.
     */
    protected int clearColor;
    protected int pixelAspectRatio;
    protected boolean hasLocalColorTable;
    protected boolean interlaced;
    protected int localColorTableSize;
    protected int loopCount = 1;
    protected int frameCount;
    protected int frameX;                   // current frame location
    protected int frameY;
    protected int frameWidth;               // current frame dimensions
    protected int frameHeight;
    protected int lastFrameX;               // last frame location
    protected int lastFrameY;
    protected int lastFrameWidth;           // last frame width
    protected int lastFrameHeight;          // last frame height
    /**
     * The two bitmaps alternate. frameBitmap is the one being drawn, and lastBitmap holds the
     * previous result, or null.
     */
    protected Bitmap bitmapOne = null;
    protected Bitmap bitmapTwo = null;
    protected Bitmap frameBitmap;
    protected Bitmap lastBitmap;
    /**
     * Sub-block lengths are a single byte, so 256 bytes holds any sub-block (at most 255).
     */
    protected byte[] block = new byte[256]; // current data block
    protected int blockSize = 0;            // block size

    // last graphic control extension info
    protected int disposal = 0;         // 1=none,2=bg,3=prev
    protected int lastDisposal = 0;
    protected boolean hasTransparency = false;  // use transparent color
    protected int delay = 0;              // delay in milliseconds
    protected int transparentIndex;      // transparent color index
    /**
     * One palette index per pixel of the current frame. The array is reused while it is large
     * enough.
     */
    protected byte[] indexPixels;
    protected byte[] pixelStack;
    /**
     * Together with codeSuffix this is the LZW string table; 4096 entries cover the 12-bit maximum
     * code width.
     */
    protected short[] codePrefix;

    protected byte[] codeSuffix;
    private GifFrames gifFrames;
    private String outputDir;//保存gif frame的路径
    /**
     * The ARGB canvas, width*height ints, allocated from the logical screen descriptor.
     */
    private int[] framePixels;

    private Context context;

    public GifDecoder(Context context) {
        this.context = context;
    }

    /**
     * Returns true if an error was encountered during reading/decoding
     */
    protected boolean hasError() {
        return status != STATUS_OK;
    }

    /**
     * Initializes or re-initializes reader
     */
    public void reset() {
        status = STATUS_OK;
        frameCount = 0;
        globalColorTable = null;
        localColorTable = null;
        gifFrames = new GifFrames();
    }


    /**
     * Starts from the previous bitmap's pixels when the last disposal is above 0 and a previous
     * bitmap exists; otherwise framePixels keeps what the prior render left. Disposal 2 then
     * clears the previous frame's rectangle before the current frame's rows are drawn over it.
     */
    protected void renderFrame() {
        int x, y;
        if (lastDisposal > 0) {
            if (lastBitmap != null) {
                lastBitmap.getPixels(framePixels, 0, width, 0, 0, width,
                        height);

                if (lastDisposal == 2) {
                    // fill last image rect area with background color
                    int c = 0;
                    // c stays 0, a fully transparent ARGB value, when the current frame uses
                    // transparency.
                    if (!hasTransparency) {
                        c = clearColor;
                    }
                    for (y = 0; y < lastFrameHeight; y++) {
                        int n1 = (lastFrameY + y) * width + lastFrameX;
                        int n2 = n1 + lastFrameWidth;
                        for (x = n1; x < n2; x++) {
                            framePixels[x] = c;
                        }
                    }
                }
            }
        }
        int top;
        int pass = 1;
        int inc = 8;
        int iline = 0;
        // Interlaced rows are stored in four passes: every 8th row from 0, every 8th from 4, every
        // 4th from 2, then every 2nd from 1. With height 10, stored rows map to
        // 0,8,4,2,6,1,3,5,7,9.
        for (int i = 0; i < frameHeight; i++) {
            y = i;
            if (interlaced) {
                if (iline >= frameHeight) {
                    pass++;
                    switch (pass) {
                        case 2:
                            iline = 4;
                            break;
                        case 3:
                            iline = 2;
                            inc = 4;
                            break;
                        case 4:
                            iline = 1;
                            inc = 2;
                            break;
                        default:
                            break;
                    }
                }
                y = iline;
                iline += inc;
            }
            y += frameY;
            // Rows that fall below the canvas are dropped.
            if (y < height) {
                top = y * width;
                int k = top + frameX;
                int end = k + frameWidth;
                // Clips at the right edge of the canvas row. Example: width 100, frameX 90 and
                // frameWidth 20 give 10 drawn pixels.
                if ((top + width) < end) {
                    end = top + width;
                }
                // fi walks the frame's own row in indexPixels; clipping shortens the loop but does
                // not shift the row start.
                int fi = i * frameWidth;
                while (k < end) {
                    int index0 = indexPixels[fi++] & 255;
                    int color0 = activeColorTable[index0];
                    // Table entries built by readColorTable always have alpha 0xff, so 0 appears
                    // only for the zeroed transparent entry or unfilled slots, and such pixels
                    // keep what is beneath.
                    if (color0 != 0) {
                        framePixels[k] = color0;
                    }
                    k++;
                }
            }

        }
        // The whole canvas is copied into the current bitmap, which is then saved as this frame's
        // PNG.
        frameBitmap.setPixels(framePixels, 0, width, 0, 0, width, height);
    }

    /**
     * name prefixes the frame file names. md5 names both the cache subdirectory and the preference
     * key. Returns the final status.
     */
    public int decode(InputStream inputStream, String name, String md5) {
        reset();
        gifFrames.setName(name);
        gifFrames.setPaths(new ArrayList<String>());
        gifFrames.setDelays(new ArrayList<Integer>());
        outputDir = FastClickChecker.getCacheDirectory(BQMM.getInstance()
                .getApplicationContext(), "bqmm_gif" + File.separator + md5).getPath();
        if (inputStream != null) {
            try {
                this.inputStream = inputStream;
                readHeader();
                if (!hasError()) {
                    // Bitmaps are created when missing or recycled; decode recycles them at the
                    // end, so each call allocates new ones. ARGB_4444 uses two bytes per pixel.
                    if (bitmapOne == null || bitmapOne.isRecycled()) {
                        bitmapOne = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                        bitmapTwo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                        frameBitmap = bitmapOne;
                        lastBitmap = null;
                    }
                    readContents();
                    if (frameCount < 0) {
                        status = STATUS_FORMAT_ERROR;
                    }
                }
            } catch (IOException e) {
                status = STATUS_OPEN_ERROR;
            }
        } else {
            status = STATUS_OPEN_ERROR;
        }
        try {
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!hasError()) {
            // The decoded frame count is what goes into setLoopCount.
            gifFrames.setLoopCount(frameCount);
            // Stored under the key prefix plus md5, with name as the entry, only when decoding
            // ended without error.
            PreferenceUtils.putObject(context, "bqmm_gif" + md5, name, gifFrames);
        }
        // Both bitmaps are recycled together because they are always created together.
        if (bitmapOne != null && !bitmapOne.isRecycled()) {
            bitmapOne.recycle();
            bitmapTwo.recycle();
        }

        return status;
    }

    /**
     * Decodes LZW image data into pixel array.
     */
    protected void decodePixels() {
        // Decodes variable-width LZW. The first byte gives the minimum code size. Example:
        // data_size 8 gives clear 256, end 257, first free code 258, starting width 9 bits and
        // mask 511.
        int nullCode = -1;
        int npix = frameWidth * frameHeight;
        int available, clear, code_mask, code_size, end_of_information,
                in_code, old_code, bits, code, count, i, datum, data_size, first, top,
                pi, bi;

        if (indexPixels == null || indexPixels.length < npix) {
            indexPixels = new byte[npix]; // allocate new pixel array
        }
        if (codePrefix == null) {
            codePrefix = new short[4096];
        }
        if (codeSuffix == null) {
            codeSuffix = new byte[4096];
        }
        if (pixelStack == null) {
            pixelStack = new byte[4097];
        }

        // initialize GIF data stream decoder
        data_size = readByte();
        clear = 1 << data_size;
        end_of_information = clear + 1;
        available = clear + 2;
        old_code = nullCode;
        code_size = data_size + 1;
        code_mask = (1 << code_size) - 1;

        // Root codes map to themselves: code i stands for the single palette index i.
        for (i = 0; i < clear; i++) {
            codePrefix[i] = 0;
            codeSuffix[i] = (byte) i;
        }

        // decode GIF pixel stream
        datum = bits = count = first = top = pi = bi = 0;
        for (i = 0; i < npix; ) {
            // Pixels come out of pixelStack in reverse; a new code is fetched only when the stack
            // is empty.
            if (top == 0) {
                if (bits < code_size) {
                    // Load bytes until there are enough bits for a code.
                    if (count == 0) {
                        // Read a new data block.
                        count = readBlock();
                        if (count <= 0) {
                            break;
                        }
                        bi = 0;
                    }
                    // Bits build up least-significant first: each new byte is placed above the
                    // bits already held.
                    datum += (block[bi] & 0xff) << bits;
                    bits += 8;
                    bi++;
                    count--;
                    continue;
                }

                // Get the next code.
                code = datum & code_mask;
                datum >>= code_size;
                bits -= code_size;
                // Interpret the code
                if ((code > available) || (code == end_of_information)) {
                    break;
                }

                if (code == clear) {
                    // Reset decoder.
                    code_size = data_size + 1;
                    code_mask = (1 << code_size) - 1;
                    available = clear + 2;
                    old_code = nullCode;
                    continue;
                }
                // The first code after a clear is output directly and adds no table entry.
                if (old_code == nullCode) {
                    pixelStack[top++] = codeSuffix[code];
                    old_code = code;
                    first = code;
                    continue;
                }
                in_code = code;
                // A code that is not yet in the table stands for the previous string plus that
                // string's first index, so first is pushed and old_code is expanded.
                if (code == available) {
                    pixelStack[top++] = (byte) first;
                    code = old_code;
                }
                // Follows prefixes, pushing each suffix, down to a root code.
                while (code > clear) {
                    pixelStack[top++] = codeSuffix[code];
                    code = codePrefix[code];
                }
                first = (int) codeSuffix[code] & 0xff;
                // Add a new string to the string table,
                if (available >= 4096) {
                    break;
                }
                pixelStack[top++] = (byte) first;
                codePrefix[available] = (short) old_code;
                codeSuffix[available] = (byte) first;
                available++;
                // The width grows when the next free code reaches a power of two. Example: at
                // width 9 (mask 511), available reaching 512 gives mask 1023 and width 10.
                if (((available & code_mask) == 0)
                        && (available < 4096)) {
                    code_size++;
                    code_mask += available;
                }
                old_code = in_code;
            }

            // Pop a pixel off the pixel stack.
            top--;
            indexPixels[pi++] = pixelStack[top];
            i++;
        }

        // Pixels the data never reached get index 0.
        for (i = pi; i < npix; i++) {
            indexPixels[i] = 0; // clear missing pixels
        }

    }

    // ==============================================================================
    // File I/O
    // ==============================================================================

    /**
     * Reads a single byte from the input stream.
     */
    protected int readByte() {
        // Returns -1 at end of stream, as InputStream.read does; an exception sets a format error
        // and returns 0.
        int curByte = 0;
        try {
            curByte = inputStream.read();
        } catch (Exception e) {
            status = STATUS_FORMAT_ERROR;
        }
        return curByte;
    }

    /**
     * Reads one length-prefixed sub-block into block and returns the bytes read. It loops because
     * read may return fewer bytes than asked. A length of 0 or -1 returns 0, and a short read sets
     * a format error.
     */
    protected int readBlock() {
        blockSize = readByte();
        int n = 0;
        if (blockSize > 0) {
            try {
                int count = 0;
                while (n < blockSize) {
                    count = inputStream.read(block, n, blockSize - n);
                    if (count == -1) {
                        break;
                    }

                    n += count;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (n < blockSize) {
                status = STATUS_FORMAT_ERROR;
            }
        }
        return n;
    }

    /**
     * Reads all 3*ncolors bytes with a single read call, and a short result is treated as broken.
     * Each triple becomes opaque ARGB, so bytes 0x12,0x34,0x56 give 0xFF123456.
     */
    protected int[] readColorTable(int ncolors) throws IOException {
        int nbytes = 3 * ncolors;
        int[] tab = null;
        byte[] c = new byte[nbytes];
        int n = 0;
        n = inputStream.read(c);
        if (n < nbytes) {
            status = STATUS_FORMAT_ERROR;
            throw new IOException("Broken color table!");
        } else {
            tab = new int[256]; // max size to avoid bounds checks
            int i = 0;
            int j = 0;
            while (i < ncolors) {
                int r = ((int) c[j++]) & 0xff;
                int g = ((int) c[j++]) & 0xff;
                int b = ((int) c[j++]) & 0xff;
                tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return tab;
    }

    /**
     * Main file parser.  Reads GIF content blocks.
     */
    protected void readContents() throws IOException {
        // read GIF file content blocks
        boolean done = false;
        // Each block starts with one introducer byte; the loop runs until the terminator or an
        // error.
        while (!(done || hasError())) {
            int code = readByte();
            switch (code) {

                case 0x2C: // image separator
                    readFrame();
                    break;

                case 0x21: // extension
                    code = readByte();
                    switch (code) {
                        case 0xf9: // graphics control extension
                            readGraphicControl();
                            break;

                        case 0xff: // application extension
                            // The first sub-block holds the 11-character application identifier,
                            // which is compared below.
                            readBlock();
                            String app = "";
                            for (int i = 0; i < 11; i++) {
                                app += (char) block[i];
                            }
                            if (app.equals("NETSCAPE2.0")) {
                                readLoopExtension();
                            } else {
                                skipBlock(); // don't care
                            }
                            break;
                        default: // uninteresting extension
                            skipBlock();
                    }
                    break;

                case 0x3b: // terminator
                    done = true;
                    break;

                case 0x00: // bad byte, but keep going and see what happens
                    break;

                // Any other byte, including -1 at end of stream, ends decoding with a format
                // error.
                default:
                    status = STATUS_FORMAT_ERROR;
            }
        }
    }

    protected void readGraphicControl() {
        readByte(); // block size
        int packed = readByte(); // packed fields
        // Bits 2-4 hold the disposal method; packed 0x09 gives disposal 2 with transparency on.
        disposal = (packed & 0x1c) >> 2; // disposal method
        if (disposal == 0) {
            disposal = 1; // elect to keep old image if discretionary
        }
        hasTransparency = (packed & 1) != 0;
        // The GIF delay is in hundredths of a second, so 5 becomes 50 ms.
        delay = readShort() * 10; // delay in milliseconds
        transparentIndex = readByte(); // transparent color index
        readByte(); // block terminator
    }

    protected void readHeader() throws IOException {
        // GIF Signature
        String id = "";
        for (int i = 0; i < 6; i++) {
            id += (char) readByte();
        }
        // Only the "GIF" prefix is checked; the three version characters are ignored.
        if (!id.startsWith("GIF")) {
            status = STATUS_FORMAT_ERROR;
        } else {
            readLogicalScreenDescriptor(); // logical screen descriptor
            if (hasGlobalColorTable && !hasError()) {
                globalColorTable = readColorTable(globalColorTableSize);
                backgroundColor = globalColorTable[backgroundColorIndex];
            }
        }
    }


    /**
     * Reads next frame image
     */
    protected void readFrame() throws IOException {
        // save keeps the transparent entry's real color so it can be restored after rendering.
        int save = 0;
        frameX = readShort(); // (sub)image position & size
        frameY = readShort();
        frameWidth = readShort();
        frameHeight = readShort();
        int packed = readByte();
        hasLocalColorTable = (packed & 0x80) != 0; // 1 - local color table
        // 2 - interlace - after uncompress we reshuffle the lines
        interlaced = (packed & 0x40) != 0;
        // 3 - sort - ignore
        localColorTableSize = (int) Math.pow(2, (packed & 0x07) + 1);
        if (hasLocalColorTable) {
            localColorTable = readColorTable(localColorTableSize);
            activeColorTable = localColorTable;
        } else {
            activeColorTable = globalColorTable;
            // With no local table, a background index equal to the transparent index makes the
            // background 0.
            if (backgroundColorIndex == transparentIndex) {
                backgroundColor = 0;
            }
        }
        // The transparent entry is set to 0 so renderFrame skips it, and restored later so that
        // frames sharing the global table still see its color.
        if (hasTransparency) {
            save = activeColorTable[transparentIndex];
            activeColorTable[transparentIndex] = 0;
        }

        if (activeColorTable == null) {
            status = STATUS_FORMAT_ERROR;
        }

        if (hasError()) {
            return;
        }

        decodePixels();
        // Skips any sub-blocks left after the LZW data, up to the zero-length terminator.
        skipBlock();
        if (hasError()) {
            return;
        }
        // Frame numbers in file names start at 1; name "abc" gives "abc1.png" for the first frame.
        frameCount++;
        //每一帧单独保存，保存到文件中而不放到内存中
        renderFrame();
        FileUtils.saveBitmap(outputDir, frameBitmap, gifFrames.getName() + frameCount + ".png");
        gifFrames.getDelays().add(delay);
        // Paths and delays are appended in the same order, so index k of each list describes the
        // same frame.
        gifFrames.getPaths().add(outputDir + File.separator + gifFrames.getName() + frameCount + ".png");
        if (hasTransparency) {
            activeColorTable[transparentIndex] = save;
        }
        prepareNextFrame();
    }

    /**
     * Reads Logical Screen Descriptor
     */
    protected void readLogicalScreenDescriptor() {
        // logical screen size
        width = readShort();
        height = readShort();
        // Example: a 100x80 screen allocates 8000 ints.
        framePixels = new int[width * height];

        // packed fields
        int packed = readByte();
        hasGlobalColorTable = (packed & 0x80) != 0; // 1 : global color table flag
        // 2-4 : color resolution
        // 5 : global color table sort flag
        globalColorTableSize = (int) Math.pow(2, (packed & 0x07) + 1);
        backgroundColorIndex = readByte(); // background color index
        pixelAspectRatio = readByte(); // pixel aspect ratio
    }

    /**
     * Reads Netscape extension to obtain iteration count
     */
    protected void readLoopExtension() {
        // A sub-block whose first byte is 1 holds a 16-bit little-endian loop count; reading
        // continues up to the zero-length terminator.
        do {
            readBlock();
            if (block[0] == 1) {
                // loop count sub-block
                int b1 = ((int) block[1]) & 0xff;
                int b2 = ((int) block[2]) & 0xff;
                loopCount = (b2 << 8) | b1;
            }
        } while (blockSize > 0 && !hasError());
    }

    /**
     * Reads next 16-bit value, LSB first
     */
    protected int readShort() {
        // read 16-bit value, LSB first
        return readByte() | (readByte() << 8);
    }

    /**
     * Records this frame's rectangle and disposal for the next render. Disposal 3 keeps lastBitmap
     * at the older result so the next frame builds on it. The next frameBitmap is always the
     * bitmap that is not lastBitmap, so rendering never overwrites its own base.
     */
    protected void prepareNextFrame() {
        lastDisposal = disposal;
        lastFrameX = frameX;
        lastFrameY = frameY;
        lastFrameWidth = frameWidth;
        lastFrameHeight = frameHeight;
        Bitmap temp = lastBitmap;
        lastBitmap = frameBitmap;
        if (lastDisposal > 0) {
            if (lastDisposal == 3) {
                // The first frame has no older result, since frameCount 1 gives -1, so lastBitmap
                // becomes null.
                if (frameCount - 2 >= 0) {
                    lastBitmap = temp;
                } else {
                    lastBitmap = null;
                }
            }
        }
        // When lastBitmap is null, frameBitmap becomes bitmapOne.
        if (lastBitmap == bitmapOne) {
            frameBitmap = bitmapTwo;
        } else {
            frameBitmap = bitmapOne;
        }

        // Per-frame control values are reset, so a frame with no graphic control extension gets
        // disposal 0, no transparency and zero delay.
        clearColor = backgroundColor;
        disposal = 0;
        hasTransparency = false;
        delay = 0;
        localColorTable = null;
    }

    /**
     * Skips variable length blocks up to and including next zero length block.
     */
    protected void skipBlock() {
        // Also stops at end of stream, because readBlock reports a block size of -1 there.
        do {
            readBlock();
        } while ((blockSize > 0) && !hasError());
    }

    /**
     * File read status: No errors.
     */
    public static final int STATUS_OK = 0;

    /**
     * File read status: Error decoding file (may be partially decoded)
     */
    public static final int STATUS_FORMAT_ERROR = 1;

    /**
     * File read status: Unable to open source.
     */
    public static final int STATUS_OPEN_ERROR = 2;
}
