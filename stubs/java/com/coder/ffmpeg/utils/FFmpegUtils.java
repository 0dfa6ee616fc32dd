// Stand-in for FFmpegCommand's FFmpegUtils (com.coder.ffmpeg): builds ffmpeg commands.
package com.coder.ffmpeg.utils;

public class FFmpegUtils {

    /** Joins the files named in the concat list file (one "file name" line each) without re-encoding. */
    public static String[] concatVideo(String inputListFile, String targetFile) {
        return new String[]{"ffmpeg", "-y", "-f", "concat", "-safe", "0", "-i", inputListFile, "-c", "copy", targetFile};
    }

    /** Cuts the video into HLS segments of splitTime seconds beside the .m3u8 playlist (name0.ts, ...). */
    public static String[] video2HLS(String srcFile, String targetFile, int splitTime) {
        // the HLS muxer cuts only at key frames: force one at every splitTime seconds
        return new String[]{"ffmpeg", "-y", "-i", srcFile, "-c:v", "libx264", "-c:a", "aac",
                "-force_key_frames", "expr:gte(t,n_forced*" + splitTime + ")", "-f", "hls",
                "-hls_time", String.valueOf(splitTime), "-hls_list_size", "0", targetFile};
    }
}
