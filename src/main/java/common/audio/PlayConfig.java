package common.audio;

import android.content.Context;
import android.support.annotation.RawRes;

/**
 * What RxAudioPlayer should play: a raw resource of the app, played once on the music stream.
 * Built with PlayConfig.res(context, R.raw.x).build().
 */
public class PlayConfig {

    final Context context;
    final int rawId;

    private PlayConfig(Builder builder) {
        this.context = builder.context;
        this.rawId = builder.rawId;
    }

    /**
     * Starts a config for the raw resource rawId.
     */
    public static Builder res(Context context, @RawRes int rawId) {
        return new Builder(context, rawId);
    }

    /**
     * Collects the settings of a PlayConfig.
     */
    public static class Builder {
        private final Context context;
        private final int rawId;

        Builder(Context context, int rawId) {
            // The application context is kept so a config does not hold on to an activity.
            Context app = context != null ? context.getApplicationContext() : null;
            this.context = app != null ? app : context;
            this.rawId = rawId;
        }

        public PlayConfig build() {
            return new PlayConfig(this);
        }
    }
}
