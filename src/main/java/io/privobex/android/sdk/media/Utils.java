/*
 * Turns CMS video and broadcast records into MediaMetadataCompat and browsable MediaItems, maps
 * HLS playback positions to program date-times, and lists and overrides ExoPlayer video formats.
 * The metadata builders fill standard keys through the builder, then write SDK-specific keys
 * straight into the backing bundle from bundleOf; toMediaItem later copies those keys into the
 * description extras. parseProgramDateTimes produces the offset map that resolveMappedTime reads.
 * buildVideoFormatBundle produces a format list and index that a caller edits and hands back to
 * applyVideoFormatOverride, which rebuilds the list to compare against it. The remaining methods
 * are small standalone helpers for layout params, error text, pagination links and random strings.
 */
package io.privobex.android.sdk.media;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.util.Util;

import io.privobex.android.sdk.media.api.CmsServiceEndPoint;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

public class Utils {
    /**
     * Shared factory for the fixed-track overrides built in applyVideoFormatOverride; one instance
     * serves every call.
     */
    private static final  TrackSelection.Factory fixedTrackFactory= new FixedTrackSelection.Factory();

    /**
     * The bundle backing the metadata, where the SDK keeps its own keys. Support 28's getBundle()
     * hands out a copy, so a write to that would never reach the metadata.
     */
    static Bundle bundleOf(MediaMetadataCompat metadata) {
        // The private field is looked up on every call; a reflection failure is rethrown as an
        // unchecked IllegalStateException, so callers never handle a checked exception.
        try {
            Field field = MediaMetadataCompat.class.getDeclaredField("mBundle");
            field.setAccessible(true);
            return (Bundle) field.get(metadata);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Draws one character uniformly from the 36 digits and lowercase letters; randomStr is its
     * only caller.
     */
    private static char randomChar() {
        String str = "0123456789abcdefghijklmnopqrstuvwxyz";
        Random rand = new Random();
        return str.charAt(rand.nextInt(str.length()));
    }

    /**
     * Returns the first renderer, in renderer order, whose type equals trackType; when none
     * matches it returns 0, so callers get renderer 0 rather than an error.
     */
    static int findRendererIndex(ExoPlayer player, int trackType) {
        for (int i = 0; i < player.getRendererCount(); i++) {
            if (player.getRendererType(i) == trackType) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Maps a playback position using the offset map from parseProgramDateTimes. Scanning from the
     * last entry down, it takes the first key not above playbackPosMs, which assumes keys ascend
     * with index. Normally it returns that entry's value plus the distance past its key: keys 0
     * and 12000 with values T0 and T1 and position 15000 give T1 + 3000. With reversed it returns
     * the entry's value alone. A null or empty map yields 0.
     */
    static long resolveMappedTime(SimpleArrayMap<Long, Long> sortedMap, long playbackPosMs, boolean reversed) {
        if (sortedMap != null && !sortedMap.isEmpty()) {
            for (int i = sortedMap.size() - 1; i > 0; i--) {
                if (playbackPosMs >= sortedMap.keyAt(i)) {
                    if (reversed) {
                        return sortedMap.valueAt(i);
                    }
                    return playbackPosMs - sortedMap.keyAt(i) + sortedMap.valueAt(i);
                }
            }
            // Index 0 covers every position not matched above, including positions below key 0,
            // which then give a result earlier than value 0.
            return reversed ? sortedMap.valueAt(0) : playbackPosMs - sortedMap.keyAt(0) + sortedMap.valueAt(0);
        }
        return 0L;
    }

    /**
     * Throws ParserException through matchFirstGroup when the pattern does not match, and
     * NumberFormatException when the captured text is not a valid double, such as "1.2.3".
     */
    private static double parseFirstGroupDouble(String string, Pattern pattern) throws
            ParserException {
        return Double.parseDouble(matchFirstGroup(string, pattern));
    }

    /**
     * Captures the segment duration in seconds, made of digits and dots, from an EXTINF tag.
     */
    private static final Pattern extInfDurationPattern = Pattern.compile("#EXTINF:([\\d\\.]+)\\b");

    /**
     * Builds a map from playlist offset to wall-clock time, both in milliseconds: each
     * PROGRAM-DATE-TIME tag is keyed by the summed EXTINF durations of the segments before it.
     * Example: two 6.0 s segments followed by a date-time tag give key 12000. Durations accumulate
     * in microseconds and are converted once per tag. A null manifest or playlist returns an empty
     * map, and a second tag at the same offset replaces the first.
     */
    static SimpleArrayMap<Long, Long> parseProgramDateTimes(HlsManifest manifest) throws
            ParserException {
        SimpleArrayMap<Long, Long> sortedMap = new SimpleArrayMap<>();
        if (manifest != null && manifest.mediaPlaylist != null) {
            List<String> tags = manifest.mediaPlaylist.tags;
            long duration = 0L;
            for (String tag : tags) {
                if (tag.startsWith("#EXTINF")) {
                    duration += (long) (parseFirstGroupDouble(tag, extInfDurationPattern) * 1000000.0D);
                } else if (tag.startsWith("#EXT-X-PROGRAM-DATE-TIME")) {
                    // The date-time text starts after the first colon, so colons inside the
                    // timestamp itself stay intact.
                    int index = tag.indexOf(':');
                    long timeUs = C.msToUs(Util.parseXsDateTime(tag.substring(index + 1)));
                    sortedMap.put(C.usToMs(duration), C.usToMs(timeUs));
                }
            }
        }
        return sortedMap;
    }

    /**
     * Returns capture group 1 of the first match anywhere in the string; the groupCount check
     * concerns the pattern, so a pattern with more than one group throws even when it matches.
     */
    private static String matchFirstGroup(String string, Pattern pattern) throws ParserException {
        Matcher m = pattern.matcher(string);
        if (m.find() && m.groupCount() == 1) {
            return m.group(1);
        } else {
            throw new ParserException("Couldn't match " + pattern.pattern() + " in " + string);
        }
    }

    /**
     * Picks LayoutParams matching the view's current parent, checked in FrameLayout,
     * RelativeLayout, LinearLayout order; a view with no parent gets null here and so reaches the
     * exception like any other parent type.
     */
    public static android.view.ViewGroup.LayoutParams getLayoutParamsBasedOnParent(View theView, int width, int height) throws IllegalArgumentException {
        ViewParent vg = theView.getParent();
        if(vg instanceof FrameLayout) {
            return new FrameLayout.LayoutParams(width, height);
        } else if(vg instanceof RelativeLayout) {
            return new RelativeLayout.LayoutParams(width, height);
        } else if(vg instanceof LinearLayout) {
            return new LinearLayout.LayoutParams(width, height);
        }
        throw new IllegalArgumentException("The PARENT of a FrameLayout container used by the GoogleMediaFramework must be a LinearLayout, FrameLayout, or RelativeLayout. Please ensure that the container is inside one of these three supported view groups.");
    }

    /**
     * Joins the throwable and each nested cause, one per line, using toString only, so the text
     * carries no stack frames.
     */
    public static String message(Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        sb.append(throwable.toString());
        Throwable cause = throwable.getCause();
        while (cause != null) {
            sb.append("\nCaused by: ").append(cause.toString());
            cause = cause.getCause();
        }
        return sb.toString();
    }

    /**
     * Reads the next-page URL from a Link header: entries are split on commas, and for the first
     * one containing rel="next" the text between the first '<' and the last '>;' is returned. A
     * missing header throws inside the try and, like any other failure, leaves the result null.
     */
    public static String nextFromPaginationHeaderLinks(Response response) {
        String nextPageUrl = null;
        try {
            String linkHeader = response.headers().get("Link");
            if (!TextUtils.isEmpty(linkHeader.trim())) {
                for (String link : linkHeader.split(",")) {
                    if (link.contains("rel=\"next\"")) {
                        return link.substring(link.indexOf("<") + 1, link.lastIndexOf(">;"));

                    }
                }
            }
        } catch (Exception e) {
            // no pagination header links presented, let page url be null
        }
        return nextPageUrl;
    }

    /**
     * Concatenates len characters from randomChar; a zero or negative len gives an empty string.
     */
    public static String randomStr(int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(randomChar());
        }
        return sb.toString();
    }

    /**
     * Builds metadata for one VideoInfo. Null text fields are passed to the builder as they are,
     * while the later bundle keys are mostly added only when non-empty. Writes go through
     * bundleOf, so they land in the returned object itself.
     */
    public static MediaMetadataCompat videoInfoMediaMetadataHelper(CmsServiceEndPoint.VideoInfo videoInfo) {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, videoInfo.title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, videoInfo.synopsis)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, videoInfo.poster_url)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, videoInfo.id)
                .putString(MediaMetadataCompat.METADATA_KEY_DATE, videoInfo.created_at);

        if (!TextUtils.isEmpty(videoInfo.duration)) {
            // duration is whole seconds as text and is stored in milliseconds: "90" becomes 90000,
            // while a non-integer such as "90.5" throws NumberFormatException.
            builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, Long.parseLong(videoInfo.duration) * 1000);
        }
        if (!TextUtils.isEmpty(videoInfo.stream_url)) {
            // Stored under a literal key name, which toMediaItem reads back to set the
            // description's media URI.
            builder.putString("android.media.metadata.MEDIA_URI",
                    videoInfo.stream_url);
        }

