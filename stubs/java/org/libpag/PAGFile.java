// Stand-in for libpag's PAGFile (org.libpag). The real one decodes and renders the animation in
// Android-only native code; this one reads the file's container on the JVM: the "PAG" header, then
// the top-level tags, counting the embedded images (ImageBytes tags 47-49, the editable images) and
// taking the duration from the last composition's CompositionAttributes (frames / frame rate). It
// keeps the images given to replaceImage so they can be read back with getImage.
package org.libpag;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

public class PAGFile {
    private static final int TAG_END = 0;
    private static final int TAG_VECTOR_COMPOSITION = 2;
    private static final int TAG_COMPOSITION_ATTRIBUTES = 3;
    private static final int TAG_BITMAP_COMPOSITION = 45;
    private static final int TAG_IMAGE_BYTES = 47;
    private static final int TAG_IMAGE_BYTES_V3 = 49;
    private static final int TAG_VIDEO_COMPOSITION = 50;

    private final String path;
    private long duration;
    private int numImages;
    private PAGImage[] images;

    private PAGFile(String path) {
        this.path = path;
    }

    /** Null when the file cannot be read or is not a PAG file. */
    public static PAGFile Load(String path) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
        if (bytes.length < 9 || bytes[0] != 'P' || bytes[1] != 'A' || bytes[2] != 'G') {
            return null;
        }
        PAGFile file = new PAGFile(path);
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // magic (3), version (1), body length (4), compression (1)
        buffer.position(9);
        try {
            file.readTags(buffer);
        } catch (RuntimeException e) {
            // A tag the reader cannot follow ends the reading; what was found so far stands.
        }
        file.images = new PAGImage[file.numImages];
        return file;
    }

    private void readTags(ByteBuffer buffer) {
        while (buffer.remaining() >= 2) {
            int codeAndLength = buffer.getShort() & 0xFFFF;
            int code = codeAndLength >> 6;
            int length = codeAndLength & 0x3F;
            if (length == 0x3F) {
                length = buffer.getInt();
            }
            if (code == TAG_END) {
                return;
            }
            ByteBuffer body = slice(buffer, length);
            if (code >= TAG_IMAGE_BYTES && code <= TAG_IMAGE_BYTES_V3) {
                numImages++;
            } else if (code == TAG_VECTOR_COMPOSITION || code == TAG_BITMAP_COMPOSITION
                    || code == TAG_VIDEO_COMPOSITION) {
                readEncodedUint(body); // composition id
                if (code == TAG_VIDEO_COMPOSITION) {
                    body.get(); // hasAlpha
                }
                readComposition(body);
            }
        }
    }

    private void readComposition(ByteBuffer buffer) {
        while (buffer.remaining() >= 2) {
            int codeAndLength = buffer.getShort() & 0xFFFF;
            int code = codeAndLength >> 6;
            int length = codeAndLength & 0x3F;
            if (length == 0x3F) {
                length = buffer.getInt();
            }
            if (code == TAG_END) {
                return;
            }
            ByteBuffer body = slice(buffer, length);
            if (code == TAG_COMPOSITION_ATTRIBUTES) {
                readEncodedUint(body); // width
                readEncodedUint(body); // height
                long frames = readEncodedUint(body);
                float frameRate = body.getFloat();
                duration = frameRate > 0 ? (long) (frames * 1000000L / frameRate) : 0;
                return;
            }
        }
    }

    private static ByteBuffer slice(ByteBuffer buffer, int length) {
        ByteBuffer body = buffer.slice().order(ByteOrder.LITTLE_ENDIAN);
        body.limit(length);
        buffer.position(buffer.position() + length);
        return body;
    }

    private static long readEncodedUint(ByteBuffer buffer) {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            int b = buffer.get() & 0xFF;
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    /** In microseconds. */
    public long duration() {
        return duration;
    }

    /** The number of editable images. */
    public int numImages() {
        return numImages;
    }

    /** A copy of the file as loaded, without the replaced images. */
    public PAGFile copyOriginal() {
        PAGFile copy = new PAGFile(path);
        copy.duration = duration;
        copy.numImages = numImages;
        copy.images = new PAGImage[numImages];
        return copy;
    }

    /** Puts the image into the editable slot; null restores the original image. */
    public void replaceImage(int editableIndex, PAGImage image) {
        if (editableIndex >= 0 && editableIndex < images.length) {
            images[editableIndex] = image;
        }
    }

    /** The image put into the slot by replaceImage, or null. */
    public PAGImage getImage(int editableIndex) {
        return editableIndex >= 0 && editableIndex < images.length ? images[editableIndex] : null;
    }
}
