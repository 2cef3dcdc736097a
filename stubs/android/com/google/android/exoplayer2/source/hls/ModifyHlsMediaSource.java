// Stand-in for the SDK's HLS source (HlsMediaSource of ExoPlayer 2.5 as the SDK builds it): loads
// the master playlist (its variants become the video formats) and the first media playlist (its tags
// make the manifest; its segments the duration, none while live).
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ModifyHlsMediaSource implements MediaSource {
    private static final Pattern BANDWIDTH = Pattern.compile("BANDWIDTH=(\\d+)");
    private static final Pattern RESOLUTION = Pattern.compile("RESOLUTION=(\\d+)x(\\d+)");
    private static final Pattern EXTINF = Pattern.compile("#EXTINF:([\\d.]+)");

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    public ModifyHlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Handler eventHandler,
                                AdaptiveMediaSourceEventListener eventListener) {
        // The handler and listener are dropped, so no load events are reported, unlike with
        // ExoPlayer's HlsMediaSource.
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    private String[] lines(Uri playlistUri) throws IOException {
        return new String(DataSource.Factory.readAll(dataSourceFactory, playlistUri), "UTF-8").split("\\r?\\n");
    }

    @Override
    public Info load() throws IOException {
        String[] lines = lines(uri);
        Uri mediaUri = uri;
        List<Format> formats = new ArrayList<>();
        for (int i = 0; i < lines.length - 1; i++) {
            if (lines[i].startsWith("#EXT-X-STREAM-INF")) {
                Matcher bandwidth = BANDWIDTH.matcher(lines[i]);
                Matcher resolution = RESOLUTION.matcher(lines[i]);
                boolean sized = resolution.find();
                formats.add(new Format(String.valueOf(formats.size()), "application/x-mpegURL", "video/avc", null,
                        bandwidth.find() ? Integer.parseInt(bandwidth.group(1)) : Format.NO_VALUE,
                        sized ? Integer.parseInt(resolution.group(1)) : Format.NO_VALUE,
                        sized ? Integer.parseInt(resolution.group(2)) : Format.NO_VALUE, 0, null));
                if (formats.size() == 1) {
                    // Only the first variant's media playlist is fetched, once; ExoPlayer loads
                    // the playlist of the variant it selects and refreshes live playlists.
                    mediaUri = Uri.parse(java.net.URI.create(uri.toString()).resolve(lines[i + 1].trim()).toString());
                }
            }
        }
        if (!formats.isEmpty()) {
            lines = lines(mediaUri);
        }
        List<String> tags = new ArrayList<>();
        double seconds = 0;
        boolean ended = false;
        for (String line : lines) {
            if (line.startsWith("#")) {
                tags.add(line);
                Matcher extinf = EXTINF.matcher(line);
                if (extinf.find()) {
                    seconds += Double.parseDouble(extinf.group(1));
                }
                ended |= line.startsWith("#EXT-X-ENDLIST");
            }
        }
        TrackGroupArray tracks = formats.isEmpty() ? new TrackGroupArray()
                : new TrackGroupArray(new TrackGroup(formats.toArray(new Format[0])));
        return new Info(new Timeline(ended ? (long) (seconds * 1000) : C.TIME_UNSET),
                new HlsManifest(new HlsManifest.MediaPlaylist(tags)), tracks);
    }
}