        MediaMetadataCompat metadata = builder.build();
        // ACCOUNT_ID and IS_PUBLIC are written unconditionally, so a null account id is stored as
        // a null string.
        bundleOf(metadata).putString("ACCOUNT_ID",
                videoInfo.account_id);
        bundleOf(metadata).putBoolean("IS_PUBLIC", videoInfo.available);

        if (videoInfo.ad_tag != null && !TextUtils.isEmpty(videoInfo.ad_tag.url)) {
            bundleOf(metadata).putString("AD_TAG", videoInfo.ad_tag.url);
        }

        // Each listed statistic is written, defaulting to 0 when absent from the summary;
        // updated_at is written only when non-empty.
        if (videoInfo.statistic_summary != null) {
            copyStatistic(metadata, videoInfo, "play_count_sum");
            copyStatistic(metadata, videoInfo, "base_hit_count");
            copyStatistic(metadata, videoInfo, "hit_count_sum");
            copyStatistic(metadata, videoInfo, "base_play_duration");
            copyStatistic(metadata, videoInfo, "play_duration_sum");
            copyStatistic(metadata, videoInfo, "base_play_count");
            String updatedAt = (String)videoInfo.statistic_summary.get(
                    "updated_at");
            if (!TextUtils.isEmpty(updatedAt)) {
                bundleOf(metadata).putString("updated_at", updatedAt);
            }
        }

