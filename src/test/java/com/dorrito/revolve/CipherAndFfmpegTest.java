/*
 * Tests ApiEncryptUtils, the two reply observers and the FFmpeg wrapper. Encryption must give one
 * line of output, give a new output for the same input on each call, decrypt back with the right
 * key and give null with a wrong one. Each observer is fed a reply that decrypts but is not JSON,
 * and must report it through onError. The FFmpeg tests start commands and run the main looper
 * until the listener reports success or failure.
 */
package com.dorrito.revolve;

import com.dorrito.revolve.base.mvp.BaseModel;
import com.dorrito.revolve.base.mvp.BaseObserver;
import com.dorrito.revolve.base.mvp.BaseObserverGeneral;
import com.dorrito.revolve.camera.whole.record.utils.FFmpegUtils;
import com.dorrito.revolve.constant.AdPosId;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.dorrito.revolve.util.SPUtils;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The request cipher (every server call) and the FFmpeg wrapper the video makers run their commands through. */
public class CipherAndFfmpegTest extends AppTestSupport {

    @Test
    public void cipherRoundTripsAndAWrongKeyOpensNothing() {
        // Contains non-ASCII text, so the round trip also covers multi-byte characters.
        String plain = "{\"appId\":\"YOUR_APP_ID\",\"videoTitle\":\"早餐 vlog\",\"userId\":10001}";
        String once = ApiEncryptUtils.encrypt(plain, "token-a");
        assertFalse("one line for JSON", once.contains("\n"));
        assertNotEquals("a fresh IV each time", once, ApiEncryptUtils.encrypt(plain, "token-a"));
        assertEquals(plain, ApiEncryptUtils.decrypt(once, "token-a"));
        // the wrong key is tried on a fixed text: on a fresh random IV it would, about once in 256
        // runs, happen to end in valid padding and give garbage instead of null
        String reply = "HxdFygGCwYdvR1Ee9+43Y48Tw4HoR4AAPoq1v3rIFERlFBOqK7aktnMyzDyLJwzrhYo+Pc4XToYZMqT9jmuEoQ==";
        assertEquals("{\"Code\":0,\"Msg\":\"\",\"Data\":\"10001\"}", ApiEncryptUtils.decrypt(reply, "token-a"));
        assertNull(ApiEncryptUtils.decrypt(reply, "token-b"));
    }

    @Test
    public void aReplyThatOpensToNoJsonReachesOnError() {
        // The stored token matches the key the reply is encrypted with, so decryption succeeds and
        // only the JSON parse can fail.
        SPUtils.getInstance().put("save_user_token", "token-a");
        List<String> errors = new ArrayList<>();
        new BaseObserver<BaseModel>(null) {
            public void onSuccess(BaseModel<BaseModel> o) {
            }

            public void onSuccess2(BaseModel<BaseModel> o, int code) {
            }

            public void onError(String msg) {
                errors.add(msg);
            }
        }.onNext(ApiEncryptUtils.encrypt("<html>502 Bad Gateway</html>", "token-a"));
        // BaseObserverGeneral gets a reply encrypted under AdPosId.GENERAL_KEY instead of the user
        // token.
        new BaseObserverGeneral<BaseModel>(null) {
            public void onSuccess(BaseModel<BaseModel> o) {
            }

            public void onError(String msg) {
                errors.add(msg);
            }
        }.onNext(ApiEncryptUtils.encrypt("<html>502 Bad Gateway</html>", AdPosId.GENERAL_KEY));
        // One message is expected from each observer; a count of 2 fails if either one swallowed
        // the error or reported it twice.
        assertEquals(2, errors.size());
    }

    @Test
    public void appCommandMakesItsOutputAndReportsSuccess() throws Exception {
        File dir = Files.createTempDirectory("ffmpeg-test").toFile();
        File clip = new File(dir, "clip.mp4"), gif = new File(dir, "clip.gif");
        // Builds a one-second 64x64 red clip from FFmpeg's lavfi color source; -y overwrites an
        // existing file without asking.
        assertEquals("success", run(l -> EpEditor.execCmd("-y -f lavfi -i color=c=red:s=64x64:d=1 -pix_fmt yuv420p "
                + clip, 1000000, l)));
        assertEquals("success", run(l -> FFmpegUtils.MP4toGif(clip.getPath(), gif.getPath(), l)));
        assertTrue(gif.length() > 0);
    }

    @Test
    public void missingInputReportsFailure() throws Exception {
        File dir = Files.createTempDirectory("ffmpeg-test").toFile();
        File gif = new File(dir, "out.gif");
        assertEquals("failure", run(l -> FFmpegUtils.MP4toGif(new File(dir, "none.mp4").getPath(), gif.getPath(), l)));
        // A failed conversion must not leave a partial gif behind.
        assertFalse(gif.exists());
    }

    /** Runs a command and returns how it ended: "success" or "failure". */
    private static String run(java.util.function.Consumer<OnEditorListener> command) {
        // A list lets the anonymous listener record the outcome from its callbacks; only the first
        // entry counts.
        List<String> end = new ArrayList<>();
        command.accept(new OnEditorListener() {
            @Override
            public void onSuccess() {
                end.add("success");
            }

            @Override
            public void onFailure() {
                end.add("failure");
            }

            @Override
            public void onProgress(float progress) {
            }
        });
        // Runs the main looper until some callback has fired, failing through await after 20 s.
        await("ffmpeg", () -> !end.isEmpty());
        return end.get(0);
    }
}
