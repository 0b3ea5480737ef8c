/*
 * Keeps the video editor's playback state in volatile fields that other threads read, and
 * announces changes as events. Presentation time and play state fire only on a real change, while
 * seek and next-frame calls are plain signals to listeners. The duration comes from
 * VideoCompositionSettings and falls back to the loaded video while there are no clips.
 */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.decoder.VideoSource;
import ly.img.android.pesdk.backend.model.state.manager.ImglyState;

/**
 * The playback of the video editor: presentation time, play state, seek requests and the export's frame steps.
 */
public class VideoState extends ImglyState {

    private volatile long presentationTimeInNanoseconds = 0;
    /**
     * -1 means no seek is pending; storing a value of 0 or more requests a seek.
     */
    private volatile long seekTimeInNanoseconds = -1;
    /**
     * Starts true, so startVideo fires nothing until stopVideo has run once.
     */
    private volatile boolean playing = true;
    private volatile boolean hasNextFrame = true;

    public long getPresentationTimeInNanoseconds() {
        return presentationTimeInNanoseconds;
    }

    public void setPresentationTimeInNanoseconds(long time) {
        // The guard means setting the same time again fires no PRESENTATION_TIME event.
        if (presentationTimeInNanoseconds != time) {
            presentationTimeInNanoseconds = time;
            dispatchEvent(Event.PRESENTATION_TIME);
        }
    }

    /**
     * The length of the composition, or of the loaded video while the composition is empty.
     */
    public long getDurationInNanoseconds() {
        VideoCompositionSettings composition = getStateModel(VideoCompositionSettings.class);
        // With clips, this is the sum of their trimmed lengths; for example, clips trimmed to 2 s
        // and 3 s give 5 s.
        if (!composition.getVideos().isEmpty()) {
            return composition.getStopInNanoseconds();
        }
        VideoSource source = getStateModel(LoadState.class).getVideoSource();
        // Zero when no video is loaded either, as for an image, where LoadState gives no video
        // source.
        return source == null ? 0 : source.getDurationInNanoseconds();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void startVideo() {
        if (!playing) {
            playing = true;
            dispatchEvent(Event.VIDEO_START);
        }
    }

    public void stopVideo() {
        if (playing) {
            playing = false;
            dispatchEvent(Event.VIDEO_STOP);
        }
    }

    /**
     * The pending seek target, -1 when none.
     */
    public long getSeekTimeInNanoseconds() {
        return seekTimeInNanoseconds;
    }

    public void setSeekTimeInNanoseconds(long time) {
        seekTimeInNanoseconds = time;
        // A negative time such as -1 is stored but fires no REQUEST_SEEK, which sets the value
        // back to none.
        if (time >= 0) {
            dispatchEvent(Event.REQUEST_SEEK);
        }
    }

    public void startSeek() {
        dispatchEvent(Event.SEEK_START);
    }

    public void stopSeek() {
        dispatchEvent(Event.SEEK_STOP);
    }

    /**
     * Whether the export has frames left.
     */
    public boolean getHasNextFrame() {
        return hasNextFrame;
    }

    public void setHasNextFrame(boolean hasNextFrame) {
        // Stored without an event; readers see it only through getHasNextFrame.
        this.hasNextFrame = hasNextFrame;
    }

    /**
     * Asks the renderer for the next export frame.
     */
    public void requestNextFrame() {
        dispatchEvent(Event.REQUEST_NEXT_FRAME);
    }

    public static final class Event {
        public static final String PRESENTATION_TIME = "VideoState.PRESENTATION_TIME";
        public static final String VIDEO_START = "VideoState.VIDEO_START";
        public static final String VIDEO_STOP = "VideoState.VIDEO_STOP";
        public static final String REQUEST_SEEK = "VideoState.REQUEST_SEEK";
        public static final String SEEK_START = "VideoState.SEEK_START";
        public static final String SEEK_STOP = "VideoState.SEEK_STOP";
        public static final String REQUEST_NEXT_FRAME = "VideoState.REQUEST_NEXT_FRAME";
    }
}