        if(!TextUtils.isEmpty(videoInfo.collector_checksum)) {
            bundleOf(metadata).putString("KEY_CHECKSUM", videoInfo.collector_checksum);
        }

        // equirectangular maps to render type 2 and flat to 1; any other projection leaves the key
        // unset, so toMediaItem copies nothing for it.
        if(!TextUtils.isEmpty(videoInfo.projection)) {
            switch (videoInfo.projection) {
                case "equirectangular":
                    bundleOf(metadata).putInt("KEY_VIDEO_RENDER_TYPE", 2);
                    break;
                case "flat":
                    bundleOf(metadata).putInt("KEY_VIDEO_RENDER_TYPE", 1);
                    break;
            }
        }
        return metadata;
    }

    private static void copyStatistic(MediaMetadataCompat metadataCompat, CmsServiceEndPoint.VideoInfo videoInfo, String key) {
        // Summary values are cast to Double, so the map must hold numbers as Double; longValue
        // truncates, so 12.9 becomes 12.
        Double value = (Double)videoInfo.statistic_summary.get(key);
        long longValue = (value != null) ? value.longValue() : 0L;
        bundleOf(metadataCompat).putLong(key, longValue);
    }

    private static void copyLongExtra(MediaMetadataCompat metadataCompat, Bundle bundle, String key) {
        // Only keys present in the metadata are copied, so an absent statistic stays absent in the
        // extras instead of becoming 0.
        if (metadataCompat.containsKey(key)) {
            bundle.putLong(key, metadataCompat.getBundle().getLong(key));
        }
    }

    /**
     * The envelope's checksum, when non-empty, overwrites the one the video record supplied.
     */
    static MediaMetadataCompat toVideoEnvelopeMetadata(CmsServiceEndPoint.VideoEnvelope videoEnvelope) {
        MediaMetadataCompat metadata = videoInfoMediaMetadataHelper(videoEnvelope.video);
        if (!TextUtils.isEmpty(videoEnvelope.collector_checksum)) {
            bundleOf(metadata).putString("KEY_CHECKSUM", videoEnvelope.collector_checksum);
        }
        return metadata;
    }

    static MediaMetadataCompat toBroadcastMetadata(CmsServiceEndPoint.BroadcastStatus broadcastStatus) {
        // BroadcastStatus is passed as a VideoInfo, so every video key is set first; broadcast
        // keys follow, and eventState is written even when status is null.
        MediaMetadataCompat metadata = videoInfoMediaMetadataHelper(broadcastStatus);
        if (!TextUtils.isEmpty(broadcastStatus.started_at)) {
            bundleOf(metadata).putString("broadcast_started_at", broadcastStatus.started_at);
        }
        if (broadcastStatus.chatroom != null && !TextUtils.isEmpty(broadcastStatus.chatroom.name)) {
            bundleOf(metadata).putString("chatroom_name", broadcastStatus.chatroom.name);
        }
        bundleOf(metadata).putString("eventState", broadcastStatus.status);
        return metadata;
    }

    /**
     * Rebuilds a MediaItem from metadata made by the helpers above, copying each SDK key into the
     * description extras only when present. Items whose eventState is "ended" are flagged
     * browsable; all others, including metadata with no eventState, are flagged playable.
     */
    static MediaBrowserCompat.MediaItem toMediaItem(MediaMetadataCompat metadata) {
        Bundle extras = new Bundle();
        if (metadata.containsKey(MediaMetadataCompat.METADATA_KEY_AUTHOR)) {
            extras.putString(MediaMetadataCompat.METADATA_KEY_AUTHOR, metadata.getString(MediaMetadataCompat.METADATA_KEY_AUTHOR));
        }

        if (metadata.containsKey("AD_TAG")) {
            extras.putString("AD_TAG", metadata.getBundle().getString("AD_TAG"));
        }
        copyLongExtra(metadata, extras, "play_count_sum");
        copyLongExtra(metadata, extras, "base_hit_count");
        copyLongExtra(metadata, extras, "hit_count_sum");
        copyLongExtra(metadata, extras, "base_play_duration");
        copyLongExtra(metadata, extras, "play_duration_sum");
        copyLongExtra(metadata, extras, "base_play_count");
        if (metadata.containsKey("updated_at")) {
            extras.putString("updated_at",
                    metadata.getBundle().getString("updated_at"));
        }
        if (metadata.containsKey(MediaMetadataCompat.METADATA_KEY_DURATION)) {
            extras.putLong(MediaMetadataCompat.METADATA_KEY_DURATION,
                    metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        }
        if(metadata.containsKey("KEY_VIDEO_RENDER_TYPE")) {
            extras.putInt("KEY_VIDEO_RENDER_TYPE",
                    metadata.getBundle().getInt("KEY_VIDEO_RENDER_TYPE"));
        }

        if (metadata.containsKey("broadcast_started_at")) {
            extras.putString("broadcast_started_at",
                    metadata.getString("broadcast_started_at"));
        }
        if (metadata.containsKey("chatroom_name")) {
            extras.putString("chatroom_name",
                    metadata.getString("chatroom_name"));
        }
        boolean isEnded = false;
        if (metadata.containsKey("eventState")) {
            String state = metadata.getString("eventState");
            extras.putString("eventState", state);
            // TextUtils.equals accepts a null state, which counts as not ended.
            isEnded = TextUtils.equals(state, "ended");
        }
        if(metadata.containsKey("KEY_CHECKSUM")) {
            extras.putString("KEY_CHECKSUM",
                    metadata.getString("KEY_CHECKSUM"));
        }
        // Missing or empty URI strings leave the icon and media URIs null instead of parsing an
        // empty Uri.
        Uri albumArtUri = null;
        String albumArtUriString = metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI);
        if (!TextUtils.isEmpty(albumArtUriString)) {
            albumArtUri = Uri.parse(albumArtUriString);
        }

        Uri mediaUri = null;
        String mediaUriString = metadata.getString("android.media.metadata.MEDIA_URI");
        if (!TextUtils.isEmpty(mediaUriString)) {
            mediaUri = Uri.parse(mediaUriString);
        }

        MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                .setTitle(metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE))
                .setDescription(metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION))
                .setMediaId(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
                .setIconUri(albumArtUri)
                .setMediaUri(mediaUri)
                .setExtras(extras)
                .build();

        return new MediaBrowserCompat.MediaItem(description, isEnded
                ? MediaBrowserCompat.MediaItem.FLAG_BROWSABLE : MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
    }

    /**
     * Lists the formats offered to the video renderer, plus the list index of the track the
     * current override selects, or 0 when none matches. An adaptive group contributes one leading
     * entry, copied from the playing format or the group's first format with bitrate cleared,
     * before its tracks. Example: one adaptive group of three tracks with an override on track 1
     * gives [adaptive, t0, t1, t2] and index 2. groupIndex and canAdaptive describe the last group
     * that added a track. With no mapped track info the bundle is empty.
     */
    static Bundle buildVideoFormatBundle(SimpleExoPlayer player, MappingTrackSelector selector) {
        int videoRendererIndex = Utils.findRendererIndex(player, C.TRACK_TYPE_VIDEO);
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = selector.getCurrentMappedTrackInfo();
        Bundle bundle = new Bundle();

        if (mappedTrackInfo != null) {
            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(videoRendererIndex);
            final int numberOfTracks = trackGroups.length;
            final ArrayList<Format> formats = new ArrayList<>(numberOfTracks);
            MappingTrackSelector.SelectionOverride override = selector.getSelectionOverride(videoRendererIndex, trackGroups);
            int selectedIndex = 0;
            bundle.putInt("renderIndex", videoRendererIndex);
            final Format currentVideoFormat = player.getVideoFormat();
            groupLoop:
            for (int groupIndex = 0; groupIndex < numberOfTracks; groupIndex++) {
                TrackGroup trackGroup = trackGroups.get(groupIndex);
                // Adaptive listing needs both renderer support and more than one track in the
                // group.
                boolean adaptiveSupported = mappedTrackInfo.getAdaptiveSupport(videoRendererIndex, groupIndex,
                        false) != 0 && trackGroup.length > 1;
                if (adaptiveSupported) {
                    Format selectionFormat = null;
                    if(currentVideoFormat != null) {
                        selectionFormat = currentVideoFormat.copyWithContainerInfo(null, currentVideoFormat.codecs, Format.NO_VALUE,
                                currentVideoFormat.width, currentVideoFormat.height, currentVideoFormat.selectionFlags, currentVideoFormat.language);
                    } else if(trackGroup.length > 0) {
                        Format f = trackGroup.getFormat(0);
                        selectionFormat = f.copyWithContainerInfo(null, f.codecs, Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE, f.selectionFlags, f.language);
                    }
                    formats.add(selectionFormat);
                }
                for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                    Format format = trackGroup.getFormat(trackIndex);
                    if (currentVideoFormat != null &&
                            !TextUtils.equals(format.sampleMimeType, currentVideoFormat.sampleMimeType) && adaptiveSupported) {
                        // a mime type mismatch drops the adaptive entry and ends the listing
                        formats.remove(formats.size() - 1);
                        // The entry removed is the last one listed, which is that group's adaptive
                        // entry when the mismatch occurs at the group's first track.
                        break groupLoop;
                    }
                    bundle.putInt("groupIndex", groupIndex);
                    bundle.putBoolean("canAdaptive", adaptiveSupported);
                    formats.add(format);
                    // selectedIndex counts adaptive entries too, so it indexes the formats list
                    // rather than the track group.
                    if (override != null && override.groupIndex == groupIndex && override.containsTrack(trackIndex)) {
                        selectedIndex = formats.size() - 1;
                    }
                }
            }
            bundle.putParcelableArrayList("ALL_VIDEO_FORMATS", formats);
            bundle.putInt("CURRENT_VIDEO_FORMAT_INDEX", selectedIndex);
        }
        return bundle;
    }

    /**
     * Applies the index a caller chose in rtnFormatBundle, a list built earlier by
     * buildVideoFormatBundle. It rebuilds the current list to read the selection, group and
     * renderer, and acts only for an adaptive group when the choice differs. Index 0, the adaptive
     * entry, clears all overrides; index n pins track n - 1 of groupIndex. Example: choosing 2
     * from [adaptive, t0, t1, t2] fixes track 1. A missing index reads as 0.
     */
    static void applyVideoFormatOverride(Bundle rtnFormatBundle, SimpleExoPlayer player, final MappingTrackSelector trackSelector) {
        Bundle bundle = buildVideoFormatBundle(player, trackSelector);
        int currentIndex = rtnFormatBundle.getInt("CURRENT_VIDEO_FORMAT_INDEX");
        boolean canAdaptive = bundle.getBoolean("canAdaptive");
        int selectedIndex = bundle.getInt("CURRENT_VIDEO_FORMAT_INDEX");
        int groupIndex = bundle.getInt("groupIndex");
        int rendererIndex = bundle.getInt("renderIndex");

        if (canAdaptive && currentIndex != selectedIndex) {
            if (currentIndex == 0) {
                trackSelector.clearSelectionOverrides();
            } else {
                MappingTrackSelector.SelectionOverride selectionOverride =
                        new MappingTrackSelector.SelectionOverride(fixedTrackFactory, groupIndex, currentIndex - 1);
                trackSelector.setSelectionOverride(rendererIndex,
                        trackSelector.getCurrentMappedTrackInfo().getTrackGroups(rendererIndex), selectionOverride);
            }
        }
    }
}
