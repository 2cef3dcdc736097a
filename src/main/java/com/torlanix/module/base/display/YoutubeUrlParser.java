/*
 * Pulls a YouTube video id out of a URL, builds a thumbnail URL from that id, and tests whether a
 * URL's host looks like YouTube. extractVideoId tries the watch, embed and short-link forms in
 * that order and returns an empty string when none match.
 */
package com.torlanix.module.base.display;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extract video id:
 * http://www.youtube.com/watch?v=VIDEO_ID
 * http://www.youtube.com/embed/VIDEO_ID
 * http://youtu.be/VIDEO_ID
 */
public class YoutubeUrlParser {

    public String extractVideoId(String url) {
        Uri urlObj = Uri.parse(url);
        String videoId = "";
        // The whole string must match, and v must be the first query parameter right after "?".
        if (urlObj.getHost() != null && url.matches("(https|http)://www.youtube.com/watch\\?v=(.*[^/])/{0,1}")) {
            videoId = urlObj.getQueryParameter("v");
        } else if (urlObj.getHost() != null && url.matches("(https|http)://www.youtube.com/embed/(.*[^/])/{0,1}")) {
            // The capture is greedy and stops before an optional trailing slash, so
            // "/embed/abc123/" yields "abc123"; if several matches occur, the last one wins.
            Pattern pattern = Pattern.compile("/embed/(.*[^/])/{0,1}");
            Matcher matcher = pattern.matcher(urlObj.getPath());
            while (matcher.find()) {
                videoId = matcher.group(1);
            }
        } else if (urlObj.getHost() != null && urlObj.getHost().contains("youtu.be")) {
            // Strips every slash from the path, so "/abc123" becomes "abc123"; any query string is
            // not part of the path.
            videoId = urlObj.getPath().replace("/","");
        }
        return videoId;
    }


    public String getThumbnailUrl(String videoUrl){
        String videoId = extractVideoId(videoUrl);
        return String.format("http://img.youtube.com/vi/%s/0.jpg", videoId);
    }

    public boolean isYoutubeUrl(String urlString){
        Uri uri = Uri.parse(urlString);
        // Plain substring test on the host, so hosts like m.youtube.com also count.
        if(uri.getHost() != null && (uri.getHost().indexOf("youtube") >= 0 || uri.getHost().indexOf("youtu.be") >= 0)){
            return true;
        } else {
            return false;
        }
    }
}
