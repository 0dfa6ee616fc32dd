// Stand-in for EpMedia's OnEditorListener (VideoHandle): the outcome of an EpEditor command.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    /** progress is 0..1. */
    void onProgress(float progress);
}
