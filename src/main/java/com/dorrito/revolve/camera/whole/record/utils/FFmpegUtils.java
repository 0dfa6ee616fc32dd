package com.dorrito.revolve.camera.whole.record.utils;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

/**
 * Ready-made ffmpeg commands, run through EpEditor. Arguments are joined by spaces, so no path
 * may contain one. The results come back through the listener.
 */
public class FFmpegUtils {

    /**
     * Turns a video into a GIF of 10 frames a second, 320 px wide.
     */
    public static void MP4toGif(String videoPath, String gifPath, OnEditorListener listener) {
        String cmd = "-y -i " + videoPath + " -vf fps=10,scale=320:-1 " + gifPath;
        EpEditor.execCmd(cmd, 0, listener);
    }

    /**
     * Puts the music under the video: the video's own sound at videoVolume and the music at
     * musicVolume are mixed for as long as the video lasts; the picture is copied as it is.
     */
    public static void music(String videoPath, String musicPath, String outPath, float videoVolume, float musicVolume,
                             OnEditorListener listener) {
        String cmd = "-y -i " + videoPath + " -i " + musicPath
                + " -filter_complex [0:a]volume=" + videoVolume + "[a0];[1:a]volume=" + musicVolume
                + "[a1];[a0][a1]amix=inputs=2:duration=first[aout]"
                + " -map 0:v -map [aout] -c:v copy -c:a aac " + outPath;
        EpEditor.execCmd(cmd, 0, listener);
    }
}
