/*
 * Retrofit declaration of the media CMS calls, with plain public-field classes that hold the JSON
 * bodies. Lists come in two steps: a first-page call that takes a sort order, then a paging
 * variant that takes a whole next-page URL. A live broadcast is read as BroadcastStatus, which
 * reuses every VideoInfo field and adds its live state, so one detail response carries both kinds
 * of data.
 */
package io.privobex.android.sdk.media.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The CMS API of the media service: VOD, live broadcasts and playlists.
 */
public interface CmsServiceEndPoint {

    class AdTag {
        public String url;
    }

    class Chatroom {
        public String name;
    }

    class VideoInfo {
        public String id;
        public String title;
        public String synopsis;
        public String poster_url;
        public String created_at;
        public String duration;
        public String stream_url;
        public String account_id;
        public boolean available;
        public AdTag ad_tag;
        public Map<String, Object> statistic_summary;
        public String collector_checksum;
        public String projection;
    }

    /**
     * Host, path and query come as three separate strings and are not joined into one URL here.
     */
    class SocketEndpoint {
        public String host;
        public String path;
        public String query;
    }

    /**
     * Adds status, start time, chatroom, nested videos and a socket endpoint on top of the
     * inherited VideoInfo fields.
     */
    class BroadcastStatus extends VideoInfo {
        public String status;
        public String started_at;
        public Chatroom chatroom;
        public VideoInfo[] videos;
        public SocketEndpoint sync_status_url_anatomy;
    }

    class VideoEnvelope {
        public String playlist_id;
        public String collector_checksum;
        public VideoInfo video;
    }

    class Playlist {
        public String id;
        public String title;
        public String synopsis;
        public String poster_url;
        public AdTag ad_tag;
        public String ad_play_mode;
    }

    class RtmpEdgeStream {
        public String[] urls;
    }

    /**
     * sort goes out as the sort query parameter, and Retrofit leaves the parameter out when sort
     * is null.
     */
    @GET("videos")
    Call<VideoInfo[]> getVideoInfo(@Query("sort") String sort);

    @GET
    Call<VideoInfo[]> getVideoInfoPaging(@Url String nextPageUrl);

    @GET("videos/{id}")
    Call<VideoInfo> getVideoDetail(@Path("id") String id);

    /**
     * Either query value may be null, and Retrofit then omits that parameter.
     */
    @GET("lives")
    Call<BroadcastStatus[]> getLiveVideoInfo(@Query("sort") String sort,
                                             @Query("owner_member_id") String ownerMemberId);

    @GET
    Call<BroadcastStatus[]> getLiveVideoInfoPaging(@Url String nextPageUrl);

    /**
     * The browsing and playback detail calls take the same id and differ only in path: lives/{id}
     * versus lives/{id}/playback.
     */
    @GET("lives/{id}")
    Call<BroadcastStatus> getLiveVideoDetailInBrowsing(@Path("id") String id);

    @GET("lives/{id}/playback")
    Call<BroadcastStatus> getLiveVideoDetailInPlayback(@Path("id") String id);

    @GET("lives/{id}/rtmp")
    Call<RtmpEdgeStream> getLiveVideoRtmpEdgeStream(@Path("id") String id);

    @GET("playlists/{id}")
    Call<Playlist> getPlaylist(@Path("id") String id);

    @GET("playlists/{id}/items")
    Call<VideoEnvelope[]> getPlaylistItemInfo(@Path("id") String playlistId);
}
