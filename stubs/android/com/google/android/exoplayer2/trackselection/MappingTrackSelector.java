// Stand-in for ExoPlayer 2.5 (not served; 2.19 differs): only the members the media SDK calls.
// The video renderer (0) gets the source's track groups, the audio renderer (1) none. The selected
// video format is the override's track, else the group's first track.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.Arrays;

public abstract class MappingTrackSelector {

    public static final class SelectionOverride {
        public final TrackSelection.Factory factory;
        public final int groupIndex;
        public final int[] tracks;

        public SelectionOverride(TrackSelection.Factory factory, int groupIndex, int... tracks) {
            this.factory = factory;
            this.groupIndex = groupIndex;
            this.tracks = tracks;
        }

        public boolean containsTrack(int track) {
            for (int t : tracks) {
                if (t == track) {
                    return true;
                }
            }
            return false;
        }
    }

    public static final class MappedTrackInfo {
        private final TrackGroupArray[] trackGroups;

        MappedTrackInfo(TrackGroupArray[] trackGroups) {
            this.trackGroups = trackGroups;
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return trackGroups[rendererIndex];
        }

        /**
         * Here the answer depends only on whether the group holds more than one track, and the
         * flag is ignored; ExoPlayer also consults the renderer's capabilities.
         */
        public int getAdaptiveSupport(int rendererIndex, int groupIndex, boolean includeCapabilitiesExceededTracks) {
            return trackGroups[rendererIndex].get(groupIndex).length > 1 ? 16 : 0;
        }
    }

    /**
     * There are only two renderer slots, so any index above 1 throws; ExoPlayer sizes these by the
     * player's renderer count.
     */
    private final boolean[] rendererDisabled = new boolean[2];
    private final SelectionOverride[] overrides = new SelectionOverride[2];
    private MappedTrackInfo mappedTrackInfo;
    private SimpleExoPlayer player;

    public void attach(SimpleExoPlayer player) {
        this.player = player;
    }

    public void onTracks(TrackGroupArray videoGroups) {
        mappedTrackInfo = new MappedTrackInfo(new TrackGroupArray[]{videoGroups, new TrackGroupArray()});
    }

    public Format selectedVideoFormat() {
        if (mappedTrackInfo == null || rendererDisabled[0] || mappedTrackInfo.getTrackGroups(0).length == 0) {
            return null;
        }
        SelectionOverride override = overrides[0];
        return override != null ? mappedTrackInfo.getTrackGroups(0).get(override.groupIndex).getFormat(override.tracks[0])
                : mappedTrackInfo.getTrackGroups(0).get(0).getFormat(0);
    }

    private void invalidate() {
        if (player != null) {
            player.onSelectionChanged();
        }
    }

    public MappedTrackInfo getCurrentMappedTrackInfo() {
        return mappedTrackInfo;
    }

    public boolean getRendererDisabled(int rendererIndex) {
        return rendererDisabled[rendererIndex];
    }

    public void setRendererDisabled(int rendererIndex, boolean disabled) {
        rendererDisabled[rendererIndex] = disabled;
        invalidate();
    }

    /**
     * The groups argument is ignored, so one override is kept per renderer; ExoPlayer also keys
     * each override by its track group array, so a different array gives null.
     */
    public SelectionOverride getSelectionOverride(int rendererIndex, TrackGroupArray groups) {
        return overrides[rendererIndex];
    }

    public void setSelectionOverride(int rendererIndex, TrackGroupArray groups, SelectionOverride override) {
        overrides[rendererIndex] = override;
        invalidate();
    }

    public void clearSelectionOverrides() {
        Arrays.fill(overrides, null);
        invalidate();
    }
}
