/*
 * A plain stand-in for the DLNA device side (the TVs and boxes a cast goes to): a search hands
 * back the renderers on the "network" (one plain renderer unless others are put in), and each
 * renderer takes the AVTransport commands the app sends (set the video and play, pause, seek,
 * stop) and keeps the play position as a real renderer would report it.
 */
package standin.dlna;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public final class Renderers {

    public static final class Renderer {
        public final String id;
        public final String name;
        String uri;
        boolean playing;
        long positionMs;
        long playingSince;

        public Renderer(String id, String name) {
            this.id = id;
            this.name = name;
        }

        /** The video that was sent to this renderer, or null. */
        public synchronized String getUri() {
            return uri;
        }

        public synchronized boolean isPlaying() {
            return playing;
        }

        public synchronized void setUri(String uri, long startMs) {
            this.uri = uri;
            this.positionMs = startMs;
            this.playing = false;
        }

        public synchronized void play() {
            if (uri != null && !playing) {
                playing = true;
                playingSince = SystemClock.uptimeMillis();
            }
        }

        public synchronized void pause() {
            if (playing) {
                positionMs = getPosition();
                playing = false;
            }
        }

        public synchronized void seek(long ms) {
            positionMs = ms;
            playingSince = SystemClock.uptimeMillis();
        }

        public synchronized void stop() {
            playing = false;
            uri = null;
            positionMs = 0;
        }

        public synchronized long getPosition() {
            if (playing) {
                return positionMs + (SystemClock.uptimeMillis() - playingSince);
            }
            return positionMs;
        }
    }

    private static final List<Renderer> RENDERERS = new ArrayList<>();

    static {
        RENDERERS.add(new Renderer("uuid:standin-renderer-1", "Living room TV"));
    }

    private Renderers() {
    }

    /** Puts another renderer on the network. */
    public static synchronized void add(Renderer renderer) {
        RENDERERS.add(renderer);
    }

    public static synchronized void clear() {
        RENDERERS.clear();
    }

    /** The renderers that answer a search. */
    public static synchronized List<Renderer> search() {
        return new ArrayList<>(RENDERERS);
    }

    public static synchronized Renderer find(String id) {
        for (Renderer r : RENDERERS) {
            if (r.id.equals(id)) {
                return r;
            }
        }
        return null;
    }
}
